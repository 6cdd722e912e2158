package com.quararen.lib_multi_share.content

/**
 * 分享内容类型
 */
enum class MediaType {
    TEXT,
    IMAGE,
    WEBPAGE
}
