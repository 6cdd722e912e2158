/*
 * Immutable holder of four strings; data-class equality compares all of them.
 */
package com.example.basebean.bean

data class MsgBody(
    val contents: String,
    val showLocation: String,
    val title: String,
    val uid: String
)
