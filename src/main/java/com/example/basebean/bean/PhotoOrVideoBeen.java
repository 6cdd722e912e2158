/*
 * Describes one album photo or video item, together with the draft text and topics for posting it.
 * It exposes the item through image-viewer and video-player interface methods, which map onto
 * stored fields. path serves as both the image path and the play URL, id as the video id, status
 * as the video auth status, topic_name as the user nick, and content as the video title. The
 * parcel methods write and read a fixed sequence of fields that leaves out albumType and
 * uploadStatus, so a copy rebuilt from a Parcel has both set to null.
 */
package com.example.basebean.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoOrVideoBeen implements ImgWatchAble, IsmallVideoPlayAble {

    //相册的类型
    public AlbumType albumType;
    /**
     * Starts at 0 and is written into the Parcel, so upload progress survives passing the item
     * between components.
     */
    public int upLoadProcess = 0;//上传的进度  key ==> dynamic
    public String topic_id;//话题id dynamic
    public String topic_name;//话题名称  dynamic
    //和动态有关
    public boolean isSyncDy = false;// false 不同步动态 true 同步动态
    public String content = "";//内容文字  dynamic
    /**
     * Starts as an empty list. After unparceling it is a new list rebuilt with TopicBean.CREATOR,
     * and it is null only if it was set to null before writing.
     */
    public List<TopicBean> selectedTopic = new ArrayList<>();//话题的集合
    public String adress = "";//地址信息  dynamic
    public String size = "";//图片大小  dynamic
    public boolean isCompress = false;//图片是否需要压缩  dynamic

    /**
     * 这个id作为videoID使用
     */
    private String id;
    private String uid;
    private String path;
    private String init_time;
    private String cover_path;
    private String status;
    private int time;

    private UploadStatus uploadStatus;

    public AlbumType getAlbumType() {
        return albumType;
    }

    public void setAlbumType(AlbumType albumType) {
        this.albumType = albumType;
    }

    @Override
    public String getVideoId() {
        return id;
    }

    /**
     * Leaves id, path and the other private strings null and time at 0, while the public fields
     * keep their declared defaults.
     */
    public PhotoOrVideoBeen() {
    }

    @Override
    public String toString() {
        // The string leaves out the topic fields, content, adress, size, isSyncDy and
        // selectedTopic.
        return "PhotoOrVideoBeen{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", path='" + path + '\'' +
                ", init_time='" + init_time + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", status='" + status + '\'' +
                ", time=" + time +
                ", uploadStatus=" + uploadStatus +
                ", upLoadProcess=" + upLoadProcess +
                ", isCompress=" + isCompress +
                ", albumType=" + albumType +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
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

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /***************** 视频播放使用 *********************/

    @Override
    public Uri getPlayUrl() {
        // Expects path to be set. Uri.parse does not validate the format, so a string that is not
        // a real URI still yields a Uri object.
        return Uri.parse(path);
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover_path);
    }

    /******************* 图片使用 *********************/
    @Override
    public String getImgPath() {
        // Returns the same path used as the play URL, so one field serves both the image viewer
        // and the video viewer.
        return path;
    }

    @Override
    public String getUserId() {
        return uid;
    }

    @Override
    public String getVideoAuthStatus() {
        return status;
    }

    @Override
    public String getUserNick() {
        return topic_name;
    }

    @Override
    public String getVideoTitte() {
        return content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor reads the same sixteen values
        // in the same order. Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.path);
        dest.writeString(this.init_time);
        dest.writeString(this.cover_path);
        dest.writeString(this.status);
        dest.writeInt(this.time);
        dest.writeInt(this.upLoadProcess);
        dest.writeString(this.topic_id);
        dest.writeString(this.topic_name);
        dest.writeByte(this.isSyncDy ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeTypedList(this.selectedTopic);
        dest.writeString(this.adress);
        dest.writeString(this.size);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
    }

    protected PhotoOrVideoBeen(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.path = in.readString();
        this.init_time = in.readString();
        this.cover_path = in.readString();
        this.status = in.readString();
        this.time = in.readInt();
        this.upLoadProcess = in.readInt();
        this.topic_id = in.readString();
        this.topic_name = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        this.isSyncDy = in.readByte() != 0;
        this.content = in.readString();
        // TopicBean.CREATOR rebuilds each topic, so the element type must match what
        // writeTypedList wrote.
        this.selectedTopic = in.createTypedArrayList(TopicBean.CREATOR);
        this.adress = in.readString();
        this.size = in.readString();
        this.isCompress = in.readByte() != 0;
    }

    /**
     * Parcel uses this CREATOR to rebuild the item; newArray returns an array whose slots are all
     * null.
     */
    public final static Parcelable.Creator<PhotoOrVideoBeen> CREATOR = new Parcelable.Creator<PhotoOrVideoBeen>() {
        @Override
        public PhotoOrVideoBeen createFromParcel(Parcel source) {
            return new PhotoOrVideoBeen(source);
        }

        @Override
        public PhotoOrVideoBeen[] newArray(int size) {
            return new PhotoOrVideoBeen[size];
        }
    };
}
