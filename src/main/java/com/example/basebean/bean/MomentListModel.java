/*
 * Holds a list of MomentModel items, a separate single top item and a last_id string; it only
 * stores these values and checks nothing about how they relate.
 */
package com.example.basebean.bean;

import java.util.List;

public class MomentListModel {
    private String last_id;
    private List<MomentModel> list;
    private MomentModel top;

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public List<MomentModel> getList() {
        return list;
    }

    public void setList(List<MomentModel> list) {
        this.list = list;
    }

    public MomentModel getTop() {
        return top;
    }

    public void setTop(MomentModel top) {
        this.top = top;
    }
}
