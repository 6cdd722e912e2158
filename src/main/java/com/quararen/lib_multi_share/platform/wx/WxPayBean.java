/*
 * A plain mutable holder for six string payment fields, each with one getter and one setter. No
 * setter validates or converts its value, so every field stays null until it is set. Callers fill
 * it field by field and read it back the same way.
 */
package com.quararen.lib_multi_share.platform.wx;

/** @noinspection ALL*/
public class WxPayBean {

    private String appId;
    private String partnerId;
    private String prepayId;

    private String packageValue;
    private String nonceStr;
    /**
     * Kept as a String rather than a number; it is stored and returned exactly as given.
     */
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
