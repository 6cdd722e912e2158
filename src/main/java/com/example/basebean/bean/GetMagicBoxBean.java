package com.example.basebean.bean;

/**
 * 开出魔盒的消息
 */
public class GetMagicBoxBean {
    private String uid;
    private ShowMagicPropInfoBean propInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ShowMagicPropInfoBean getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(ShowMagicPropInfoBean propInfo) {
        this.propInfo = propInfo;
    }
}
