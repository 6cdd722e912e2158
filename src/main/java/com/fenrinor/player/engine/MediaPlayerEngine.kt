package com.fenrinor.player.engine

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.cache.HttpProxyCacheManager
import com.fenrinor.player.utils.LogUtil

/**
 * 基于系统 MediaPlayer 的播放引擎
 */
class MediaPlayerEngine(context: Context) : AbsPlayerEngine(context) {

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var looping = false
    private var speed = 1f
    private var volume = 1f
    private var bufferedPercentage = 0

    override fun setSurface(surface: Surface) {
        this.surface = surface
        mediaPlayer?.setSurface(surface)
    }

    override fun setUp(uri: Uri, headers: Map<String, String>?, isLooping: Boolean) {
        stop()
        playUri = uri
        this.headers = headers
        looping = isLooping || getPlayerConfig()?.isLoop == true
        updateState(STATE_IDLE)
    }

    override fun startPlay() {
        val uri = playUri ?: return
        val player = mediaPlayer ?: createPlayer().also { mediaPlayer = it }
        player.reset()
        bufferedPercentage = 0
        try {
            var source = uri
            if (getPlayerConfig()?.isUseCache == true) {
                // 已完整缓存的直接播本地文件，否则边播边把整个文件缓存下来供下次使用
                val cached = HttpProxyCacheManager.getInstance().cachedFile(context, uri.toString())
                if (cached != null) source = Uri.fromFile(cached) else HttpProxyCacheManager.getInstance().preload(context, uri.toString(), 100)
            }
            player.setDataSource(context, source, headers)
            surface?.let { player.setSurface(it) }
            player.isLooping = looping
            player.setVolume(volume, volume)
            player.prepareAsync()
            updateState(STATE_PREPARING)
        } catch (e: Exception) {
            LogUtil.error("MediaPlayerEngine startPlay $uri", e)
            updateState(STATE_ERROR)
        }
    }

    private fun createPlayer(): MediaPlayer = MediaPlayer().apply {
        setOnPreparedListener { mp ->
            updateState(STATE_PREPARED)
            val last = lastPosition()
            if (last > 0) mp.seekTo(last.toInt())
            mp.start()
            applySpeed()
            updateState(STATE_PLAYING)
        }
        setOnVideoSizeChangedListener { _, width, height ->
            sizeChangedListener?.onVideoSizeChanged(this@MediaPlayerEngine, width, height)
        }
        setOnBufferingUpdateListener { _, percent -> bufferedPercentage = percent }
        setOnInfoListener { _, what, extra ->
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> when {
                    isPlaying() -> updateState(STATE_BUFFERING_PLAYING)
                    isPaused() -> updateState(STATE_BUFFERING_PAUSED)
                }
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> when {
                    isBufferingPlaying() -> updateState(STATE_PLAYING)
                    isBufferingPaused() -> updateState(STATE_PAUSED)
                }
                MEDIA_INFO_VIDEO_ROTATION_CHANGED -> sizeChangedListener?.onVideoRotationChanged(extra.toFloat())
            }
            true
        }
        setOnCompletionListener {
            saveLastPosition()
            updateState(STATE_COMPLETED)
        }
        setOnErrorListener { _, what, extra ->
            LogUtil.error("MediaPlayerEngine error what=$what extra=$extra uri=$playUri", null)
            updateState(STATE_ERROR)
            true
        }
    }

    private fun inPlaybackState() = mediaPlayer != null && (isPrepared() || isPlaying() || isPaused()
            || isBufferingPlaying() || isBufferingPaused() || isCompleted())

    private fun applySpeed() {
        val player = mediaPlayer ?: return
        if (speed != 1f && player.isPlaying) {
            player.playbackParams = player.playbackParams.setSpeed(speed)
        }
    }

    override fun pause() {
        val player = mediaPlayer ?: return
        when {
            isPlaying() -> { player.pause(); updateState(STATE_PAUSED) }
            isBufferingPlaying() -> { player.pause(); updateState(STATE_BUFFERING_PAUSED) }
        }
    }

    override fun resume() {
        val player = mediaPlayer ?: return
        when {
            isPaused() || isCompleted() -> { player.start(); applySpeed(); updateState(STATE_PLAYING) }
            isBufferingPaused() -> { player.start(); updateState(STATE_BUFFERING_PLAYING) }
        }
    }

    override fun stop() {
        val player = mediaPlayer ?: return
        if (isIdle() || isStopped() || isReleased()) return
        if (inPlaybackState()) saveLastPosition()
        player.reset()
        updateState(STATE_STOPPED)
    }

    override fun releasePlayer() {
        val player = mediaPlayer ?: return
        if (inPlaybackState()) saveLastPosition()
        player.release()
        mediaPlayer = null
        updateState(STATE_RELEASED)
    }

    override fun seekTo(position: Int) {
        if (inPlaybackState()) mediaPlayer?.seekTo(position)
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        applySpeed()
    }

    override fun getSpeed(): Float = speed

    override fun setVolume(volume: Float) {
        this.volume = volume
        mediaPlayer?.setVolume(volume, volume)
    }

    override fun getVolume(): Float = volume

    override fun setLooping(isLooping: Boolean) {
        looping = isLooping
        mediaPlayer?.isLooping = isLooping
    }

    override fun getBufferedPercentage(): Int = bufferedPercentage

    override fun getCurrentPosition(): Long = if (inPlaybackState()) mediaPlayer!!.currentPosition.toLong() else 0

    override fun getDuration(): Long = if (inPlaybackState()) mediaPlayer!!.duration.toLong() else 0

    private companion object {
        /** MediaPlayer 未公开的旋转信息 what 值 */
        const val MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001
    }
}
