package com.example.basebean.bean;

/**
 * 定位地址
 */
public class AddressBean {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
