/*
 * Immutable record of text, link, integer flag and list fields; generated equality compares all
 * eight.
 */
package com.example.basebean.bean

data class LiveChatAllIm(
    val grab_cate: String,
    val html_msg: String,
    val is_half_screen: Int,
    val jump_link: String,
    val jump_type: Int,
    val open_type: Int,
    val show_items: List<String>,
    val show_type: Int
)
