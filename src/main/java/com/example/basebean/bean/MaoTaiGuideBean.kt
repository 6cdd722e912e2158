/*
 * Immutable pair of an Int and a Boolean, with value-based equality and copy.
 */
package com.example.basebean.bean

data class MaoTaiGuideBean(
    val isBuy: Int,
    val isMaotaiTune: Boolean
)
