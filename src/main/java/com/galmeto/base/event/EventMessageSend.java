/*
 * Carries one IMMessage in a public field that the constructor sets and any holder can still
 * replace.
 */
package com.galmeto.base.event;

import com.example.basebean.bean.im.msg.IMMessage;

/**
 * des 消息发送
 */
public class EventMessageSend {
    public IMMessage imMessage;

    public EventMessageSend(IMMessage message){
        this.imMessage = message;
    }

}
