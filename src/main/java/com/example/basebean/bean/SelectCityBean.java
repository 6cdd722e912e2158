package com.example.basebean.bean;

/**
 * 城市
 */
public class SelectCityBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
