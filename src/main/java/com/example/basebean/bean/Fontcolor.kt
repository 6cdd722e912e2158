/*
 * Holds a default and a selected colour, both as Strings.
 */
package com.example.basebean.bean

data class Fontcolor(
    val default: String,
    val selected: String
)
