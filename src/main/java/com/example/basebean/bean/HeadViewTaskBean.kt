/*
 * Groups two ShellList values with a day string and a Long gold_num.
 */
package com.example.basebean.bean

data class HeadViewTaskBean(
    val coinList: ShellList,
    val day: String,
    val gold_num: Long,
    val shellList: ShellList
)
