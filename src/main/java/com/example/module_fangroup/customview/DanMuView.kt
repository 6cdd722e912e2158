/*
 * Shows queued entry banners one at a time by sliding a single inflated layout_itemdanmu view
 * leftwards across the screen. Callers add FanDanMuBean items to danMuQueue and then call
 * startAnimator. Each run of the lazy animator polls one bean on start to fill the user text and
 * background, and on end it starts again while beans remain.
 */
package com.example.module_fangroup.customview

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.basebean.bean.FanDanMuBean
import com.example.module_fangroup.R
import com.example.module_fangroup.util.ViewUtil
import java.util.LinkedList
import java.util.Queue

class DanMuView(context: Context, attribute: AttributeSet) :
        FrameLayout(context, attribute) {
    var viewContext: Context?
    var danMuQueue: Queue<FanDanMuBean> = LinkedList()

    init {
        viewContext = context
        danMuQueue.clear()
        // One banner view is reused for every queued item; only its text and background change.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_itemdanmu, this, false)
        addView(view)
    }

    val animator by lazy {
        //实例化一个关键帧PropertyValuesHolder，然后将关键帧添加到一个关键帧集合中，最后添加到ObjectAnimator的
        //ofPropertyValuesHolder()方法中，属性指定了是"translationX"变化
        val distance = ViewUtil.dpToPx(204f).toFloat() + ViewUtil.getScreenWidth(viewContext!!)
        // Worked example at a screen width of 1080px and 3px per dp: distance is 612+1080=1692 and
        // viewWidth is 900. The keyframes then sit at 0, at -780 at 20%, at -1080 at 97% and at
        // -1692 at the end. That gives a fast entry over 400ms, a slow 300px drift over about
        // 1.5s, then a quick exit.
        val viewWidth = ViewUtil.dpToPx(100f).toFloat() + ViewUtil.dpToPx(204f).toFloat()
        val processFloat = (distance - viewWidth) / distance
        val keyframe1 = Keyframe.ofFloat(0f, -0f)
        val keyframe2 = Keyframe.ofFloat(0.2f, -(processFloat * distance))
        val keyframe3 = Keyframe.ofFloat(0.97f, -((ViewUtil.dpToPx(100f).toFloat() + (distance - viewWidth)) / distance * distance))
        val keyframe4 = Keyframe.ofFloat(1.0f, -(1 * distance))
        val scaleXhandler = PropertyValuesHolder.ofKeyframe("translationX", keyframe1, keyframe2, keyframe3, keyframe4)
        ObjectAnimator.ofPropertyValuesHolder(this, scaleXhandler).also {
            it.duration = 2000
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    // With an empty queue the banner still slides, but it keeps the previous text
                    // and background.
                    val runnable = danMuQueue.poll()
                    if (runnable != null) {
                        findViewById<TextView>(R.id.tv_yonghu).setText("${runnable.useername} 进入直播间")
                        // Types 1 and 2 choose one of two backgrounds; any other type keeps the
                        // last background.
                        when (runnable.type) {
                            1 -> {
                                findViewById<ConstraintLayout>(R.id.bg).setBackgroundResource(R.drawable.live_near_love)
                            }

                            2 -> {
                                findViewById<ConstraintLayout>(R.id.bg).setBackgroundResource(R.drawable.live_near_love_s)
                            }

                            else -> {}
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (danMuQueue.size > 0) {
                        it.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            })

        }
    }

    fun startAnimator() {
        // Does nothing while the animator is running, since the end listener already restarts it
        // for the remaining queue.
        if (!animator.isRunning) {
            animator.start()
        }
    }
}
