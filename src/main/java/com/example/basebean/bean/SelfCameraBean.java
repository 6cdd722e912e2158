/*
 * Holds one boolean, read with isIs_self and written with setIs_self; it is false until set.
 */
package com.example.basebean.bean;

public class SelfCameraBean {
    /**
     * is_self
     * description : 是否是自拍
     */
    private boolean is_self;

    public boolean isIs_self() {
        return is_self;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }
}
