package com.example.basebean.bean;

/**
 * 发送短信验证码的结果
 */
public class SmsResult {
    private String smsid;

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }
}
