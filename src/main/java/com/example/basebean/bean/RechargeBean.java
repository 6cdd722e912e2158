/*
 * Holds a status, an int cellphone and a String yc_phone, with plain accessors and no checks. Note
 * the two phone-related fields use different types.
 */
package com.example.basebean.bean;

public class RechargeBean {

    private int status;
    private int cellphone;
    private String yc_phone;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCellphone() {
        return cellphone;
    }

    public void setCellphone(int cellphone) {
        this.cellphone = cellphone;
    }

    public String getYc_phone() {
        return yc_phone;
    }

    public void setYc_phone(String yc_phone) {
        this.yc_phone = yc_phone;
    }
}
