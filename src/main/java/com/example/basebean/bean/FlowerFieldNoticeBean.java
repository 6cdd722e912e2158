package com.example.basebean.bean;

/**
 * 花田公告
 */
public class FlowerFieldNoticeBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
