/*
 * Wraps a single avRoomId string, null until setAvRoomId is called.
 */
package com.example.basebean.bean;

public class AvRoom {
    private String avRoomId;

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

}
