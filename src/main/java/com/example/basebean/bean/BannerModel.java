/*
 * Carries one banner's display data (title, image, link, flags and open type) and moves it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor work as a pair:
 * they must write and read the eleven values in exactly the same order, since a Parcel stores no
 * field names. CREATOR rebuilds instances through that constructor.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
    private String title;
    private String img;
    private String href;
    private String flag;
    private String id;
    private String onclick;
    /**
     * Defaults to false; together with isShowPot it travels through the parcel as a byte.
     */
    private boolean isComplete = false;
    private int imgRes;
    private int open_type;

    private boolean isShowPot;
    private String otherFlag;

    public BannerModel() {
    }

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isShowPot() {
        return isShowPot;
    }

    public void setShowPot(boolean showPot) {
        isShowPot = showPot;
    }

    public String getOtherFlag() {
        return otherFlag;
    }

    public void setOtherFlag(String otherFlag) {
        this.otherFlag = otherFlag;
    }

    /**
     * Static accessor returning the same shared CREATOR instance.
     */
    public static Creator<BannerModel> getCREATOR() {
        return CREATOR;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(img);
        parcel.writeString(href);
        parcel.writeString(flag);
        parcel.writeString(id);
        parcel.writeString(onclick);
        // Booleans are written as byte 1 or 0, and the reader treats any non-zero byte as true.
        parcel.writeByte((byte) (isComplete ? 1 : 0));
        parcel.writeInt(imgRes);
        parcel.writeString(otherFlag);
        parcel.writeInt(open_type);
        parcel.writeByte((byte) (isShowPot ? 1 : 0));

    }

    /**
     * Rebuilds a banner by reading values in writeToParcel's order; a parcel written in any other
     * order would put strings into the wrong fields.
     */
    protected BannerModel(Parcel parcel) {
        title = parcel.readString();
        img = parcel.readString();
        href = parcel.readString();
        flag = parcel.readString();
        id = parcel.readString();
        onclick = parcel.readString();
        isComplete = parcel.readByte() != 0;
        imgRes = parcel.readInt();
        otherFlag = parcel.readString();
        open_type = parcel.readInt();
        isShowPot = parcel.readByte() != 0;
    }

    /**
     * Declared with the raw Parcelable.Creator type, so createFromParcel and newArray return
     * Object and Object[]; each one only delegates to the typed helpers parseParcel and
     * newBannerArray.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator() {
        public BannerModel parseParcel(Parcel source) {
            return new BannerModel(source);
        }

        public BannerModel[] newBannerArray(int size) {
            return new BannerModel[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newBannerArray(size);
        }
    };

}
