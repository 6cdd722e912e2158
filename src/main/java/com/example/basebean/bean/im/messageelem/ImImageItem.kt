package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.IMIMageType

/**
 * 图片消息中的一种规格的图片
 */
class ImImageItem {
    var type: IMIMageType = IMIMageType.Original
    var width: Int = 0
    var height: Int = 0
    var size: Int = 0
    var url: String = ""
    var uuid: String = ""
}
