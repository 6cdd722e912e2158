/*
 * Frame layout that stacks an SVGA view under a transparent-video player and makes one of them
 * visible per AnimationResource. Playback progress reaches the optional playTarget as onPlayStart
 * and onPlayEnd, from SVGA parse and finish callbacks or from the video player's status listener.
 * A separate three-second watchdog is armed by startPlayTimeOverMonitor and disarmed by
 * stopPlayback. If it is not disarmed in time, it clears playback and reports the end itself.
 */
package com.example.comp_svga_mp4

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.Toast
import com.example.comp_svga_mp4.adapter.PlayTarget
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.transparent.TranspVideoPlayer
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * 支持播放带透明背景的mp4、svga本地资源和远端资源
 */
class MP4AndSvgaPlayViewGroup(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {
    /**
     * When null, start and end events are dropped, and sendToTarget does nothing.
     */
    var playTarget: PlayTarget? = null
    lateinit var svgaImageView: SVGAImageView
    lateinit var transpVideoPlayer: TranspVideoPlayer
    lateinit var svgaParser: SVGAParser

    // 超时监控
    @Volatile
    var isStoped = false
    /**
     * Holds the current watchdog coroutine, which is replaced on every start. The IO coroutine
     * reads the volatile isStoped flag set by stopPlayback.
     */
    var job: Job? = null

    /**
     * The video player is added last, so it draws above the SVGA view. Both fill the frame, and
     * the video is bottom-aligned.
     */
    init {
        transpVideoPlayer = TranspVideoPlayer(context, attributeSet)
        var svgaLayoutParam = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        svgaLayoutParam.gravity = Gravity.BOTTOM
        transpVideoPlayer.setLayoutParams(svgaLayoutParam)
        svgaImageView = SVGAImageView(context, attributeSet)
        svgaImageView.setLayoutParams(LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addView(svgaImageView)
        addView(transpVideoPlayer)
        // Status 2 from either callback reports start. Statuses 9 and 10 hide the video and report
        // end, and this is the only path by which MP4 playback ends.
        transpVideoPlayer.addPlayStatusListener(object : PlayerStatusListener {
            override fun onPlayModeChanged(model: Int) {
                if (model == 2) {
                    playTarget?.onPlayStart()
                }
            }

            override fun onPlayStateChanged(status: Int) {
                if (status == 2) {
                    playTarget?.onPlayStart()
                }
                if (status == 9 || status == 10) {
                    transpVideoPlayer.visibility = View.GONE
                    playTarget?.onPlayEnd()
                }
            }
        }, true)
        svgaParser = SVGAParser(context)
    }

    /**
     * Passes this view along with the data, so the target can drive this group.
     */
    fun sendToTarget(data: Any, targetName: String) {
        playTarget?.play(data, this, targetName)
    }

    /**
     * Switches visibility before loading. SVGA start is reported only after asynchronous decoding,
     * while MP4 start comes from the status listener.
     */
    fun playAnimationResource(animationResource: AnimationResource) {
        if (animationResource is AnimationResource.SvgaReource) {
            svgaImageView.visibility = View.VISIBLE
            transpVideoPlayer.visibility = View.GONE
            // An invalid svgaUrl makes the URL constructor throw MalformedURLException before any
            // callback runs.
            svgaParser.decodeFromURL(URL(animationResource.svgaUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    playTarget?.onPlayStart()
                    var drawable = SVGADrawable(videoItem)
                    svgaImageView.setImageDrawable(drawable)
                    // Playing once lets onFinished fire, which hides the view and reports end.
                    svgaImageView.setLoops(1)
                    svgaImageView.setCallback(object : SVGACallback {
                        override fun onFinished() {
                            svgaImageView.stopAnimation(true)
                            svgaImageView.clearAnimation()
                            svgaImageView.visibility = View.GONE
                            playTarget?.onPlayEnd()
                        }

                        override fun onPause() {

                        }

                        override fun onRepeat() {

                        }

                        override fun onStep(frame: Int, percentage: Double) {

                        }
                    })
                    svgaImageView.startAnimation()
                }

                // A decode failure reports end without any start, so targets must accept onPlayEnd
                // on its own.
                override fun onError() {
                    playTarget?.onPlayEnd()
                }

            })
        } else if (animationResource is AnimationResource.Mp4Reource) {
            svgaImageView.visibility = View.GONE
            transpVideoPlayer.visibility = View.VISIBLE

            transpVideoPlayer.setUp(Uri.parse(animationResource.animation), null, false)
            transpVideoPlayer.startPlay()

        }
    }

    /**
     * Stops both players and hides the video. The SVGA view's visibility and playTarget are left
     * untouched.
     */
    fun clearPlayback() {
        svgaImageView.stopAnimation(true)
        svgaImageView.clearAnimation()
        transpVideoPlayer.visibility = View.GONE
        transpVideoPlayer.seekTo(0)
        transpVideoPlayer.stop()
    }

    fun stopPlayback() {
        // The flag is set before cancelling, so a coroutine that has already passed delay still
        // skips the timeout check.
        isStoped = true
        job?.cancel()
    }

    /**
     * Every call resets the flag and starts a new job, and any earlier job is cancelled first.
     */
    fun startPlayTimeOverMonitor() {
        job?.cancel()
        isStoped = false
        // Example: armed at t=0 with no stopPlayback means a toast, clearPlayback and onPlayEnd at
        // t=3000 ms. Re-arming at t=2000 cancels the first job and moves the timeout to t=5000.
        job = GlobalScope.launch(Dispatchers.IO) {
            //监听如果3秒后，如果播放器还二没工作
            delay(3000L)
            if (!isStoped) {
                // The delay runs on IO, so the UI calls switch to Main.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "动画资源加载超时！", Toast.LENGTH_SHORT).show()
                    clearPlayback()
                    transpVideoPlayer.visibility = View.GONE
                    playTarget?.onPlayEnd()
                }
            }
        }

    }
}
