package com.im.libim.iminterface;

import com.example.basebean.bean.im.msg.IMMessage;

public interface IMGroupMsgListener {
    /**
     * selfUserId is passed so the receiver can compare it against the message sender.
     */
    void onGroupMessage(IMMessage message,String selfUserId);
    void onGroupMessageChanged(IMMessage message,String selfUserId);
}
