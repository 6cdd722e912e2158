/*
 * Bundles the values handed to a web page screen: the page url and title, user ids, payment
 * fields, room context and display flags. Most fields are public and also have getters and
 * setters, so they can be read either way. By default isNeedState and isReadProtocol are true and
 * the other boolean flags are false.
 */
package com.example.basebean.bean;

import java.io.Serializable;

/**
 * Because the class implements Serializable, every field value, including whatever rechargeType
 * holds, must itself be serializable for the object to be written out. No serialVersionUID is
 * declared.
 */
public class WebTransportModel implements Serializable {
    public String apiv;
    public String url;
    public String title;
    public String auid = "";
    public String uid;
    public String diamond;//钻石,用这个加载标题
    public String money;//充值用的
    public String months;//vip天数
    /**
     * cover is package-private, unlike the public fields around it, so code outside this package
     * reaches it only through getCover and setCover.
     */
    String cover;//背景图
    public int burType = 0;
    public String deviceId;//设备码
    public String inviteLogid = "";//被邀请用户码
    public int liveRoomType = 0;
    public boolean isTrans = false;//刘海
    public boolean isTransBar = false;//是否去掉去掉标题和导航条
    public boolean isNeedState = true;//是否全屏显示
    public boolean isReadProtocol = true;
    public boolean isInRoom = false;//是否在房间内
    public boolean isDialogInRoom = false;//是否dialog中在房间内
    /**
     * rechargeType and isRecharge have no accessors, so they are set and read only through the
     * public fields.
     */
    public RechargeType rechargeType = RechargeType.Unkwon;//充值类型，为了上报
    public boolean isRecharge = false;
    /**
     * The method and the field share the name isReadProtocol, which Java allows because fields and
     * methods have separate namespaces. The JavaBeans property name is readProtocol.
     */
    public boolean isReadProtocol() {
        return isReadProtocol;
    }

    public void setReadProtocol(boolean readProtocol) {
        isReadProtocol = readProtocol;
    }

    public boolean isNeedState() {
        return isNeedState;
    }

    public void setNeedState(boolean needState) {
        isNeedState = needState;
    }

    public boolean isTransBar() {
        return isTransBar;
    }

    public void setTransBar(boolean trans) {
        isTransBar = trans;
    }

    public boolean isTrans() {
        return isTrans;
    }

    public void setTrans(boolean trans) {
        isTrans = trans;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public int getBurType() {
        return burType;
    }

    public void setBurType(int burType) {
        this.burType = burType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInviteLogid() {
        return inviteLogid;
    }

    public void setInviteLogid(String inviteLogid) {
        this.inviteLogid = inviteLogid;
    }

    public String getApiv() {
        return apiv;
    }

    public void setApiv(String apiv) {
        this.apiv = apiv;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public boolean isDialogInRoom() {
        return isDialogInRoom;
    }

    public void setDialogInRoom(boolean dialogInRoom) {
        isDialogInRoom = dialogInRoom;
    }

    @Override
    public String toString() {
        // Prints only url, title, diamond, auid, uid, money and months, so the flags, deviceId and
        // the recharge fields never appear. A null value prints as the text null inside the
        // quotes, as in url='null', while the default auid prints as auid=''.
        return "WebTransportModel{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", diamond='" + diamond + '\'' +
                ", auid='" + auid + '\'' +
                ", uid='" + uid + '\'' +
                ", money='" + money + '\'' +
                ", months='" + months + '\'' +
                '}';
    }
}
