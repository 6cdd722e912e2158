/*
 * Read-only data record that pairs a MsgBody with a type string.
 */
package com.example.basebean.bean

data class NormalFreeBean(
    val msgBody: MsgBody,
    val type: String) {
}
