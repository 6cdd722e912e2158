/*
 * Wraps a camera display from the effects library as a BaseRender. initRender builds the display
 * and an accelerometer and hands the display this listener and mHandler. The lifecycle methods
 * then pass pause, resume, destroy and GL release on to the display. Results come back two ways:
 * onFrameAvailable passes raw preview frames to frameCallback while isCallBack is set, and
 * mHandler turns posted messages into a Bitmap for bitmapCallback or into overlay drawing. Until
 * initRender runs, cameraDisplay and accelerometer are null, so every call on them is skipped.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentManager
import java.nio.ByteBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.display.ChangePreviewSizeListener
import sensetime.senseme.com.effects.utils.Accelerometer

class STRender(
    context: Context,
    glSurfaceView: GLSurfaceView,
    dialogAdapter: StDialogAdapter
) :
    BaseRender(context, glSurfaceView), CameraDisplayDoubleInputMultithread.OnRendererStatusListener {

    // 用来渲染相机预览画面和后续进行人脸关键点
    var cameraDisplay: CameraDisplayDoubleInputMultithread? = null

    // 美颜大厅
    private var beautifyDialog = dialogAdapter.createBeautySettingDialog()
    /**
     * Created at construction, like beautifyDialog, through the adapter.
     */
    private var stickDialog = dialogAdapter.createStickDialog()
    private var isDestroy = false
    // 从未置为 true，resume 始终会执行
    private var init = false
    private var accelerometer: Accelerometer? = null
    /**
     * Ignores every preview size change it is given.
     */
    private val mChangePreviewSizeListener = ChangePreviewSizeListener { _, _ -> }
    private var mSurfaceHeight = 0
    /**
     * Starts true, so frames are forwarded from the first one.
     */
    private var isCallBack = true
    fun releaseBeauty() {
        BeautifyManager.saveBeautifyParams()
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds STRender. Code 1
     * carries pixels plus a size bundle, codes 3 and 4 carry a Rect for DrawOverlapHelper with the
     * flag true or false, and code 5 clears the canvas. Any other code only reaches
     * super.dispatchMessage.
     */
    private val mHandler: Handler = object : Handler() {
        override fun dispatchMessage(msg: Message?) {
            super.dispatchMessage(msg)
            //合成结果展示
            if (msg?.what == 1) {
                val buffer = msg.obj as ByteBuffer
                val data = msg.data
                val imageWidth = data.getInt("imageWidth")
                val imageHeight = data.getInt("imageHeight")
                val srcBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                // copyPixelsFromBuffer reads from the current position, so rewinding makes it copy
                // from the start. For ARGB_8888 the buffer must hold width*height*4 bytes, for
                // example 720x1280 needs 3,686,400, or the copy throws.
                buffer.position(0)
                srcBitmap.copyPixelsFromBuffer(buffer)
                bitmapCallback?.invoke(srcBitmap)
            }
            if (msg?.what == 3) {
                //动画位置
                val rect = msg.obj as Rect
                DrawOverlapHelper.drawOverlap(rect, true)
            }
            if (msg?.what == 4) {
                val rect = msg.obj as Rect
                //动画位置
                DrawOverlapHelper.drawOverlap(rect, false)
            }
            if (msg?.what == 5) {
                DrawOverlapHelper.clearCanvas()
            }
        }
    }

    override fun initRender() {
        accelerometer = Accelerometer(context?.applicationContext)
        // The application context is used here; if context is null, null is passed on.
        cameraDisplay = CameraDisplayDoubleInputMultithread(context?.applicationContext, mChangePreviewSizeListener, glSurfaceView)
        cameraDisplay?.setOnRendererStatusListener(this)
        cameraDisplay?.setHandler(mHandler)
        // Only beautify is switched on here. Stickers stay off until StickSendManager enables them
        // through BeautifyManager.cameraDisplay.
        cameraDisplay?.enableBeautify(true)
        cameraDisplay?.enableFilter(false)
        cameraDisplay?.setShowDebugInfo(false)
        cameraDisplay?.enableSticker(false)
    }

    override fun showDialog(fragmentManager: FragmentManager) {
        // Adding a fragment that is already added throws IllegalStateException. If beautifyDialog
        // is null, null == false is false, so nothing is shown.
        if (beautifyDialog?.isAdded == false) {
            beautifyDialog?.show(fragmentManager, "tag")
        }
    }


    /**
     * Shows the sticker dialog without an isAdded check. stopRender dismisses it, and startRender
     * dismisses the beauty dialog.
     */
    override fun dismissDialog(fragmentManager: FragmentManager) {
        stickDialog?.show(fragmentManager, "stick")
    }

    override fun startRender() {
        beautifyDialog?.dismiss()
    }

    override fun stopRender() {
        stickDialog?.dismiss()
    }

    override fun setRecording(recording: Boolean) {
        cameraDisplay?.setRecording(recording)
    }

    override fun pauseRender() {
        // 暂停重置
        cameraDisplay?.onPause()
        accelerometer?.stop()
    }

    override fun resumeRender() {
        if (!init) {
            accelerometer?.start()
            // 必须要的哟
            cameraDisplay?.onResume()
        }
    }

    override fun destroyRender() {
        // Set first, so any frame that arrives during teardown returns at once. The listener is
        // also cleared before onDestroy.
        isDestroy = true
        cameraDisplay?.setOnRendererStatusListener(null)
        cameraDisplay?.onDestroy()
        // Parameters are saved before BeautifyManager.release runs.
        releaseBeauty()
        BeautifyManager.release()
        DrawOverlapHelper.release()
    }

    override fun releaseRender() {
        cameraDisplay?.releaseGL()
    }

    override fun onRenderReady() {
        cameraDisplay?.onEngineReady()
    }

    override fun setFlashEnabled(enable: Boolean) {
        // Gates frame delivery to frameCallback. With false, frames still arrive but are not
        // forwarded.
        isCallBack = enable
    }

    override fun setRenderLevel(level: Int) {
        cameraDisplay?.setRenderLevel(level)
    }

    override fun onDrawFrame() {

    }

    /**
     * Returns 0 on every path. Width and height are forwarded, while format and orientation are
     * dropped.
     */
    override fun onFrameAvailable(data: ByteArray?, format: Int, width: Int, height: Int, orientation: Long): Int {
        if (isDestroy) {
            return 0
        }
        if (isCallBack && data != null) {
            frameCallback?.invoke(data, width, height)
        }
        return 0
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {

    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {

    }

    override fun onSizeChanged(width: Int, height: Int) {
        mSurfaceHeight = height
    }


}
