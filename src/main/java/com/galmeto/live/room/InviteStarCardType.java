/*
 * Star-card invitation outcomes, each mapped to an integer code from 1 to 4. setValue changes a
 * constant's code for the whole process.
 */
package com.galmeto.live.room;

public enum InviteStarCardType {
    INVITE(1),
    /*拒绝邀请*/
    REFUSE(2),
    OPEN(3),
    /*无响应*/
    NORESPONSE(4);

    private int value;

    InviteStarCardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
