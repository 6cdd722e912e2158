/*
 * Holds one gift entry in two nested parts, a BuygrabBean and a GrabinfoBean, plus a list of
 * further entries of the same shape. All three classes are plain mutable holders. Every accessor
 * reads or writes one field with no checks or conversion, so nulls and default zeros pass straight
 * through. Most values, prices and counts included, are kept as text. Any arithmetic or comparison
 * must parse them at the call site and handle null or non-numeric text there.
 */
package com.example.basebean.bean;

import java.util.List;

public class MysteriousAndFreeGiftModel {

    private BuygrabBean buygrab;
    private GrabinfoBean grabinfo;
    /**
     * Self-referencing list: each element is again a MysteriousAndFreeGiftModel that may carry its
     * own other list, so walking it fully needs recursion or an explicit stack. It stays null
     * until setOther is called, and callers must treat null and an empty list as different states.
     */
    private List<MysteriousAndFreeGiftModel> other;

    public BuygrabBean getBuygrab() {
        return buygrab;
    }

    public void setBuygrab(BuygrabBean buygrab) {
        this.buygrab = buygrab;
    }

    public GrabinfoBean getGrabinfo() {
        return grabinfo;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes elements changes
     * this model's contents.
     */
    public List<MysteriousAndFreeGiftModel> getOther() {
        return other;
    }

    public void setOther(List<MysteriousAndFreeGiftModel> other) {
        this.other = other;
    }

    public void setGrabinfo(GrabinfoBean grabinfo) {
        this.grabinfo = grabinfo;
    }

    /**
     * Record whose two counters are ints and whose other values are Strings. An unset int reads as
     * 0, so a real 0 cannot be told apart from a missing value.
     */
    public static class BuygrabBean {

        private String auid;
        private String dailyShell;
        private String day;
        private int number_remain;
        private int mutil;
        private String showMsg;
        private String medals;
        /**
         * remainCoins is a String, not a number, so compare it only after parsing; as text "10"
         * sorts before "9".
         */
        private String remainCoins;
        /**
         * Separate from GrabinfoBean.charge_assign. Setting one never touches the other, so code
         * reading both must keep them in step itself.
         */
        private String chargeAssign;

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getDailyShell() {
            return dailyShell;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getNumber_remain() {
            return number_remain;
        }

        public void setNumber_remain(int number_remain) {
            this.number_remain = number_remain;
        }

        public int getMutil() {
            return mutil;
        }

        public void setMutil(int mutil) {
            this.mutil = mutil;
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

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public String getChargeAssign() {
            return chargeAssign;
        }

        public void setChargeAssign(String chargeAssign) {
            this.chargeAssign = chargeAssign;
        }

    }

    /**
     * Descriptive record whose fields are all Strings, so flag-like values such as is_luck and
     * animation must be compared as text, not as booleans.
     */
    public static class GrabinfoBean {

        private String id;
        private String grab_name;
        private String img;
        private String svga;
        /**
         * grab_price, silver and weight are text. A caller doing arithmetic on them must parse
         * each one, and an unset field is null, not zero.
         */
        private String grab_price;
        private String cid;
        private String silver;
        private String is_luck;
        private String comment;
        private String weight;
        private String category;

        private String animation;//是否动画

        private String charge_assign;
        private String getcoin;

        private String vip_level;
        private String webp;

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCharge_assign() {
            return charge_assign;
        }

        public void setCharge_assign(String charge_assign) {
            this.charge_assign = charge_assign;
        }

        public String getGetcoin() {
            return getcoin;
        }

        public void setGetcoin(String getcoin) {
            this.getcoin = getcoin;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getWebp() {
            return webp;
        }

        public void setWebp(String webp) {
            this.webp = webp;
        }


    }
}
