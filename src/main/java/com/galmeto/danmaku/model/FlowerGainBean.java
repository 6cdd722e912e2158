/*
 * Plain, non-serializable holder for a flower gain notice: a user id, a user name, a multiplier
 * kept as text and an int ver, each with a getter and setter and no logic.
 */
package com.galmeto.danmaku.model;

public class FlowerGainBean {

    private String uid;
    private String multiple_num;
    private String username;
    private int ver;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMultiple_num() {
        return multiple_num;
    }

    public void setMultiple_num(String multiple_num) {
        this.multiple_num = multiple_num;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
