/*
 * Holds the state of a PK between two sides, kept as paired "this" and "other" values. Each side
 * has a PKUidDataBean and a PKUidRankInfo, and the other side also has a LiveModel. Alongside
 * these sit a suid, a punishment flag and a long timeout. Every accessor stores or returns the
 * given reference or value unchanged.
 */
package com.example.basebean.bean;

public class PKValueBean {

    private String suid;
    /**
     * thisUidData and otherUidData share one type, so swapping sides means swapping these two
     * references and both rank-info fields together.
     */
    private PKUidDataBean thisUidData;
    private PKUidDataBean otherUidData;
    private PKUidRankInfo thisUidRankInfo;
    private PKUidRankInfo otherUidRankInfo;
    /**
     * The boolean accessors are named isOnPunishment and setOnPunishment, without the is prefix in
     * the setter.
     */
    private boolean isOnPunishment;
    private LiveModel otherUidLiveRoom;
    /**
     * Defaults to 0 when never set; nothing here gives it a unit or checks its range.
     */
    private long timeout;

    public PKUidRankInfo getThisUidRankInfo() {
        return thisUidRankInfo;
    }

    public void setThisUidRankInfo(PKUidRankInfo thisUidRankInfo) {
        this.thisUidRankInfo = thisUidRankInfo;
    }

    public PKUidRankInfo getOtherUidRankInfo() {
        return otherUidRankInfo;
    }

    public void setOtherUidRankInfo(PKUidRankInfo otherUidRankInfo) {
        this.otherUidRankInfo = otherUidRankInfo;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public PKUidDataBean getThisUidData() {
        return thisUidData;
    }

    public void setThisUidData(PKUidDataBean thisUidData) {
        this.thisUidData = thisUidData;
    }

    public PKUidDataBean getOtherUidData() {
        return otherUidData;
    }

    public void setOtherUidData(PKUidDataBean otherUidData) {
        this.otherUidData = otherUidData;
    }

    public LiveModel getOtherUidLiveRoom() {
        return otherUidLiveRoom;
    }

    public void setOtherUidLiveRoom(LiveModel otherUidLiveRoom) {
        this.otherUidLiveRoom = otherUidLiveRoom;
    }
}
