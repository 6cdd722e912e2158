/*
 * Holds gift-panel data: the member flag, VIP level, tips text, an image string, currency
 * balances, a special value and a list of gift entries. GiftModel and its GrabsBean entries can
 * travel through an Android Parcel, and each class's constructor reads values in exactly the order
 * its writeToParcel writes them. CapitalBean and SpecialBean are only Serializable. GrabsBean also
 * turns its lock fields into display text and a level value.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftModel implements Parcelable {

    /**
     * Written by writeStringList and rebuilt by createStringArrayList, so the parceled copy is a
     * new ArrayList with the same strings.
     */
    private ArrayList<String> multiLick;  //多点
    private boolean isMember;
    private int viplevel;
    private String tips;
    private String secretImage;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSecretImage() {
        return secretImage;
    }

    public void setSecretImage(String secretImage) {
        this.secretImage = secretImage;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public GiftModel() {
    }

    /**
     * Not written by GiftModel.writeToParcel, so a GiftModel rebuilt from a Parcel has capital,
     * special and grabs at null, like tips and secretImage.
     */
    private CapitalBean capital;
    private SpecialBean special;
    private ArrayList<GrabsBean> grabs;

    public CapitalBean getCapital() {
        return capital;
    }

    public void setCapital(CapitalBean capital) {
        this.capital = capital;
    }

    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }

    public ArrayList<GrabsBean> getGrabs() {
        return grabs;
    }

    public void setGrabs(ArrayList<GrabsBean> grabs) {
        this.grabs = grabs;
    }

    public ArrayList<String> getMultiLick() {
        return multiLick;
    }

    public void setMultiLick(ArrayList<String> multiLick) {
        this.multiLick = multiLick;
    }

    /**
     * Balances are kept as strings exactly as set. Nothing here parses them, so any numeric check
     * belongs to the caller.
     */
    public static class CapitalBean implements Serializable {

        private String coin_remain;
        private String silver_remain;
        private String diamond_remain;

        public String getCoin_remain() {
            return coin_remain;
        }

        public void setCoin_remain(String coin_remain) {
            this.coin_remain = coin_remain;
        }

        public String getSilver_remain() {
            return silver_remain;
        }

        public void setSilver_remain(String silver_remain) {
            this.silver_remain = silver_remain;
        }

        public String getDiamond_remain() {
            return diamond_remain;
        }

        public void setDiamond_remain(String diamond_remain) {
            this.diamond_remain = diamond_remain;
        }
    }

    public static class SpecialBean implements Serializable {

        private String dice;

        public String getDice() {
            return dice;
        }

        public void setDice(String dice) {
            this.dice = dice;
        }
    }

    /**
     * Implements both Parcelable and Serializable, so a GrabsBean can go into a Bundle or Intent
     * either way. The Parcel path covers only the fields listed in writeToParcel.
     */
    public static class GrabsBean implements Parcelable, Serializable {

        private String id;
        private String grab_name;
        private String img;
        private String grab_price;
        private String silver;
        private String is_luck;
        private String comment;
        private String weight;
        private String category;
        private String drawableId;
        private String cid;
        private String svga;
        private String webp;
        private String reasure_open_svga;
        private String reasure_gift_svga;
        private String animation;
        /**
         * Both getParseLockType and getNobleLevel return their unlocked answer when this is false,
         * and ignore looktype.
         */
        private boolean look;   //vip专属礼物 是否加锁
        private boolean is_reasure;  //是否为宝藏礼物
        private String looktype;   //vip专属礼物 解锁身份  充值、爵位

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        /**
         * Returns the unlocked text when look is false. Otherwise it picks one fixed message per
         * looktype code, and any code not listed falls through to the general locked message. For
         * example, look true with looktype "bojue" returns the earl message, and an unknown code
         * such as "vip9" returns the final fallback.
         */
        public String getParseLockType() {
            if (!look) {
                return "未加锁";
            }
            switch (looktype) {
                case "chongzhi":
                    return "完成首充可赠送该礼物";
                case "qishi":
                    return "成为骑士可赠送该礼物";
                case "nanjue":
                    return "成为男爵可赠送该礼物";
                case "zijue":
                    return "成为子爵可赠送该礼物";
                case "bojue":
                    return "成为伯爵可赠送该礼物";
                case "houjue":
                    return "成为侯爵可赠送该礼物";
                case "gongjue":
                    return "成为公爵可赠送该礼物";
                case "junwang":
                    return "成为君王可赠送该礼物";
            }
            return "该礼物需要解锁";
        }

        /**
         * Maps the same looktype codes to a level, returned as text. For example, "bojue" gives
         * "5" and "qishi" gives "2.5", so the scale is not integer-only. "chongzhi" is not listed
         * here and falls to default "0", the same value as an unlocked gift.
         */
        public String getNobleLevel() {
            if (!look) {
                return "0";
            }
            switch (looktype) {
                case "qishi":
                    return "2.5";
                case "nanjue":
                    return "3";
                case "zijue":
                    return "4";
                case "bojue":
                    return "5";
                case "houjue":
                    return "6";
                case "gongjue":
                    return "7";
                case "junwang":
                    return "8";
                default:
                    return "0";
            }
        }

        /**
         * isSelection, tsType and tag_type are parceled, while newMultiLick is not written by
         * writeToParcel and comes back null after unparceling.
         */
        private boolean isSelection = false;
        private int tsType;
        private int tag_type;
        private ArrayList<String> newMultiLick;

        public ArrayList<String> getNewMultiLick() {
            return newMultiLick;
        }

        public void setNewMultiLick(ArrayList<String> newMultiLick) {
            this.newMultiLick = newMultiLick;
        }

        public String getReasure_open_svga() {
            return reasure_open_svga;
        }

        public void setReasure_open_svga(String reasure_open_svga) {
            this.reasure_open_svga = reasure_open_svga;
        }

        public String getReasure_gift_svga() {
            return reasure_gift_svga;
        }

        public void setReasure_gift_svga(String reasure_gift_svga) {
            this.reasure_gift_svga = reasure_gift_svga;
        }

        public boolean isIs_reasure() {
            return is_reasure;
        }

        public void setIs_reasure(boolean is_reasure) {
            this.is_reasure = is_reasure;
        }

        public boolean isLook() {
            return look;
        }

        public void setLook(boolean look) {
            this.look = look;
        }

        public String getWebp() {
            return webp;
        }

        public void setWebp(String webp) {
            this.webp = webp;
        }

        public String getLooktype() {
            return looktype;
        }

        public void setLooktype(String looktype) {
            this.looktype = looktype;
        }

        public boolean isSelection() {
            return isSelection;
        }

        public int getTsType() {
            return tsType;
        }

        public void setTsType(int tsType) {
            this.tsType = tsType;
        }

        public void setSelection(boolean selection) {
            isSelection = selection;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }




        public String getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(String drawableId) {
            this.drawableId = drawableId;
        }

        private String getcoin;
        /**
         * The empty default applies only to beans built with the no-arg constructor. The Parcel
         * constructor overwrites it with whatever string was written, which may be null.
         */
        private String grab_shell_price = "";

        // Read order must match writeToParcel
        protected GrabsBean(Parcel in) {
            id = in.readString();
            grab_name = in.readString();
            img = in.readString();
            grab_price = in.readString();
            silver = in.readString();
            is_luck = in.readString();
            comment = in.readString();
            weight = in.readString();
            category = in.readString();
            drawableId = in.readString();
            cid = in.readString();
            webp = in.readString();
            svga = in.readString();
            reasure_open_svga = in.readString();
            reasure_gift_svga = in.readString();
            charge_assign = in.readString();
            getcoin = in.readString();
            grab_shell_price = in.readString();
            look = in.readByte() != 0;
            is_reasure = in.readByte() != 0;
            looktype = in.readString();
            isSelection = in.readByte() != 0;
            tsType = in.readInt();
            tag_type = in.readInt();
            animation = in.readString();
        }

        /**
         * Parcel uses this to rebuild GrabsBean instances and typed arrays of them.
         * createFromParcel hands the Parcel to the protected constructor, which consumes the
         * values in write order.
         */
        public static final Creator<GrabsBean> CREATOR = new Creator<GrabsBean>() {
            @Override
            public GrabsBean createFromParcel(Parcel in) {
                return new GrabsBean(in);
            }

            @Override
            public GrabsBean[] newArray(int size) {
                return new GrabsBean[size];
            }
        };

        /**
         * Leaves every field at its default: nulls, false, 0, and "" for grab_shell_price. This
         * constructor serves setter-based filling or reflection-based mapping.
         */
        public GrabsBean() {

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

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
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

        private String charge_assign;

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

        public String getGrab_shell_price() {
            return grab_shell_price;
        }

        public void setGrab_shell_price(String grab_shell_price) {
            this.grab_shell_price = grab_shell_price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 18 strings, then look and is_reasure as bytes, looktype, isSelection as a byte,
         * two ints and animation. Booleans go out as 1 or 0 and are read back as != 0. Adding a
         * field means adding it at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(grab_name);
            dest.writeString(img);
            dest.writeString(grab_price);
            dest.writeString(silver);
            dest.writeString(is_luck);
            dest.writeString(comment);
            dest.writeString(weight);
            dest.writeString(category);
            dest.writeString(drawableId);
            dest.writeString(cid);
            dest.writeString(webp);
            dest.writeString(svga);
            dest.writeString(reasure_open_svga);
            dest.writeString(reasure_gift_svga);
            dest.writeString(charge_assign);
            dest.writeString(getcoin);
            dest.writeString(grab_shell_price);
            dest.writeByte((byte) (look ? 1 : 0));
            dest.writeByte((byte) (is_reasure ? 1 : 0));
            dest.writeString(looktype);
            dest.writeByte((byte) (isSelection ? 1 : 0));
            dest.writeInt(tsType);
            dest.writeInt(tag_type);
            dest.writeString(animation);
        }

        public int getTag_type() {
            return tag_type;
        }

        public void setTag_type(int tag_type) {
            this.tag_type = tag_type;
        }
    }

    /**
     * Parcel uses this to rebuild GiftModel through the protected constructor. newArray supports
     * typed arrays when a list of models is unparceled.
     */
    public static final Creator<GiftModel> CREATOR = new Creator<GiftModel>() {
        @Override
        public GiftModel createFromParcel(Parcel in) {
            return new GiftModel(in);
        }

        @Override
        public GiftModel[] newArray(int size) {
            return new GiftModel[size];
        }
    };

    /**
     * Reads only multiLick, isMember and viplevel, in the order writeToParcel writes them.
     * Reordering either side would shift the byte and int reads onto the wrong data.
     */
    protected GiftModel(Parcel in) {
        multiLick = in.createStringArrayList();
        isMember = in.readByte() != 0;
        viplevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly three values, the string list, isMember as byte 1 or 0, and viplevel. Any
     * field added to the Parcel path must be written here and read at the same position in the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(multiLick);
        dest.writeByte((byte) (isMember ? 1 : 0));
        dest.writeInt(viplevel);
    }
}
