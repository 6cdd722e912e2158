/*
 * Callback for extra C2C messages; both the message and its element type may be null.
 */
package com.im.libim.iminterface

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage

interface IMC2cExtraMsgLister {
    fun onExtraMsg(message: IMMessage<BaseIMMElem?>?)
}
