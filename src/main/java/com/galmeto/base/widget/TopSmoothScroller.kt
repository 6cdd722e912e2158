/*
 * Smooth scroller that lines up the target item's start with the list's start on both axes, and
 * that also offers one shared instance.
 */
package com.galmeto.base.widget

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

import com.quararen.ut.AppCache

/**
 * 描述:顶部滑动
 *
 */
class TopSmoothScroller(context: Context):LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

   private object Holder{
        /**
         * Kotlin initializes Holder on the first get() call, so a single instance built from
         * AppCache's context serves all callers.
         */
        val scroller:TopSmoothScroller  = TopSmoothScroller(AppCache.getContext() as Context)
    }
    companion object{
        fun get():TopSmoothScroller{
            return Holder.scroller
        }
    }


}
