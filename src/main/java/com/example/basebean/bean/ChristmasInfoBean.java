/*
 * Carries the same six event values as ChristmasBean plus uid, auid and username. The two classes
 * share no supertype, so a change to one is not reflected in the other.
 */
package com.example.basebean.bean;

public class ChristmasInfoBean {

    private boolean is_end;
    /**
     * uid and auid are separate string ids, and nothing links them; username is held as given.
     */
    private String uid;
    private String auid;
    private String img;
    private String expire_time;
    private String title;
    private String href;
    private String username;
    /**
     * An int that is 0 until set, just as is_end starts false and the strings start null.
     */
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
