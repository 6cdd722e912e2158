/*
 * Holds nine strings and one int type value with accessors, and copies them through a Parcel.
 * writeToParcel, readFromParcel and the protected constructor share one fixed order, uid first and
 * get_award_desc last, which differs from the declaration order. readFromParcel refills an
 * existing instance, while CREATOR uses the constructor to build a new one.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteStarCardBean implements Parcelable {

    private String expire_time;
    private String log_id;
    private String htmlmsg;
    private String get_award_desc;
    private String uid;
    private String uid_nickname;
    private String invite_uid;
    private String invite_uid_nickname;
    /**
     * An int, so it is 0 until set, and it is sent as an int between log_id and roomid.
     */
    private int type;
    private String roomid; //房间号


    public InviteStarCardBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid_nickname() {
        return uid_nickname;
    }

    public void setUid_nickname(String uid_nickname) {
        this.uid_nickname = uid_nickname;
    }

    public String getInvite_uid() {
        return invite_uid;
    }

    public void setInvite_uid(String invite_uid) {
        this.invite_uid = invite_uid;
    }

    public String getInvite_uid_nickname() {
        return invite_uid_nickname;
    }

    public void setInvite_uid_nickname(String invite_uid_nickname) {
        this.invite_uid_nickname = invite_uid_nickname;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getHtmlmsg() {
        return htmlmsg;
    }

    public void setHtmlmsg(String htmlmsg) {
        this.htmlmsg = htmlmsg;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getGet_award_desc() {
        return get_award_desc;
    }

    public void setGet_award_desc(String get_award_desc) {
        this.get_award_desc = get_award_desc;
    }


    /**
     * Android rebuilds instances through this static CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<InviteStarCardBean> CREATOR = new Creator<InviteStarCardBean>() {
        @Override
        public InviteStarCardBean createFromParcel(Parcel in) {
            return new InviteStarCardBean(in);
        }

        @Override
        public InviteStarCardBean[] newArray(int size) {
            return new InviteStarCardBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten values in the order uid, uid_nickname, invite_uid, invite_uid_nickname,
     * log_id, type, roomid, expire_time, htmlmsg, get_award_desc. Both readers depend on that
     * order position by position. Null strings are allowed, because Parcel.writeString accepts
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(uid_nickname);
        dest.writeString(invite_uid);
        dest.writeString(invite_uid_nickname);
        dest.writeString(log_id);
        dest.writeInt(type);
        dest.writeString(roomid);
        dest.writeString(expire_time);
        dest.writeString(htmlmsg);
        dest.writeString(get_award_desc);
    }

    /**
     * Overwrites every field of this instance from the Parcel in write order, so an existing
     * object can be reused. Its body repeats the constructor's, so a change to the layout has to
     * be made in both places.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        uid_nickname = in.readString();
        invite_uid = in.readString();
        invite_uid_nickname = in.readString();
        log_id = in.readString();
        type = in.readInt();
        roomid = in.readString();
        expire_time = in.readString();
        htmlmsg = in.readString();
        get_award_desc = in.readString();
    }

    /**
     * Same reads as readFromParcel. The sixth value is the int type, and reading it as a string
     * would shift every later field.
     */
    protected InviteStarCardBean(Parcel in) {
        uid = in.readString();
        uid_nickname = in.readString();
        invite_uid = in.readString();
        invite_uid_nickname = in.readString();
        log_id = in.readString();
        type = in.readInt();
        roomid = in.readString();
        expire_time = in.readString();
        htmlmsg = in.readString();
        get_award_desc = in.readString();
    }
}
