package com.example.basebean.bean;

/**
 * 魔点数量
 */
public class MopointsBean {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
