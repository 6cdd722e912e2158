package com.example.basebean.bean;

import java.util.List;

/**
 * 热力值榜单
 */
public class HotrankModel {
    private ListBean current;
    private List<ListBean> list;

    public static class ListBean {
        private String uid;
        private String avatar;
        private String username;
        private int level;
        private int myinx;
        private String total;
        private int expire_time;
        private String rocket_type;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getMyinx() {
            return myinx;
        }

        public void setMyinx(int myinx) {
            this.myinx = myinx;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public String getRocket_type() {
            return rocket_type;
        }

        public void setRocket_type(String rocket_type) {
            this.rocket_type = rocket_type;
        }
    }

    public ListBean getCurrent() {
        return current;
    }

    public void setCurrent(ListBean current) {
        this.current = current;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
