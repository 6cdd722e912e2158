/*
 * A LinearLayout the user can drag inside a RelativeLayout parent; dragging changes its left and
 * top margins. onMeasure records the view and screen sizes, and onTouchEvent then clamps the new
 * margins so the view stays between zero and the screen size minus 62dp across and 90dp down. The
 * layout intercepts every touch event, so its children receive none and it handles each gesture
 * itself. A small id-to-view cache saves repeated findViewById lookups.
 */
package com.galmeto.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quararen.ut.ViewUtil
import com.galmeto.base.utils.ScreenUtils
import kotlin.math.abs

class DrawAtWillLayout(context: Context, attributeSet: AttributeSet) : LinearLayout(context,attributeSet) {

    lateinit var mContext: Context

    /**
     * Size from the latest measure pass.
     */
    var lastWidth: Int = 0
    var lastHeight: Int = 0
    /**
     * Screen size, refreshed on every measure; it sets the drag bounds in onTouchEvent.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0

    init {
        mContext = context// 上下文环境
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lastWidth = measuredWidth// 控件最后的宽度
        lastHeight = measuredHeight// 控件最后的高度

        screenWidth = ScreenUtils.getScreenWidth(mContext)// 屏幕宽度
        screenHeight = ScreenUtils.getScreenHeight(mContext)// 屏幕高度
    }

    /**
     * Touch point at ACTION_DOWN, in this view's own coordinates.
     */
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f

    /**
     * Returning true for every event, ACTION_DOWN included, sends the whole gesture to
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the finger moves, ancestors are stopped from taking over the gesture.
                requestDisallowInterceptTouchEvent(true)

                // event.x is relative to this view, which moves as its margins change, so the
                // difference is the movement since the down point within the view's current frame;
                // for example, down at x=20 and now x=35 gives diffX=15.
                val diffX = event.x - touchDownX
                val diffY = event.y - touchDownY
                // 如果满足移动连接做相应处理
                if (abs(diffX) > 10 || abs(diffY) > 10) {
                    // Movement happens only after more than 10px on either axis, which ignores
                    // small jitter; the cast needs the parent to be a RelativeLayout, or it throws
                    // ClassCastException.
                    val param = layoutParams as RelativeLayout.LayoutParams

                    // leftMargin is clamped to [0, screenWidth - 62dp]; with a 1080px screen and
                    // 62dp = 186px, a margin of 900 plus diffX 50 gives 950 ≥ 894, so it snaps to
                    // 894.
                    if (param.leftMargin + diffX <= 0) {
                        param.leftMargin = 0
                    } else {
                        if (param.leftMargin + diffX >= (screenWidth - ViewUtil.dp2px(62f))) {
                            param.leftMargin = screenWidth - ViewUtil.dp2px(62f)
                        } else {
                            param.leftMargin = (param.leftMargin + diffX).toInt()
                        }
                    }

                    // The same clamp applies vertically, with topMargin limited to [0,
                    // screenHeight - 90dp].
                    if (param.topMargin + diffY <= 0) {
                        param.topMargin = 0
                    } else {
                        if (param.topMargin + diffY >= (screenHeight - ViewUtil.dp2px(90f))) {
                            param.topMargin = screenHeight - ViewUtil.dp2px(90f)
                        } else {
                            param.topMargin = (param.topMargin + diffY).toInt()
                        }
                    }
                    // Setting layoutParams again makes the parent lay the view out with the new
                    // margins.
                    layoutParams = param
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // When the gesture ends, the pressed state is cleared and ancestors may intercept
                // touches again.
                isPressed = false
                requestDisallowInterceptTouchEvent(false)
            }
        }
        // The event is always consumed, so the later MOVE and UP events keep arriving here.
        return true
    }


    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 通过布局id，缓存view
     */
    fun findCachedViewById(id: Int): View? {
        // A failed lookup returns null before getOrPut stores anything, so misses are not cached
        // and are looked up again next time.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    /**
     * Cached references stay until this is called, so call it after child views are replaced.
     */
    fun clearViewCache() {
        viewCache.clear()
    }


}
