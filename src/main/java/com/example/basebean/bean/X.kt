/*
 * Immutable task record with name, type, target bounds, completion and reward, all held as plain
 * strings and never parsed or validated here.
 */
package com.example.basebean.bean

data class X(
    val complete: String,
    val reward: String,
    val rewardtype: String,
    val target: String,
    val target_max: String,
    val target_min: String,
    val taskname: String,
    val type: String
)
