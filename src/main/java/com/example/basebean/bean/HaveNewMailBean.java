package com.example.basebean.bean;

/**
 * 新邮件消息
 */
public class HaveNewMailBean {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
