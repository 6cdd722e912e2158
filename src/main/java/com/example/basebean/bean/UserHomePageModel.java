/*
 * Carries the data shown on one user's profile page as private fields with plain getters and
 * setters, plus small nested holder types for organization info, badge images, investors, the
 * start card and moments. No method does more than read or write a single field, so calls may come
 * in any order and nothing keeps one field in step with another. Most String fields start as null,
 * but showid, familyname and familyLevel start as empty strings.
 */
package com.example.basebean.bean;

import java.util.List;

public class UserHomePageModel {
    /**
     * With the accessors isNoLogin and setNoLogin, JavaBeans naming yields a property called
     * noLogin rather than isNoLogin, so anything that binds by property name sees the shorter
     * name. The field defaults to false.
     */
    private boolean isNoLogin;

    public boolean isNoLogin() {
        return isNoLogin;
    }

    public void setNoLogin(boolean noLogin) {
        isNoLogin = noLogin;
    }

    //他人中心照片的数量
    private int photo_num;

    /**
     * This count is stored apart from the photo list. setPhoto does not touch it and it is not
     * derived from photo.size(), so the two can disagree when only one is set. It reads 0 until
     * set.
     */
    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    //他人中心视频的数量
    private int video_num;


    /**
     * Kept apart from the video list in the same way that photo_num is kept apart from the photo
     * list.
     */
    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    /**
     * Null until setMoment is called, so readers must check it before calling getCount or getList.
     * Inside MomentBean the count is likewise not derived from the list.
     */
    private MomentBean moment;

    public MomentBean getMoment() {
        return moment;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }

    //0表示不是「黑钻」；1表示是「黑钻」
    private int isBlackDiamond;

    /**
     * An unset model reads 0 here, which by the encoding above means not a black-diamond user. The
     * setter stores any int, so values other than 0 and 1 pass through unchanged.
     */
    public int getIsBlackDiamond() {
        return isBlackDiamond;
    }

    public void setIsBlackDiamond(int isBlackDiamond) {
        this.isBlackDiamond = isBlackDiamond;
    }

    //0表示不可以点击关注按钮；1表示可以点击关注按钮
    private int showfollowbtn;

    /**
     * Defaults to 0, so until it is set the follow button counts as not clickable under the
     * encoding above.
     */
    public int getShowfollowbtn() {
        return showfollowbtn;
    }

    public void setShowfollowbtn(int showfollowbtn) {
        this.showfollowbtn = showfollowbtn;
    }

    //家族名称
    private String wzAnchorFamilyName;

    /**
     * This field and familyname below are separate and are never synchronized, and their defaults
     * differ: this one starts null while familyname starts as an empty string.
     */
    public String getWzAnchorFamilyName() {
        return wzAnchorFamilyName;
    }

    public void setWzAnchorFamilyName(String wzAnchorFamilyName) {
        this.wzAnchorFamilyName = wzAnchorFamilyName;
    }

    //开播卡类型
    private StartCardInfo startCardInfo;

    /**
     * Null until set, so readers must check it before reading the card fields.
     */
    public StartCardInfo getStartCardInfo() {
        return startCardInfo;
    }

    public void setStartCardInfo(StartCardInfo startCardInfo) {
        this.startCardInfo = startCardInfo;
    }

    //直播间显示ID
    private String showid = "";

    /**
     * Starts as an empty string, so a read before any set returns "" instead of null and can be
     * shown or compared without a null check. The setter accepts null, and passing null removes
     * that guarantee. familyname and familyLevel follow the same rule.
     */
    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    //家族名字
    private String familyname = "";


    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    //声音审核状态（0：跳过审核，1：待审核，2：审核通过，3：审核未通过）
    private int voice_check;

    /**
     * An unset model reads 0, which by the encoding above means review skipped rather than
     * pending. The setter does no range check, so values outside 0 to 3 are kept as given.
     */
    public int getVoice_check() {
        return voice_check;
    }

    public void setVoice_check(int voice_check) {
        this.voice_check = voice_check;
    }

    //用户的家族等级
    private String familyLevel = "";

    public String getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(String familyLevel) {
        this.familyLevel = familyLevel;
    }

    //用户minivoice背景
    private String voice;

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    //用户minivoice时长 单位秒
    private int voice_time;

