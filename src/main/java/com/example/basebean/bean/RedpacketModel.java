/*
 * Serializable record of one red packet's state, mixing public fields with getters and setters.
 * endTS and min_open_time are Strings, so callers parse them before numeric use. type starts at 0,
 * is_get at false and can_get_second at "0".
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class RedpacketModel implements Serializable{

    /*此id跟设置中台发送过来的抢红包id全局只有1个，打开时根据此id判断红包是否唯一*/
    public String flag;
    /*当前红包开抢的服务器时间戳，单位为毫秒*/
    public String endTS;
    /*int类型，semi(半开抢)，opened(已抢过)，easy(开抢)*/
    public int type =0;

    //ease时才有
    public String min_open_time;

    /**
     * is_get and can_get_second are package-private, unlike the public fields, so code outside
     * this package reaches them only through their accessors.
     */
    boolean is_get = false;

    String can_get_second = "0";
    public String coin_remain;

    public boolean isIs_get() {
        return is_get;
    }

    public void setIs_get(boolean is_get) {
        this.is_get = is_get;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getEndTS() {
        return endTS;
    }

    public void setEndTS(String endTS) {
        this.endTS = endTS;
    }

    public String getCan_get_second() {
        return can_get_second;
    }

    public void setCan_get_second(String can_get_second) {
        this.can_get_second = can_get_second;
    }

    public String getMin_open_time() {
        return min_open_time;
    }

    public void setMin_open_time(String min_open_time) {
        this.min_open_time = min_open_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    /**
     * Lists flag, endTS, type, min_open_time and can_get_second only. is_get and coin_remain do
     * not appear, so logs built from this string will not show them.
     */
    @Override
    public String toString() {
        return "RedpacketModel{" +
                "flag='" + flag + '\'' +
                ", endTS='" + endTS + '\'' +
                ", type=" + type +
                ", min_open_time=" + min_open_time +
                ", can_get_second=" + can_get_second +
                '}';
    }
}
