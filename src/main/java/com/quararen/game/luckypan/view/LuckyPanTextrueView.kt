/*
 * Draws a wheel bitmap and a pointer bitmap onto a transparent TextureView, redrawing whenever the
 * GameController found by key reports new angles. Surface callbacks register and clear that angle
 * callback. Lifecycle events set a paused flag or stop the controller. drawFrame draws nothing
 * unless both bitmaps are set and nothing is stopped, paused or destroyed. setBitmaps and setKey
 * must be called before frames can render, and onMeasure sizes the view as a square plus a strip
 * on top.
 */
package com.quararen.game.luckypan.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.game.GameManager
import com.quararen.ut.ViewUtil
import kotlin.math.min

class LuckyPanTextrueView : TextureView, TextureView.SurfaceTextureListener,
    LifecycleObserver {

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    private val bmPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }
    /**
     * Filled only by findCachedView, keyed by view id.
     */
    var viewCache = mutableMapOf<Int, View>()

    /**
     * drawFrame can run on the controller's executor, so the three state flags are volatile so
     * that writes from the UI callbacks are seen there.
     */
    @Volatile
    private var surfaceDestroyed: Boolean = false

    @Volatile
    private var surfaceAvailable: Boolean = false

    @Volatile
    private var paused: Boolean = false

    private fun setup() {
        isFocusable = true
        isFocusableInTouchMode = true
        keepScreenOn = true
        isOpaque = false
        surfaceTextureListener = this
        key = ""
    }

    fun setKey(key: String) {
        this.key = key
    }

    private var drawWidth = 0
    /**
     * Height in px of the strip above the wheel where the pointer is pivoted. It is 13dp converted
     * once, on first use.
     */
    private val topDiff by lazy {
        val topDiff = 13f
        ViewUtil.dp2px(topDiff).toFloat()
    }
    private var leftPadding = 0
    var radius = 0f
        private set
    /**
     * Computed once, on the first frame, so it uses the radius from measurement and the pointer
     * width at that time. For example, radius 150 and a pointer 40px wide give 130, which centres
     * the pointer over the wheel.
     */
    private val mPintBmX by lazy {
        radius - pointBitmap!!.width / 2f
    }
    var centerY = 0f
        private set
    private var key: String = ""
    /**
     * Looked up again on every access, so a later setKey switches which controller this view talks
     * to.
     */
    private val controller: GameController
        get() = GameManager.getController(key)

    override fun onDetachedFromWindow() {
        controller.setStopped(true)
        super.onDetachedFromWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(activity: LifecycleOwner) {
        Log.d("draw", "onPause ")
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        paused = false
        // When the controller is not running, one frame with its current angles is queued on its
        // single executor, so the wheel shows again after resume.
        if (!controller.isRunning() && surfaceAvailable) {
            controller.getSingleExecutor()?.execute { drawFrame(controller.getCurrentAngle(), controller.getPointAngle()) }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(activity: LifecycleOwner) {
        Log.d("draw", "onDestory ")
        controller.setStopped(true)
        controller.setAngleCallback(null)
    }

    /**
     * These pivots are fixed on the first draw from the bitmaps set at that time.
     */
    private val circleX by lazy { circleBitmap!!.width / 2f }
    private val circleY by lazy { circleBitmap!!.height / 2f }
    private val pointX by lazy { pointBitmap!!.width / 2f }
    private var lockedCanvas: Canvas? = null

    fun setBitmaps(circleBitmap: Bitmap, pointBitmap: Bitmap) {
        this.circleBitmap = circleBitmap
        this.pointBitmap = pointBitmap
    }

    private var circleBitmap: Bitmap? = null
    private var pointBitmap: Bitmap? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d("Surface", "onSurfaceTextureAvailable")
        surfaceDestroyed = false
        surfaceAvailable = true
        // Clears the stopped state before hooking up the callback. Otherwise drawFrame's isStopped
        // check would drop every frame.
        controller.setStopped(false)
        controller.setAngleCallback { angle: Float, pointerAngle: Float ->
            drawFrame(angle, pointerAngle)
        }
        // 恢复时重新绘制一次
        controller.getSingleExecutor()?.execute { drawFrame(controller.getCurrentAngle(), controller.getPointAngle()) }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.d("draw", "onSurfaceTextureDestroyed ")
        surfaceDestroyed = true
        surfaceAvailable = false
        controller.setAngleCallback(null)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val d = min(measuredWidth, measuredHeight)

        drawWidth = d - paddingLeft - paddingRight
        leftPadding = paddingLeft
        radius = d / 2f
        centerY = radius + topDiff
        // Height is the square side plus topDiff so the pointer has a strip above the wheel, which
        // is drawn below it; e.g. 300x400 measured with topDiff 39px gives 300x339, radius 150,
        // centerY 189.
        setMeasuredDimension(d, (d + topDiff).toInt())
    }

    private fun drawFrame(angle: Float, pointerAngle: Float) {
        Log.d("draw", "draw " + angle + paused)
        // Any failed check skips the frame entirely, so the last posted image stays on screen.
        if (circleBitmap == null || pointBitmap == null) {
            return
        }
        if (controller.isStopped()) {
            return
        }
        if (paused) {// 暂停时不用绘制
            return
        }
        if (surfaceDestroyed) {
            return
        }
        if (GameManager.isPaused()) {
            return
        }

        val startTime = System.currentTimeMillis()
        Log.d("draw", "draw22222222222222 " + angle + paused)
        try {
            try {
                lockedCanvas = lockCanvas()
                lockedCanvas?.apply {
                    // 清除画布
                    this.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    // 构建变换矩阵
                    val matrix = Matrix()
                    // The wheel rotates about its own centre and then shifts down by topDiff. It
                    // is drawn at the bitmap's own size, not scaled to drawWidth.
                    matrix.postRotate(angle, circleX, circleY)
                    matrix.postTranslate(0f, topDiff)
                    lockedCanvas?.drawBitmap(circleBitmap!!, matrix, bmPaint)

                    val pointMatrix = Matrix()
                    // Rotates by 360 - pointerAngle about a pivot at the pointer's horizontal
                    // middle, topDiff down. For example, pointerAngle 30 gives 330, which is 30
                    // degrees the other way. It is then shifted right by mPintBmX.
                    pointMatrix.postRotate(360 - pointerAngle, pointX, topDiff)
                    pointMatrix.postTranslate(mPintBmX, 0f)
                    lockedCanvas?.drawBitmap(pointBitmap!!, pointMatrix, bmPaint)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Posts only if lockCanvas returned a canvas, even when drawing threw an exception.
            lockedCanvas?.let { unlockCanvasAndPost(it) }
            Log.d("draw", "ffffffffff " + (System.currentTimeMillis() - startTime) + "  " + Thread.currentThread().id)
        }
    }

    /**
     * A missing id returns null from the function without storing anything, so later calls look it
     * up again.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
