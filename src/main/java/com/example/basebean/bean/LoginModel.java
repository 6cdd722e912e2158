/*
 * Stores a user record, including uid, nickname, token, several flags, a LevelBean and a
 * MedalsBean, that Gson can fill from JSON and that can be written to and rebuilt from an Android
 * Parcel. The parcel path is writeToParcel on the sending side and CREATOR.createFromParcel on the
 * reading side, which calls the protected Parcel constructor. Both sides walk the same fields in
 * the same order, so a change to one must be copied to the other. Booleans travel as single bytes,
 * and the nested MedalsBean travels through its own Parcelable methods, while LevelBean is a plain
 * holder without parcel support.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginModel implements Parcelable {

    /**
     * Public field, so callers read and write uid directly; it is the first value in the parcel
     * layout, written with writeInt.
     */
    public int uid;
    private String nickname;
    private String avatar;
    private String sex;
    private LevelBean level;
    private String age;
    private String cellphone;
    private boolean auth;
    private String sig;
    private boolean xAnchor;
    private String token;
    private boolean ismanager;
    private String utype;
    /**
     * Gson maps the JSON key "new" to this field, because new is a Java keyword and cannot be used
     * as a field name.
     */
    @SerializedName("new")
    private boolean newX;
    private boolean isluckydraw;
    private boolean isrecharge;
    private MedalsBean medals;
    private JyInviteInfo jyInviteInfo;
    /**
     * The initializer sets true first; the Parcel constructor body then overwrites it with the
     * stored byte, so parceled copies keep the sender's value.
     */
    private boolean isNewAnchorTJ  = true;
    private boolean isOpenAdolescent; //是否开启青少年模式
    private OrganizeUserTypeBean organizeUserType;
    private String room_show_newshell;
    private int shareAnchorUid;

    public OrganizeUserTypeBean getOrganizeUserType() {
        return organizeUserType;
    }

    public void setOrganizeUserType(OrganizeUserTypeBean organizeUserType) {
        this.organizeUserType = organizeUserType;
    }

    public boolean isNewAnchorTJ() {
        return isNewAnchorTJ;
    }

    public int getShareAnchorUid() {
        return shareAnchorUid;
    }

    public void setShareAnchorUid(int shareAnchorUid) {
        this.shareAnchorUid = shareAnchorUid;
    }

    public void setNewAnchorTJ(boolean newAnchorTJ) {
        isNewAnchorTJ = newAnchorTJ;
    }

    public boolean isOpenAdolescent() {
        return isOpenAdolescent;
    }

    public void setOpenAdolescent(boolean openAdolescent) {
        isOpenAdolescent = openAdolescent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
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

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    /**
     * Accessors use the XAnchor spelling, but Gson binds by field name by default, so the JSON key
     * that fills this value is xAnchor.
     */
    public boolean isXAnchor() {
        return xAnchor;
    }

    public void setXAnchor(boolean anchor) {
        xAnchor = anchor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public boolean isNewX() {
        return newX;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public boolean isIsluckydraw() {
        return isluckydraw;
    }

    public void setIsluckydraw(boolean isluckydraw) {
        this.isluckydraw = isluckydraw;
    }

    public boolean isIsrecharge() {
        return isrecharge;
    }

    public void setIsrecharge(boolean isrecharge) {
        this.isrecharge = isrecharge;
    }

    public String getRoom_show_newshell() {
        return room_show_newshell;
    }

    public void setRoom_show_newshell(String room_show_newshell) {
        this.room_show_newshell = room_show_newshell;
    }

    /**
     * Plain holder for lev, exp and nextexp. exp is a long while nextexp is an int, so exp can
     * hold values past the int range. It is not Parcelable.
     */
    public static class LevelBean {
        private int lev;
        private long exp;
        private int nextexp;

        public int getLev() {
            return lev;
        }

        public void setLev(int lev) {
            this.lev = lev;
        }

        public int getNextexp() {
            return nextexp;
        }

        public void setNextexp(int nextexp) {
            this.nextexp = nextexp;
        }

        public long getExp() {
            return exp;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }
    }
    public JyInviteInfo getJyInviteInfo() {
        return jyInviteInfo;
    }

    public void setJyInviteInfo(JyInviteInfo jyInviteInfo) {
        this.jyInviteInfo = jyInviteInfo;
    }

    /**
     * Reads values in the exact order writeToParcel writes them; reading one out of turn would
     * shift every later value and corrupt the rebuilt object. A boolean comes back true for any
     * nonzero byte, so the 1 or 0 written by the sender maps straight back.
     */
    protected LoginModel(Parcel in) {
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readString();
        age = in.readString();
        cellphone = in.readString();
        auth = in.readByte() != 0;
        sig = in.readString();
        xAnchor = in.readByte() != 0;
        token = in.readString();
        ismanager = in.readByte() != 0;
        utype = in.readString();
        // MedalsBean's class loader lets the framework resolve the class name that writeParcelable
        // stored ahead of the data; a medals value written as null comes back as null.
        medals = in.readParcelable(MedalsBean.class.getClassLoader());
        newX = in.readByte() != 0;
        isluckydraw = in.readByte() != 0;
        isrecharge = in.readByte() != 0;
        isNewAnchorTJ = in.readByte() != 0;
        isOpenAdolescent = in.readByte() != 0;
        room_show_newshell = in.readString();
    }

    /**
     * Writes the sequence the Parcel constructor reads: uid, five strings, then sig, token and
     * utype interleaved with flag bytes, the medals object, five more flag bytes and
     * room_show_newshell last. Each boolean becomes byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(cellphone);
        dest.writeByte((byte) (auth ? 1 : 0));
        dest.writeString(sig);
        dest.writeByte((byte) (xAnchor ? 1 : 0));
        dest.writeString(token);
        dest.writeByte((byte) (ismanager ? 1 : 0));
        dest.writeString(utype);
        // Passes the caller's flags on so the nested MedalsBean is written under the same write
        // context.
        dest.writeParcelable(medals, flags);
        dest.writeByte((byte) (newX ? 1 : 0));
        dest.writeByte((byte) (isluckydraw ? 1 : 0));
        dest.writeByte((byte) (isrecharge ? 1 : 0));
        dest.writeByte((byte) (isNewAnchorTJ ? 1 : 0));
        dest.writeByte((byte) (isOpenAdolescent ? 1 : 0));
        dest.writeString(room_show_newshell);
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild LoginModel objects; newArray
     * only allocates an array of nulls for the framework to fill.
     */
    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };

    /**
     * Nested holder carried inside LoginModel's parcel; onuse, img, onimg, cjMedals, watch and
     * hasGrabs are written and read in that order.
     */
    public static class MedalsBean implements Parcelable {
        private String onuse;
        private String img;
        private String onimg;
        private boolean cjMedals;
        private int watch;
        private boolean hasGrabs;

        /**
         * Must read in step with writeToParcel below; watch is an int sitting between the two flag
         * bytes, so its position fixes where hasGrabs is read.
         */
        protected MedalsBean(Parcel in) {
            onuse = in.readString();
            img = in.readString();
            onimg = in.readString();
            cjMedals = in.readByte() != 0;
            watch = in.readInt();
            hasGrabs = in.readByte() != 0;
        }

        /**
         * Reached through MedalsBean's class loader when LoginModel's constructor calls
         * readParcelable, and builds each instance from the parcel.
         */
        public static final Creator<MedalsBean> CREATOR = new Creator<MedalsBean>() {
            @Override
            public MedalsBean createFromParcel(Parcel in) {
                return new MedalsBean(in);
            }

            @Override
            public MedalsBean[] newArray(int size) {
                return new MedalsBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(onuse);
            dest.writeString(img);
            dest.writeString(onimg);
            dest.writeByte((byte) (cjMedals ? 1 : 0));
            dest.writeInt(watch);
            dest.writeByte((byte) (hasGrabs ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getOnuse() {
            return onuse;
        }

        public void setOnuse(String onuse) {
            this.onuse = onuse;
        }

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

        public boolean isCjMedals() {
            return cjMedals;
        }

        public void setCjMedals(boolean cjMedals) {
            this.cjMedals = cjMedals;
        }

        public int getWatch() {
            return watch;
        }

        public void setWatch(int watch) {
            this.watch = watch;
        }

        public boolean isHasGrabs() {
            return hasGrabs;
        }

        public void setHasGrabs(boolean hasGrabs) {
            this.hasGrabs = hasGrabs;
        }
    }
}
