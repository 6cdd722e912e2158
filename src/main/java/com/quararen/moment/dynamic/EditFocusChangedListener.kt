/*
 * Singleton function object that forwards every focus-change call, with its view and focus flag,
 * unchanged to onEditFocusChanged.
 */
package com.quararen.moment.dynamic

import android.view.View

object EditFocusChangedListener : (View?, Boolean) -> Unit {
    override fun invoke(v: View?, hasFocus: Boolean) {
        this.onEditFocusChanged(v, hasFocus)
    }

    fun onEditFocusChanged(v: View?, hasFocus: Boolean) {
    }
}
