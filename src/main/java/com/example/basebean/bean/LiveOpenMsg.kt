/*
 * Same shape as LiveCloseMsg, but its payload is typed Msg.
 */
package com.example.basebean.bean

data class LiveOpenMsg(
    val msg: Msg,
    val userAction: Int
)
