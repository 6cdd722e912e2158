/*
 * Wraps a callback so it runs only while its LifecycleOwner is alive: construction subscribes to
 * the lifecycle, ON_DESTROY sets isDestroy and unsubscribes, and onNext then drops values.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 依赖生命周期回调方法
 */
class LifeCircleCall<T>(
    /**
     * 生命周期
     */
    val lifecycle: androidx.lifecycle.LifecycleOwner,
    /**
     * 回调函数
     */
    val call:(T)->Unit) : LifecycleObserver {
    /**
     * 生命周期是否被销毁了， 保证不需要对生命周期为为取消的函数调用
     */
    var isDestroy : Boolean = false
    init {
        lifecycle.lifecycle.addObserver(this)
    }
    fun onFinish(){
        // Stops lifecycle tracking early without setting isDestroy, so onNext keeps forwarding
        // values.
        lifecycle.lifecycle.removeObserver(this)
    }
    fun onNext(t:T){
        if(isDestroy){
            return
        }
        call(t)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        isDestroy=true
        lifecycle.lifecycle.removeObserver(this)
    }
}
