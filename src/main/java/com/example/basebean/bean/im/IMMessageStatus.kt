package com.example.basebean.bean.im

/**
 * 消息发送状态
 */
enum class IMMessageStatus {
    Invalid,
    Sending,
    SendSucc,
    SendFail,
    HasDeleted,
    LocalImported,
    HasRevoked
}
