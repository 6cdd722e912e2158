/*
 * Immutable holder of seven string fields; the backticks let the Kotlin keyword package serve as a
 * property name.
 */
package com.example.basebean.bean

data class WeiPayResultBean(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
