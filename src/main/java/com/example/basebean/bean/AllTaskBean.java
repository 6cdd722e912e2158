package com.example.basebean.bean;

import java.util.List;

/**
 * 麦序列表；talk_status 为 start 时正在排麦
 */
public class AllTaskBean {
    private String talk_status;
    private List<TalkListBean> uinfo;
    private TalkListBean self;
    private List<ActivityBean> activity;

    public static class ActivityBean {
        private String uid;
        private String type;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getTalk_status() {
        return talk_status;
    }

    public void setTalk_status(String talk_status) {
        this.talk_status = talk_status;
    }

    public List<TalkListBean> getUinfo() {
        return uinfo;
    }

    public void setUinfo(List<TalkListBean> uinfo) {
        this.uinfo = uinfo;
    }

    public TalkListBean getSelf() {
        return self;
    }

    public void setSelf(TalkListBean self) {
        this.self = self;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }
}
