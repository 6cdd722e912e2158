/*
 * Data record pairing a list of TaskBean items with a Long num and a type string.
 */
package com.example.basebean.bean

data class ShellList(
    val list:List<TaskBean>,
    val num:Long,
    val type: String
)
