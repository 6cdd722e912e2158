/*
 * Describes one game entry; its flag-like fields are Ints, except isComplete, which is Boolean.
 */
package com.example.basebean.bean

data class GameBean(
    val href: String,
    val img: String,
    val isComplete: Boolean,
    val is_half_screen: Int,
    val onclick: Int,
    val open_type: Int,
    val title: String,
    val type: Int
)
