/*
 * Immutable group record of string id, name and number, a Mem list, and a separate integer memNum.
 */
package com.example.basebean.bean

data class FanMemberBean(
    val groupId: String,
    val groupName: String,
    val groupNum: String,
    val memList: List<Mem>,
    val memNum: Int
)
