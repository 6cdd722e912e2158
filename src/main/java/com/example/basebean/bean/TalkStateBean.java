/*
 * Holds a handler_type string and two int ids, with getters and setters only. Nothing checks the
 * type text or the id values, and both ids are 0 until set.
 */
package com.example.basebean.bean;

public class TalkStateBean {

    /**
     * handler_type : 将handler_uid 加入/移除黑名单
     * handler_uid : 被加入/移除的用户id
     * anchor_uid : 操作用户id
     */

    private String handler_type;
    /**
     * Stored as ints, so an id above 2147483647 cannot be held here.
     */
    private int handler_uid;
    private int anchor_uid;

    public String getHandler_type() {
        return handler_type;
    }

    public void setHandler_type(String handler_type) {
        this.handler_type = handler_type;
    }

    public int getHandler_uid() {
        return handler_uid;
    }

    public void setHandler_uid(int handler_uid) {
        this.handler_uid = handler_uid;
    }

    public int getAnchor_uid() {
        return anchor_uid;
    }

    public void setAnchor_uid(int anchor_uid) {
        this.anchor_uid = anchor_uid;
    }
}
