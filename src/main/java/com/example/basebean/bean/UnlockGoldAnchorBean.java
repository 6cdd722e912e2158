/*
 * Holds a list of integers and three int counters named package_left_time, times and hasLockNum;
 * it only stores values and does not relate the counters to the list.
 */
package com.example.basebean.bean;

import java.util.List;

public class UnlockGoldAnchorBean {

    /**
     * Stored by reference and null until setList is called.
     */
    private List<Integer> list;
    private int package_left_time;
    private int times;
    private int hasLockNum;

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    public int getPackage_left_time() {
        return package_left_time;
    }

    public void setPackage_left_time(int package_left_time) {
        this.package_left_time = package_left_time;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getHasLockNum() {
        return hasLockNum;
    }

    public void setHasLockNum(int hasLockNum) {
        this.hasLockNum = hasLockNum;
    }
}
