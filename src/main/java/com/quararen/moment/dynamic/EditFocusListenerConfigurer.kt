/*
 * Singleton applied to an OnEditFocusChangeListenerBuilder: invoking it registers
 * EditFocusChangedListener as the builder's focus-change callback.
 */
package com.quararen.moment.dynamic

import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder

object EditFocusListenerConfigurer : (OnEditFocusChangeListenerBuilder) -> Unit {
    override fun invoke(builder: OnEditFocusChangeListenerBuilder) {
        configureEditFocusListener(builder)
    }

    private fun configureEditFocusListener(builder: OnEditFocusChangeListenerBuilder) {
        // Passes the shared singleton, so every configured builder reports to the same listener
        // instance.
        builder.onFocusChange(EditFocusChangedListener)
    }
}
