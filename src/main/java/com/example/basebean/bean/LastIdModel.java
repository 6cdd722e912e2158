package com.example.basebean.bean;

import java.util.List;

/**
 * 以 last_id 翻页的列表，last_id 为 -1 时没有更多
 */
public class LastIdModel<T> {
    private String last_id;
    private List<T> list;
    private String last_auth_id;
    private String last_level;

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getLast_auth_id() {
        return last_auth_id;
    }

    public void setLast_auth_id(String last_auth_id) {
        this.last_auth_id = last_auth_id;
    }

    public String getLast_level() {
        return last_level;
    }

    public void setLast_level(String last_level) {
        this.last_level = last_level;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
