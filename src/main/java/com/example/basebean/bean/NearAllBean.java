/*
 * Splits a set of NearbyModel entries into an online list and an offline list. Both fields are
 * package-private, start as null, and are stored and returned as the same list objects callers
 * pass in.
 */
package com.example.basebean.bean;

import java.util.List;

public class NearAllBean {
    List<NearbyModel> online_list;

    public List<NearbyModel> getOnline_list() {
        return online_list;
    }

    public void setOnline_list(List<NearbyModel> online_list) {
        this.online_list = online_list;
    }

    public List<NearbyModel> getOffline_list() {
        return offline_list;
    }

    public void setOffline_list(List<NearbyModel> offline_list) {
        this.offline_list = offline_list;
    }

    List<NearbyModel> offline_list;
}
