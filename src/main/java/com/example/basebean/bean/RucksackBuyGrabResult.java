/*
 * Result object that holds strings for day, auid, a charge type, a daily shell value, remaining
 * coins, a message and medals, plus the ints safeId and mutil. The other list lets one result
 * carry more results of this same class. Every method is a plain getter or setter with no checks.
 */
package com.example.basebean.bean;

import java.util.List;

public class RucksackBuyGrabResult {

    //0表示默认，判决单
    private int safeId = 0;
    private String day;
    private String auid;
    /**
     * 天涯币类型: money | gold
     */
    private String chargeAssign;
    /**
     * Holds results of this same type, so results can nest to any depth. It is null until set, and
     * the getter returns this same list.
     */
    private List<RucksackBuyGrabResult> other;
    private String dailyShell;

    //最后的结果
    private String remainCoins;
    /**
     * An int, unlike the amounts around it, which are strings and need parsing before any
     * arithmetic.
     */
    private int mutil;
    private String showMsg;

    //系统公告，金币大于填写的值时，发系统公告
    private String medals;

    /**
     * No-argument constructor. It leaves the strings and the list null and the ints at 0.
     */
    public RucksackBuyGrabResult() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public List<RucksackBuyGrabResult> getOther() {
        return other;
    }

    public void setOther(List<RucksackBuyGrabResult> other) {
        this.other = other;
    }

    public String getDailyShell() {
        return dailyShell;
    }

    public void setDailyShell(String dailyShell) {
        this.dailyShell = dailyShell;
    }

    public int getMutil() {
        return mutil;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public String getMedals() {
        return medals;
    }

    public void setMedals(String medals) {
        this.medals = medals;
    }

    public String getRemainCoins() {
        return remainCoins;
    }

    public void setRemainCoins(String remainCoins) {
        this.remainCoins = remainCoins;
    }

    public String getChargeAssign() {
        return chargeAssign;
    }

    public void setChargeAssign(String chargeAssign) {
        this.chargeAssign = chargeAssign;
    }

    public int getSafeId() {
        return safeId;
    }

    public void setSafeId(int safeId) {
        this.safeId = safeId;
    }
}
