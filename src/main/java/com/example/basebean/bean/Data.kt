/*
 * Immutable holder that bundles five nested values and exposes the Lk instance under the name me.
 */
package com.example.basebean.bean

data class Data(
    val bg: Bg,
    val bottom: Bottom,
    val me: Lk,
    val top: Top,
    val fontcolor: AColor
)
