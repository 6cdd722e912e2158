package com.quararen.moment.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.PanelSwitchHelper

/**
 * 评论列表：按下列表时收起软键盘和表情面板
 */
class AutoHidePanelRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var panelSwitchHelper: PanelSwitchHelper? = null

    fun setPanelSwitchHelper(panelSwitchHelper: PanelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            panelSwitchHelper?.resetState()
        }
        return super.onInterceptTouchEvent(e)
    }
}
