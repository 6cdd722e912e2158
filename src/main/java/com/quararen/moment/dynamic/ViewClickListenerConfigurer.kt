/*
 * Singleton applied to an OnViewClickListenerBuilder: invoking it registers the shared
 * ViewClickHandler object as the builder's onClickBefore callback for clicked views.
 */
package com.quararen.moment.dynamic

import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder

object ViewClickListenerConfigurer : (OnViewClickListenerBuilder) -> Unit {
    override fun invoke(builder: OnViewClickListenerBuilder) {
        configureViewClickListener(builder)
    }

    private fun configureViewClickListener(builder: OnViewClickListenerBuilder) {
        builder.onClickBefore(ViewClickHandler)
    }
}
