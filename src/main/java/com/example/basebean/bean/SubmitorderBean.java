/*
 * Holds one string, mdata, with a getter and setter; it is null until set.
 */
package com.example.basebean.bean;

public class SubmitorderBean {


    /**
     * data : data
     */

    private String mdata;

    public String getMdata() {
        return mdata;
    }

    public void setMdata(String mdata) {
        this.mdata = mdata;
    }
}
