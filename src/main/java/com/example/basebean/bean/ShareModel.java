/*
 * Serializable holder for a single boolean.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class ShareModel implements Serializable {

    /**
     * Builds the text from the field, so a true value gives ShareModel{yaMedals=true}.
     */
    @Override
    public String toString() {
        return "ShareModel{" +
                "yaMedals=" + yaMedals +
                '}';
    }

    private boolean yaMedals;

    public boolean isYaMedals() {
        return yaMedals;
    }

    public void setYaMedals(boolean yaMedals) {
        this.yaMedals = yaMedals;
    }
}
