/*
 * Data wrapper that holds a single Fontcolor value in its android property.
 */
package com.example.basebean.bean

data class AndroidFontColor(
    val android: Fontcolor
)
