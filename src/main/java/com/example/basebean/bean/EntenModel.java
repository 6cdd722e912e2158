/*
 * Holds the per-room state handed to the client on entering a live room. This includes banner
 * images, gift and free-gift flags, follow, mute and manager status, fan-club values, PK and
 * punishment flags, stream links, a red-packet queue, and guard, start-card and counter
 * sub-objects. Every field is private and reached only through a plain getter and setter with no
 * logic or cross-field checks, so any combination of values can be stored. The outer class and its
 * nested classes implement Serializable, so serializing an instance also serializes the nested
 * objects; the red-packet elements and the steamurl list must be serializable too for that to
 * succeed.
 */
package com.example.basebean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


/**
 * Field declarations are interleaved with accessors throughout the class, and their placement has
 * no effect. Every field starts at the Java default (false, 0, 0L or null) because no constructor
 * is declared. Only is_activity has an explicit initializer, and that value is also 0.
 */
public class EntenModel implements Serializable {

    private String onimg;                   //进入房间横幅图片
    private String adorable;                //萌可接口
    private String freeGift;                //送出礼物后恢复免费礼物状态
    private String wapurl;                  //进入房间时加入房间提示
    /**
     * Stored as a String, so the 10 to 17 range in the note is not enforced, and comparing levels
     * needs parsing first.
     */
    private String vipLevel;                //礼物payFrontWaysBean参数，VIP等级权限10-17（老版接口会用到，新版暂时发现不需要）
    private boolean followed;               //判断关注
    private boolean isnowords;              //是否禁言
    /**
     * Kept as a long, so it holds values above the int limit of 2147483647 without overflow. It is
     * 0 until set, which cannot be told apart from a real zero contribution.
     */
    private long giftValue;                 //贡献榜:用户个人贡献值
    private String gifShellValue;
    private boolean ismanager;              //房间管理员
    private long expireDoubleLevel;         //房间暴击
    private boolean isFamilyAuth;           //是否家族
    private boolean isDoubleGroupFund;      //是否开启翻倍众筹
    private boolean isShowDailyDraw;      //是否开启每日抽奖
    private String onMedalImg;               //进入房间横幅跟随头像图片上的图片，和我的界面的勋章使用同一个view
    private String showGrowfund;        //最新礼物氧气引导到用户中心文本框
    private String showNewAdorable;      //最新萌可萌图标亮文本框
    private boolean isPlayUpAnimation;      //如果要播升座动画就为 true
    /**
     * Null when no links were set, so callers need a check before indexing; get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    private List<String> steamurl;         //直播链接和回放链接(新版需求,screenType大于1会有)
    private int room_activities; // 房间是否在上活动；1上活动，0未上活动
    private int room_type;
    private String tsWinLogUrl;//太上老君 中奖pb信息
    private String tsWinLogImage;

    /**
     * Returns null until setInEntryEffect runs, since the field has no initializer, so reading
     * getChoose() through it needs a check first.
     */
    public InEntryEffect getInEntryEffect() {
        return inEntryEffect;
    }

    public void setInEntryEffect(InEntryEffect inEntryEffect) {
        this.inEntryEffect = inEntryEffect;
    }

    /**
     * Returns the raw stored code. A new instance returns 0, which is neither documented state 1
     * nor 2, so a test such as getIsFans() == 2 treats an unset value as not joined.
     */
    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public int getFansTips() {
        return fansTips;
    }

    public void setFansTips(int fansTips) {
        this.fansTips = fansTips;
    }

    /**
     * The explicit 0 matches the int default, so removing the initializer changes nothing.
     */
    private int is_activity = 0;
    private int isFans; //是否是主播粉丝团1：未加入，2：已加入
    private String fansName; //粉丝团名字
    private int fansLevel; //粉丝团等级
    private int fansTips; //未解锁的粉丝团：1：未弹出，2：已弹出
    private int fansEffect; //粉丝团解锁时弹窗：1：未弹出，2：已弹出
    private int fansTalk; //进入房间时是否自动礼物发言：1，自动2，不自动
    private int is_new_pk;
    private InEntryEffect inEntryEffect; //进入房间特效
    private String is_talent_cover;//礼物发言模板 是否为描述type0 数值
    private String is_talent_desc ;//礼物模版备注 礼物注册标识

    public int getFansEffect() {
        return fansEffect;
    }

    public int getFansTalk() {
        return fansTalk;
    }

    public void setFansTalk(int fansTalk) {
        this.fansTalk = fansTalk;
    }

    public void setFansEffect(int fansEffect) {
        this.fansEffect = fansEffect;
    }


    public int getIs_new_pk() {
        return is_new_pk;
    }

    public void setIs_new_pk(int is_new_pk) {
        this.is_new_pk = is_new_pk;
    }

