package com.example.basebean.bean;

/**
 * 花田收获结果
 */
public class GainFlowerBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
