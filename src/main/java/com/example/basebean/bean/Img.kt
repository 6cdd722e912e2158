/*
 * Groups Guild, Live, Me, Moments and Msggggg values with a refresh string.
 */
package com.example.basebean.bean

data class Img(
    val guild: Guild,
    val live: Live,
    val me: Me,
    val moments: Moments,
    val msg: Msggggg,
    val refresh: String
)
