/*
 * Holds a single flag, is_open_general, which reads false until set.
 */
package com.example.basebean.bean;

public class OpenGeneralBean {
    private boolean is_open_general;

    public boolean isIs_open_general() {
        return is_open_general;
    }

    public void setIs_open_general(boolean is_open_general) {
        this.is_open_general = is_open_general;
    }

}
