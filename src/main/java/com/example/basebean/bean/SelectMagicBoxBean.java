/*
 * Parcelable holder for two strings and two counts, so an instance can be passed inside an Android
 * Parcel. writeToParcel writes liverId, prid, magicBoxNum and magicKeuNum in that order. The
 * Parcel constructor used by CREATOR and readFromParcel both read them back in that same order.
 * All three must stay in step, or values would land in the wrong fields.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectMagicBoxBean implements Parcelable {
    private String liverId;
    private String prid;
    private int magicBoxNum;
    private int magicKeuNum;

    public SelectMagicBoxBean(String liverId, String prid, int magicBoxNum, int magicKeuNum) {
        this.liverId = liverId;
        this.prid = prid;
        this.magicBoxNum = magicBoxNum;
        this.magicKeuNum = magicKeuNum;
    }

    public String getLiverId() {
        return liverId;
    }

    public void setLiverId(String liverId) {
        this.liverId = liverId;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public int getMagicBoxNum() {
        return magicBoxNum;
    }

    public void setMagicBoxNum(int magicBoxNum) {
        this.magicBoxNum = magicBoxNum;
    }

    public int getMagicKeuNum() {
        return magicKeuNum;
    }

    public void setMagicKeuNum(int magicKeuNum) {
        this.magicKeuNum = magicKeuNum;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable factory. createFromParcel calls the protected Parcel constructor, and
     * newArray allocates an array of nulls.
     */
    public static final Creator<SelectMagicBoxBean> CREATOR = new Creator<SelectMagicBoxBean>() {

        @Override
        public SelectMagicBoxBean createFromParcel(Parcel source) {
            return new SelectMagicBoxBean(source);
        }

        @Override
        public SelectMagicBoxBean[] newArray(int size) {
            return new SelectMagicBoxBean[size];
        }
    };

    /**
     * Ignores flags. A new field must be written here and read at the same position in both
     * readers.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liverId);
        dest.writeString(this.prid);
        dest.writeInt(this.magicBoxNum);
        dest.writeInt(this.magicKeuNum);
    }
    /**
     * Refills this existing instance from a parcel that is positioned at data written by
     * writeToParcel; it does not go through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.liverId = source.readString();
        this.prid=source.readString();
        this.magicBoxNum=source.readInt();
        this.magicKeuNum=source.readInt();
    }

    /**
     * Leaves both strings null and both counts 0.
     */
    public SelectMagicBoxBean() {
    }

    protected SelectMagicBoxBean(Parcel in) {
        this.liverId=in.readString();
        this.prid = in.readString();
        this.magicBoxNum=in.readInt();
        this.magicKeuNum=in.readInt();
    }
}
