/*
 * Draws a spinning prize wheel on a transparent surface, redrawing whenever the controller looked
 * up by key reports new wheel and pointer angles through the callback registered in
 * surfaceCreated. Each frame clears the surface, draws the rotated wheel below a topDiff strip,
 * then the fixed centre image and a pointer hanging from the top edge. The destroyed and paused
 * flags, set by surface and lifecycle callbacks, make draw skip frames. setKey and setBitmaps must
 * come before the surface exists, and single taps inside the centre image invoke clickCallback.
 */
package com.quararen.game.luckypan.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.game.GameManager
import com.quararen.ut.ViewUtil

class LuckyPanView : SurfaceView, SurfaceHolder.Callback, LifecycleObserver {
    private lateinit var holder: SurfaceHolder
    private val paint by lazy { Paint() }
    private var canvas: Canvas? = null
    private var destroyed = false
    private var circleBitmap: Bitmap? = null
    private var pointBitmap: Bitmap? = null
    private var centerBitmap: Bitmap? = null
    private var contentSize = 0
    private var centerX = 0.0f
    private var centerY = 0.0f
    private var paddingLeft = 0
    /**
     * Height in pixels of the strip above the wheel where the pointer hangs; both onMeasure and
     * draw offset the wheel by it.
     */
    private val topDiff: Float by lazy { (ViewUtil.dp2px(13f)).toFloat() }
    private var clickCallback: (() -> Unit)? = null
    private var paused = false

    /**
     * Resolved again on every access, so key must be set before surfaceCreated or any lifecycle
     * callback reaches the controller.
     */
    private val controller: GameController
        get() = (GameManager.getController(key))

    private var key: String = ""

    /**
     * Evaluated once, at the first complete draw, so it keeps that moment's centerX and bitmap
     * size; with centerX 150 and a 60px-wide centre image it stays 120 even if the view is later
     * remeasured or setBitmaps is called again.
     */
    private val centerLeft: Float by lazy { centerX - centerBitmap!!.width / 2.0f }

    private val centerTop: Float by lazy { centerY - centerBitmap!!.height / 2.0f }
    private val pointLeft: Float by lazy { centerX - pointBitmap!!.width / 2.0f }


    fun getClickCallback() = clickCallback


    fun setClickCallback(clickCallback: (() -> Unit)?) {
        this.clickCallback = clickCallback
    }

    fun setKey(key: String) {
        this.key = key
    }

