/*
 * Immutable holder of one uid, a username and a separate uids string, compared by value.
 */
package com.example.basebean.bean

data class XuanXiuDisplayBean(
    val uid: String,
    val uids: String,
    val username: String
)
