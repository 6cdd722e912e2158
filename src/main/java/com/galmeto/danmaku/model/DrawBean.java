package com.galmeto.danmaku.model;

/**
 * Daily draw win broadcast: the coins won. ver stays 0 unless set.
 */
public class DrawBean {
    private String username;
    private String coin;
    private int ver;

    public String getUsername() {
        return username;
    }

    public String getCoin() {
        return coin;
    }

    public int getVer() {
        return ver;
    }
}
