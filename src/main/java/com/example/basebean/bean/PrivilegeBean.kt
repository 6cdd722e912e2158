/*
 * Read-only data record for one privilege entry: icon, level, prerogative, numeric status and
 * statusWords text.
 */
package com.example.basebean.bean

data class PrivilegeBean(
    val icon: String,
    val level: Int,
    val prerogative: String,
    val status: Int,
    val statusWords: String) {
}
