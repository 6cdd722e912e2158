/*
 * Describes one recharge option: a String cid, an int coin count and an rmb amount kept as a
 * String, so callers parse it before calculating.
 */
package com.example.basebean.bean;

public class RechargeListBean {
    private String cid;
    private int coins;
    private String rmb;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
