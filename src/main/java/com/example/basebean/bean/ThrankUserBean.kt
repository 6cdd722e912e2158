/*
 * Immutable holder that pairs a message body string with SenderUserInfo and an integer user action
 * code.
 */
package com.example.basebean.bean

data class ThrankUserBean(
    val msgBodyContent: String,
    val senderUserInfo: SenderUserInfo,
    val userAction: Int
)
