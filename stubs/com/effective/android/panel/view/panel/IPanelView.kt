// Stand-in for PanelSwitchHelper (com.effective.android.panel).
package com.effective.android.panel.view.panel

interface IPanelView {
    fun getBindingTriggerViewId(): Int
}
