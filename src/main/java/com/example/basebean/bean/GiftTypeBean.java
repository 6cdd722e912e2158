package com.example.basebean.bean;

/**
 * 房间可抽奖的礼物类别
 */
public class GiftTypeBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
