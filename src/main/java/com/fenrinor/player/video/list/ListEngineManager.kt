/*
 * Process-wide holder of one lazily created player engine shared by the list players, and of the
 * player that currently owns it. init must run first, since engine creation reads the stored
 * context, type and config. attachPlayer hands the engine over: it stops playback, sends -1 to the
 * status listeners, runs the previous owner's callback and records the new owner. release stops
 * and releases the engine and clears the owner.
 */
package com.fenrinor.player.video.list

import android.content.Context
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor
import com.fenrinor.player.video.IVideoPlayer

/**
 * 播放器引擎管理器，负责管理播放器引擎的创建，获取，释放，切换等操作
 */
object ListEngineManager {

    private var engineType: EngineType = EngineType.MEDIA_PLAYER

    private var appContext: Context? = null

    private var cachedEngine: AbsPlayerEngine? = null

    private var currentPlayer: IVideoPlayer? = null

    private var scrollOutCallback: (() -> Unit)? = null

    /**
     * Passed to every engine created here; players that are not current also read it as a
     * fallback.
     */
    val playerConfig = PlayerConfig()

    fun init(context: Context, engineType: EngineType,isFromLastPosition: Boolean,isLoop:Boolean,isUseCache:Boolean) {
        appContext = context
        this.engineType = engineType
        this.playerConfig.setFromLastPosition(isFromLastPosition).setLoop(isLoop).setUseCache(isUseCache)
    }

    fun getCurrentPlayer(): IVideoPlayer? {
        return currentPlayer
    }

    private fun createEngine(): AbsPlayerEngine {
        // Throws if init was never called.
        val context = appContext!!.applicationContext
        val engine =  HappyEngineFactor.createEngine(context, engineType)
        engine.setPlayerConfig(playerConfig)
        return engine
    }

    /**
     * 获取播放器引擎
     */
    fun obtainEngine(): AbsPlayerEngine {
        if (cachedEngine == null) {
            cachedEngine = createEngine()
        }
        // cachedEngine is kept after release, so later calls return the same instance.
        return cachedEngine!!
    }

    fun getScrollOutCallback(): (() -> Unit)? {
        return scrollOutCallback
    }

    fun attachPlayer(videoPlayer: IVideoPlayer, scrollOutCall: () -> Unit) {
        // The old callback runs before currentPlayer changes, so the previous player still sees
        // the engine while it removes its listeners.
        obtainEngine().stop()
        // 重置监听者的播放状态
        obtainEngine().getPlayStatusListener().onPlayStateChanged(-1)
        // 对上一个播放器做滑动隐藏视窗回调
        scrollOutCallback?.let { it() }

        scrollOutCallback = scrollOutCall
        currentPlayer = videoPlayer
    }

    /**
     * Like attachPlayer, this creates an engine first if none exists yet.
     */
    fun release() {
        // 释放引擎
        obtainEngine().stop()
        currentPlayer = null
        scrollOutCallback = null
        obtainEngine().releasePlayer()
    }

}
