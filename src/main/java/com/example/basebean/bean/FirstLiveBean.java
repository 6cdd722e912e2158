/*
 * Carries a single is_first_live flag, which stays false until its setter runs.
 */
package com.example.basebean.bean;

public class FirstLiveBean {

    /**
     * is_first_live : true
     */

    private boolean is_first_live;

    public boolean isIs_first_live() {
        return is_first_live;
    }

    public void setIs_first_live(boolean is_first_live) {
        this.is_first_live = is_first_live;
    }
}
