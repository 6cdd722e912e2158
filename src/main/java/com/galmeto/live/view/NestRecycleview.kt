/*
 * A RecyclerView that asks its parent not to intercept from the first touch of each gesture, so an
 * enclosing scrolling container does not take over scrolls inside it. onTouchEvent releases that
 * request when the gesture ends with up or cancel. Like the other views here, it keeps a small
 * id-to-view cache.
 */
package com.galmeto.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 解决嵌套滑动时滑动冲突问题
 */
class NestRecycleview(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        e ?: return false
        // The request is also made during interception, because onTouchEvent never sees DOWN if a
        // child consumes it.
        if (e.action == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true)
            return super.onInterceptTouchEvent(e)
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Down is passed to the normal handling so this view can claim the gesture.
                // The parent's disallow flag is still set.
                parent.requestDisallowInterceptTouchEvent(true)
                return super.onTouchEvent(e)
            }

            // Once the gesture ends, the parent may intercept again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(
                false
            )
        }
        return super.onTouchEvent(e)
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 通过布局id，缓存view
     */
    fun findCachedViewById(id: Int): View? {
        // Misses return null early and are not stored, so they are looked up again next time.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
