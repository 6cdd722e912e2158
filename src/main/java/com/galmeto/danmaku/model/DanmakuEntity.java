/*
 * Serializable record for one danmaku message: who sent it (id, nickname, avatar, level text or
 * level image), the text, a type, fan-talk flags with a skin index, and a red-packet type. Fields
 * are public and also have getters and setters, so both styles of access touch the same values.
 * The two Danmaku methods are factories that fill a new entity from loose values or from a
 * UserInfo. The copy constructor duplicates an existing entity field by field.
 */
package com.galmeto.danmaku.model;

import com.example.basebean.bean.UserInfo;

import java.io.Serializable;

public class DanmakuEntity implements Serializable {

    public String userId;    //用户ID
    public String nickName;    //用户昵称
    public String headPic;     //用户头像
    public String msg;         //弹幕内容
    public String level;       //用户等级
    public int levelImgResource;       //等级图片资源

    public boolean isFans;
    public boolean fansTalk;
    /**
     * DanmakuChannel reads fansTalkSkin as an index from 0 to 2 into its background list, and only
     * when fansTalk is true.
     */
    public int fansTalkSkin;   //换皮肤

    public String location;
    public int type;

    /**
     * DanmakuChannel.show builds the plain bubble for 0 and the red-packet layout for 1.
     */
    public int redPackType;//红包类型

    /**
     * Prints only the text and identity fields plus type and redPackType; the level image and fan
     * fields are left out.
     */
    @Override
    public String toString() {
        return "DanmakuEntity{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headPic='" + headPic + '\'' +
                ", msg='" + msg + '\'' +
                ", level='" + level + '\'' +
                ", location='" + location + '\'' +
                ", type=" + type +
                ", redPackType=" + redPackType +
                '}';
    }

    public int getLevelImgResource() {
        return levelImgResource;
    }

    public void setLevelImgResource(int levelImgResource) {
        this.levelImgResource = levelImgResource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isFans() {
        return isFans;
    }

    /**
     * Named setFans, but writes the isFans field.
     */
    public void setFans(boolean fans) {
        isFans = fans;
    }

    public boolean isFansTalk() {
        return fansTalk;
    }

    public void setFansTalk(boolean fansTalk) {
        this.fansTalk = fansTalk;
    }

    public int getFansTalkSkin() {
        return fansTalkSkin;
    }

    public void setFansTalkSkin(int fansTalkSkin) {
        this.fansTalkSkin = fansTalkSkin;
    }

    public int getRedPackType() {
        return redPackType;
    }

    public void setRedPackType(int redPackType) {
        this.redPackType = redPackType;
    }

    /**
     * A factory, not a constructor: it never touches the receiver and returns a new entity. This
     * form sets levelImgResource but leaves level null and the fan flags false. location becomes
     * the string "false".
     */
    public DanmakuEntity Danmaku(String headPic, int levelImgResource, String nickName, String userId, String msg, int type, int redPackType) {

        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.headPic = headPic;
        danmakuEntity.levelImgResource = levelImgResource;
        danmakuEntity.msg = msg;
        danmakuEntity.nickName = nickName;
        danmakuEntity.userId = userId;
        danmakuEntity.location = "false";
        danmakuEntity.type = type;
        danmakuEntity.redPackType = redPackType;

        return danmakuEntity;
    }

    /**
     * Copies avatar, nickname and uid from the UserInfo and stores its level as text through
     * String.valueOf, so levelImgResource stays 0. userInfo must be non-null, because its getters
     * are called directly.
     */
    public DanmakuEntity Danmaku(UserInfo userInfo, String msg, int type, boolean isfan, boolean fansTalk, int fansTalkSkin, int redPackType) {

        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.headPic = userInfo.getAvatar();
        danmakuEntity.level = String.valueOf((userInfo.getLevel()));
        danmakuEntity.msg = msg;
        danmakuEntity.nickName = userInfo.getNickname();
        danmakuEntity.userId = userInfo.getUid();
        danmakuEntity.location = "false";
        danmakuEntity.type = type;
        danmakuEntity.isFans = isfan;
        danmakuEntity.fansTalk = fansTalk;
        danmakuEntity.fansTalkSkin = fansTalkSkin;
        danmakuEntity.redPackType = redPackType;

        return danmakuEntity;
    }


    public DanmakuEntity() {
    }

    /**
     * Copies the eleven assigned fields from the source, which must be non-null; the Strings are
     * shared references to the same immutable values.
     */
    public DanmakuEntity(DanmakuEntity danmakuEntity) {
        this.userId = danmakuEntity.userId;
        this.nickName = danmakuEntity.nickName;
        this.headPic = danmakuEntity.headPic;
        this.msg = danmakuEntity.msg;
        this.level = danmakuEntity.level;
        this.type = danmakuEntity.type;
        this.levelImgResource = danmakuEntity.levelImgResource;
        this.isFans = danmakuEntity.isFans;
        this.fansTalk = danmakuEntity.fansTalk;
        this.fansTalkSkin = danmakuEntity.fansTalkSkin;
        this.redPackType = danmakuEntity.redPackType;
    }
}
