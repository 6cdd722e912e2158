package com.example.basebean.bean;

import java.util.List;

/**
 * 比心消息：uid 为接收者，data 为麦上拉流列表
 */
public class BixinBean {
    private String uid;
    private List<ActivityPlayUrlBean> data;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ActivityPlayUrlBean> getData() {
        return data;
    }

    public void setData(List<ActivityPlayUrlBean> data) {
        this.data = data;
    }
}
