package com.quararen.moment.dynamic

import android.view.View
import com.quararen.moment.R

/**
 * Singleton used as the panel's pre-click callback; its branches currently take no action.
 */
object ViewClickHandler : (View?) -> Unit {
    /**
     * Called when the view is clicked.
     */
    override fun invoke(view: View?) {
        onViewClicked(view)
    }

    /**
     * No clicked view needs any extra handling here.
     * @param view The clicked view.
     */
    private fun onViewClicked(view: View?) {
        // Throws if the view is null, even though the parameter type is nullable.
        when (view!!.id) {
            R.id.ivFaceEmoji -> { }
            R.id.etInput -> { }
            else -> { }
        }
    }
}
