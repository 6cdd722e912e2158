/*
 * Carries a chosen gift's id, name, comment, required amount and red-packet count, filled through
 * a five-argument constructor, with the selected quantity set afterwards.
 */
package com.example.basebean.bean;

public class GiftH5Bean {


    /**
     * Not set by the constructor, so it stays null until setSelceteNum runs. All fields are
     * package-private, so same-package classes can change them without the accessors.
     */
    String selceteNum ;//选择的礼物数量
    String grab_id;// 礼物id
    String grab_name;// 礼物名称
    String comment;// 礼物主播体验
    String remain_coins ;// 礼物所需款
    int propRemain;//口令红包数量

    public int getPropRemain() {
        return propRemain;
    }

    public void setPropRemain(int propRemain) {
        this.propRemain = propRemain;
    }

    /**
     * The only constructor, so every instance must supply all five values; there is no no-argument
     * form.
     */
    public GiftH5Bean(String grab_id, String grab_name, String comment, String remain_coins,int propRemain) {
        this.grab_id = grab_id;
        this.grab_name = grab_name;
        this.comment = comment;
        this.remain_coins = remain_coins;
        this.propRemain = propRemain;
    }

    public String getSelceteNum() {
        return selceteNum;
    }

    public void setSelceteNum(String selceteNum) {
        this.selceteNum = selceteNum;
    }

    public String getGrab_id() {
        return grab_id;
    }

    public void setGrab_id(String grab_id) {
        this.grab_id = grab_id;
    }

    public String getGrab_name() {
        return grab_name;
    }

    public void setGrab_name(String grab_name) {
        this.grab_name = grab_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRemain_coins() {
        return remain_coins;
    }

    public void setRemain_coins(String remain_coins) {
        this.remain_coins = remain_coins;
    }
}
