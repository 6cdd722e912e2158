/*
 * Immutable record pairing a uid and nickname with a score string.
 */
package com.galmeto.base.bean

data class ContributeBean(
    val nickname: String,
    val score: String,
    val uid: String
)
