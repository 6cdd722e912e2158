package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

/**
 * 表情消息
 */
class IMFaceIm : BaseIMMElem() {
    var data: ByteArray? = null
    var index: Int = 0
}
