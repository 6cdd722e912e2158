/*
 * Sign-in display state: two icon strings and five int values, with getters and setters only.
 * Nothing here checks that popup_type stays within the values the sample comment lists.
 */
package com.example.basebean.bean;

public class SignBean {
    /**
     * is_popup : 0
     * popup_type : 1  签到弹框类型  1  启动弹框  2  签到按钮内乱至数字  3 头像上方提示文案
     * is_finish : 1
     * surplus_time : 1200
     * is_hh_show
     */
    private String sign_timeIcon = "";
    private String sign_icon = "";
    /**
     * These ints are 0 until set; the class applies no unit or range to any of them, including
     * surplus_time.
     */
    private int is_hh_show;
    private int surplus_time;
    private int is_finish;
    private int popup_type;
    private int is_popup;

    public String getSign_timeIcon() {
        return sign_timeIcon;
    }

    public void setSign_timeIcon(String sign_timeIcon) {
        this.sign_timeIcon = sign_timeIcon;
    }

    public String getSign_icon() {
        return sign_icon;
    }

    public void setSign_icon(String sign_icon) {
        this.sign_icon = sign_icon;
    }

    public int getIs_hh_show() {
        return is_hh_show;
    }

    public void setIs_hh_show(int is_hh_show) {
        this.is_hh_show = is_hh_show;
    }

    public int getSurplus_time() {
        return surplus_time;
    }

    public void setSurplus_time(int surplus_time) {
        this.surplus_time = surplus_time;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public int getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(int popup_type) {
        this.popup_type = popup_type;
    }

    public int getIs_popup() {
        return is_popup;
    }

    public void setIs_popup(int is_popup) {
        this.is_popup = is_popup;
    }
}
