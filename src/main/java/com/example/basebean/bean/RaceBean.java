package com.example.basebean.bean;

import java.util.List;

/**
 * 发起抢红包赛的配置：奖励类型、礼物与人数限制
 */
public class RaceBean {
    private List<ListBean> list;
    private List<NumLimitBean> num_limit;
    private String content;

    public String getContent() {
        return content;
    }

    public static class ListBean {
        private int type_id;
        private String name;
        private List<GrabBean> grabs;

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GrabBean> getGrabs() {
            return grabs;
        }

        public void setGrabs(List<GrabBean> grabs) {
            this.grabs = grabs;
        }
    }

    public static class GrabBean {
        private String id;
        private String grab_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }
    }

    public static class NumLimitBean {
        private int id;
        private String num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<NumLimitBean> getNum_limit() {
        return num_limit;
    }

    public void setNum_limit(List<NumLimitBean> num_limit) {
        this.num_limit = num_limit;
    }
}
