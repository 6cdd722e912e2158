package com.example.basebean.bean;

import java.io.Serializable;

/**
 * 可邮寄的道具；selectNum 为选中的数量
 */
public class MailPropMsgBean implements Serializable {
    private String id;
    private String name;
    private String img;
    private int num;
    private int selectNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
