package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 当前登录用户的资料
 */
public class UserInfo implements Parcelable {
    private String uid;
    private String showid;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String sign;
    private String init_time;
    private int level;
    private String coin;
    private String cellphone;
    private int is_tourist;
    private String authStatus;
    private String address;
    private String familyname;
    private String fans;
    private String concern;
    private String isOfficial;
    private boolean isUidBindWeiXin;
    private int freeAddressNumber;
    private boolean isManager;
    private boolean isMember;
    private String memberImg;
    private boolean is_good_number;
    private boolean is_signer;
    private boolean isFamLeader;
    private boolean isOrgLeader;
    private int isShowShop;
    private String adorable;
    private String guard_tag;
    private String online_status;
    private String inviteUrl;
    private boolean isGetHonorCoin;
    private Vip vip;
    private Medals medals = new Medals();
    private List<Medals> medalsList;
    private EntenModel.StartCardInfo startCardInfo;

    public static class Vip {
        private String level;
        private String onimg;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    public static class Medals {
        private String img;
        private String onimg;
        private String medals;
        private String type;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isUidBindWeiXin() {
        return isUidBindWeiXin;
    }

    public void setUidBindWeiXin(boolean isUidBindWeiXin) {
        this.isUidBindWeiXin = isUidBindWeiXin;
    }

    public int getFreeAddressNumber() {
        return freeAddressNumber;
    }

    public void setFreeAddressNumber(int freeAddressNumber) {
        this.freeAddressNumber = freeAddressNumber;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean isMember) {
        this.isMember = isMember;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    public boolean isIs_signer() {
        return is_signer;
    }

    public void setIs_signer(boolean is_signer) {
        this.is_signer = is_signer;
    }

    public boolean isFamLeader() {
        return isFamLeader;
    }

    public void setFamLeader(boolean isFamLeader) {
        this.isFamLeader = isFamLeader;
    }

    public boolean isOrgLeader() {
        return isOrgLeader;
    }

    public void setOrgLeader(boolean isOrgLeader) {
        this.isOrgLeader = isOrgLeader;
    }

    public int getIsShowShop() {
        return isShowShop;
    }

    public void setIsShowShop(int isShowShop) {
        this.isShowShop = isShowShop;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getGuard_tag() {
        return guard_tag;
    }

    public void setGuard_tag(String guard_tag) {
        this.guard_tag = guard_tag;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public boolean isGetHonorCoin() {
        return isGetHonorCoin;
    }

    public void setGetHonorCoin(boolean isGetHonorCoin) {
        this.isGetHonorCoin = isGetHonorCoin;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public Medals getMedals() {
        return medals;
    }

    public void setMedals(Medals medals) {
        this.medals = medals;
    }

    public List<Medals> getMedalsList() {
        return medalsList;
    }

    public void setMedalsList(List<Medals> medalsList) {
        this.medalsList = medalsList;
    }

    public EntenModel.StartCardInfo getStartCardInfo() {
        return startCardInfo;
    }

    public void setStartCardInfo(EntenModel.StartCardInfo startCardInfo) {
        this.startCardInfo = startCardInfo;
    }

    public void updateStartCard(EntenModel.StartCardInfo startCardInfo) {
        this.startCardInfo = startCardInfo;
    }

    // 跨页面(可能跨进程)传递时按 JSON 整体写入
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), UserInfo.class);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
