package com.example.basebean.bean;

import java.util.List;

/**
 * 账号切换：与当前账号关联的账号列表
 */
public class AccountSwitchBean {
    private List<ListBean> list;
    /** 不能再绑定账号时的提示 */
    private String msg;
    private int canBinding;
    private int toAuth;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCanBinding() {
        return canBinding;
    }

    public void setCanBinding(int canBinding) {
        this.canBinding = canBinding;
    }

    public int getToAuth() {
        return toAuth;
    }

    public void setToAuth(int toAuth) {
        this.toAuth = toAuth;
    }

    public static class ListBean {
        private String id;
        private String avatar;
        private int is_current;
        private String nickname;
        private String showid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIs_current() {
            return is_current;
        }

        public void setIs_current(int is_current) {
            this.is_current = is_current;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getShowid() {
            return showid;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
