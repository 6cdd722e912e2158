/*
 * Holds five int fields named cid, cash, baseCash, package_left_time and canRecharge and a msg
 * string, each with a plain getter and setter and no validation.
 */
package com.example.basebean.bean;

public class UserGiftBagBean {

    private int cid;
    /**
     * cash and baseCash are independent fields; no code here keeps one in step with the other.
     */
    private int cash;
    private int baseCash;
    private int package_left_time;
    private int canRecharge;
    private String msg;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getBaseCash() {
        return baseCash;
    }

    public void setBaseCash(int baseCash) {
        this.baseCash = baseCash;
    }

    public int getPackage_left_time() {
        return package_left_time;
    }

    public void setPackage_left_time(int package_left_time) {
        this.package_left_time = package_left_time;
    }

    public int getCanRecharge() {
        return canRecharge;
    }

    public void setCanRecharge(int canRecharge) {
        this.canRecharge = canRecharge;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
