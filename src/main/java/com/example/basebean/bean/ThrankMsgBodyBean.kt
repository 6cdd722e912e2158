/*
 * Immutable message body holding sender name and id, receiver id, an HTML message string and an
 * integer type.
 */
package com.example.basebean.bean

data class ThrankMsgBodyBean(
    val fromName: String,
    val fromUid: String,
    val html_msg: String,
    val toUid: String,
    val type: Int
)
