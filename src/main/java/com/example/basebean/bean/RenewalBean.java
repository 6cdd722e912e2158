package com.example.basebean.bean;

/**
 * 交友房续费结果；type: 1 银麦克 2 金麦克 3 金币
 */
public class RenewalBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
