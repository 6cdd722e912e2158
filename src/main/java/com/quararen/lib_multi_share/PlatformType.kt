package com.quararen.lib_multi_share

/**
 * 分享/登录平台
 */
enum class PlatformType {
    WEIXIN,
    WEIXIN_MONMENT,
    QQ,
    QZONE,
    GENERIC
}
