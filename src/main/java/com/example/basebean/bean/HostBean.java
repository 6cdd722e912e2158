package com.example.basebean.bean;

/**
 * 域名配置接口的返回: code、message 与 data(域名配置)
 */
public class HostBean {
    private int code;
    private String message;
    private HostConfig data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HostConfig getData() {
        return data;
    }

    public void setData(HostConfig data) {
        this.data = data;
    }
}
