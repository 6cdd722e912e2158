package com.quararen.widget.util

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * RecyclerView 条目点击：单击条目 onItemClick，单击条目内带 id 的可点击子 View 为 onItemChildClick，
 * 长按 onItemLongPress（默认转给 onItemLongClick）。position 已去掉 header。
 */
abstract class OnItemClickListener : RecyclerView.SimpleOnItemTouchListener() {
    private var detector: GestureDetector? = null
    private var recyclerView: RecyclerView? = null

    abstract fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

    open fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    open fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    open fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, position: Int) {
        onItemLongClick(adapter, view, position)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (recyclerView !== rv) {
            recyclerView = rv
            detector = GestureDetector(rv.context, Gestures())
        }
        detector!!.onTouchEvent(e)
        return false
    }

    private inner class Gestures : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val rv = recyclerView ?: return false
            val child = rv.findChildViewUnder(e.x, e.y) ?: return false
            val position = positionOf(rv, child)
            if (position < 0) return false
            val target = clickableChildUnder(child, e.rawX.toInt(), e.rawY.toInt())
            if (target != null) {
                onItemChildClick(adapterOf(rv), target, position)
            } else {
                onItemClick(adapterOf(rv), child, position)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val rv = recyclerView ?: return
            val child = rv.findChildViewUnder(e.x, e.y) ?: return
            val position = positionOf(rv, child)
            if (position >= 0) {
                onItemLongPress(adapterOf(rv), child, e, position)
            }
        }
    }

    private fun adapterOf(rv: RecyclerView) = rv.adapter as? BaseQuickAdapter<*, *>

    private fun positionOf(rv: RecyclerView, child: View): Int {
        return rv.getChildAdapterPosition(child) - (adapterOf(rv)?.headerLayoutCount ?: 0)
    }

    private fun clickableChildUnder(parent: View, x: Int, y: Int): View? {
        if (parent !is ViewGroup) return null
        val rect = Rect()
        for (i in parent.childCount - 1 downTo 0) {
            val v = parent.getChildAt(i)
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(rect) || !rect.contains(x, y)) continue
            clickableChildUnder(v, x, y)?.let { return it }
            if (v.isClickable && v.id != View.NO_ID) return v
        }
        return null
    }
}
