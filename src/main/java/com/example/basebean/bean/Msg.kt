/*
 * Value type pairing an integer flag with a list of strings.
 */
package com.example.basebean.bean

data class Msg(
    val is_secret: Int,
    val steamurl: List<String>
)
