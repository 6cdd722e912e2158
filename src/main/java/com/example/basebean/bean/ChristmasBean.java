/*
 * Holds one holiday event entry: an image, title, link, expiry string, open_type code and an
 * is_end flag, with plain accessors and no validation.
 */
package com.example.basebean.bean;

public class ChristmasBean {

    /**
     * The boolean accessors are isIs_end and setIs_end; expire_time stays a string and is never
     * compared with the clock here.
     */
    private boolean is_end;
    private String img;
    private String expire_time;
    private String title;
    private String href;
    private int open_type;

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public boolean isIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
