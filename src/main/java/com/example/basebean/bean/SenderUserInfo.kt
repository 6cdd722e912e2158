/*
 * Data record of a sender's profile, level, and fan, membership and manager flags.
 */
package com.example.basebean.bean

/**
 * onUseMedalImg is the only var, so it can be reassigned after construction. vipLevel is a String,
 * while level is an Int.
 */
data class SenderUserInfo(
    val avatar: String,
    val fansEffect: Int,
    val fansLevel: Int,
    val fansName: String,
    val fansTalk: Boolean,
    val isAdorable: Boolean,
    val isFans: Boolean,
    val isFocus: Boolean,
    val isManager: Boolean,
    val isMember: Boolean,
    val is_good_number: Boolean,
    val level: Int,
    val memberImg: String,
    val nickName: String,
    val userId: String,
    val vipLevel: String,
    var onUseMedalImg: String
) {
}
