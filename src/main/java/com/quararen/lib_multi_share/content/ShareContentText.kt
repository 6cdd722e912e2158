package com.quararen.lib_multi_share.content

/**
 * 纯文字分享
 */
class ShareContentText(text: String) : BaseShareContent() {
    init {
        type = MediaType.TEXT
        description = text
        summary = text
    }
}
