/*
 * Parcelable holder for a prop string, an img string and an int id. writeToParcel writes prop, img
 * and id in that order. CREATOR's Parcel constructor and readFromParcel read them in that same
 * order, and this shared order is what keeps each value in its own field.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowMagicPropInfoBean implements Parcelable {
    private String prop;
    private String img;
    private int id;

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel goes through the protected Parcel constructor, and newArray returns an
     * array of nulls.
     */
    public static final Creator<ShowMagicPropInfoBean> CREATOR = new Creator<ShowMagicPropInfoBean>() {

        @Override
        public ShowMagicPropInfoBean createFromParcel(Parcel source) {
            return new ShowMagicPropInfoBean(source);
        }

        @Override
        public ShowMagicPropInfoBean[] newArray(int size) {
            return new ShowMagicPropInfoBean[size];
        }
    };

    /**
     * Ignores flags. Adding a field means writing it here and reading it at the same position in
     * both readers.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prop);
        dest.writeString(this.img);
        dest.writeInt(this.id);
    }
    /**
     * Overwrites this instance's fields in place. The parcel must be positioned at the start of
     * data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.prop = source.readString();
        this.img=source.readString();
        this.id=source.readInt();
    }

    public ShowMagicPropInfoBean() {
    }

    protected ShowMagicPropInfoBean(Parcel in) {
        this.prop=in.readString();
        this.img = in.readString();
        this.id=in.readInt();
    }
}
