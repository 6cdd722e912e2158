package com.example.basebean.bean;

/**
 * 可送礼的麦上成员；type: 1 主持 2 嘉宾/管理 3 用户
 */
public class GiftMemberBean {
    private String uid;
    private String avatar;
    private String nickName;
    private int type;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GiftMemberBean(String uid, String avatar, String nickName, int type) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickName = nickName;
        this.type = type;
    }
}
