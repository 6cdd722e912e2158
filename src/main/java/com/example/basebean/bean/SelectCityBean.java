package com.example.basebean.bean;

/**
 * 城市
 */
public class SelectCityBean {
    private String name;
    /** 热门城市名 */
    private java.util.List<String> hot;

    public java.util.List<String> getHot() {
        return hot;
    }

    public void setHot(java.util.List<String> hot) {
        this.hot = hot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
