package com.fenrinor.player.video

import android.net.Uri
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.contronller.IController

/**
 * 播放器视图接口：播放控制、状态查询、播放模式（21 普通，22 全屏，23 小窗）
 */
interface IVideoPlayer {
    fun setUp(uir: Uri, map: Map<String, String>?, isLooping: Boolean)
    fun setUp(uir: Uri, map: Map<String, String>?, cover: Uri, isLooping: Boolean)
    fun setCover(uri: Uri)
    fun startPlay()
    fun pause()
    fun resume()
    fun stop()
    fun releasePlayer()
    fun seekTo(position: Int)
    fun setSpeed(speed: Float)
    fun setVolume(volume: Float)
    fun setLooping(isLooping: Boolean)
    fun setPlayerConfig(playerConfig: PlayerConfig)
    fun getPlayerConfig(): PlayerConfig
    fun addPlayStatusListener(lister: PlayerStatusListener, isAdd: Boolean)
    fun setController(controller: IController)

    fun getBufferedPercentage(): Int
    fun getSpeed(): Float
    fun getVolume(): Float
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun getCurrentState(): Int
    fun getPlayUri(): Uri?

    fun isIdle(): Boolean
    fun isPreparing(): Boolean
    fun isPrepared(): Boolean
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun isBufferingPlaying(): Boolean
    fun isBufferingPaused(): Boolean
    fun isError(): Boolean
    fun isCompleted(): Boolean
    fun isStopped(): Boolean
    fun isReleased(): Boolean

    /** 已准备好，可直接暂停/继续 */
    fun isInPlaybackState(): Boolean = isPrepared() || isPlaying() || isPaused() ||
            isBufferingPlaying() || isBufferingPaused() || isCompleted()

    fun getCurrentMode(): Int
    fun isNormal(): Boolean
    fun isFullScreen(): Boolean
    fun isTinyWindow(): Boolean
    fun enterFullScreen()
    fun exitFullScreen(): Boolean
    fun enterTinyWindow()
    fun exitTinyWindow(): Boolean
    fun isOrientationLocked(): Boolean
    fun onBackPressed(forceLockOritation: Boolean): Boolean
}
