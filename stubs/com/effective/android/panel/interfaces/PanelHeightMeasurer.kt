// Stand-in for PanelSwitchHelper (com.effective.android.panel): default height of the panel opened by one trigger view.
package com.effective.android.panel.interfaces

interface PanelHeightMeasurer {
    fun synchronizeKeyboardHeight(): Boolean

    fun getTargetPanelDefaultHeight(): Int

    fun getPanelTriggerId(): Int
}
