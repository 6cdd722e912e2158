package com.example.basebean.bean;

/**
 * 收件箱邮件；status: 0 未领取 1 过期 2 已领取
 */
public class MailBoxItemBean {
    private int id;
    private String from_nickname;
    private int status;
    private double init_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getInit_time() {
        return init_time;
    }

    public void setInit_time(double init_time) {
        this.init_time = init_time;
    }
}
