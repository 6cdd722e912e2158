/*
 * Mute status; id starts empty and is_forbidden starts false.
 */
package com.example.basebean.bean;

public class BannedTalkBean {
    public String id = "";
    public int left_time;
    public boolean is_forbidden = false;

    /**
     * Reports the magnitude of left_time: a stored -30 reads as 30.
     */
    public int getLeft_time() {
        return Math.abs(left_time);
    }
}
