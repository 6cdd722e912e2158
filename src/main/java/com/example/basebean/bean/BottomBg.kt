/*
 * Holds two background strings, default and iphonex, compared by value.
 */
package com.example.basebean.bean

data class BottomBg(
        val default: String,
        val iphonex: String
)
