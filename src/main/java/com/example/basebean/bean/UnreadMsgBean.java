/*
 * Holds an int code, a message and an int data value in public fields.
 */
package com.example.basebean.bean;

public class UnreadMsgBean {

    public int code;
    public String message;
    public int data;

}
