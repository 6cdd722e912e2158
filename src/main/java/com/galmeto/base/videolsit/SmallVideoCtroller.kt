package com.galmeto.base.videolsit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.example.basebean.bean.PlayAble
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.contronller.IController

/**
 * 竖滑视频列表每一页的控制层：播放前显示封面，暂停时显示播放按钮，底部显示播放进度
 */
class SmallVideoCtroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IController {

    private val ivCover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val ivPlay = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_play)
        visibility = View.GONE
    }
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val progresser = CtrollerProgresser(progressBar)

    init {
        addView(ivCover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(ivPlay, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, (2 * resources.displayMetrics.density).toInt(), Gravity.BOTTOM))
    }

    fun convet(item: PlayAble) {
        reset()
        Glide.with(this).load(item.videoCover).into(ivCover)
    }

    override fun getView(): View = this

    override fun reset() {
        ivCover.visibility = View.VISIBLE
        ivPlay.visibility = View.GONE
        progressBar.progress = 0
    }

    override fun attach(player: IVideoPlayer) {
        progresser.videoPlayer = player
    }

    override fun detach() {
        progresser.videoPlayer = null
        reset()
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            AbsPlayerEngine.STATE_PLAYING -> {
                ivCover.visibility = View.GONE
                ivPlay.visibility = View.GONE
                progresser.checkProgress()
            }
            AbsPlayerEngine.STATE_PAUSED -> ivPlay.visibility = View.VISIBLE
            AbsPlayerEngine.STATE_IDLE, AbsPlayerEngine.STATE_STOPPED, AbsPlayerEngine.STATE_ERROR -> reset()
        }
    }

    override fun onPlayModeChanged(playMode: Int) {}
}
