package com.example.basebean.bean;

/**
 * 直播间在线成员；img 为头像框
 */
public class MamberModel {
    private String uid;
    private String avatar;
    private String img;
    private String nickname;
    private String showid;
    private int level;
    private boolean ismanager;
    private boolean is_robotic;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public boolean isIs_robotic() {
        return is_robotic;
    }

    public void setIs_robotic(boolean is_robotic) {
        this.is_robotic = is_robotic;
    }
}
