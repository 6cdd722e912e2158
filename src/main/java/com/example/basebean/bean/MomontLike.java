/*
 * Plain holder for two values, an int addcoin and a String addHeat, each with a getter and setter
 * and no other logic.
 */
package com.example.basebean.bean;

public class MomontLike {

    private int addcoin;

    public int getAddcoin() {
        return addcoin;
    }

    public void setAddcoin(int addcoin) {
        this.addcoin = addcoin;
    }

    private String addHeat;

    public String getAddHeat() {
        return addHeat;
    }

    public void setAddHeat(String addHeat) {
        this.addHeat = addHeat;
    }
}
