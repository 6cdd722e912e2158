package com.example.basebean.bean;

/**
 * 启动图与隐私协议更新时间
 */
public class BootImg {
    private String image;
    private String href;
    private String title;
    private String privacysc_update_time;
    private String last_referer;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrivacysc_update_time() {
        return privacysc_update_time;
    }

    public void setPrivacysc_update_time(String privacysc_update_time) {
        this.privacysc_update_time = privacysc_update_time;
    }

    public String getLast_referer() {
        return last_referer;
    }

    public void setLast_referer(String last_referer) {
        this.last_referer = last_referer;
    }
}
