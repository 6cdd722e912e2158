/*
 * Float-window container that the user can drag across the screen, but only while playModeProvider
 * returns AbsPlayerEngine.MODE_TINY_WINDOW. onInterceptTouchEvent records the press point and
 * takes a MOVE from its children once the finger has moved more than 20 px. onTouchEvent then
 * shifts the view by translation on each MOVE. Both handlers share lastTouchX/lastTouchY as the
 * previous raw finger position. In any other mode, or with no provider, touches go to FrameLayout
 * as usual, and resetTranslation puts the view back at its laid-out place.
 */
package com.fenrinor.player.video.floating

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil

/**
 * 描述： 小弹窗内部View，模式为 23 时支持拖动
 */
class TinyFloatView : FrameLayout {

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Read on every MOVE in both handlers; when it is null, dragging is off.
     */
    var playModeProvider: (() -> Int)? = null
    /**
     * Raw screen coordinates are used, so the values stay valid while the view itself is
     * translated.
     */
    private var lastTouchX: Float = 0.toFloat()
    private var lastTouchY: Float = 0.toFloat()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 记录按下位置
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.rawX
            lastTouchY = ev.rawY
            return super.onInterceptTouchEvent(ev)
        }
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // A null provider fails this check too, so children keep the events.
            if (playModeProvider?.invoke() != AbsPlayerEngine.MODE_TINY_WINDOW) {
                return super.onInterceptTouchEvent(ev)
            }

            // The start point is not updated here, so the delta is the total distance from DOWN: a
            // DOWN at rawX 100 gives 15 at 115 (not intercepted) and 25 at 125 (intercepted).
            val deltaX = ev.rawX - lastTouchX
            val deltaY = ev.rawY - lastTouchY

            // 只有在滑动距离超过一定阈值（20px）时才拦截事件
            return Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)

        LogUtil.log("   TinyFloatView onMeasure" + h + "    w" + w)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A null provider behaves like any mode other than tiny window.
        val mode = playModeProvider?.invoke() ?: return super.onTouchEvent(event)
        // 只有模式为 23 时才支持拖动
        if (mode != AbsPlayerEngine.MODE_TINY_WINDOW) return super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Consuming DOWN is what makes later MOVE events arrive here when no child took
                // the gesture.
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                return true // 消费 DOWN 事件
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - lastTouchX
                val deltaY = event.rawY - lastTouchY

                val screenWidth = PalyerUtil.getScreenWidth(context)
                val screenHeight = PalyerUtil.getScreenHeight(context)

                // The last position advances even when the step below is refused, so a blocked
                // step is dropped, not added to the next one.
                lastTouchX = event.rawX
                lastTouchY = event.rawY

                // 边界限制：不能移出屏幕
                val validX = !(x + deltaX < 0 || (x + deltaX + width) > screenWidth)
                val validY = !(y + deltaY < 0 || (y + deltaY + height) > screenHeight)

                if (validX && validY) {
                    moveBy(deltaX, deltaY)
                }

                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 移动view
     */
    private fun moveBy(deltaX: Float, deltaY: Float) {
        // A zero step leaves translation untouched.
        if (deltaX == 0f && deltaY == 0f) return
        translationX = translationX + deltaX
        translationY = translationY + deltaY
    }

    fun resetTranslation() {
        translationX = 0f
        translationY = 0f
    }


}
