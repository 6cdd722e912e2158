/*
 * Immutable data class that groups four image strings together.
 */
package com.example.basebean.bean

data class ImgX(
    val bg: String,
    val dailylist: String,
    val search: String,
    val selected: String
)
