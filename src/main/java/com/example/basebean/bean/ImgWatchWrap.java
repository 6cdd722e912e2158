/*
 * Pairs a thumbnail string with a higher-quality string and a button-visibility flag, and passes
 * all three through a Parcel in a fixed order.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgWatchWrap implements Parcelable {

    private String thumbnail;
    private String highQuality;


    /**
     * True by default, so instances from either public constructor show the button unless
     * setNeedShowButton(false) is called.
     */
    private boolean isNeedShowButton = true;

    public boolean isNeedShowButton() {
        return isNeedShowButton;
    }

    /**
     * 设置是否需要显示按钮 默认显示
     */
    public void setNeedShowButton(boolean needShowButton) {
        isNeedShowButton = needShowButton;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHighQuality() {
        return highQuality;
    }

    public void setHighQuality(String highQuality) {
        this.highQuality = highQuality;
    }

    public ImgWatchWrap() {
    }

    public ImgWatchWrap(String thumbnail, String highQuality) {
        this.thumbnail = thumbnail;
        this.highQuality = highQuality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thumbnail, then highQuality, then the flag as one byte. The Parcel constructor must
     * read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.highQuality);
        dest.writeByte((byte) (isNeedShowButton ? 1 : 0));
    }

    /**
     * Any nonzero byte reads as true, so a wrap sent with the flag false arrives false and
     * overrides the default of true.
     */
    protected ImgWatchWrap(Parcel in) {
        this.thumbnail = in.readString();
        this.highQuality = in.readString();

        this.isNeedShowButton = in.readByte() != 0;
    }

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel source) {
            return new ImgWatchWrap(source);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };
}
