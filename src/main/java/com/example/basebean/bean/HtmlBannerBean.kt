/*
 * Mutable holder of an HTML message plus its channel, msgType and ver.
 */
package com.example.basebean.bean

data class HtmlBannerBean(
    var channel: Int,
    var htmlMsg: String,
    var msgType: String,
    var ver: Int
)
