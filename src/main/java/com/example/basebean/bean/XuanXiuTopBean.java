package com.example.basebean.bean;

import java.util.List;

/**
 * 选秀置顶消息
 */
public class XuanXiuTopBean {
    private String content;
    private List<String> contentParams;
    private int ver;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getContentParams() {
        return contentParams;
    }

    public void setContentParams(List<String> contentParams) {
        this.contentParams = contentParams;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
