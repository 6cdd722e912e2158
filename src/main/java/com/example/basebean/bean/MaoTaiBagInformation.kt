/*
 * Immutable holder for two titles, a description and two image URL strings.
 */
package com.example.basebean.bean

data class MaoTaiBagInformation(
    val desc: String,
    val descTitle: String,
    val ticketImageUrl: String,
    val title: String,
    val vipImageUrl: String
)
