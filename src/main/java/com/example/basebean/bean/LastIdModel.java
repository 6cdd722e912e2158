package com.example.basebean.bean;

import java.util.List;

/**
 * 以 last_id 翻页的列表，last_id 为 -1 时没有更多
 */
public class LastIdModel<T> {
    private String last_id;
    private List<T> list;

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
