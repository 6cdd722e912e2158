/*
 * Holds four string fields and can be sent through Java serialization. currentLiveGain starts as
 * an empty string, while todayTimeSpan, shareNum and newFans start as null until set.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class EndLiveModel implements Serializable {
    /**
     * 收益
     */
    private String currentLiveGain = "";

    public String getCurrentLiveGain() {
        return currentLiveGain;
    }

    /**
     * Passing null replaces the empty-string default, so getCurrentLiveGain can return null
     * afterwards.
     */
    public void setCurrentLiveGain(String currentLiveGain) {
        this.currentLiveGain = currentLiveGain;
    }

    /**
     * 今日直播
     */
    private String todayTimeSpan;
    /**
     * 分享房间
     */
    private String shareNum;
    /**
     * 新增粉丝
     */
    private String newFans;

    public String getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public void setTodayTimeSpan(String todayTimeSpan) {
        this.todayTimeSpan = todayTimeSpan;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getNewFans() {
        return newFans;
    }

    public void setNewFans(String newFans) {
        this.newFans = newFans;
    }
}
