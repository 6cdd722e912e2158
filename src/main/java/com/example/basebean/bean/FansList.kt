/*
 * Holds one fan-list entry with fixed fields, except diff_intimacy, which can be reassigned after
 * construction.
 */
package com.example.basebean.bean

data class FansList(
    val avatar: String,
    val expire_time: String,
    val fans_level: String,
    val intimacy: String,
    val isExpire: Int,
    val isFans: Int,
    val next_intimacy: Int,
    val nickname: String,
    val progress: Int,
    val uid: String,
    var diff_intimacy: String,
)
