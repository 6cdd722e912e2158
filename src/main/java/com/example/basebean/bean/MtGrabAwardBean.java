/*
 * A Parcelable bean for a grab-award round: host identity, title, an on/off switch, a count, a
 * description, current and next round numbers, and a version number. writeToParcel, readFromParcel
 * and the protected constructor all handle the same ten fields in the same order. CREATOR uses the
 * constructor to build fresh objects, and readFromParcel refills an instance that already exists.
 * The remaining methods are plain getters and setters.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MtGrabAwardBean implements Parcelable {

    /**
     * uid : 1
     * showid : 1
     * nickname : abc
     * avatar : abc.jpg
     * title : fsdf
     * open_num : 1，开关状态，0关，1开
     * next_periodical : 1
     * num : 1
     * desc : abc
     * periodical : 1
     * ver : 1
     */

    private int uid;
    private String showid;
    private String nickname;
    private String avatar;
    private String title;
    private int open_num;
    private int num;
    private String desc;
    private int periodical;
    private int nextPeriodical;
    private int ver;

    public int getUid() {
        return uid;
    }


    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpen_num() {
        return open_num;
    }

    public void setOpen_num(int open_num) {
        this.open_num = open_num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPeriodical() {
        return periodical;
    }

    public void setPeriodical(int periodical) {
        this.periodical = periodical;
    }

    public int getNextPeriodical() {
        return nextPeriodical;
    }

    public void setNextPeriodical(int nextPeriodical) {
        this.nextPeriodical = nextPeriodical;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }


    @Override
    public int describeContents() {
        // Zero means the parceled data contains no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.title);
        dest.writeInt(this.open_num);
        dest.writeInt(this.num);
        dest.writeString(this.desc);
        dest.writeInt(this.periodical);
        dest.writeInt(this.nextPeriodical);
        dest.writeInt(this.ver);
    }

    /**
     * Overwrites the fields it reads on an existing object using the same sequence as
     * writeToParcel, and leaves any other field untouched.
     */
    public void readFromParcel(Parcel source) {
        this.uid = source.readInt();
        this.nickname = source.readString();
        this.avatar = source.readString();
        this.title = source.readString();
        this.open_num = source.readInt();
        this.num = source.readInt();
        this.desc = source.readString();
        this.periodical = source.readInt();
        this.nextPeriodical = source.readInt();
        this.ver = source.readInt();
    }

    /**
     * Leaves every int at 0 and every String at null until setters or readFromParcel fill them.
     */
    public MtGrabAwardBean() {
    }

    /**
     * Mirrors readFromParcel for new instances, and any change to the field order must be made
     * here, there and in writeToParcel together.
     */
    protected MtGrabAwardBean(Parcel in) {
        this.uid = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.title = in.readString();
        this.open_num = in.readInt();
        this.num = in.readInt();
        this.desc = in.readString();
        this.periodical = in.readInt();
        this.nextPeriodical = in.readInt();
        this.ver = in.readInt();
    }


    /**
     * Android looks this field up by name to recreate instances; it delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<MtGrabAwardBean> CREATOR = new Parcelable.Creator<MtGrabAwardBean>() {
        @Override
        public MtGrabAwardBean createFromParcel(Parcel source) {
            return new MtGrabAwardBean(source);
        }

        @Override
        public MtGrabAwardBean[] newArray(int size) {
            return new MtGrabAwardBean[size];
        }
    };
}
