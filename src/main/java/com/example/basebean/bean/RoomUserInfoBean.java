/*
 * Holds one choice string, one int and a list of SafetyListBean entries; each entry pairs its own
 * choice with an int and an expiry string. Nothing here ties the top-level pair to the entries in
 * the list. Each value is set and read on its own.
 */
package com.example.basebean.bean;

import java.util.List;

public class RoomUserInfoBean {

    /**
     * safetyChoose : 1" //1表示不中奖能赢    0表示中奖不能赢
     * safetyNotWin : 0
     * safetyList:[{expireTime:”到期时间”,choose:”0”, notWin:1}]  多个用户的选择和到期时间
     */

    private String safetyChoose;
    /**
     * An int, while the choice beside it is a String, as in the sample where this value is 0.
     */
    private int safetyNotWin;
    /**
     * Null until set; the getter returns the stored list reference itself.
     */
    private List<SafetyListBean> safetyList;

    public String getSafetyChoose() {
        return safetyChoose;
    }

    public void setSafetyChoose(String safetyChoose) {
        this.safetyChoose = safetyChoose;
    }

    public int getSafetyNotWin() {
        return safetyNotWin;
    }

    public void setSafetyNotWin(int safetyNotWin) {
        this.safetyNotWin = safetyNotWin;
    }

    public List<SafetyListBean> getSafetyList() {
        return safetyList;
    }

    public void setSafetyList(List<SafetyListBean> safetyList) {
        this.safetyList = safetyList;
    }

    /**
     * The element type of safetyList. Its choose and notWin fields mirror the outer fields' types,
     * String and int, for one entry, and add expireTime.
     */
    public static class SafetyListBean {
        private String choose;
        private int notWin;
        private String expireTime;
        public String getChoose() {
            return choose;
        }

        public void setChoose(String choose) {
            this.choose = choose;
        }

        public int getNotWin() {
            return notWin;
        }

        public void setNotWin(int notWin) {
            this.notWin = notWin;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}
