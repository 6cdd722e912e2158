/*
 * Lets a fragment receive loading-state changes from its view model.
 */
package com.meldenix.vm

interface LoadingObserverView {
    fun showLoading(loading:Boolean)
}
