package com.galmeto.live.room.giftAnimation;

/**
 * 礼物连击数字: 显示的数量和变化方式(1 滚动, 0 缩放闪动)
 */
public class GiftNumbBean {
    private final int number;
    private final int incrementType;

    public GiftNumbBean(int number, int incrementType) {
        this.number = number;
        this.incrementType = incrementType;
    }

    public int getNumber() {
        return number;
    }

    public int getIncrementType() {
        return incrementType;
    }
}
