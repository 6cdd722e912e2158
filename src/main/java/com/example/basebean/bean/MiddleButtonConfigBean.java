package com.example.basebean.bean;

/**
 * 首页中间按钮配置
 */
public class MiddleButtonConfigBean {
    private String img;
    private String href;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
