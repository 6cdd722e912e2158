package com.example.basebean.bean;

/**
 * 回传给网页的通用 json
 */
public class CommonJsonBean {
    private String type;
    private String msgBody;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }
}
