/*
 * Eight-string record; uid and showid are mutable and feed equals and hashCode.
 */
package com.example.basebean.bean

data class MtGrabFlowBean(
    val flag: String,
    val grab_desc: String,
    val grab_num: String,
    val init_time: String,
    val nickname: String,
    var uid: String,
    var showid: String,
    val avatar: String
)
