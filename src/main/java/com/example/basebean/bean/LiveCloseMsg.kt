/*
 * Immutable record pairing a Msggg payload with an integer userAction.
 */
package com.example.basebean.bean

data class LiveCloseMsg(
    val msg: Msggg,
    val userAction: Int
)
