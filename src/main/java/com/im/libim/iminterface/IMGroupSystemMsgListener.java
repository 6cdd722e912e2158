package com.im.libim.iminterface;

import com.example.basebean.bean.im.msg.IMMessage;

public interface IMGroupSystemMsgListener {
    /**
     * selfUserId is, despite its name, the id of the group the system message belongs to.
     */
    void receiveGroupSystemMsg(IMMessage message,String selfUserId);
}
