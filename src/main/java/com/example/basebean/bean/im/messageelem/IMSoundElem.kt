/*
 * Sound message element with duration, local path, URL list, uuid, data size and task id; all
 * start empty or zero.
 */
package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

class IMSoundElem : BaseIMMElem() {
    // 有声消息时长
    var duration: Long = 0
    var path: String = ""
    var urls: ArrayList<String> = ArrayList()
    var uuid: String = ""
    var dataSize: Long = 0
    var taskId: Int = 0
}
