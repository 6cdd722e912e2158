package com.example.basebean.bean;

/**
 * 开关麦失败消息，type 为 open/close
 */
public class PhoneMuteErrorBean {
    private String type;
    private String fail_identity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFail_identity() {
        return fail_identity;
    }

    public void setFail_identity(String fail_identity) {
        this.fail_identity = fail_identity;
    }
}
