package com.example.basebean.bean;

/**
 * 金秋卡活动配置，flag 为 1 时开启
 */
public class GoldenAutumnBean {
    private int flag;
    private String href;
    private String image_lunbo;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImage_lunbo() {
        return image_lunbo;
    }

    public void setImage_lunbo(String image_lunbo) {
        this.image_lunbo = image_lunbo;
    }
}
