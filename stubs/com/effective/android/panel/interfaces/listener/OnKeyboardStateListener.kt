// Stand-in for PanelSwitchHelper (com.effective.android.panel).
package com.effective.android.panel.interfaces.listener

interface OnKeyboardStateListener {
    fun onKeyboardChange(visible: Boolean, height: Int)
}
