package com.galmeto.base.helper

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.bumptech.glide.Glide
import com.example.basebean.bean.GiftModel
import com.galmeto.base.env.EnvironmentConfig
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * 房间外（动态、视频、个人主页）送礼后在页面上播放一次礼物动画：有 svga 播 svga，否则放大淡出礼物图
 */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {

    fun onNewAnima(bean: GiftModel.GrabsBean) {
        if (!TextUtils.isEmpty(bean.svga)) playSvga(fullUrl(bean.svga)) else playImage(fullUrl(bean.img))
    }

    private fun fullUrl(path: String?): String =
        if (path == null || path.startsWith("http")) path ?: "" else EnvironmentConfig.STATIC + path

    private fun playSvga(url: String) {
        val imageView = SVGAImageView(container.context)
        container.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        SVGAParser(container.context).decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                imageView.loops = 1
                imageView.setImageDrawable(SVGADrawable(videoItem))
                imageView.callback = object : SVGACallback {
                    override fun onPause() {}
                    override fun onRepeat() {}
                    override fun onStep(frame: Int, percentage: Double) {}
                    override fun onFinished() {
                        container.removeView(imageView)
                    }
                }
                imageView.startAnimation()
            }

            override fun onError() {
                container.removeView(imageView)
            }
        })
    }

    private fun playImage(url: String) {
        val size = (container.resources.displayMetrics.density * 160).toInt()
        val imageView = ImageView(container.context)
        container.addView(imageView, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        if (container !is FrameLayout) {
            imageView.x = (container.width - size) / 2f
            imageView.y = (container.height - size) / 2f
        }
        Glide.with(imageView).load(url).into(imageView)
        imageView.scaleX = 0.3f
        imageView.scaleY = 0.3f
        imageView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(600).withEndAction {
            imageView.animate().alpha(0f).setStartDelay(800).setDuration(400)
                .withEndAction { container.removeView(imageView) }.start()
        }.start()
    }
}
