/*
 * Mutable holder for one gift send: room and receiver ids, the receiver name, two counts, a flag,
 * an error message, and an attached GrabValueBean and GiftAnimationModel.DataBean. The fields have
 * package access, so classes in this package can read or change them directly without the
 * accessors. Nothing here links giftCount to giftNub or checks either one.
 */
package com.example.basebean.bean;

public class SendGiftBean {

    String currentRoomId;
    /**
     * 对象
     */
    String receiveId;
    /**
     * 每个ID送出多少个
     */
    int giftCount;
    /**
     * 送物对象名称
     */
    String receiveName;
    /**
     * 是否送给主播
     */
    boolean isSendToLiver;
    /**
     * 礼物数量
     */
    int giftNub;

    /**
     * Starts as an empty string rather than null. The getter stays non-null unless setErrorMessage
     * is passed null, so an empty check with isEmpty works from the start.
     */
    String errorMessage = "";

    /**
     * Both attached objects stay null until their setters are called.
     */
    GrabValueBean grabsBean;

    GiftAnimationModel.DataBean dataBean;

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public boolean isSendToLiver() {
        return isSendToLiver;
    }

    /**
     * The parameter is named sendToLiver, so the field can be assigned without this.
     */
    public void setSendToLiver(boolean sendToLiver) {
        isSendToLiver = sendToLiver;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public GrabValueBean getGrabsBean() {
        return grabsBean;
    }

    public void setGrabsBean(GrabValueBean grabsBean) {
        this.grabsBean = grabsBean;
    }

    public int getGiftNub() {
        return giftNub;
    }

    public void setGiftNub(int giftNub) {
        this.giftNub = giftNub;
    }

    public GiftAnimationModel.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(GiftAnimationModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
