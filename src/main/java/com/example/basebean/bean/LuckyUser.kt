/*
 * Immutable record of a user's uid, nickname, avatar, integer grab_num and showid.
 */
package com.example.basebean.bean

data class LuckyUser(
    val uid: String,
    val nickname: String,
    val avatar: String,
    val grab_num: Int,
    val showid: String
)
