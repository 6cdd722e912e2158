/*
 * Holds one top-of-screen notice: a message as a CharSequence, so styled spans can ride along, a
 * type chosen from the int constants below, and an order that defaults to 2. It has no logic;
 * consumers compare getType against the constants.
 */
package com.galmeto.danmaku.model;

/**
 * 顶部提示
 */
public class TopNotifyBean {

    /**
     * The codes are not contiguous: 4 has no constant, and TS_REWARD (6) is listed before DIG_COIN
     * (5), so compare codes by name, never by position.
     */
    public static final int BIG_GIFT = 1;//   大礼物
    public static final int GET_PRIZE = 2;// 获得奖品
    public static final int CATCH_GIFT = 3;// 抽中
    public static final int TS_REWARD = 6;
    public static final int DIG_COIN = 5;// 挖币
    public static final int LUCK_GAME = 7;// 幸运游戏
    public static final int FORTIFIE = 8;// 堡垒
    public static final int GET_PRIZE_BIG = 9;// 抽中大奖
    public static final int FLOWER = 10;
    public static final int DRAW_DAILY = 11; //每日抽奖
    public static final int COM_TASK = 12; //任务
    public static final int COM_XUANX = 13; //玄修
    public static final int COM_MAOTAI = 14; //茅台
    public static final int GET_MAGIC_BOX = 15; // 获得魔盒
    public static final int SEND_MAGIC_GIFT = 16; // 魔盒的礼物
    public static final int OPEN_MAGIC_BOX = 17; // 开箱

    public static final int CHEERS_AWARD = 18;  //游戏加油击中大奖
    public static final int SANGUO = 19; //三国

    CharSequence msg;
    int type;
    int order = 2;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
