package com.example.basebean.bean;

/**
 * PK 一方的排名
 */
public class PKUidRankInfo {
    private String uid;
    private int rank;
    private int winTimes;

    public int getWinTimes() {
        return winTimes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