    public int getRoom_activities() {
        return room_activities;
    }

    public void setRoom_activities(int room_activities) {
        this.room_activities = room_activities;
    }

    /**
     * Null until a JyRoomMkNumBean is set, so reading ymk, jmk or free through it needs a null
     * check first.
     */
    private JyRoomMkNumBean jyRoomMkNum;

    public String getIs_talent_cover() {
        return is_talent_cover;
    }

    public void setIs_talent_cover(String is_talent_cover) {
        this.is_talent_cover = is_talent_cover;
    }

    public String getIs_talent_desc() {
        return is_talent_desc;
    }

    public void setIs_talent_desc(String is_talent_desc) {
        this.is_talent_desc = is_talent_desc;
    }

    public JyRoomMkNumBean getJyRoomMkNum() {
        return jyRoomMkNum;
    }

    public void setJyRoomMkNum(JyRoomMkNumBean jyRoomMkNum) {
        this.jyRoomMkNum = jyRoomMkNum;
    }


    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getTsWinLogUrl() {
        return tsWinLogUrl;
    }

    public void setTsWinLogUrl(String tsWinLogUrl) {
        this.tsWinLogUrl = tsWinLogUrl;
    }

    public String getTsWinLogImage() {
        return tsWinLogImage;
    }

    public void setTsWinLogImage(String tsWinLogImage) {
        this.tsWinLogImage = tsWinLogImage;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public boolean isBuyYiyuan() {
        return isBuyYiyuan;
    }

    /**
     * The accessor pair is named isBuyYiyuan/setBuyYiyuan, so JavaBeans introspection sees a
     * property called buyYiyuan while the field keeps the is prefix. The same pattern holds for
     * isFamilyAuth, isDoubleGroupFund, isShowDailyDraw, isPlayUpAnimation, isOnPunishment,
     * isOnPKing and isMember.
     */
    public void setBuyYiyuan(boolean buyYiyuan) {
        isBuyYiyuan = buyYiyuan;
    }

    public boolean isShowDailyDraw() {
        return isShowDailyDraw;
    }

    public void setShowDailyDraw(boolean showDailyDraw) {
        isShowDailyDraw = showDailyDraw;
    }

    public String getOnMedalImg() {
        return onMedalImg;
    }

    public void setOnMedalImg(String onMedalImg) {
        this.onMedalImg = onMedalImg;
    }

    private boolean isBuyYiyuan;


    public boolean isFamilyAuth() {
        return isFamilyAuth;
    }

    public void setFamilyAuth(boolean familyAuth) {
        isFamilyAuth = familyAuth;
    }

    public boolean isDoubleGroupFund() {
        return isDoubleGroupFund;
    }

    public void setDoubleGroupFund(boolean doubleGroupFund) {
        isDoubleGroupFund = doubleGroupFund;
    }

    /**
     * Here the field itself is named is_good_number, so the getter becomes isIs_good_number and
     * the bean property keeps the full is_good_number name.
     */
    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    private boolean is_good_number;      //是否更换吉祥号

    public boolean isPlayUpAnimation() {
        return isPlayUpAnimation;
    }

    public void setPlayUpAnimation(boolean playUpAnimation) {
        isPlayUpAnimation = playUpAnimation;
    }

    /**
     * Wraps a single choose string, passed through untouched.
     */
    public static class InEntryEffect implements Serializable {
        private String choose;

        public String getChoose() {
            return choose;
        }

        public void setChoose(String choose) {
            this.choose = choose;
        }
    }

    //执行封印后会多出是否启动抢符咒引导，若is_open_guidance==1，再赋值抢符咒次数grabGuidanceNumber；
    // is_open_guidance==3左注灵符，注灵符会使用靓号；
    private int guidanceGrabNumber;

    /**
     * Returns the stored count with no link to any other field; it is 0 until the setter runs.
     */
    public int getGuidanceGrabNumber() {
        return guidanceGrabNumber;
    }

    public void setGuidanceGrabNumber(int guidanceGrabNumber) {
        this.guidanceGrabNumber = guidanceGrabNumber;
    }

    private boolean isOnPunishment; //是否在惩罚中
    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    private String isNewAdorable;        //是否是新礼物发言 10新设备 11 老设备
    public String getIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(String isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public void setGroupFundUrl(String groupFundUrl) {
        this.groupFundUrl = groupFundUrl;
    }

    public String getFirstRechargeUrl() {
        return firstRechargeUrl;
    }

    public void setFirstRechargeUrl(String firstRechargeUrl) {
        this.firstRechargeUrl = firstRechargeUrl;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    private boolean isOnPKing; //是否正处于PK中
    private String groupFundUrl; //众筹跳转地址
    private String firstRechargeUrl; //首充跳转地址

    /**
     * Held as a String, so a live check must compare text, for example "1".equals(getIsLive()),
     * which is also false while the field is still null.
     */
    private String isLive;                 //是否是直播中 1 是， 0 无直播
    private String sixrank;
    private boolean isMember;            //是否为会员
    private long uidWatchMin;

    public long getUidWatchMin() {
        return uidWatchMin;
    }

    public void setUidWatchMin(long uidWatchMin) {
        this.uidWatchMin = uidWatchMin;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }


    /**
     * Both isIsnowords and getIsnowords return the same isnowords field, so either can be used and
     * they always agree.
     */
    public boolean isIsnowords() {
        return isnowords;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public boolean getIsnowords() {
        return isnowords;
    }

    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }


    /**
     * Declared as the concrete ArrayList rather than List, so the setter only accepts an
     * ArrayList. It is null until set.
     */
    private ArrayList<RedpacketModel> redpacketqueue;

    public String getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(String freeGift) {
        this.freeGift = freeGift;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public AnchorGuardBean getAnchorGuard() {
        return anchorGuard;
    }

    public void setAnchorGuard(AnchorGuardBean anchorGuard) {
        this.anchorGuard = anchorGuard;
    }

    /**
     * Null until set, so readers of guardETS, tag, anchor or guardPage must check for that first.
     */
    private AnchorGuardBean anchorGuard;        // 是否显示申请守护
    private StartCardInfo startCardInfo;
    /**
     * Uses int codes 0 and 1 rather than a boolean, so any other int is also stored without
     * complaint.
     */
    private int isFreeGift;         //当前是否已经选有免费礼物： 0：否，1：是
    private int maotaiGuide;           //是否开启购买茅台界面引导， 添加finish事件1：开启，0：不开
    private int hasUnGetAward;            // 0未完成则不显示，1显示可领取  有未完成任务则显示在顶部
    private int showNewTaskRedPoint;        //是否有新任务红点


    /**
     * Groups three int counters. The Javadoc sample shows each as 1, but a fresh instance holds 0
     * for all three until their setters run.
     */
    public static class JyRoomMkNumBean implements Serializable {
        /**
         * ymk : 1
         * jmk : 1
         * free : 1
         */

        private int ymk;
        private int jmk;
        private int free;

        public int getYmk() {
            return ymk;
        }

        public void setYmk(int ymk) {
            this.ymk = ymk;
        }

        public int getJmk() {
            return jmk;
        }

        public void setJmk(int jmk) {
            this.jmk = jmk;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }
    }

    /**
     * Two strings for a card image and type, both null until set; nothing ties cardType to
     * cardImg.
     */
    public static class StartCardInfo implements Serializable {
        private String cardImg;
        private String cardType;

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }
    }

    /**
     * All four values are Strings even though the sample shows numbers, so numeric use needs
     * parsing. For example, Integer.parseInt(getTag()) turns "1000" into 1000 but throws
     * NumberFormatException on null or non-numeric text.
     */
    public static class AnchorGuardBean implements Serializable {
        /**
         * guardETS : 2000
         * tag : 1000
         * anchor : 5565
         * guardPage : 1
         */

        private String guardETS;
        private String tag;
        private String anchor;
        private String guardPage;

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGuardETS() {
            return guardETS;
        }

        public void setGuardETS(String guardETS) {
            this.guardETS = guardETS;
        }

        public String getGuardPage() {
            return guardPage;
        }

        public void setGuardPage(String guardPage) {
            this.guardPage = guardPage;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public int getMaotaiGuide() {
        return maotaiGuide;
    }

    public void setMaotaiGuide(int maotaiGuide) {
        this.maotaiGuide = maotaiGuide;
    }

    public int getHasUnGetAward() {
        return hasUnGetAward;
    }

    public void setHasUnGetAward(int hasUnGetAward) {
        this.hasUnGetAward = hasUnGetAward;
    }

    public int getShowNewTaskRedPoint() {
        return showNewTaskRedPoint;
    }

    public void setShowNewTaskRedPoint(int showNewTaskRedPoint) {
        this.showNewTaskRedPoint = showNewTaskRedPoint;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's queue.
     */
    public ArrayList<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }

    public void setRedpacketqueue(ArrayList<RedpacketModel> redpacketqueue) {
        this.redpacketqueue = redpacketqueue;
    }

    /**
     * Like getRedpacketqueue, this hands back the stored reference, so edits by the caller show up
     * in this object too.
     */
    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public int getIsFreeGift() {
        return isFreeGift;
    }

    public void setIsFreeGift(int isFreeGift) {
        this.isFreeGift = isFreeGift;
    }


    public StartCardInfo getStartCardInfo() {
        return startCardInfo;
    }

    public void setStartCardInfo(StartCardInfo startCardInfo) {
        this.startCardInfo = startCardInfo;
    }


    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }
}
