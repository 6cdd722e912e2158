// Stand-in for PanelSwitchHelper (com.effective.android.panel): a panel shown in place of the keyboard; the layout names the
// view that opens it with app:panel_triggerView (attrs_uistubs.xml).
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IPanelView {
    private var triggerViewId = View.NO_ID

    init {
        val attr = context.resources.getIdentifier("panel_triggerView", "attr", context.packageName)
        if (attrs != null && attr != 0) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(attr))
            triggerViewId = a.getResourceId(0, View.NO_ID)
            a.recycle()
        }
    }

    override fun getBindingTriggerViewId(): Int = triggerViewId
}
