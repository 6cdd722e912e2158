/*
 * Holds three string settings named barrage, broadcast and transfer, plus a FreeTimesBean holding
 * strings under the same three names. Both classes implement Serializable, so the whole object,
 * nested bean included, can go through Java serialization.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class UsepropConfigModel implements Serializable{

    private String barrage;
    private String broadcast;
    private String transfer;
    private FreeTimesBean freeTimes;

    public String getBarrage() {
        return barrage;
    }

    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public FreeTimesBean getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(FreeTimesBean freeTimes) {
        this.freeTimes = freeTimes;
    }

    /**
     * Separate from the outer fields despite sharing their names: setting barrage on the outer
     * object leaves freeTimes.barrage unchanged, and freeTimes stays null until setFreeTimes is
     * called.
     */
    public static class FreeTimesBean implements Serializable {

        private String barrage;
        private String broadcast;
        private String transfer;

        public String getBarrage() {
            return barrage;
        }

        public void setBarrage(String barrage) {
            this.barrage = barrage;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public String getTransfer() {
            return transfer;
        }

        public void setTransfer(String transfer) {
            this.transfer = transfer;
        }
    }
}
