/*
 * Wraps one list of MomentVideo entries. It is null until setList is called, and the getter
 * returns that same reference.
 */
package com.example.basebean.bean;

import java.util.List;

public class SingShortVideo {
    private List<MomentVideo> list;

    public List<MomentVideo> getList() {
        return list;
    }

    public void setList(List<MomentVideo> list) {
        this.list = list;
    }
}
