package com.example.basebean.bean;

/**
 * 分享动态的结果与分享文案
 */
public class MomentShare {
    private String authRandStr;
    private String addHeat;
    private String title;
    private String desc;
    private String avatar;

    public String getAuthRandStr() {
        return authRandStr;
    }

    public void setAuthRandStr(String authRandStr) {
        this.authRandStr = authRandStr;
    }

    public String getAddHeat() {
        return addHeat;
    }

    public void setAddHeat(String addHeat) {
        this.addHeat = addHeat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