    /**
     * Z-order on top plus a transparent format let the cleared pixels show what lies behind the
     * view; the empty click listener makes the view clickable, so it keeps receiving the events of
     * each touch. Init blocks run before this body, so gestureDetector is already assigned here.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        holder = getHolder()
        holder.addCallback(this)
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        isFocusable = true
        isFocusableInTouchMode = true
        this.keepScreenOn = true
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        setOnClickListener { }
    }

    /**
     * Same setup as the attribute constructor.
     */
    constructor(context: Context) : super(context) {
        holder = getHolder()
        holder.addCallback(this)
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        isFocusable = true
        isFocusableInTouchMode = true
        this.keepScreenOn = true
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        setOnClickListener { }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(activity: LifecycleOwner) {
        // Only stops drawing; the controller keeps reporting angles and draw returns early.
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        paused = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(activity: LifecycleOwner) {
        // Stops the controller and drops the callback so it no longer holds this view's draw.
        controller.setStopped(true)
        controller.setAngleCallback(null)
    }

    private lateinit var gestureDetector: GestureDetector

    /**
     * Left empty because geometry comes from onMeasure, not from the surface size.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    /**
     * draw returns without drawing until all three bitmaps are present.
     */
    fun setBitmaps(circleBitmap: Bitmap, pointBitmap: Bitmap, centerBitmap: Bitmap) {
        this.circleBitmap = circleBitmap
        this.centerBitmap = centerBitmap
        this.pointBitmap = pointBitmap
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the shorter measured side so the wheel area stays square.
        val mWidth = Math.min(measuredWidth, measuredHeight)
        contentSize = mWidth - getPaddingLeft() - paddingRight
        paddingLeft = getPaddingLeft()
        centerX = mWidth / 2.0f
        // The view is square plus topDiff extra height; the wheel is drawn below that strip, so
        // with a 300px width and topDiff 39px, centerX is 150 and centerY is 189.
        centerY = centerX + topDiff
        //重新计算控件的值
        setMeasuredDimension(mWidth, (mWidth + topDiff).toInt())

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Set before detaching the callback so a draw still in flight returns instead of locking a
        // dead surface; the controller is stopped only on ON_DESTROY.
        destroyed = true
        controller.setAngleCallback(null)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        destroyed = false
        // Restarts the controller and re-registers the callback, since surfaceDestroyed removed
        // it.
        controller.setStopped(false)
        controller.setAngleCallback({ angle: Float, pointAngle: Float ->
            draw(angle, pointAngle)
        })
    }


    private fun draw(angle: Float, pointAngle: Float) {
        android.util.Log.d("draw", "draw $angle")
        if (circleBitmap == null || centerBitmap == null || pointBitmap == null) {
            return
        }

        if (paused) {
            return
        }

        if ((destroyed)) {
            return
        }
        try {
            // A null canvas means the surface is not ready; the return still passes through
            // finally, which then has nothing to unlock.
            canvas = holder?.lockCanvas()
            if (canvas == null)
                return;
            //先将画布涂成透明
            canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            val matrix = Matrix()
            val circleWidth = circleBitmap!!.width
            val circleHeight = circleBitmap!!.height
            // Rotates around the wheel image's own centre, then moves it down by topDiff; for a
            // 300px wheel and angle 90 the pivot is (150,150) before the shift.
            matrix.postRotate(angle, circleWidth / 2.0f, circleHeight / 2.0f);
            matrix.postTranslate(0.0f, topDiff)
            canvas?.drawBitmap(circleBitmap!!, matrix, paint);
            canvas?.drawBitmap(centerBitmap!!, centerLeft, centerTop, paint);

            val pointMatrix = Matrix()
            // Pivot is the pointer's top centre, so it swings from its pin; pointAngle 10 gives
            // 350 degrees clockwise, i.e. 10 degrees counterclockwise, and the translation puts
            // that pin at centerX on the top edge.
            pointMatrix.postRotate(360 - pointAngle, pointBitmap!!.width / 2.0f, 0.0f)
            pointMatrix.postTranslate(pointLeft, 0.0f)
            canvas?.drawBitmap(pointBitmap!!, pointMatrix, paint);
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // Unlocking in finally releases the surface even after an exception, so the next
            // lockCanvas can succeed.
            canvas?.let {
                holder?.unlockCanvasAndPost(it)
            }
        }

    }

    val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return leaves a missing id uncached, so a later lookup tries
            // findViewById again.
            findViewById<View>(id) ?: return null
        }

    }

    fun clearCache() {
        viewCache.clear()
    }

    init {
        // Only single taps are consumed; the other gesture callbacks return false.
        gestureDetector =
            GestureDetector(context, object : GestureDetector.OnGestureListener {
                override fun onShowPress(e: MotionEvent?) {

                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    return false
                }

                override fun onDown(e: MotionEvent?): Boolean {
                    return false
                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    return false
                }


                override fun onLongPress(e: MotionEvent?) {
                }

                override fun onSingleTapUp(event: MotionEvent?): Boolean {
                    // The centre rectangle is recomputed per tap with inclusive edges: centerX
                    // 150, centerY 189 and a 60px square image accept x from 120 to 180 and y from
                    // 159 to 219.
                    if (centerBitmap == null || event == null)
                        return false

                    val x = event.x
                    val y = event.y
                    val viewCenterX = centerX
                    val left = viewCenterX - centerBitmap!!.width / 2.0f
                    val right = viewCenterX + centerBitmap!!.width / 2.0f

                    val centerY = centerY
                    val top = centerY - centerBitmap!!.height / 2.0f
                    val bottom = centerY + centerBitmap!!.height / 2.0f
                    // 点击落在中心图范围内时触发回调
                    if (x <= right && left <= x && y <= bottom && top <= y) {
                        clickCallback?.invoke()
                        return true

                    }
                    return false
                }

            })

    }

}
