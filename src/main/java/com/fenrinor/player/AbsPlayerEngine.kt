package com.fenrinor.player

import android.content.Context
import android.net.Uri
import android.view.Surface

/**
 * 播放引擎基类：保存播放地址、配置、状态，并把状态分发给所有监听者
 */
abstract class AbsPlayerEngine(protected val context: Context) {

    companion object {
        const val STATE_IDLE = -1
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_BUFFERING_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_PLAYING = 5
        const val STATE_ERROR = 6
        const val STATE_BUFFERING_PAUSED = 7
        const val STATE_RELEASED = 8
        const val STATE_COMPLETED = 9
        const val STATE_STOPPED = 10

        const val MODE_NORMAL = 21
        const val MODE_FULL_SCREEN = 22
        const val MODE_TINY_WINDOW = 23

        /** 记忆播放：地址 -> 上次播放位置 */
        private val lastPositions = HashMap<Uri, Long>()
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int)
        fun onVideoRotationChanged(rotation: Float)
    }

    private var playerConfig: PlayerConfig? = PlayerConfig()
    private val statusListeners = LinkedHashSet<PlayerStatusListener>()
    protected var sizeChangedListener: OnVideoSizeChangedListener? = null
    @JvmField
    protected var playUri: Uri? = null
    protected var headers: Map<String, String>? = null
    private var currentState = STATE_IDLE

    /** 把状态和模式分发给当前所有监听者 */
    private val dispatcher = object : PlayerStatusListener {
        override fun onPlayModeChanged(playMode: Int) {
            statusListeners.toList().forEach { it.onPlayModeChanged(playMode) }
        }

        override fun onPlayStateChanged(playState: Int) {
            statusListeners.toList().forEach { it.onPlayStateChanged(playState) }
        }
    }

    fun getPlayerConfig(): PlayerConfig? = playerConfig

    fun setPlayerConfig(config: PlayerConfig) {
        playerConfig = config
    }

    fun addPlayStatusListener(listener: PlayerStatusListener, isAdd: Boolean) {
        if (isAdd) statusListeners.add(listener) else statusListeners.remove(listener)
    }

    fun getPlayStatusListener(): PlayerStatusListener = dispatcher

    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener?) {
        sizeChangedListener = listener
    }

    protected fun updateState(state: Int) {
        currentState = state
        dispatcher.onPlayStateChanged(state)
    }

    /** 停止或释放前记下位置，记忆播放时下次从这里开始 */
    protected fun saveLastPosition() {
        val uri = playUri ?: return
        if (playerConfig?.isFromLastPosition == true) {
            val position = getCurrentPosition()
            if (isCompleted() || position <= 0) lastPositions.remove(uri) else lastPositions[uri] = position
        }
    }

    protected fun lastPosition(): Long {
        val uri = playUri ?: return 0
        return if (playerConfig?.isFromLastPosition == true) lastPositions[uri] ?: 0 else 0
    }

    fun getPlayUri(): Uri? = playUri

    fun getCurrentState(): Int = currentState

    fun isIdle() = currentState == STATE_IDLE
    fun isPreparing() = currentState == STATE_PREPARING
    fun isPrepared() = currentState == STATE_PREPARED
    fun isPlaying() = currentState == STATE_PLAYING
    fun isPaused() = currentState == STATE_PAUSED
    fun isBufferingPlaying() = currentState == STATE_BUFFERING_PLAYING
    fun isBufferingPaused() = currentState == STATE_BUFFERING_PAUSED
    fun isError() = currentState == STATE_ERROR
    fun isCompleted() = currentState == STATE_COMPLETED
    fun isStopped() = currentState == STATE_STOPPED
    fun isReleased() = currentState == STATE_RELEASED

    abstract fun setSurface(surface: Surface)
    abstract fun setUp(uri: Uri, headers: Map<String, String>?, isLooping: Boolean)
    abstract fun startPlay()
    abstract fun pause()
    abstract fun resume()
    abstract fun stop()
    abstract fun releasePlayer()
    abstract fun seekTo(position: Int)
    abstract fun setSpeed(speed: Float)
    abstract fun getSpeed(): Float
    abstract fun setVolume(volume: Float)
    abstract fun getVolume(): Float
    abstract fun setLooping(isLooping: Boolean)
    abstract fun getBufferedPercentage(): Int
    abstract fun getCurrentPosition(): Long
    abstract fun getDuration(): Long
}
