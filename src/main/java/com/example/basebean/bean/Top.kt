/*
 * Immutable pair of an AndroidFontColor and an ImgX, compared by value through the generated
 * data-class equals.
 */
package com.example.basebean.bean

data class Top(
    val fontcolor: AndroidFontColor,
    val img: ImgX
)
