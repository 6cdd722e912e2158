package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.R
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor

/**
 * 独占一个播放引擎的播放器，跟随页面生命周期：页面暂停时暂停，恢复时继续，销毁时释放
 */
class LifecycleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AbsVideoPlayer(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private var engineType = EngineType.MEDIA_PLAYER
    private var pausedByLifecycle = false

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.happyVideo).apply {
                if (getInt(R.styleable.happyVideo_engine, EngineType.MEDIA_PLAYER.type) == EngineType.IJK_PLAYER.type) {
                    engineType = EngineType.IJK_PLAYER
                }
                recycle()
            }
        }
    }

    override val playerEngine: AbsPlayerEngine by lazy {
        HappyEngineFactor.createEngine(context.applicationContext, engineType)
    }

    override fun onPause(owner: LifecycleOwner) {
        if (isPlaying() || isBufferingPlaying()) {
            pause()
            pausedByLifecycle = true
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (pausedByLifecycle) {
            pausedByLifecycle = false
            resume()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        releasePlayer()
    }
}
