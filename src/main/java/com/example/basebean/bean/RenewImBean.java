/*
 * Holds an int dell_uid and an expire_time kept as a String, with plain accessors. Callers parse
 * the time themselves.
 */
package com.example.basebean.bean;

public class RenewImBean {

    private int dell_uid;
    private String expire_time;


    public int getDell_uid() {
        return dell_uid;
    }

    public void setDell_uid(int dell_uid) {
        this.dell_uid = dell_uid;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
