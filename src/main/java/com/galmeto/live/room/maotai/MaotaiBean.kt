/*
 * Holds one period's counts, the user's award and the sender; EMPTY is an all-zero instance.
 */
package com.galmeto.live.room.maotai

data class MaotaiBean(
    val  num: Int,
    val  totalNum: Int,
    val  periodical: Int,//周期
    val  my_award: Int,
    var sendUid: Int
) {
    companion object {
        val EMPTY = MaotaiBean(0, 0, 0, 0, 0)
    }
}
