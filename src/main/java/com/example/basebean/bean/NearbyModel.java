package com.example.basebean.bean;

/**
 * 附近的主播: 直播间信息(LiveModel) 加上距离和状态
 */
public class NearbyModel extends LiveModel {
    private String distance;
    private String state;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
