/*
 * Callback for one-to-one (C2C) messages; it receives the whole IMMessage with any element type.
 */
package com.im.libim.iminterface

import com.example.basebean.bean.im.msg.IMMessage

interface IMC2CPrivateMsgListener {
    /**
     * 接收到C2C消息
     */
    fun onMessage(imMessageBean: IMMessage<*>)
}
