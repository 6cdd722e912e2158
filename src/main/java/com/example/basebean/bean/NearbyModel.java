package com.example.basebean.bean;

/**
 * 附近的主播: 直播间信息(LiveModel, 其中有距离 distance) 加上状态
 */
public class NearbyModel extends LiveModel {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
