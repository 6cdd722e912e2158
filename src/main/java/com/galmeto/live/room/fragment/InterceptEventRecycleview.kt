package com.galmeto.live.room.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

// Takes every touch event itself, so its item views never receive touches.
class InterceptEventRecycleview : RecyclerView {


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {

    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return true
    }

}
