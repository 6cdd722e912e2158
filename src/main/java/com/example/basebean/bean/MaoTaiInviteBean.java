/*
 * Pairs two strings, num and date; both start empty rather than null.
 */
package com.example.basebean.bean;

public class MaoTaiInviteBean {
    public MaoTaiInviteBean(){}

    public MaoTaiInviteBean(String num, String date) {
        this.num = num;
        this.date = date;
    }

    public String num = "";
    public String date = "";
}
