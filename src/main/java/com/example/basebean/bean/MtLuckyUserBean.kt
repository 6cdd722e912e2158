/*
 * Eight-field record like MtGrabFlowBean, except grab_num here is an Int.
 */
package com.example.basebean.bean

data class MtLuckyUserBean(
    val desc: String,
    val flag: String,
    val init_time: String,
    val nickname: String,
    val uid: String,
    val avatar: String,
    val grab_num: Int, //个数
    val showid: String
)
