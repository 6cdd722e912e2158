/*
 * Groups five colour values, each held as a read-only String.
 */
package com.example.basebean.bean

data class FontCllor(
    val nickcolor: String,
    val idcolor: String,
    val numcolor: String,
    val chinesecolor: String,
    val mefourbtncolor: String,
)
