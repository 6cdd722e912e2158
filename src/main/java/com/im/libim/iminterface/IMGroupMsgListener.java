package com.im.libim.iminterface;

import com.example.basebean.bean.im.msg.IMMessage;

public interface IMGroupMsgListener {
    /**
     * groupId is the group whose conversation the message belongs to.
     */
    void onGroupMessage(IMMessage message,String groupId);
    void onGroupMessageChanged(IMMessage message,String groupId);
}
