/*
 * Immutable record of one fan entry, where counts, level and expiry are strings and only onLive is
 * an Int.
 */
package com.example.basebean.bean

data class FanModelBean(
    val auid: String,
    val avatar: String,
    val expire_time: String,
    val fansCnt: String,
    val fans_level: String,
    val fans_name: String,
    val groupID: String,
    val nickname: String,
    val onLive: Int
)
