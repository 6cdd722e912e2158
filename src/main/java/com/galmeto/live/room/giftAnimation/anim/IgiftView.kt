/*
 * Contract the gift queue relies on: busy state, combine test, play and reset.
 */
package com.galmeto.live.room.giftAnimation.anim

import com.example.basebean.bean.GiftAnimationModel

interface IgiftView {
    fun isPlaying(): Boolean
    fun canCombine(gift: GiftAnimationModel): Boolean
    fun reset()
    fun play(gift: GiftAnimationModel)
}
