package com.fenrinor.player.video.list

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 列表播放器，跟随页面生命周期：页面暂停时暂停，恢复时继续，销毁时释放共享引擎
 */
class LifeCircleListVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        HappyListVideoPlayer(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private var pausedByLifecycle = false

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
