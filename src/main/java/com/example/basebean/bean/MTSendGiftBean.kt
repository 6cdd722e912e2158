/*
 * Immutable record of six integer fields, with the sender held as send_uid.
 */
package com.example.basebean.bean

data class MTSendGiftBean(
    val maotai_num: Int,
    val need_award: Int,
    val open_num: Int,
    val periodical: Int,
    val my_award: Int,
    val send_uid: Int
)