    /**
     * Whole seconds as an int, for example 15 for a fifteen-second clip; fractions of a second
     * cannot be held.
     */
    public int getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }

    //星座
    private String constellation;

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }


    //UID
    private int uid;

    /**
     * uid is an int here but a String in MomentBean.ListBean, UserinfoBean and VideoADExtraBean,
     * so matching ids across these beans needs a conversion such as String.valueOf(uid).
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    //备注
    private String rename;

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    //昵称
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    //头像
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    //性别
    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    //等级
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private String cordtimes;

    public String getCordtimes() {
        return cordtimes;
    }

    public void setCordtimes(String cordtimes) {
        this.cordtimes = cordtimes;
    }

    //个性签名
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    //粉丝
    private String fans;

    /**
     * Counts such as fans, concern, coin, shell, popularity and consume are held as Strings, so
     * any arithmetic or ordering needs parsing first; compared as text, "9" sorts after "10". Each
     * stays null until set.
     */
    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    //关注数
    private String concern;

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    //用户金币
    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    //用户钻石
    private String shell;

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    //是否我的关注
    private boolean myconcern;

    /**
     * False until set, so an unset model reads as not followed.
     */
    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    //人气Count
    private String popularity;

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    private String consume;

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    //主播标识
    private String xanchor;

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    //vip等级
    private String vip_level;

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * The doubled prefix in isIsLive and setIsLive makes the JavaBeans property name isLive,
     * matching the field. The same pattern gives isMember, is_organize_auth, is_agent, is_check,
     * isAnchor and is_good_number property names equal to their fields. isLive defaults to false.
     */
    private boolean isLive;

    public boolean isIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    //今日活跃度
    private String today_activity;

    public String getToday_activity() {
        return today_activity;
    }

    public void setToday_activity(String today_activity) {
        this.today_activity = today_activity;
    }

    //总活跃度
    private String all_activity;

    public String getAll_activity() {
        return all_activity;
    }

    public void setAll_activity(String all_activity) {
        this.all_activity = all_activity;
    }

    //接口返回在线状态
    private String online_status;

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    private String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    //是否为会员
    private boolean isMember;

    public boolean isIsMember() {
        return isMember;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    //机构信息
    private OrganizeInfoBean organizeInfo;

    public OrganizeInfoBean getOrganizeInfo() {
        return organizeInfo;
    }

    public void setOrganizeInfo(OrganizeInfoBean organizeInfo) {
        this.organizeInfo = organizeInfo;
    }

    //是否为官方认证的机构
    private boolean is_organize_auth;

    public boolean isIs_organize_auth() {
        return is_organize_auth;
    }

    public void setIs_organize_auth(boolean is_organize_auth) {
        this.is_organize_auth = is_organize_auth;
    }

    //是否显示为直播红包代理
    private boolean is_agent;

    public boolean isIs_agent() {
        return is_agent;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    //onliving返回的直播间内容
    private LiveModel onLiving;

    /**
     * Null until set, so readers must check it before dereferencing.
     */
    public LiveModel getOnLiving() {
        return onLiving;
    }

    public void setOnLiving(LiveModel onLiving) {
        this.onLiving = onLiving;
    }

    //返回内容的图片
    private OnimgBean onimg;

    /**
     * Null until set, and each image string inside OnimgBean is separately null until set, so both
     * levels need checks before use.
     */
    public OnimgBean getOnimg() {
        return onimg;
    }

    public void setOnimg(OnimgBean onimg) {
        this.onimg = onimg;
    }

    private boolean is_check;

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    //是否为主播
    private boolean isAnchor;

    public boolean isIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    //是否为靓号
    private boolean is_good_number;

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    //直播记录
    private List<?> liveRecord;

    /**
     * Declared as List<?>, so elements can be read only as Object and must be cast by the caller.
     * Nothing except null can be added through this reference.
     */
    public List<?> getLiveRecord() {
        return liveRecord;
    }

    public void setLiveRecord(List<?> liveRecord) {
        this.liveRecord = liveRecord;
    }

    //投资人
    private List<InvesterBean> invester;

    public List<InvesterBean> getInvester() {
        return invester;
    }

    public void setInvester(List<InvesterBean> invester) {
        this.invester = invester;
    }

    //照片
    private List<PhotoOrVideoBeen> photo;

    /**
     * The photo and video lists share the element type PhotoOrVideoBeen. Each setter stores the
     * list reference it is given, so later changes to that list show through the getter.
     */
    public List<PhotoOrVideoBeen> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoOrVideoBeen> photo) {
        this.photo = photo;
    }

    //视频
    private List<PhotoOrVideoBeen> video;

    public List<PhotoOrVideoBeen> getVideo() {
        return video;
    }

    public void setVideo(List<PhotoOrVideoBeen> video) {
        this.video = video;
    }

    /**
     * level is a String here, unlike the int level of the outer class.
     */
    public static class OrganizeInfoBean {
        private String level;
        private String name;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class OnimgBean {
        //vip返回的图片
        private String vip;
        //勋章返回的图片
        private String medals;
        //在线返回的图片
        private String onMedalImg;

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getOnMedalImg() {
            return onMedalImg;
        }

        public void setOnMedalImg(String onMedalImg) {
            this.onMedalImg = onMedalImg;
        }
    }

    public static class InvesterBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * cardType reads 0 and cardImg reads null until they are set.
     */
    public static class StartCardInfo {
        private String cardImg;
        private int cardType;

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }
    }
    /**
     * count and list are set separately, so count may differ from list.size(), and list stays null
     * when it is never set.
     */
    public static class MomentBean {
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field here, uid and size included, is a String, so numeric use needs parsing.
         */
        public static class ListBean {
            private String id;
            private String uid;
            private String path;
            private String status;
            private String mine_type;
            private String size;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMine_type() {
                return mine_type;
            }

            public void setMine_type(String mine_type) {
                this.mine_type = mine_type;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }
        }
    }
}
