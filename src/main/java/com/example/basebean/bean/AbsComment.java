package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论与回复的公共字段；子类只提供 Parcel 构造
 */
public abstract class AbsComment implements Parcelable {
    private String id;
    private String avatar;
    private String nickname;
    private String content;
    private String can_delete;
    private String like_num;
    private boolean is_like;
    private String is_lord;
    private String time_desc;
    private String reply_nickname;
    // 动态的评论总数、该评论的回复数、发表后增加的热度
    private String comment_num;
    private String reply_num;
    private int addHeat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(String can_delete) {
        this.can_delete = can_delete;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getIs_lord() {
        return is_lord;
    }

    public void setIs_lord(String is_lord) {
        this.is_lord = is_lord;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public int getAddHeat() {
        return addHeat;
    }

    public void setAddHeat(int addHeat) {
        this.addHeat = addHeat;
    }

    protected AbsComment(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        content = in.readString();
        can_delete = in.readString();
        like_num = in.readString();
        is_like = in.readByte() != 0;
        is_lord = in.readString();
        time_desc = in.readString();
        reply_nickname = in.readString();
        comment_num = in.readString();
        reply_num = in.readString();
        addHeat = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeString(can_delete);
        dest.writeString(like_num);
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeString(is_lord);
        dest.writeString(time_desc);
        dest.writeString(reply_nickname);
        dest.writeString(comment_num);
        dest.writeString(reply_num);
        dest.writeInt(addHeat);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
