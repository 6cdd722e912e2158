package com.example.basebean.bean

/**
 * 结束类型
 */
data class Msggg(
    val endType: Int
)
