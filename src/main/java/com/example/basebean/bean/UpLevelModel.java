package com.example.basebean.bean;

/**
 * 用户升级消息
 */
public class UpLevelModel {
    private int uid;
    private int level;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
