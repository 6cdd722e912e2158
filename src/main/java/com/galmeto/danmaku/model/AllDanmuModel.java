package com.galmeto.danmaku.model;

/**
 * Body of a "normal_broadcast" world danmaku, read from the group system message JSON.
 */
public class AllDanmuModel {
    private String uid;
    private String nickname;
    private String level;
    private String avatar;
    private String contents;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContents() {
        return contents;
    }
}
