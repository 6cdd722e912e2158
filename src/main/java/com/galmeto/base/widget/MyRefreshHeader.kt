/*
 * A pull-to-refresh header for SmartRefreshLayout. It shows an animated webp that fades in and
 * grows as the user drags, then plays while refreshing. Both constructors inflate
 * view_refresheader and load the animation paused and fully transparent. onMoving maps the drag
 * percent to alpha and scale. onStateChanged starts playback when the drag is released into
 * refreshing and stops it when the layout returns to None.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.galmeto.base.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

public class MyRefreshHeader : LinearLayout, RefreshHeader {
    private lateinit var contentView: View
    /**
     * startAlpha is the opacity at zero drag.
     */
    private var startAlpha = 0f
    /**
     * dAlpha holds the most recently computed opacity.
     */
    private var dAlpha: Float = 0f

    public constructor(context: Context) : super(context) {
        // Passing this as the root attaches the layout and returns this view itself, so
        // contentView is the header.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_refresheader, this)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).loadRes(R.drawable.refresh_loding)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).setAutoPlay(false)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).alpha = startAlpha
    }
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_refresheader, this)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).loadRes(R.drawable.refresh_loding)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).setAutoPlay(false)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).alpha = startAlpha
    }

    override fun getView(): View {
        return this;
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Alpha is interpolated only up to the trigger point. With startAlpha 0, percent 0.5 gives
        // 0.5 and percent 1 gives fully opaque. Past 1 the last value stays.
        if (percent <= 1) {
            dAlpha = startAlpha + (1 - startAlpha) * percent
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).alpha = dAlpha
        }
        // Scale follows percent directly up to 1.35, so the icon grows from zero size to 135%
        // while overdragging. Beyond that it keeps the last scale that was set.
        if(percent <= 1.35){
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).scaleX = percent
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).scaleY = percent
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returning 0 means no extra delay before the layout closes the header.
        return 0
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // The isRuning check keeps an animation that is already playing from being started again.
        if (newState == RefreshState.RefreshReleased &&
            !contentView.findViewById<SimpleWebpView>(R.id.animation_view).isRuning()
        ) {
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).start()
        }
        if ( newState == RefreshState.None) {
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).stop()
        }

    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Horizontal drags are not reported to this header.
        return false
    }
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    // SmartRefreshLayout 2.x: false lets the layout run its own auto-refresh animation.
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

}
