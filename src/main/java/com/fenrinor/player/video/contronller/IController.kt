/*
 * A PlayerStatusListener that gives its view and can be reset, attached and detached; attach does
 * nothing by default.
 */
package com.fenrinor.player.video.contronller

import android.view.View
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.IVideoPlayer

interface IController: PlayerStatusListener {
    fun getView(): View
    fun reset()
    fun attach(player: IVideoPlayer) {}
    fun detach()
}
