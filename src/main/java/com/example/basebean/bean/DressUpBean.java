/*
 * Carries the fields of one dress-up item and moves them across Android Parcel boundaries.
 * writeToParcel writes fourteen values in a fixed order. Both the Parcel constructor, used by
 * CREATOR, and readFromParcel read them back in that same order. Any field that is added, removed
 * or reordered must change all three places together, or later values are read into the wrong
 * fields. Everything else is plain getters and setters.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DressUpBean implements Parcelable {
    /**
     * id, img and name are the first three values in the parcel, in this order.
     */
    private String id;
    private String img;
    private String name;
    /**
     * 类型 0头像挂件 1 入场坐骑 2音浪喇叭 3 进场效果 9聊天气泡
     */
    private int type;
    /**
     * 描述
     */
    private String desctxt;
    /**
     * 1-->金币课购买，2-->爱心可购买
     */
    private String flag;
    /**
     * 过期时间 传就是过期了，为空就是永久使用
     */
    private String expire_time;

    /**
     * 0 图片静态 3效果为mp4
     */
    private int effect_type = 0;
    /**
     * 效果url
     */
    private String mp4;

    /**
     * 使用人数,在上面的角标上显示
     */
    private String percent;

    /**
     * 1 使用中 0未使用
     */
    private int onuse;
    private String onimg;
    /**
     * isSelected is parceled last, as a single byte, after is_show_percent, even though it is
     * declared before it.
     */
    private boolean isSelected;
    /**
     * 1 需要文字表示 0不需要文字描述
     */
    private int is_show_percent;

    /**
     * Leaves Strings null, ints 0 and isSelected false.
     */
    public DressUpBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; readString returns null for a string
     * written as null, so null fields round-trip as null.
     */
    protected DressUpBean(Parcel in) {
        this.id = in.readString();
        this.img = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.desctxt = in.readString();
        this.flag = in.readString();
        this.expire_time = in.readString();
        this.effect_type = in.readInt();
        this.mp4 = in.readString();
        this.percent = in.readString();
        this.onuse = in.readInt();
        this.onimg = in.readString();
        this.is_show_percent = in.readInt();
        // Any nonzero byte becomes true, while writeToParcel only writes 1 or 0.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<DressUpBean> CREATOR = new Creator<DressUpBean>() {
        @Override
        public DressUpBean createFromParcel(Parcel in) {
            return new DressUpBean(in);
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
    public DressUpBean[] newArray(int size) {
        return new DressUpBean[size];
    }
};

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public int getEffect_type() {
        return effect_type;
    }

    public void setEffect_type(int effect_type) {
        this.effect_type = effect_type;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getOnuse() {
        return onuse;
    }

    public void setOnuse(int onuse) {
        this.onuse = onuse;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIs_show_percent() {
        return is_show_percent;
    }

    public void setIs_show_percent(int is_show_percent) {
        this.is_show_percent = is_show_percent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.desctxt);
        dest.writeString(this.flag);
        dest.writeString(this.expire_time);
        dest.writeInt(this.effect_type);
        dest.writeString(this.mp4);
        dest.writeString(this.percent);
        dest.writeInt(this.onuse);
        dest.writeString(this.onimg);
        dest.writeInt(this.is_show_percent);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Unlike the constructor, this overwrites the fields of an existing object; the parcel must be
     * positioned at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.img = source.readString();
        this.name = source.readString();
        this.type = source.readInt();
        this.desctxt = source.readString();
        this.flag = source.readString();
        this.expire_time = source.readString();
        this.effect_type = source.readInt();
        this.mp4 = source.readString();
        this.percent = source.readString();
        this.onuse = source.readInt();
        this.onimg = source.readString();
        this.is_show_percent = source.readInt();
        this.isSelected = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel written by writeToParcel carries no file descriptors.
        return 0;
    }
}
