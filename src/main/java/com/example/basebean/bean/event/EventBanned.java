/*
 * Event with an id and a second count, both set once in the constructor and only readable
 * afterwards.
 */
package com.example.basebean.bean.event;

public class EventBanned {
    private String id;
    private int second;

    public EventBanned(String id, int second) {
        this.id = id;
        this.second = second;
    }

    public String getId() {
        return id;
    }

    public int getSecond() {
        return second;
    }
}
