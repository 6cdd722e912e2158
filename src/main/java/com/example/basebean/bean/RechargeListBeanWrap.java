/*
 * Wraps a RechargeListBean with an int type so one list can carry items of different kinds. The
 * constructor takes both values, and either can be replaced later through the setters.
 */
package com.example.basebean.bean;

public class RechargeListBeanWrap {


    public RechargeListBeanWrap(int type, RechargeListBean rechargeListBean) {
        this.type = type;
        this.rechargeListBean = rechargeListBean;
    }

    /**
     *item 类型 iPhome 选项   微信   支付宝
     */
    int type;

    /**
     * Package-private like type, so same-package code can read it without the getter. It may be
     * null if the constructor was given null.
     */
    RechargeListBean rechargeListBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RechargeListBean getRechargeListBean() {
        return rechargeListBean;
    }

    public void setRechargeListBean(RechargeListBean rechargeListBean) {
        this.rechargeListBean = rechargeListBean;
    }
}
