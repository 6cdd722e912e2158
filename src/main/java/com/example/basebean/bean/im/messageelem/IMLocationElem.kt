package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

/**
 * 位置消息
 */
class IMLocationElem : BaseIMMElem() {
    var desc: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
