/*
 * Group system notice element: group, operating user, optional byte payload, and a subtype
 * starting at INVALID.
 */
package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.IMGroupSystemElemType

class IMGroupSystemElem : BaseIMMElem() {
    // 群ID
    var groupId: String = ""

    var opUser: String = ""

    var userData: ByteArray? = null

    // 群系统消息类型
    var subType: IMGroupSystemElemType = IMGroupSystemElemType.INVALID
}
