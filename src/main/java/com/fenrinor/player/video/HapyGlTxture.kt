package com.fenrinor.player.video

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView

/**
 * GL 渲染视图：按视频宽高比居中显示，可设为透明以透出下层内容
 */
class HapyGlTxture(context: Context) : GLSurfaceView(context) {

    private var videoWidth = 0
    private var videoHeight = 0

    fun setOpaque(opaque: Boolean) {
        holder.setFormat(if (opaque) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT)
        setZOrderOnTop(!opaque)
    }

    fun setVideoSize(width: Int, height: Int) {
        if (videoWidth == width && videoHeight == height) return
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if (width.toLong() * videoHeight > height.toLong() * videoWidth) {
                width = height * videoWidth / videoHeight
            } else {
                height = width * videoHeight / videoWidth
            }
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
