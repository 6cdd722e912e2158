/*
 * Plain text message element whose text starts as an empty string.
 */
package com.example.basebean.bean.im.messageelem

import com.example.basebean.bean.im.BaseIMMElem

class IMTextElem : BaseIMMElem() {
    var text: String = ""
}
