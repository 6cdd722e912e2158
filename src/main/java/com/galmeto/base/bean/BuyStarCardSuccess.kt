/*
 * Immutable holder of a card's image, type and owning uid.
 */
package com.galmeto.base.bean

data class BuyStarCardSuccess(
    val cardImg: String,
    val cardType: String,
    val uid: String
)
