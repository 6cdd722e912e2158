package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 进入短视频时的作者信息与分享内容
 */
public class EnterVideo implements Parcelable {
    private String nickname;
    private String avatar;
    private int isFollowed;
    private VideoShare share;
    private int isLiked;
    private int like_num;
    private int share_num;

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

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public VideoShare getShare() {
        return share;
    }

    public void setShare(VideoShare share) {
        this.share = share;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public EnterVideo() {
    }

    protected EnterVideo(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        isFollowed = in.readInt();
        share = (VideoShare) in.readSerializable();
        isLiked = in.readInt();
        like_num = in.readInt();
        share_num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(isFollowed);
        dest.writeSerializable(share);
        dest.writeInt(isLiked);
        dest.writeInt(like_num);
        dest.writeInt(share_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnterVideo> CREATOR = new Creator<EnterVideo>() {
        @Override
        public EnterVideo createFromParcel(Parcel in) {
            return new EnterVideo(in);
        }

        @Override
        public EnterVideo[] newArray(int size) {
            return new EnterVideo[size];
        }
    };
}
