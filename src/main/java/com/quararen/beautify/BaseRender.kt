/*
 * Declares the lifecycle-aware base that every beauty renderer extends: subclasses supply engine
 * setup, start/stop, dialogs, flash, recording and level handling, while this class holds the
 * shared context, GL surface and output callbacks. Once an instance is registered as an observer
 * on a Lifecycle, ON_PAUSE, ON_RESUME and ON_DESTROY are forwarded to pauseRender, resumeRender
 * and destroyRender, so subclasses never listen to the lifecycle themselves.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class BaseRender(context: Context, glSurfaceView: GLSurfaceView) : LifecycleObserver {

    var context : Context
    var glSurfaceView: GLSurfaceView
    /**
     * Receives NV21 frame bytes with their width and height; null means nobody is listening.
     */
    var frameCallback: ((nv21Data: ByteArray, imageWidth: Int, imageHeight: Int) -> Unit)? = null
    var bitmapCallback: ((bitmap: Bitmap) -> Unit)? = null


    init {
        this.context = context
        this.glSurfaceView = glSurfaceView
    }

    /**
     * 准备引擎
     */
    abstract fun onRenderReady()

    /**
     * 初始化所需的渲染资源
     */
    abstract fun initRender()

    /**
     * 更新参数
     */
    abstract fun startRender()


    /**
     * 暂停参数更新
     */
    abstract fun stopRender()

    /**
     * 释放所需的渲染资源
     */
    abstract fun releaseRender()


    /**
     * 设置闪光灯
     */
    abstract fun setFlashEnabled(enableFlash: Boolean)

    /**
     * 设置当前的录制状态
     */
    abstract fun setRecording(isRecording: Boolean)

    abstract fun setRenderLevel(level:Int)

    /**
     * 展示弹窗
     */
    abstract fun showDialog(fragmentManager: FragmentManager)


    /**
     * 隐藏弹窗
     */
    abstract fun dismissDialog(fragmentManager: FragmentManager)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseRender()
    }

    abstract fun pauseRender()


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumeRender()
    }

    abstract fun resumeRender()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cleared before destroyRender runs, so any read of it during or after teardown sees null.
        frameCallback = null
        destroyRender()
    }

    abstract fun destroyRender()
}
