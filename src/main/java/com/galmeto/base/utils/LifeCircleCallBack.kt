/*
 * Delivers a success callback, and an optional error callback, only until the given Lifecycle
 * sends ON_DESTROY. The object registers itself as an observer of that lifecycle when it is
 * constructed.
 */
package com.galmeto.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 可以管理生命周期的回调
 */
open class LifeCircleCallBack<T> @JvmOverloads constructor(
        private var lifecycle: Lifecycle,
        private var successCall: (T) -> Unit,
        private var errorCall: ((Throwable) -> Unit)? = null
) :
        LifecycleObserver {
    private var isOnDestroy = false

    init {
        lifecycle.addObserver(this)
    }

    fun onSuccess(t: T) {
        if (!isOnDestroy) {
            successCall.invoke(t)
        }
    }

    fun onError(e: Throwable) {
        if (!isOnDestroy) {
            // With no error callback, errors are silently dropped.
            errorCall?.invoke(e)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        isOnDestroy = true
    }
}
