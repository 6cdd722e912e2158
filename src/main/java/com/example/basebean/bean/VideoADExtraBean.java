/*
 * Carries extra parameters for a video ad request as package-private String fields with getters
 * and setters. The key names and the allowed type values are listed in the block comment above the
 * class.
 */
package com.example.basebean.bean;

/*
        "uid":"我的用户id"
        "hanada_id":"他播主的id"
        "shop_id":"0",
        "plant_log_id":"0",
        "type":"全上加购 传1,有加购 传2,无加购 传3,弹窗 传4",
        "security_key":"byte 2sdk雪碧号"
        "environment":"线上古代:bp,线上当代:salon,测试古代:ppa,测试当代:canary" */
public class VideoADExtraBean {
    /**
     * The three id fields start at "0" and the other four start at "", so the getters never return
     * null unless a setter is given null.
     */
    String uid = "";
    String hanada_id = "0";
    String shop_id = "0";
    String plant_log_id = "0";
    /**
     * type is kept as a String such as "1" through "4", following the key list above. The setter
     * does not check the value.
     */
    String type = "";
    String security_key = "";
    String environment = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHanada_id() {
        return hanada_id;
    }

    public void setHanada_id(String hanada_id) {
        this.hanada_id = hanada_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPlant_log_id() {
        return plant_log_id;
    }

    public void setPlant_log_id(String plant_log_id) {
        this.plant_log_id = plant_log_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecurity_key() {
        return security_key;
    }

    public void setSecurity_key(String security_key) {
        this.security_key = security_key;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
