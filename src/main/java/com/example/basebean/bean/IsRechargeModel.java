/*
 * Serializable holder for one recharge flag, reachable through the public field or through its
 * accessors.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class IsRechargeModel implements Serializable {

    public boolean isRecharge;

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }
}
