package com.example.basebean.bean;

/**
 * PK 状态
 */
public class PKStateBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
