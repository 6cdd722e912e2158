package com.example.basebean.bean;

/**
 * 礼物动画；is_luck 为 1/true 时是幸运礼物
 */
public class GiftAnimationModel {
    public String id;
    public String uid;
    private String name;
    private String img;
    private String originalImg;
    private String svga;
    private String animation;
    private String reasure_svga;
    private String reasure_mp4;
    private boolean is_reasure;
    public String userName;
    private String userIconUrl;
    private String vipLevel;
    private String level;
    public String otherUid;
    public String otherName;
    private int giftCount;
    private int giftAmount;
    public String is_luck;
    private boolean multi_click;
    private String coinType;
    private String isUp;
    private String category;
    private String cid;
    private String grab_shell_price;
    private int price;
    private String camp;
    public boolean isSecretGift;
    public DataBean data;

    public static class DataBean {
        private int safeId;
        private int propRemain;
        private java.util.List<DataBean> other;
        private String auid;

        public int getSafeId() {
            return safeId;
        }

        public int getPropRemain() {
            return propRemain;
        }

        public java.util.List<DataBean> getOther() {
            return other;
        }
        private String grabid;
        private String showMsg;
        private String medals;
        private String announce;
        private String mutil;
        private String remainCoins;
        private String number_remain;
        private String chargeAssign;
        private String dailyShell;
        private String dailyShellTask;
        private String dailyAnchorCoin;
        private String day;
        private int safetyNotWin;
        // 动态外送礼后增加的热度
        private String addHeat;

        public String getAddHeat() {
            return addHeat;
        }

        public void setAddHeat(String addHeat) {
            this.addHeat = addHeat;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getGrabid() {
            return grabid;
        }

        public void setGrabid(String grabid) {
            this.grabid = grabid;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getAnnounce() {
            return announce;
        }

        public void setAnnounce(String announce) {
            this.announce = announce;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public String getNumber_remain() {
            return number_remain;
        }

        public void setNumber_remain(String number_remain) {
            this.number_remain = number_remain;
        }

        public String getChargeAssign() {
            return chargeAssign;
        }

        public void setChargeAssign(String chargeAssign) {
            this.chargeAssign = chargeAssign;
        }

        public String getDailyShell() {
            return dailyShell;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        public String getDailyShellTask() {
            return dailyShellTask;
        }

        public void setDailyShellTask(String dailyShellTask) {
            this.dailyShellTask = dailyShellTask;
        }

        public String getDailyAnchorCoin() {
            return dailyAnchorCoin;
        }

        public void setDailyAnchorCoin(String dailyAnchorCoin) {
            this.dailyAnchorCoin = dailyAnchorCoin;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getSafetyNotWin() {
            return safetyNotWin;
        }

        public void setSafetyNotWin(int safetyNotWin) {
            this.safetyNotWin = safetyNotWin;
        }
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getReasure_svga() {
        return reasure_svga;
    }

    public void setReasure_svga(String reasure_svga) {
        this.reasure_svga = reasure_svga;
    }

    public String getReasure_mp4() {
        return reasure_mp4;
    }

    public void setReasure_mp4(String reasure_mp4) {
        this.reasure_mp4 = reasure_mp4;
    }

    public boolean isIs_reasure() {
        return is_reasure;
    }

    public void setIs_reasure(boolean is_reasure) {
        this.is_reasure = is_reasure;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getIs_luck() {
        return is_luck;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public boolean isMulti_click() {
        return multi_click;
    }

    public void setMulti_click(boolean multi_click) {
        this.multi_click = multi_click;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getIsUp() {
        return isUp;
    }

    public void setIsUp(String isUp) {
        this.isUp = isUp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGrab_shell_price() {
        return grab_shell_price;
    }

    public void setGrab_shell_price(String grab_shell_price) {
        this.grab_shell_price = grab_shell_price;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public boolean isSecretGift() {
        return isSecretGift;
    }

    public void setSecretGift(boolean isSecretGift) {
        this.isSecretGift = isSecretGift;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 自己送给主播的礼物动画
     */
    public GiftAnimationModel sendToLiverModel(String receiveName, String receiveId, DataBean dataBean, GrabValueBean grab, UserInfo userInfo, String number, int nothing, String coinType, String silver) {
        return fill(receiveName, dataBean, grab, userInfo, number, coinType, silver);
    }

    /**
     * 自己送给麦上其他人的礼物动画
     */
    public GiftAnimationModel sendToOtherModel(String receiveId, DataBean dataBean, GrabValueBean grab, String receiveName, UserInfo userInfo, String number, int nothing, String coinType, String silver) {
        return fill(receiveName, dataBean, grab, userInfo, number, coinType, silver);
    }

    /** The gift's sender is the signed-in user (userInfo); the callers hand the receiver's name and id. */
    private GiftAnimationModel fill(String receiveName, DataBean dataBean, GrabValueBean grab, UserInfo userInfo, String number, String coinType, String silver) {
        id = grab.getId();
        name = grab.getGrab_name();
        img = grab.getImg();
        svga = grab.getSvga();
        animation = grab.getAnimation();
        is_reasure = grab.isIs_reasure();
        reasure_svga = grab.getReasure_gift_svga();
        reasure_mp4 = grab.getReasure_open_mp4();
        category = grab.getCategory();
        cid = grab.getCid();
        is_luck = grab.getIs_luck();
        camp = "11".equals(category) ? "0" : grab.getCamp();
        grab_shell_price = grab.getGrab_shell_price();
        if (silver != null && silver.matches("\\d+")) {
            price = Integer.parseInt(silver);
        }
        this.coinType = coinType;
        giftCount = 1;
        giftAmount = Integer.parseInt(number);
        multi_click = false;
        isUp = "1";
        otherName = receiveName;
        otherUid = dataBean.getAuid();
        data = dataBean;
        if (userInfo != null) {
            uid = userInfo.getUid();
            userName = userInfo.getNickname();
            userIconUrl = userInfo.getAvatar();
            level = userInfo.getLevel() + "";
            if (userInfo.getVip() != null) {
                vipLevel = userInfo.getVip().getLevel();
            }
        }
        return this;
    }
}
