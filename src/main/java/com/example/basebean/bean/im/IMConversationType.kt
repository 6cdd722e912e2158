package com.example.basebean.bean.im

/**
 * 会话类型；type 与腾讯 IM 的会话类型取值一致
 */
enum class IMConversationType(var type: Int) {
    Invalid(0),
    C2C(1),
    Group(2),
    System(3)
}
