package com.example.basebean.bean;

/**
 * 微信支付购买茅台的回调事件，code 为 0 表示成功
 */
public class BuyMaoTaiCallBackBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BuyMaoTaiCallBackBean(int code) {
        this.code = code;
    }
}
