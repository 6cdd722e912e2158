package com.example.basebean.bean;

/**
 * PK 开始
 */
public class PKStartBean {
    private String suid;
    private String ruid;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }
}
