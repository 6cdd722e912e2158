/*
 * Holds one boolean that Gson maps from the JSON key switch, because switch is a Java keyword.
 */
package com.example.basebean.bean;

import com.google.gson.annotations.SerializedName;

public class Switch {

    @SerializedName("switch")
    private boolean switchs;

    public boolean isSwitchs() {
        return switchs;
    }

    public void setSwitchs(boolean switchs) {
        this.switchs = switchs;
    }
}
