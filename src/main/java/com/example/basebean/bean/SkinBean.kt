/*
 * Immutable holder of skin and version numbers, nested Data, and start and end times kept as
 * strings.
 */
package com.example.basebean.bean

data class SkinBean(
    val data: Data,
    val endtime: String,
    val skin: Int,
    val starttime: String,
    val version: Int
)
