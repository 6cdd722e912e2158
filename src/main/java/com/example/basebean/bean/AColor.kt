/*
 * Data wrapper that holds one FontCllor value in its android property.
 */
package com.example.basebean.bean

data class AColor(
    val android: FontCllor
)
