/*
 * Immutable holder that pairs a Msgg value with an integer userAction.
 */
package com.example.basebean.bean

data class FanJoinGroup(
    val msg: Msgg,
    val userAction: Int
)
