// Stand-in for PanelSwitchHelper (com.effective.android.panel): told when the input's focus changes.
package com.effective.android.panel.interfaces.listener

import android.view.View

class OnEditFocusChangeListenerBuilder {
    internal var onFocusChange: ((View?, Boolean) -> Unit)? = null

    fun onFocusChange(onFocusChange: (View?, Boolean) -> Unit) {
        this.onFocusChange = onFocusChange
    }
}
