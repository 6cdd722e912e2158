package com.example.basebean.bean;

/**
 * 转盘抽奖记录
 */
public class LuckyRecord {
    private String content;
    private String init_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }
}
