package com.example.basebean.bean;

/**
 * 弹出菜单的选项
 */
public class ItemBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
