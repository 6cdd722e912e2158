/*
 * Wallet balances for several currencies, kept as Strings, plus the account type and an int switch
 * that decides whether the shop entry is shown. The class only stores values through getters and
 * setters.
 */
package com.example.basebean.bean;

/**
 * com.example.basebean.bean.MyWalletModel 云钻实体
 */
public class MyWalletModel {
    /**
     * coin_remain             侠客
     * shell_remain            天卡
     * silver_remain           天金
     * diamond_remain          锁金
     * user_type               1是普通会员，2是年费会员
     */
    private String coin_remain;
    private String shell_remain;
    private String silver_remain;
    private String diamond_remain;
    /**
     * Kept as a String, so the documented values must be compared as "1" and "2", not as ints.
     */
    private String user_type;

    // 其中0表示不显示，1表示以充币，显示和不显示主要用于不同情况的组合展示
    private int isShowShop;

    /**
     * Two more balances, stored as Strings in the same way as the others.
     */
    private String zhuli_remain;
    private String tongyong_remain;

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public String getShell_remain() {
        return shell_remain;
    }

    public void setShell_remain(String shell_remain) {
        this.shell_remain = shell_remain;
    }

    public String getSilver_remain() {
        return silver_remain;
    }

    public void setSilver_remain(String silver_remain) {
        this.silver_remain = silver_remain;
    }

    public String getDiamond_remain() {
        return diamond_remain;
    }

    public void setDiamond_remain(String diamond_remain) {
        this.diamond_remain = diamond_remain;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * An unset field reads as 0, which the comment on the field treats as "do not show".
     */
    public int getIsShowShop() {
        return isShowShop;
    }

    public void setIsShowShop(int isShowShop) {
        this.isShowShop = isShowShop;
    }

    public String getZhuli_remain() {
        return zhuli_remain;
    }

    public void setZhuli_remain(String zhuli_remain) {
        this.zhuli_remain = zhuli_remain;
    }

    public String getTongyong_remain() {
        return tongyong_remain;
    }

    public void setTongyong_remain(String tongyong_remain) {
        this.tongyong_remain = tongyong_remain;
    }
}
