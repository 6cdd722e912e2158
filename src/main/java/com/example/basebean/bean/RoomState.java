/*
 * Holds one boolean and two strings, each with a plain getter and setter. The boolean starts false
 * and the strings start null.
 */
package com.example.basebean.bean;

public class RoomState {
    private boolean isNewAdorable;
    private String showNewAdorable;
    private String showGrowfund;

    /**
     * The getter repeats the field's prefix as isIsNewAdorable, and the setter is
     * setIsNewAdorable.
     */
    public boolean isIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(boolean isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }
}
