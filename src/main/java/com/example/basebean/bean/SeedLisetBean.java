package com.example.basebean.bean;

/**
 * 我的种子
 */
public class SeedLisetBean {
    private String shop_id;
    private String name;
    private String seed_image;
    private String num;
    private boolean is_free;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeed_image() {
        return seed_image;
    }

    public void setSeed_image(String seed_image) {
        this.seed_image = seed_image;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }
}
