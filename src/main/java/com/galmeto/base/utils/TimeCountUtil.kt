/*
 * Counts down in one-second steps on a Handler, reports the remaining milliseconds to a listener,
 * and calls its onFinish half a second after the zero tick. start resets millis and posts the
 * first message. Each handled message reports millis, then either stops or subtracts 1000 and
 * reschedules itself. The pause, resume and destroy handlers run only if some owner registers this
 * observer, since the class never registers itself.
 */
package com.galmeto.base.utils

import android.os.Handler
import android.os.Message
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class TimeCountUtil(val millisInFuture: Long) : LifecycleObserver {
    var timeCountUtilListener: TimeCountUtilListener? = null
    interface TimeCountUtilListener{
        fun onFinish()
        fun onTick(millisUntilFinished:Long)
    }

    val WHAT = 102

    var isCountDownTimering = false
        private set
    /**
     * Changes only the counter; a running countdown continues from the new value at its next tick.
     */
    fun resetMillis(millis:Long = millisInFuture): Unit {
        this.millis = millis
    }

    /**
     * 开始计时
     */
    fun start() {

        // Calling start while a countdown is running is ignored and does not restart it.
        if (isCountDownTimering) {
            return
        }
        handler.removeCallbacksAndMessages(null)
        resetMillis()
        isCountDownTimering = true
        startSchedule()
    }


    var millis = millisInFuture
    /**
     * Handler() binds to the Looper of the thread that constructs this object.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT) {
                onTick(millis)
                // Example: with 3000, the ticks report 3000, 2000, 1000 and 0 one second apart,
                // and onFinish follows 500 ms after the zero tick.
                if (millis <= 0) {
                    isCountDownTimering = false
                    removeMessages(WHAT)
                    postDelayed(Runnable { onFinish() }, 500)

                } else {
                    // Values that are not multiples of 1000 go negative: 1500 reports 1500, 500
                    // and -500, then finishes.
                    millis -= 1000
                    sendEmptyMessageDelayed(WHAT, 1000)
                }

            }
        }
    }


    private var isPause = false


    private fun startSchedule() {
        handler.sendEmptyMessage(WHAT);
    }

    fun onFinish() {
        handler.removeMessages(WHAT)
        isCountDownTimering = false
        timeCountUtilListener?.onFinish()
    }

    fun onTick(millisUntilFinished: Long) {

        isCountDownTimering = true
        // While paused, the countdown keeps running; only the listener call and the log are
        // skipped.
        if (isPause) {
            return
        }
        timeCountUtilListener?.onTick(millisUntilFinished)
        Log.d("onTick", "onTick " + millisUntilFinished)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Removes all pending messages, including the delayed onFinish Runnable.
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        isPause = false
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause(activity: LifecycleOwner) {
        isPause = true
    }

    /**
     * Stops ticking without calling onFinish; millis keeps its value until start resets it.
     */
    fun cancel() {
        handler.removeMessages(WHAT)
        isCountDownTimering = false
    }
}
