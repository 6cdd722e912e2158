/*
 * Wraps one list of MomentModel entries. It is null until setList is called, and the getter
 * returns that same reference.
 */
package com.example.basebean.bean;

import java.util.List;

public class SingMomentModel {
    private List<MomentModel> list;

    public List<MomentModel> getList() {
        return list;
    }

    public void setList(List<MomentModel> list) {
        this.list = list;
    }
}
