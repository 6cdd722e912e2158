package com.example.basebean.bean;

import java.util.List;

/**
 * PK 一方的贝壳值与贡献榜
 */
public class PKUidDataBean {
    private String uid;
    private String other_uid;
    private double all_shell;
    private List<PKAvatarBean> topUid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOther_uid() {
        return other_uid;
    }

    public void setOther_uid(String other_uid) {
        this.other_uid = other_uid;
    }

    public double getAll_shell() {
        return all_shell;
    }

    public void setAll_shell(double all_shell) {
        this.all_shell = all_shell;
    }

    public List<PKAvatarBean> getTopUid() {
        return topUid;
    }

    public void setTopUid(List<PKAvatarBean> topUid) {
        this.topUid = topUid;
    }
}
