/*
 * Holds one message entry: an id, a title, link fields href and new_jump, a long init_time and a
 * detail flag. Alongside these sits an unread counter kept on the same object.
 */
package com.example.basebean.bean;

public class OfficialMsgBean {


    private String id;
    private long init_time;
    private boolean is_show_detail;
    private String title;
    private String href;
    private String new_jump;

    /**
     * Explicitly starts at 0, the same value an int field would get anyway. A fresh object
     * therefore reports no unread items until setUnreadCount is called.
     */
    private int unreadCount = 0;

    public String getNew_jump() {
        return new_jump;
    }

    public void setNew_jump(String new_jump) {
        this.new_jump = new_jump;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_show_detail() {
        return is_show_detail;
    }

    public void setIs_show_detail(boolean is_show_detail) {
        this.is_show_detail = is_show_detail;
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
