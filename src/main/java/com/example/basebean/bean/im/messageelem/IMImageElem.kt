/*
 * Image message element holding a format code, a list of image items, level, path and task id.
 */
package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

class IMImageElem : BaseIMMElem() {

    // 默认为 TIM_IMAGE_FORMAT_UNKNOWN
    var imageFormat: Int = 255
    var imageList: ArrayList<ImImageItem> = ArrayList()
    var level: Int = 1

    var path: String = ""
    var taskId: Int = 0

    companion object {
        val TIM_IMAGE_FORMAT_JPG = 1
        val TIM_IMAGE_FORMAT_GIF = 2
        val TIM_IMAGE_FORMAT_PNG = 3
        val TIM_IMAGE_FORMAT_BMP = 4
        val TIM_IMAGE_FORMAT_UNKNOWN = 255
    }
}
