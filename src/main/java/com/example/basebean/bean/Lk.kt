/*
 * Immutable pair of an img of type MeX and a fontcolor of type AColor.
 */
package com.example.basebean.bean

data class Lk(
    val img: MeX,
    val fontcolor: AColor
)
