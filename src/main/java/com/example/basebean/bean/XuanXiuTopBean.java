package com.example.basebean.bean;

/**
 * 选秀置顶消息
 */
public class XuanXiuTopBean {
    private String content;
    private String contentParams;
    private int ver;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentParams() {
        return contentParams;
    }

    public void setContentParams(String contentParams) {
        this.contentParams = contentParams;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
