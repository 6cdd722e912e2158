package com.galmeto.danmaku.model;

/**
 * Fortified furnace win broadcast. ver stays 0 unless set.
 */
public class IntensifyBean {
    private String username;
    private String content;
    private int ver;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public int getVer() {
        return ver;
    }
}
