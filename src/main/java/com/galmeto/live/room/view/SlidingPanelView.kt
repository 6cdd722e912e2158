/*
 * Turns a gesture on this view into either a left-swipe callback or a click callback, and decides
 * when the parent may take the gesture over. ACTION_DOWN records the start point and blocks parent
 * interception. ACTION_MOVE compares the drag against dp thresholds, and ACTION_UP or
 * ACTION_CANCEL resets the state. panelOpened is shared across these cases: it limits
 * mFingerMoveToLeft to once per gesture and suppresses the click.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.quararen.ut.ViewUtil
import kotlin.math.abs

class SlidingPanelView(context: Context, attribute: AttributeSet) : View(context, attribute) {
    var downX: Float = 0F
    var deltaX: Float = 0F
    /**
     * True from the moment the left swipe fires until the gesture ends; cleared on down, up and
     * cancel.
     */
    var panelOpened = false
    var deltaY: Float = 0F
    var downY: Float = 0F

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    var mFingerClick: () -> Unit = {}
    var mFingerMoveToLeft: () -> Unit = {}
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            val x = event.x
            val y = event.y
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                    parent.requestDisallowInterceptTouchEvent(true)
                    panelOpened = false
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    deltaY = downY - y
                    deltaX = downX - x
                    // Vertical motion is checked first, so a drag past 20dp up or down releases
                    // the gesture to the parent even if it also moves left. deltaX is downX minus
                    // x, so it is positive when the finger moves left: with downX 300 and x 250 it
                    // is 50, and the swipe fires if that exceeds dp2px(15F).
                    if (!panelOpened && abs(deltaY) > ViewUtil.dp2px(20F)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (deltaX > ViewUtil.dp2px(15F) && !panelOpened) {
                        downX = 0F
                        panelOpened = true
                        mFingerMoveToLeft()
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else if (deltaX < 0 && !panelOpened) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    downX = 0F
                    deltaX = 0F
                    deltaY = 0F
                    // Any up without a prior swipe counts as a click; if the parent had
                    // intercepted, this view would have received ACTION_CANCEL instead.
                    if (panelOpened) {
                        panelOpened = false
                        parent.requestDisallowInterceptTouchEvent(false)
                        return true
                    } else if (!panelOpened) {
                        mFingerClick()
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    downX = 0F
                    panelOpened = false
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
