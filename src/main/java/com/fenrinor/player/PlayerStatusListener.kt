package com.fenrinor.player

/**
 * 播放状态监听：状态值见 [AbsPlayerEngine] 的 STATE_*，模式值见 MODE_*
 */
interface PlayerStatusListener {
    fun onPlayModeChanged(playMode: Int)
    fun onPlayStateChanged(playState: Int)
}
