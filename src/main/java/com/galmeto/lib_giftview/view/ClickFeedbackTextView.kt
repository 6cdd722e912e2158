/*
 * Text view that fires its click as soon as a finger touches it. It grows to 1.1x while the finger
 * moves and shrinks back when the finger lifts or the gesture is cancelled. scaledUp records
 * whether the grow has run in the current gesture, so each gesture gets at most one grow and one
 * shrink. animateScale replaces any running animation before starting the next. Setting
 * clickEnabled also turns the scale feedback on or off.
 */
package com.galmeto.lib_giftview.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class ClickFeedbackTextView : AppCompatTextView {
    private var scaledUp = false
    private var animatorSet: AnimatorSet? = null
    val viewCache = mutableMapOf<Int, View>()

    var clickEnabled = true
        set(value) {
            field = value
            feedbackEnabled = value
        }

    private var feedbackEnabled = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (clickEnabled) {
                    performClick()
                }
                // Reset on each new touch, so a grow left over from a gesture that never ended
                // does not block the next one.
                scaledUp = false
            }

            MotionEvent.ACTION_MOVE -> if (!scaledUp && feedbackEnabled) {
                animateScale(1.0f, 1.1f, 300)
                scaledUp = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scaledUp && feedbackEnabled) {
                animateScale(1.1f, 1.0f, 300)
                scaledUp = false
            }
        }
        // Every event is consumed, even when clickEnabled is false, so the MOVE and UP events of
        // the gesture keep arriving here.
        return true
    }

    private fun animateScale(fromScale: Float, toScale: Float, duration: Int) {
        val scaleXAnimator: Animator = ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale)
        val scaleYAnimator: Animator = ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale)
        // Cancelling the previous set stops a half-done grow and a shrink from both driving scaleX
        // and scaleY at once.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet!!.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet!!.setDuration(duration.toLong())
        animatorSet!!.start()
    }

    fun findCachedView(id: Int): View? {
        // Only views that were found are cached, so a null result is looked up again next time.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }
}
