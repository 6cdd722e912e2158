package com.example.basebean.bean;

/**
 * 附近的主播
 */
public class NearbyModel {
    private LiveModel.HostBean host;
    private LiveModel.LbsBean lbs;
    private String distance;
    private String state;

    public LiveModel.HostBean getHost() {
        return host;
    }

    public void setHost(LiveModel.HostBean host) {
        this.host = host;
    }

    public LiveModel.LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LiveModel.LbsBean lbs) {
        this.lbs = lbs;
    }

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
