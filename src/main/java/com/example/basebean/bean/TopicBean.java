/*
 * Parcelable holder for content, id and bg_path strings plus an isSelect flag. writeToParcel
 * writes content, id, isSelect and bg_path in that order, and the protected constructor used by
 * CREATOR reads them back in the same order. The boolean travels as one byte.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicBean implements Parcelable {

    private String content;

    /**
     * Static, so it is shared by every instance and is never written to the parcel.
     */
    public static String topID = "topID";

    private String id;

    private String bg_path;

    /**
     * Package access, so code in this package can change it without calling setSelect.
     */
    boolean isSelect;

    public TopicBean() {
    }

    public String getBg_path() {
        return bg_path;
    }

    public void setBg_path(String bg_path) {
        this.bg_path = bg_path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.id);
        // The parcel has no boolean writer here, so true is written as byte 1 and false as 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.bg_path);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field reads must follow the write order; bg_path comes last, after the flag byte.
     */
    protected TopicBean(Parcel in) {
        this.content = in.readString();
        this.id = in.readString();
        // Any nonzero byte reads as true, although writeToParcel only ever writes 1 or 0.
        this.isSelect = in.readByte() != 0;
        this.bg_path = in.readString();
    }



    public static final Parcelable.Creator<TopicBean> CREATOR = new Parcelable.Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
