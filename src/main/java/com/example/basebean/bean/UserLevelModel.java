/*
 * Holds a user's level and two experience values as ints with plain getters and setters. The key
 * names lev, nextexp and exp match the sample payload noted above the fields.
 */
package com.example.basebean.bean;

public class UserLevelModel {
    //{"model":{"lev":5,"nextexp":7525,"exp":"6724"}}

    private int lev;

    public int getLev() {
        return lev;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    //距离下一级的经验值
    private int nextexp;

    public int getNextexp() {
        return nextexp;
    }

    public void setNextexp(int nextexp) {
        this.nextexp = nextexp;
    }

    //距离当前级经验值
    private int exp;

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

}
