/*
 * Holds one gift entry's display, price, media and lock data as string, int and boolean fields,
 * and can be copied by Java serialization or through an Android Parcel. Two derived getters,
 * getParseLockType and getNobleLevel, read only look and looktype: look decides whether any lock
 * applies, and looktype picks the specific case. writeToParcel and the Parcel constructor must
 * list the same fields in the same order, because CREATOR rebuilds an instance by reading the
 * values back by position. The other members are plain accessors with no checks.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabValueBean implements Parcelable, Serializable {

    private String id;
    private String grab_name;
    private String img;
    private String grab_price;
    /**
     * Starts as "0" rather than null, but setSilver or a Parcel that carried null can still leave
     * it null.
     */
    private String silver = "0";
    private String is_luck;
    private String comment;
    private String weight;
    private String category;
    /**
     * Defaults to 1 instead of Java's 0 for ints, so callers that never call setSelceteNum read 1.
     */
    private int selceteNum = 1;
    private String drawableId = "";
    private String cid;
    private String svga;
    /**
     * The empty-string defaults here and on several other fields keep their getters from returning
     * null on a fresh instance, though every setter accepts null.
     */
    private String reasure_open_svga = "";
    private String reasure_gift_svga = "";
    private String charge_assign;
    private String getcoin;
    private String grab_shell_price = "";
    private String webp;
    private String reasure_open_mp4 = "";
    /**
     * Both lock getters switch on this whenever look is true. It starts as "", which falls to
     * their default branch, but a null here would make them throw NullPointerException, as any
     * switch on a null String does.
     */
    private String looktype = "";
    /**
     * Stored and parcelled as an int, but neither lock getter consults it; they go by look and
     * looktype only.
     */
    private int locklevel;
    private int tag_type;
    private String animation = "";
    private String camp = "";
    //选中状态
    private boolean isSelection = false;
    private int tsType;
    private String img_mark;
    private ArrayList<String> newMultiLick;
    //是否需要解锁
    private boolean look;
    private boolean is_reasure = false;
    private int is_gold_luckygift;
    private String h5_img = "";
    private String h5_info;
    private String h5_info_type;


    public GrabValueBean() {
    }

    /**
     * Returns user-facing text for the gift's lock state. With look false it always returns the
     * fixed unlocked message, whatever looktype holds. With look true it matches looktype against
     * eight codes, each mapped to a prompt naming the condition to meet. Any other value,
     * including the default "", yields the generic needs-unlocking message. Example: look = true
     * with looktype = "bojue" returns "成为伯爵可赠送该礼物", while look = false with the same looktype
     * returns "未加锁".
     */
    public String getParseLockType() {
        if (look) {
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
                default:
                    return "该礼物需要解锁";
            }
        } else {
            return "未加锁";
        }
    }








    /**
     * Maps the lock codes to numeric strings and gives "0" when look is false or the code has no
     * case. "chongzhi" is handled by getParseLockType but not here, so it falls to the default.
     * Example: look = true with "qishi" returns "2.5", with "junwang" returns "8", and with
     * "chongzhi" returns "0". Results are text, so callers must parse them, and "2.5" cannot be
     * read as an integer.
     */
    public String getNobleLevel() {
        if (look) {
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
        } else {
            return "0";
        }
    }


    public int getLocklevel() {
        return locklevel;
    }

    public void setLocklevel(int locklevel) {
        this.locklevel = locklevel;
    }


    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * bean.
     */
    public ArrayList<String> getNewMultiLick() {
        return newMultiLick;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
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

    public String getReasure_open_mp4() {
        return reasure_open_mp4;
    }

    public void setReasure_open_mp4(String reasure_open_mp4) {
        this.reasure_open_mp4 = reasure_open_mp4;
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

    public int getTag_type() {
        return tag_type;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }


    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public int getSelceteNum() {
        return selceteNum;
    }

    public void setSelceteNum(int selceteNum) {
        this.selceteNum = selceteNum;
    }

    public String getImg_mark() {
        return img_mark;
    }

    public void setImg_mark(String img_mark) {
        this.img_mark = img_mark;
    }


    public int getIs_gold_luckygift() {
        return is_gold_luckygift;
    }

    public void setIs_gold_luckygift(int is_gold_luckygift) {
        this.is_gold_luckygift = is_gold_luckygift;
    }


    public String getH5_info() {
        return h5_info;
    }

    public void setH5_info(String h5_info) {
        this.h5_info = h5_info;
    }

    public String getH5_info_type() {
        return h5_info_type;
    }

    public void setH5_info_type(String h5_info_type) {
        this.h5_info_type = h5_info_type;
    }

    public String getH5_img() {
        return h5_img;
    }

    public void setH5_img(String h5_img) {
        this.h5_img = h5_img;
    }

    /**
     * Writes 34 values in a fixed order that the Parcel constructor reads back one by one. The
     * order follows neither the field declarations nor the getters, so a new field must go at the
     * matching position in both methods, or every later value lands in the wrong field. Strings
     * may be null, since Parcel.writeString accepts null. Booleans go out as one byte, 1 for true
     * and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.grab_name);
        dest.writeString(this.img);
        dest.writeString(this.grab_price);
        dest.writeString(this.silver);
        dest.writeString(this.is_luck);
        dest.writeString(this.comment);
        dest.writeString(this.weight);
        dest.writeString(this.category);
        dest.writeString(this.drawableId);
        dest.writeString(this.cid);
        dest.writeString(this.webp);
        dest.writeString(this.svga);
        dest.writeString(this.reasure_open_svga);
        dest.writeString(this.reasure_gift_svga);
        dest.writeString(this.charge_assign);
        dest.writeString(this.getcoin);
        dest.writeString(this.grab_shell_price);
        dest.writeString(this.img_mark);
        dest.writeByte((byte) (look ? 1 : 0));
        dest.writeByte((byte) (is_reasure ? 1 : 0));
        dest.writeString(this.looktype);
        dest.writeByte((byte) (isSelection ? 1 : 0));
        dest.writeInt(this.tsType);
        dest.writeInt(this.tag_type);
        dest.writeString(this.animation);
        dest.writeString(this.camp);
        dest.writeInt(this.selceteNum);
        dest.writeInt(this.is_gold_luckygift);
        dest.writeInt(this.locklevel);
        dest.writeString(this.h5_img);
        dest.writeString(this.h5_info);
        dest.writeString(this.h5_info_type);
        dest.writeString(this.reasure_open_mp4);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Field initializers run
     * first, but every assignment here replaces them, so a silver written as null comes back null
     * rather than "0". Example: the 20th value read is the byte for look, so a 1 there sets look =
     * true, and any nonzero byte counts as true.
     */
    protected GrabValueBean(Parcel in) {
        this.id = in.readString();
        this.grab_name = in.readString();
        this.img = in.readString();
        this.grab_price = in.readString();
        this.silver = in.readString();
        this.is_luck = in.readString();
        this.comment = in.readString();
        this.weight = in.readString();
        this.category = in.readString();
        this.drawableId = in.readString();
        this.cid = in.readString();
        this.webp = in.readString();
        this.svga = in.readString();
        this.reasure_open_svga = in.readString();
        this.reasure_gift_svga = in.readString();
        this.charge_assign = in.readString();
        this.getcoin = in.readString();
        this.grab_shell_price = in.readString();
        this.img_mark = in.readString();
        this.look = in.readByte() != 0;
        this.is_reasure = in.readByte() != 0;
        this.looktype = in.readString();
        this.isSelection = in.readByte() != 0;
        this.tsType = in.readInt();
        this.tag_type = in.readInt();
        this.animation = in.readString();
        this.camp = in.readString();
        this.selceteNum = in.readInt();
        this.is_gold_luckygift = in.readInt();
        this.locklevel = in.readInt();
        this.h5_img = in.readString();
        this.h5_info = in.readString();
        this.h5_info_type = in.readString();
        this.reasure_open_mp4 = in.readString();
    }

    /**
     * Android unmarshals the class through this public static CREATOR field. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<GrabValueBean> CREATOR = new Creator<GrabValueBean>() {
        @Override
        public GrabValueBean createFromParcel(Parcel source) {
            return new GrabValueBean(source);
        }

        @Override
        public GrabValueBean[] newArray(int size) {
            return new GrabValueBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
