package com.example.basebean.bean;

import java.util.List;

/**
 * PK 双方的拉流地址
 */
public class PKStreamBean {
    private String suid;
    private List<String> splayUrl;
    private List<String> rplayUrl;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public List<String> getSplayUrl() {
        return splayUrl;
    }

    public void setSplayUrl(List<String> splayUrl) {
        this.splayUrl = splayUrl;
    }

    public List<String> getRplayUrl() {
        return rplayUrl;
    }

    public void setRplayUrl(List<String> rplayUrl) {
        this.rplayUrl = rplayUrl;
    }
}
