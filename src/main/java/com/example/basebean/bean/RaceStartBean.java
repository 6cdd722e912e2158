package com.example.basebean.bean;

import java.util.List;

/**
 * 抢红包赛开始
 */
public class RaceStartBean {
    private String uid;
    private String nickname;
    private long expire_time;
    private ContentBean content;

    public long getExpire_time() {
        return expire_time;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String explain;
        private List<String> explainParams;
        private String condition;
        private List<String> conditionParams;

        public String getExplain() {
            return explain;
        }

        public List<String> getExplainParams() {
            return explainParams;
        }

        public String getCondition() {
            return condition;
        }

        public List<String> getConditionParams() {
            return conditionParams;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
