/*
 * Custom message element carrying optional byte payloads (data, ext, sound) and a text
 * description.
 */
package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

class IMCustomElem : BaseIMMElem() {
    var data: ByteArray? = null

    /**
     * 消息描述
     */
    var desc: String = ""
    var ext: ByteArray? = null
    var sound: ByteArray? = null
}
