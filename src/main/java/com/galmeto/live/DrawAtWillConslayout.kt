/*
 * Lets a ConstraintLayout drag itself around its parent by rewriting its own ConstraintLayout
 * margins as the finger moves. A touch that never moves more than 10 px counts as a tap and calls
 * onFinishListener. onInterceptTouchEvent claims every gesture, so onTouchEvent sees all events
 * and children see none. DOWN saves the touch point and sets isMoving, MOVE clears isMoving once
 * the threshold is passed and shifts the margins, and UP fires the listener only if isMoving is
 * still set.
 */
package com.galmeto.live

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.quararen.ut.ViewUtil
import com.galmeto.base.utils.ScreenUtils
import kotlin.math.abs

class DrawAtWillConslayout : ConstraintLayout {
    lateinit var mContext: Context
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var screenWidth: Int = 0 //屏幕宽
    var screenHeight: Int = 0 //屏幕高
    var downX: Float = 0f
    var downY: Float = 0f
    var onFinishListener: (() -> Unit)? = null
    var isMoving: Boolean = false

    /**
     * The only constructor takes an AttributeSet, so the view is built from XML layouts; the
     * context is kept for the screen-size lookups in onMeasure.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mContext = context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        screenWidth = ScreenUtils.getScreenWidth(mContext)
        screenHeight = ScreenUtils.getScreenHeight(mContext)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                //通知系统不要截断点击时间
                requestDisallowInterceptTouchEvent(true)
                isMoving = true
            }
            MotionEvent.ACTION_MOVE -> {
                //通知系统不要截断移动事件
                requestDisallowInterceptTouchEvent(true)
                // Deltas are measured from the DOWN point in view-local coordinates, not from the
                // previous MOVE, and toInt truncates toward zero, so -25.6 becomes -25.
                var moveDX = event.x - downX
                var moveDY = event.y - downY
                //检查是否移动了视图
                if (abs(moveDX) > 10 || abs(moveDY) > 10) {
                    isMoving = false
                    // The cast needs a ConstraintLayout parent; any other LayoutParams type throws
                    // ClassCastException.
                    val params: ConstraintLayout.LayoutParams = layoutParams as LayoutParams
                    if (moveDX <= 0) {
                        // Dragging left grows rightMargin by the distance, so 100 with dx -30
                        // gives 130, capped at the screen width plus 194 dp.
                        params.rightMargin -= moveDX.toInt()
                        if (params.rightMargin > screenWidth + ViewUtil.dp2px(194f)) params.rightMargin =
                            screenWidth + ViewUtil.dp2px(194f)
                    }
                    if (moveDX > 0) {
                        params.rightMargin -= moveDX.toInt()
                        if (params.rightMargin <= 0) params.rightMargin = 0
                        if (params.leftMargin == 0) params.leftMargin += moveDX.toInt()
                    }
                    // A dy of 0 also lands here and changes nothing. Upward drags shrink topMargin
                    // to no less than 0, then grow bottomMargin, and undo that growth while the
                    // view's y is at most 60.
                    if (moveDY <= 0) {
                        params.topMargin += moveDY.toInt()
                        if (params.topMargin <= 0) params.topMargin = 0
                        if (params.topMargin == 0) {
                            params.bottomMargin -= moveDY.toInt()
                            if (y <= 60f) params.bottomMargin += moveDY.toInt()
                        }
                    }
                    //下
                    if (moveDY > 0) {
                        // Downward drags shrink bottomMargin to no less than 0, then grow
                        // topMargin up to 390 dp.
                        params.bottomMargin -= moveDY.toInt()
                        if (params.bottomMargin <= 0) params.bottomMargin = 0
                        if (params.bottomMargin == 0) {
                            params.topMargin += moveDY.toInt()
                            if (params.topMargin >= ViewUtil.dp2px(390f)) params.topMargin =
                                ViewUtil.dp2px(390f)
                        }
                    }

                    setLayoutParams(params);
                }
            }
            //按下 然后取消
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isPressed = false
                if (event.action == MotionEvent.ACTION_UP) {
                    if (isMoving) {
                        isMoving = false
                        onFinishListener?.invoke()
                    }
                }
                //通知系统继续截断触摸事件
                requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
