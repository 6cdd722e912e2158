/*
 * File message element with name, size, local path and uuid, all empty or zero by default.
 */
package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

class IMFileElem : BaseIMMElem() {
    var fileName: String = ""
    var fileSize: Long = 0
    var path: String = ""
    var uuid: String = ""
}
