package com.galmeto.danmaku.model;

/**
 * Turntable win broadcast: type 1 lucky, 2 silver, 3 gold; num is the number of draws. ver stays 0
 * unless set.
 */
public class LuckGameBean {
    private String username;
    private String content;
    private int num;
    private int type;
    private int ver;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }
}
