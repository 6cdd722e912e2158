/*
 * Receives one group system message together with the current user's id.
 */
package com.im.libim.iminterface;

import com.example.basebean.bean.im.msg.IMMessage;

public interface IMGroupSystemMsgListener {
    void receiveGroupSystemMsg(IMMessage message,String selfUserId);
}
