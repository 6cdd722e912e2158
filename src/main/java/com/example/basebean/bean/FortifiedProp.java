/*
 * Holds one item record of seven strings and a double price, and implements Parcelable so it can
 * be passed between Android components. writeToParcel writes the fields in a fixed order, the
 * Parcel constructor reads them back in that same order, and CREATOR is the hook the platform uses
 * to rebuild instances.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FortifiedProp implements Parcelable{


    private String id;
    private String num;
    private String grab_name;
    private String grab_price;
    private String img;
    private String grab_id;//强化符ID
    private String intensify_grab_id;//道具id
    private double intensify_price;

    /**
     * Leaves every string null and intensify_price at 0.0, for filling through setters.
     */
    public FortifiedProp() {
    }

    public double getIntensify_price() {
        return intensify_price;
    }

    public void setIntensify_price(double intensify_price) {
        this.intensify_price = intensify_price;
    }

    /**
     * Must read in exactly the order writeToParcel writes: seven strings, then the double. Adding
     * or reordering a field on only one side shifts every later value.
     */
    protected FortifiedProp(Parcel in) {
        id = in.readString();
        num = in.readString();
        grab_name = in.readString();
        grab_price = in.readString();
        img = in.readString();
        grab_id = in.readString();
        intensify_grab_id = in.readString();
        intensify_price = in.readDouble();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates a typed array
     * whose slots start as null.
     */
    public static final Creator<FortifiedProp> CREATOR = new Creator<FortifiedProp>() {
        @Override
        public FortifiedProp createFromParcel(Parcel in) {
            return new FortifiedProp(in);
        }

        @Override
        public FortifiedProp[] newArray(int size) {
            return new FortifiedProp[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGrab_id() {
        return grab_id;
    }

    public void setGrab_id(String grab_id) {
        this.grab_id = grab_id;
    }

    public String getIntensify_grab_id() {
        return intensify_grab_id;
    }

    public void setIntensify_grab_id(String intensify_grab_id) {
        this.intensify_grab_id = intensify_grab_id;
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(num);
        dest.writeString(grab_name);
        dest.writeString(grab_price);
        dest.writeString(img);
        dest.writeString(grab_id);
        dest.writeString(intensify_grab_id);
        dest.writeDouble(intensify_price);
    }

}
