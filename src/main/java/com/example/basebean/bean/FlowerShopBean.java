package com.example.basebean.bean;

/**
 * 花田商店的种子
 */
public class FlowerShopBean {
    private String id;
    private String name;
    private String describe;
    private String big_image;
    private String is_free;
    private String price;
    private String priceDec;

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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceDec() {
        return priceDec;
    }

    public void setPriceDec(String priceDec) {
        this.priceDec = priceDec;
    }
}
