package com.example.basebean.bean;

/**
 * 分享动态的结果
 */
public class MomentShare {
    private String authRandStr;
    private String addHeat;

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
}
