/*
 * Immutable ten-field record; keepdays is the only Int, intimacy figures and change_time stay
 * Strings.
 */
package com.example.basebean.bean

data class Mem(
    val auid: String,
    val avatar: String,
    val change_time: String,
    val fans_level: String,
    val fans_name: String,
    val keepdays: Int,
    val nickname: String,
    val total_intimacy: String,
    val uid: String,
    val week_intimacy: String)
