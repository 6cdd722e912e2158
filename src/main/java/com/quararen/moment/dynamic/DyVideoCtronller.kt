/*
 * Works as a video-player controller overlay: it inflates a controller layout, toggles pause and
 * resume on tap, and shows a remaining-time countdown. `attach` stores the player.
 * `onPlayStateChanged` starts a one-second `Timer` on state 5 and stops it on -1, 4, 9 or 10. Each
 * tick posts back to the view's thread to write duration minus position into the time label.
 * `onPlayModeChanged` mutes the player when it reports normal mode and unmutes it otherwise, and
 * `findCachedViewById` memoizes view lookups until `clearCachedViews`.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.example.basebean.bean.MomentModel
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.contronller.IController
import com.fenrinor.player.video.list.HappyListVideoPlayer
import com.quararen.moment.R
import java.util.Timer
import java.util.TimerTask

class DyVideoCtronller @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IController {
    /**
     * Cache keyed by view id; only successful lookups are stored.
     */
    private val cachedViews = mutableMapOf<Int, View>()
    override fun reset() {

    }

    var player: IVideoPlayer? = null
    private var timeView: TextView? = null
    override fun attach(player: IVideoPlayer) {
        super.attach(player)
        this.player = player
    }

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null


    init {
        // Inflated with attachToRoot false and then added, so the layout root becomes a child of
        // this `FrameLayout` and receives the taps below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dyvideo_controller, this, false)
        addView(view)

        timeView = view.findViewById(R.id.tvVideoTime)

        // In a playback state a tap toggles pause and resume; otherwise a `HappyListVideoPlayer`
        // is restarted with `replay` and muted, and other player types ignore the tap.
        view.setOnClickListener {
            player?.let {
                if (it.isInPlaybackState()) {
                    if (it.isPlaying()) {
                        it.pause()
                    } else {
                        it.resume()
                    }
                } else if (it is HappyListVideoPlayer) {
                    it.replay()
                    it.setVolume(0f)
                }
            }

        }

    }


    fun showVideoTime(momentModel: MomentModel) {
        // `video_time` is multiplied to milliseconds for `formatTime`, e.g. 15 becomes 15000.
        timeView?.text = PalyerUtil.formatTime(momentModel.video_time * 1000L)
    }

    override fun getView(): View {
        return this
    }

    override fun detach() {
        // Only the reference is cleared; any running timer keeps ticking, but `updateProgress`
        // then does nothing because `player` is null.
        player = null
    }

    override fun onPlayStateChanged(playState: Int) {
        Log.e("TAG", "onPlayStateChanged" + playState)
        // States -1, 4, 9 and 10 stop the countdown and 5 starts it; any other state leaves it as
        // it is.
        when (playState) {
            -1, 4 -> {
                stopTimer()
            }
            9, 10 -> {
                stopTimer()
            }
            5 -> {
                startTimer()
            }
        }
    }

    override fun onPlayModeChanged(playMode: Int) {
        player?.let {
            if (it.isNormal()) {
                it.setVolume(0f)
            } else {
                it.setVolume(1f)
            }
        }
    }

    /**
     * 开始计时
     */
    protected fun startTimer() {
        // Stopping first nulls both fields, so the checks below always build a fresh `Timer` and
        // `TimerTask`; a cancelled `Timer` cannot be scheduled again.
        stopTimer()
        if (timer == null) {
            timer = Timer()
        }
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    // `run` executes on the `Timer`'s background thread, and `post` moves the
                    // label update onto the view's thread.
                    post {
                        updateProgress()
                    }
                }
            }
        }
        // A delay of 0 and a period of 1000 ms give one update at once, then one every second.
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * 停止计时
     */
    protected fun stopTimer() {
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    protected fun updateProgress() {
        player?.let { player ->
            val position = player.getCurrentPosition()
            val duration = player.getDuration()
            player.getBufferedPercentage()
            // E.g. duration 60000 and position 15000 format 45000 ms as the remaining time.
            timeView?.text = PalyerUtil.formatTime(duration - position)
        }

    }

    fun findCachedViewById(id: Int): View? {
        // The first call searches the hierarchy; misses are not cached, so a missing id is
        // searched again on every call.
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view !=null) {
                cachedViews[id] = view
            }
        }

        return view
    }

    /**
     * 清除view的缓存
     */
    fun clearCachedViews() {
        // Needed if child views are replaced, otherwise the cache returns stale views.
        cachedViews.clear()
    }

}
