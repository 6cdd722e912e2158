/*
 * Holds a day label and three int counts (gold_num, maxCoinNum and coinNum), all 0 until set.
 */
package com.example.basebean.bean;

public class CoinProcessBean {

    private String day;
    private int gold_num;
    private int maxCoinNum;
    /**
     * The setters accept any int; nothing here keeps coinNum at or below maxCoinNum or rejects
     * negative values.
     */
    private int coinNum;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getMaxCoinNum() {
        return maxCoinNum;
    }

    public void setMaxCoinNum(int maxCoinNum) {
        this.maxCoinNum = maxCoinNum;
    }

    public int getGold_num() {
        return gold_num;
    }

    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
