/*
 * Serializable holder for two public strings that are read and written directly, with no
 * accessors.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class RoomRedpackOpenResult implements Serializable {
    /**
     * 成功打开的红包 金币数
     */
    public String coin;
    /**
     * 剩余 金币
     */
    public String coin_remain;
}
