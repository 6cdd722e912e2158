/*
 * Immutable record of one Int and five Strings, compared by value.
 */
package com.example.basebean.bean

data class Msgg(
    val fansTalk: Int,
    val fans_level: String,
    val fans_name: String,
    val nickname: String,
    val uid: String,
    val userid: String
)
