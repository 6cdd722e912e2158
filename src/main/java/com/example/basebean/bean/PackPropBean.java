/*
 * Holds data about magic boxes and a grab item: two remaining counters, one award, a list of
 * awards, an expiry string, grab details and a nested grab result. Every type here is a plain
 * field holder with getters and setters and no logic of its own. Callers fill the fields and read
 * them back, and getters return the stored references, so lists and nested objects are shared with
 * the bean. Only MagicBoxAward can go into an Android Parcel; it writes and reads its three
 * strings in one fixed order. The outer class and its other nested types cannot be put into a
 * Parcel as they stand.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PackPropBean {

    /**
     * Both counters default to 0 when never set, so a zero cannot tell "none left" apart from "not
     * supplied".
     */
    private int magic_box_remain;
    private int magic_key_remain;
    /**
     * This single award is set independently of magic_box_award_list, and nothing here keeps the
     * two in step.
     */
    private MagicBoxAward magic_box_award;
    /**
     * The expiry is kept as a raw string; nothing here parses it or checks its format.
     */
    private String safty_expire_time;
    private GrabInfo grab_info;
    /**
     * The getter returns this very list, not a copy, so a caller that modifies it changes this
     * bean; it is null until set.
     */
    private List<MagicAwardBean> magic_box_award_list;
    private RucksackBuyGrabResult grab_resp;

    public RucksackBuyGrabResult getGrab_resp() {
        return grab_resp;
    }

    public void setGrab_resp(RucksackBuyGrabResult grab_resp) {
        this.grab_resp = grab_resp;
    }

    public int getMagic_box_remain() {
        return magic_box_remain;
    }

    public void setMagic_box_remain(int magic_box_remain) {
        this.magic_box_remain = magic_box_remain;
    }

    public int getMagic_key_remain() {
        return magic_key_remain;
    }

    public void setMagic_key_remain(int magic_key_remain) {
        this.magic_key_remain = magic_key_remain;
    }

    public MagicBoxAward getMagic_box_award() {
        return magic_box_award;
    }

    public void setMagic_box_award(MagicBoxAward magic_box_award) {
        this.magic_box_award = magic_box_award;
    }

    public String getSafty_expire_time() {
        return safty_expire_time;
    }

    public void setSafty_expire_time(String safty_expire_time) {
        this.safty_expire_time = safty_expire_time;
    }

    public GrabInfo getGrab_info() {
        return grab_info;
    }

    public void setGrab_info(GrabInfo grab_info) {
        this.grab_info = grab_info;
    }

    public List<MagicAwardBean> getMagic_box_award_list() {
        return magic_box_award_list;
    }

    public void setMagic_box_award_list(List<MagicAwardBean> magic_box_award_list) {
        this.magic_box_award_list = magic_box_award_list;
    }

    /**
     * One entry of the award list. Unlike MagicBoxAward, its type is an int, it carries a count,
     * and it is not Parcelable.
     */
    public static class MagicAwardBean {

        private String prop;//奖品名称
        private int type;

        public String getProp() {
            return prop;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * These fields are declared after their accessors; the order of declarations has no effect
         * on behaviour.
         */
        private String icon;
        private int num;
    }

    /**
     * Award shape that can be written into a Parcel, for example to pass it in Intent extras; its
     * type is a String, not an int as in MagicAwardBean.
     */
    public static class MagicBoxAward implements Parcelable {

        private String prop;
        private String type;
        private String icon;

        public String getProp() {
            return prop;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }


        @Override
        public int describeContents() {
            // Returning 0 means no special objects, such as file descriptors, are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order prop, type, icon is the wire format. readFromParcel and the Parcel
            // constructor read in the same order, so a change must be made in all three places or
            // values will land in the wrong fields.
            dest.writeString(this.prop);
            dest.writeString(this.type);
            dest.writeString(this.icon);
        }

        /**
         * This constructor is needed because declaring the Parcel constructor removes Java's
         * implicit no-arg one; it lets an empty award be built and then filled by setters or
         * readFromParcel.
         */
        public MagicBoxAward() {
        }

        /**
         * Refills this existing instance in place, overwriting all three fields, whereas CREATOR
         * always builds a new object.
         */
        public void readFromParcel(Parcel source) {
            this.prop = source.readString();
            this.type = source.readString();
            this.icon = source.readString();
        }

        protected MagicBoxAward(Parcel in) {
            this.prop = in.readString();
            this.type = in.readString();
            this.icon = in.readString();
        }

        /**
         * Parcel uses this static CREATOR to rebuild MagicBoxAward; newArray only allocates, so
         * every slot starts null.
         */
        public static final Creator<MagicBoxAward> CREATOR = new Creator<MagicBoxAward>() {
            @Override
            public MagicBoxAward createFromParcel(Parcel source) {
                return new MagicBoxAward(source);
            }

            @Override
            public MagicBoxAward[] newArray(int size) {
                return new MagicBoxAward[size];
            }
        };
    }

    /**
     * Detail record of a grab item. Prices, ids and flags such as is_luck are Strings, while
     * is_intensify and num are ints. This differs from the String is_intensify in
     * PackbackPropModel.RucksackGrabBeen, so moving values between the two needs explicit
     * conversion.
     */
    public static class GrabInfo {

        private String img;
        private String grab_name;
        /**
         * The price is kept as a String, so any arithmetic on it needs parsing by the caller.
         */
        private String grab_price;
        private String grab_id;
        private String category;
        private String svga;
        private String tag_type;
        /**
         * Int flag that defaults to 0 when never set.
         */
        private int is_intensify;
        private String animation;
        private String img_mark;
        private String is_luck;
        private String cid;
        /**
         * num is an int that defaults to 0; it is separate from the String selceteNum below.
         */
        private int num;
        private String comment;
        private String camp;
        private String selceteNum;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getGrab_id() {
            return grab_id;
        }

        public void setGrab_id(String grab_id) {
            this.grab_id = grab_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }


        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getTag_type() {
            return tag_type;
        }

        public void setTag_type(String tag_type) {
            this.tag_type = tag_type;
        }

        public int getIs_intensify() {
            return is_intensify;
        }

        public void setIs_intensify(int is_intensify) {
            this.is_intensify = is_intensify;
        }

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }


        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCamp() {
            return camp;
        }

        public void setCamp(String camp) {
            this.camp = camp;
        }

        public String getImg_mark() {
            return img_mark;
        }

        public void setImg_mark(String img_mark) {
            this.img_mark = img_mark;
        }

        public String getSelceteNum() {
            return selceteNum;
        }

        public void setSelceteNum(String selceteNum) {
            this.selceteNum = selceteNum;
        }
    }


}
