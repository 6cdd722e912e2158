package com.example.basebean.bean;

import java.util.List;

/**
 * 邮件详情；s_user_data 为发件人，id 为 0 时是官方
 */
public class MailDetailBean {
    private int status;
    private String msg;
    private String expire_time;
    private String init_time;
    private UserDataBean s_user_data;
    private UserDataBean r_user_data;
    private List<MailPropMsgBean> items;

    public static class UserDataBean {
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public UserDataBean getS_user_data() {
        return s_user_data;
    }

    public void setS_user_data(UserDataBean s_user_data) {
        this.s_user_data = s_user_data;
    }

    public UserDataBean getR_user_data() {
        return r_user_data;
    }

    public void setR_user_data(UserDataBean r_user_data) {
        this.r_user_data = r_user_data;
    }

    public List<MailPropMsgBean> getItems() {
        return items;
    }

    public void setItems(List<MailPropMsgBean> items) {
        this.items = items;
    }
}
