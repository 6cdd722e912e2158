package com.example.basebean.bean;

/**
 * 新邮件消息
 */
public class HaveNewMailBean {
    private int uid;
    private boolean have_new;

    public boolean isHave_new() {
        return have_new;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
