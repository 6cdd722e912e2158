package com.example.basebean.bean;

/**
 * 三国开局
 */
public class SanguoBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
