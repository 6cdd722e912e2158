/*
 * Carries the outcome of a strengthening attempt: a remaining count, a success flag and, on
 * success, an image and a name. It implements Parcelable, with writeToParcel and the Parcel
 * constructor using the same field order.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * "success":1,
 * "remain":"",
 * "grab_img":"",
 * "grab_name":"":
 *
 * 未强化成功
 * {
 * "code": 0,
 * "description": {"remain":"","success": 0}
 * }
 */

public class FortifiedResult implements Parcelable {

    /**
     * Kept as a double, so a count of 3 reads back as 3.0 and needs a cast for integer display.
     */
    private double remain;// 强化成功：剩余原符咒个数  未强化成功：剩余强化符咒个数
    private boolean is_success;

    //成功消息
    private String grab_img;
    private String grab_name;

    protected FortifiedResult(Parcel in) {
        remain = in.readDouble();
        // The flag travels as a byte: writeToParcel stores 1 for true and 0 for false, and this
        // read treats any non-zero byte as true.
        is_success = in.readByte() != 0;
        grab_img = in.readString();
        grab_name = in.readString();
    }

    public static final Creator<FortifiedResult> CREATOR = new Creator<FortifiedResult>() {
        @Override
        public FortifiedResult createFromParcel(Parcel in) {
            return new FortifiedResult(in);
        }

        @Override
        public FortifiedResult[] newArray(int size) {
            return new FortifiedResult[size];
        }
    };

    /**
     * Leaves remain at 0.0, is_success false and both strings null.
     */
    public FortifiedResult() {
    }

    public double getRemain() {
        return remain;
    }

    public void setRemain(double remain) {
        this.remain = remain;
    }

    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getGrab_img() {
        return grab_img;
    }

    public void setGrab_img(String grab_img) {
        this.grab_img = grab_img;
    }

    public String getGrab_name() {
        return grab_name;
    }

    public void setGrab_name(String grab_name) {
        this.grab_name = grab_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(remain);
        dest.writeByte((byte) (is_success ? 1 : 0));
        dest.writeString(grab_img);
        dest.writeString(grab_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
