package com.galmeto.chatinput.voice

import android.media.MediaPlayer
import java.io.IOException

/**
 * 全局唯一的语音播放器：新的播放会先停止上一条，并通知其结束
 */
object PlayEngine {

    interface AnimInterface {
        fun onPlayStart()
        fun onPlayEnd()
    }

    private var player: MediaPlayer? = null
    private var listener: AnimInterface? = null

    @JvmStatic
    fun play(path: String?, anim: AnimInterface) {
        stop()
        if (path.isNullOrEmpty()) return
        val p = player ?: MediaPlayer().also { player = it }
        listener = anim
        try {
            p.setDataSource(path)
            p.setOnPreparedListener {
                it.start()
                anim.onPlayStart()
            }
            p.setOnCompletionListener { stop() }
            p.setOnErrorListener { _, _, _ ->
                stop()
                true
            }
            p.prepareAsync()
        } catch (e: IOException) {
            stop()
        }
    }

    @JvmStatic
    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    @JvmStatic
    fun stop() {
        player?.reset()
        listener?.let {
            listener = null
            it.onPlayEnd()
        }
    }

    @JvmStatic
    fun release() {
        stop()
        player?.release()
        player = null
    }
}
