/*
 * Carries two int task values, an award-state code and a claimed amount, both 0 until set, with no
 * check on the documented 0, 1, 2 range.
 */
package com.example.basebean.bean;

public class FinishTaskBean {
    private int hasUnGetAward;            // 0 未完成则不显示，1显示可领取，2显示不可领取，
    private int totalGetAmount;                    //已领取CC币（不可重复领取），

    public int getHasUnGetAward() {
        return hasUnGetAward;
    }

    public void setHasUnGetAward(int hasUnGetAward) {
        this.hasUnGetAward = hasUnGetAward;
    }

    public int getTotalGetAmount() {
        return totalGetAmount;
    }

    public void setTotalGetAmount(int totalGetAmount) {
        this.totalGetAmount = totalGetAmount;
    }

}
