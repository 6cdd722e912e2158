/*
 * Holds host addresses and service settings as plain fields, plus a nested ZhichiBean with four
 * string settings. One field carries a Gson annotation that renames its JSON key, so the class is
 * shaped for JSON mapping by field name. No method checks or combines values; each getter returns
 * the stored field unchanged.
 */
package com.example.basebean.bean;

import com.google.gson.annotations.SerializedName;

public class HostConfig {

    private String main;
    /**
     * static is a reserved word in Java, so the field is named staticX and this annotation maps
     * the JSON key "static" onto it. Changing the annotation value breaks that mapping; renaming
     * the field does not.
     */
    @SerializedName("static")
    private String staticX;
    private String qyweb;
    private String qywebnew;
    private String socket;
    private String wsurl;
    private String gurl;
    /**
     * These are ints, so an absent value leaves them at 0 rather than null.
     */
    private int qyimSdkAppId;
    private int qyimAccountType;
    private String qyimBigGroupID;
    private String live_licence;
    private String live_key;

    public String getLive_licence() {
        return live_licence;
    }

    public void setLive_licence(String live_licence) {
        this.live_licence = live_licence;
    }


    public String getLive_key() {
        return live_key;
    }

    public void setLive_key(String live_key) {
        this.live_key = live_key;
    }

    /**
     * Gson matches unannotated fields by name, so this object is filled from a key "zhichi". The
     * accessor names getZhichiBean and setZhichiBean have no effect on that mapping.
     */
    private ZhichiBean zhichi;

    public ZhichiBean getZhichiBean() {
        return zhichi;
    }

    public void setZhichiBean(ZhichiBean zhichi) {
        this.zhichi = zhichi;
    }

    public String getWsurl() {
        return wsurl;
    }

    public String getGurl() {
        return gurl;
    }

    public void setGurl(String gurl) {
        this.gurl = gurl;
    }


    public void setWsurl(String wsurl) {
        this.wsurl = wsurl;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getStaticX() {
        return staticX;
    }

    public void setStaticX(String staticX) {
        this.staticX = staticX;
    }

    public String getQyweb() {
        return qyweb;
    }

    public void setQyweb(String qyweb) {
        this.qyweb = qyweb;
    }

    public String getQywebnew() {
        return qywebnew;
    }

    public void setQywebnew(String qywebnew) {
        this.qywebnew = qywebnew;
    }

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public int getQyimSdkAppId() {
        return qyimSdkAppId;
    }

    public void setQyimSdkAppId(int qyimSdkAppId) {
        this.qyimSdkAppId = qyimSdkAppId;
    }

    public int getQyimAccountType() {
        return qyimAccountType;
    }

    public void setQyimAccountType(int qyimAccountType) {
        this.qyimAccountType = qyimAccountType;
    }

    public String getQyimBigGroupID() {
        return qyimBigGroupID;
    }

    public void setQyimBigGroupID(String qyimBigGroupID) {
        this.qyimBigGroupID = qyimBigGroupID;
    }





    /**
     * Static nested, so it can be created on its own without an enclosing HostConfig. Each of its
     * four fields starts as "". When it is built through its no-argument constructor and a value
     * is absent, the getter returns "" rather than null, but a setter given null stores null.
     */
    public static class ZhichiBean {
        //编号
        private String sysNum = "";
        //频道
        private String channelFlg = "";
        //分组
        private String groupId = "";
        private String appKey = "";


        public String getSysNum() {
            return sysNum;
        }

        public void setSysNum(String sysNum) {
            this.sysNum = sysNum;
        }

        public String getChannelFlg() {
            return channelFlg;
        }

        public void setChannelFlg(String channelFlg) {
            this.channelFlg = channelFlg;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

    }
}
