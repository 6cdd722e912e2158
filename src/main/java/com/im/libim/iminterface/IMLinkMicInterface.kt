/*
 * Callback for link-mic messages; both the message and its element type may be null.
 */
package com.im.libim.iminterface

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage

interface IMLinkMicInterface {
    fun onLinkMicMsg(message: IMMessage<BaseIMMElem?>?)
}
