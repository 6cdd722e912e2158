package com.example.basebean.bean;

/**
 * 每日任务完成消息
 */
public class FinishDailyTaskBean {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
