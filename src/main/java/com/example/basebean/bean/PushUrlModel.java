package com.example.basebean.bean;

/**
 * 推流/拉流地址
 */
public class PushUrlModel {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
