/*
 * Describes a coin box with a hasBox flag, the box and remaining coin amounts, and a cellphone
 * string, all behind plain accessors.
 */
package com.example.basebean.bean;

public class WealthBoxBean {


    /**
     * hasBox : true
     * coin_box : 2000
     * coin_remain : 2000
     */

    private boolean hasBox;
    /**
     * The three Strings start empty and hasBox starts false, so an unset bean reads as having no
     * box and "" amounts. Empty text is not a number, and Integer.parseInt("") throws
     * NumberFormatException.
     */
    private String coin_box = "";
    private String coin_remain = "";
    private String cellphone = "";

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public boolean isHasBox() {
        return hasBox;
    }

    public void setHasBox(boolean hasBox) {
        this.hasBox = hasBox;
    }

    public String getCoin_box() {
        return coin_box;
    }

    public void setCoin_box(String coin_box) {
        this.coin_box = coin_box;
    }

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }
}
