package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * 动态；mine_type: 0 文字 1 图片 2 视频，status: 1 审核中 2 通过 3 不通过
 */
public class MomentModel implements Parcelable {
    private String authid;
    private String uid;
    private String avatar;
    private String nickname;
    private String sex;
    private String content;
    private String mine_type;
    private List<String> pic_path;
    private String video_path;
    private int video_time;
    private String size;
    private String address;
    private String init_time;
    private String view_num;
    private String heat_num;
    private String official_like;
    private int like_num;
    private int share_num;
    private int comment_num;
    private int gift_num;
    private int status;
    private String topic_id;
    private String topic_name;
    private boolean is_like;
    private boolean isfollow;
    private boolean on_live;
    private boolean top;
    private boolean is_offical;
    private Medals medals;

    public static class Medals implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public String getAuthid() {
        return authid;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMine_type() {
        return mine_type;
    }

    public void setMine_type(String mine_type) {
        this.mine_type = mine_type;
    }

    public List<String> getPic_path() {
        return pic_path;
    }

    public void setPic_path(List<String> pic_path) {
        this.pic_path = pic_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public int getVideo_time() {
        return video_time;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getHeat_num() {
        return heat_num;
    }

    public void setHeat_num(String heat_num) {
        this.heat_num = heat_num;
    }

    public String getOfficial_like() {
        return official_like;
    }

    public void setOfficial_like(String official_like) {
        this.official_like = official_like;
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

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    /**
     * 动态图片转为看图页的列表
     */
    public java.util.ArrayList<ComImgWatch> toImgWatchAble() {
        java.util.ArrayList<ComImgWatch> list = new java.util.ArrayList<>();
        if (pic_path != null) {
            for (String path : pic_path) {
                ComImgWatch watch = new ComImgWatch();
                watch.uriPath = path;
                list.add(watch);
            }
        }
        return list;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public boolean isOn_live() {
        return on_live;
    }

    public void setOn_live(boolean on_live) {
        this.on_live = on_live;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isIs_offical() {
        return is_offical;
    }

    public void setIs_offical(boolean is_offical) {
        this.is_offical = is_offical;
    }

    public Medals getMedals() {
        return medals;
    }

    public void setMedals(Medals medals) {
        this.medals = medals;
    }

    public MomentModel() {
    }

    protected MomentModel(Parcel in) {
        authid = in.readString();
        uid = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        sex = in.readString();
        content = in.readString();
        mine_type = in.readString();
        pic_path = in.createStringArrayList();
        video_path = in.readString();
        video_time = in.readInt();
        size = in.readString();
        address = in.readString();
        init_time = in.readString();
        view_num = in.readString();
        heat_num = in.readString();
        official_like = in.readString();
        like_num = in.readInt();
        share_num = in.readInt();
        comment_num = in.readInt();
        gift_num = in.readInt();
        status = in.readInt();
        topic_id = in.readString();
        topic_name = in.readString();
        is_like = in.readByte() != 0;
        isfollow = in.readByte() != 0;
        on_live = in.readByte() != 0;
        top = in.readByte() != 0;
        is_offical = in.readByte() != 0;
        medals = (Medals) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authid);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(content);
        dest.writeString(mine_type);
        dest.writeStringList(pic_path);
        dest.writeString(video_path);
        dest.writeInt(video_time);
        dest.writeString(size);
        dest.writeString(address);
        dest.writeString(init_time);
        dest.writeString(view_num);
        dest.writeString(heat_num);
        dest.writeString(official_like);
        dest.writeInt(like_num);
        dest.writeInt(share_num);
        dest.writeInt(comment_num);
        dest.writeInt(gift_num);
        dest.writeInt(status);
        dest.writeString(topic_id);
        dest.writeString(topic_name);
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeByte((byte) (isfollow ? 1 : 0));
        dest.writeByte((byte) (on_live ? 1 : 0));
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (is_offical ? 1 : 0));
        dest.writeSerializable(medals);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MomentModel> CREATOR = new Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel in) {
            return new MomentModel(in);
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };
}
