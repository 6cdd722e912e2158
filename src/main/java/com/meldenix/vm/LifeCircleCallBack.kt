/*
 * Wraps success and error callbacks so they stop firing once a lifecycle is destroyed. The
 * constructor registers the object as an observer. onDestroy unregisters it and sets a flag, which
 * onSuccess and onError check before calling back.
 */
package com.meldenix.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifeCircleCallBack<T> @JvmOverloads constructor(
    private val lifecycle: Lifecycle,
    private val successCall: (t: T) -> Unit,
    private val errorCall: ((throwable: Throwable) -> Unit)? = null
) : LifecycleObserver {
    private var destroyed = false

    init {
        lifecycle.addObserver(this)
    }

    fun onSuccess(result: T) {
        if (!destroyed) {
            successCall.invoke(result)
        }
    }

    fun onError(throwable: Throwable) {
        if (!destroyed) {
            // The error callback is optional; when it is null, errors are dropped.
            errorCall?.invoke(throwable)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        destroyed = true
    }
}
