// Stand-in for PanelSwitchHelper (com.effective.android.panel): told before a trigger view or the input handles a click.
package com.effective.android.panel.interfaces.listener

import android.view.View

class OnViewClickListenerBuilder {
    internal var onClickBefore: ((View?) -> Unit)? = null

    fun onClickBefore(onClickBefore: (View?) -> Unit) {
        this.onClickBefore = onClickBefore
    }
}
