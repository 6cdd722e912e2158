/*
 * Serializable holder for five balance values of different kinds, each kept as a String exactly as
 * received, with only getters and setters.
 */
package com.example.basebean.bean;

import java.io.Serializable;

/**
 * com.example.basebean.bean.MyCapitalModel 云钻券实体
 */
public class MyCapitalModel implements Serializable {

    /**
     * coin       蓝钻
     * shell      天卡
     * cash       天金
     * cashout    锁金(兑换的侠客的数量)
     * cashOuted  锁钻
     */
    private String coin;
    /**
     * Balances stay as text, so a value such as "12.50" must be parsed by the caller before any
     * comparison or sum.
     */
    private String shell;
    private String cashout;
    private String cash;
    private String cashOuted;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getCashout() {
        return cashout;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }

    public void setCashOuted(String cashOuted) {
        this.cashOuted = cashOuted;
    }
}
