/*
 * Carries update information as seven strings and is Parcelable so it can be passed between
 * Android components. The Parcel constructor and writeToParcel handle the same seven fields in the
 * same order, which lets CREATOR rebuild an object with equal values; changing one without the
 * other misaligns every later field.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpDataModel implements Parcelable {

    private String code;
    private String version;
    private String url;
    private String destxt;
    private String publish_time;
    private String update_type;
    private String update_users;

   /**
    * The only constructor, and it is protected, so code outside this package that is not a
    * subclass gets instances through CREATOR.createFromParcel.
    */
   protected UpDataModel(Parcel in) {
        code = in.readString();
        version = in.readString();
        url = in.readString();
        destxt = in.readString();
        publish_time = in.readString();
        update_type=in.readString();
        update_users = in.readString();
    }

    public static final Creator<UpDataModel> CREATOR = new Creator<UpDataModel>() {
        @Override
        public UpDataModel createFromParcel(Parcel in) {
            return new UpDataModel(in);
        }

        @Override
        public UpDataModel[] newArray(int size) {
            return new UpDataModel[size];
        }
    };

    public String getUpdate_users() {
        return update_users;
    }

    public void setUpdate_users(String update_users) {
        this.update_users = update_users;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestxt() {
        return destxt;
    }

    public void setDestxt(String destxt) {
        this.destxt = destxt;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString returns it as null, so unset fields pass through
     * unchanged; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(destxt);
        dest.writeString(publish_time);
        dest.writeString(update_type);
        dest.writeString(update_users);
    }
}
