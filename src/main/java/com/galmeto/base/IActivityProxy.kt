/*
 * Contract for screens that supply a PermissionHelper, bind Rx streams to lifecycle events and
 * register with the default EventBus.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle

import com.quararen.permission.PermissionHelper

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import org.greenrobot.eventbus.EventBus

interface IActivityProxy {

    fun getPermissionHelper(): PermissionHelper?

    class LifecycleTransformer<T>(internal val observable: Observable<*>) :
        ObservableTransformer<T, T> {
        override fun apply(upstream: io.reactivex.Observable<T>): ObservableSource<T> {
            // Completes the upstream as soon as the given observable emits its first item.
            return upstream.takeUntil(observable)
        }

    }

    fun  <T> bindUntilEvent(lifeCycleEvent : Lifecycle.Event) : LifecycleTransformer<T>

    fun registerEventBus(any : Any){
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(any)){
            EventBus.getDefault().register(any)
        }
    }
    fun unregisterEventBus(any : Any){
        if (EventBus.getDefault().isRegistered(any)){
            EventBus.getDefault().unregister(any)
        }
    }
     fun changeTheme()
}
