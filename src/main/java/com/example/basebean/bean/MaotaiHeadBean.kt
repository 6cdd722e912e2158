package com.example.basebean.bean

/**
 * Immutable record of four Int fields, an open_num string and a LuckyUser.
 */
data class MaotaiHeadBean(
    val myAward: Int,
    val num: Int,
    val open_num: String,
    val periodical: Int,
    val lastLuckyUser: LuckyUser,
    val totalJoin: Int
)
