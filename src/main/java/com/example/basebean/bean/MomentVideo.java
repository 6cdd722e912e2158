/*
 * A feed video entry that bundles the playable file path, its cover image, the author's profile
 * bits, the author's live and verification flags, and like, share, gift and comment counts. It
 * travels between Android components as a Parcelable: writeToParcel flattens every field into a
 * Parcel in one fixed order, and the protected constructor, reached through CREATOR, reads them
 * back in that same order. Through PlayAble it hands players the video and cover as Uri objects
 * parsed from the stored path strings on each call. Everything else is plain getters and setters
 * with no checks.
 */
package com.example.basebean.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频类实体
 */
public class MomentVideo implements Parcelable, PlayAble {
    private String id;
    private String uid;
    private String path;
    private String cover_path;
    private String app; //直播间房间号
    private boolean is_star;    //点赞标志
    private int share_num;  //分享
    private int like_num;   //点赞数
    private int gift_num;   //礼物
    private boolean is_follow;  //关注
    private String avatar;  //头像
    private int authid; //加V认证
    private boolean on_live;     //正在直播标志
    /**
     * Unlike the other counters, the comment count is a String and is parceled with writeString,
     * so callers must parse it before doing arithmetic on it.
     */
    private String comment_num;
    private String nickname;
    private String content;
    /**
     * Typed as UinfoModel.MedalsBean, not the nested MedalsBean declared at the bottom of this
     * class. It crosses the Parcel through writeSerializable and readSerializable rather than
     * field by field.
     */
    private UinfoModel.MedalsBean medals;


    public UinfoModel.MedalsBean getMedals() {
        return medals;
    }

    public void setMedals(UinfoModel.MedalsBean medals) {
        this.medals = medals;
    }

    /**
     * A Parcel carries no field names, so this must read exactly the sequence writeToParcel
     * writes. Moving or adding one read shifts every later value, for example giving like_num the
     * share count. Each boolean is rebuilt from one byte, and any nonzero byte reads as true.
     */
    protected MomentVideo(Parcel in) {
        id = in.readString();
        uid = in.readString();
        path = in.readString();
        cover_path = in.readString();
        app = in.readString();
        is_star = in.readByte() != 0;
        share_num = in.readInt();
        like_num = in.readInt();
        gift_num = in.readInt();
        is_follow = in.readByte() != 0;
        avatar = in.readString();
        authid = in.readInt();
        on_live = in.readByte() != 0;
        comment_num = in.readString();
        nickname = in.readString();
        content = in.readString();
        medals = (UinfoModel.MedalsBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(path);
        dest.writeString(cover_path);
        dest.writeString(app);
        dest.writeByte((byte) (is_star ? 1 : 0));
        dest.writeInt(share_num);
        dest.writeInt(like_num);
        dest.writeInt(gift_num);
        dest.writeByte((byte) (is_follow ? 1 : 0));
        dest.writeString(avatar);
        dest.writeInt(authid);
        dest.writeByte((byte) (on_live ? 1 : 0));
        dest.writeString(comment_num);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeSerializable(medals);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parceled contents hold no file descriptors or other special
        // objects.
        return 0;
    }

    public boolean isOn_live() {
        return on_live;
    }

    public void setOn_live(boolean on_live) {
        this.on_live = on_live;
    }

    /**
     * Android finds this static field by its exact name when it rebuilds a MomentVideo or an array
     * of them. createFromParcel simply delegates to the protected constructor.
     */
    public static final Creator<MomentVideo> CREATOR = new Creator<MomentVideo>() {
        @Override
        public MomentVideo createFromParcel(Parcel in) {
            return new MomentVideo(in);
        }

        @Override
        public MomentVideo[] newArray(int size) {
            return new MomentVideo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public boolean isIs_star() {
        return is_star;
    }

    public void setIs_star(boolean is_star) {
        this.is_star = is_star;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAuthid() {
        return authid;
    }

    public void setAuthid(int authid) {
        this.authid = authid;
    }

    @Override
    public Uri getPlayUrl() {
        // Uri.parse does not validate its input, so a malformed path still yields a Uri object,
        // and problems surface only when the player opens it.
        return Uri.parse(path);
    }

    @Override
    public Uri getVideoCover() {
        // Same conversion as getPlayUrl, applied to cover_path, and a new Uri is built on every
        // call.
        return Uri.parse(cover_path);
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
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

    /**
     * A plain holder for three strings with no Parcelable or Serializable support of its own. The
     * medals field above uses UinfoModel.MedalsBean instead.
     */
    public static class MedalsBean {

        private String medals;
        private String img;
        private String onimg;

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }
}
