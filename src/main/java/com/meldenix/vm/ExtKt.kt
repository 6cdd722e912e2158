/*
 * Kotlin extensions that give Fragments and FragmentActivities lazy BaseViewModel delegates.
 * Unless the caller passes a factory, each one builds ActivityVmFac from the activity's
 * application and intent extras, or FragmentVmFac from the fragment's arguments. The createVm
 * variants also log the created model's class and whether its arguments are null.
 */
package com.meldenix.vm

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope

/**
 * The default factory calls activity!!, so the fragment must be attached when the value is first
 * read.
 */
inline fun <reified VM : BaseViewModel> Fragment.createVm(
    noinline ownerProducer: () -> ViewModelStoreOwner  = { this },
    noinline factory : (() -> ViewModelProvider.Factory)? = {
        FragmentVmFac(
            activity!!.application,
            arguments,this)  // --------- viewModels()
    }) : Lazy<VM> {
    val vm = createViewModelLazy(
        VM::class,
        { ownerProducer().viewModelStore },
        factory)
    // Reading vm.value here creates the model once the lifecycle reaches CREATED, even if the
    // caller never reads it.
    lifecycleScope.launchWhenCreated {
        Log.d("createVm",
            "vm.value.mData==null  " +
                    "${vm.value.javaClass}" +
                    " ${vm.value.arguments==null}")
    }
    return vm
}
inline fun <reified VM : BaseViewModel> FragmentActivity.createVm(
    noinline factory : (() -> ViewModelProvider.Factory)? = null
) : Lazy<VM> {
    // A null factory falls back to ActivityVmFac, built on first access, so the intent extras are
    // read then.
    val f = factory ?: {
         ActivityVmFac(application,intent.extras,this)
    }
    // The model is keyed by the VM class in the activity's own store, so repeated delegates share
    // one instance.
    val vm = ViewModelLazy(VM::class,{ viewModelStore },f)

    lifecycleScope.launchWhenCreated {
        Log.d("createVm",
            "vm.value.mData==null  " +
                    "${vm.value.javaClass}" +
                    " ${vm.value.arguments==null}")
    }
    return vm
}

/**
 * 与 createVm 相同，但创建后不输出日志
 */
inline fun <reified VM : BaseViewModel> FragmentActivity.lazyVm(
    noinline factory : (() -> ViewModelProvider.Factory)? = null,
) : Lazy<VM> {
    val f = factory ?: { ActivityVmFac(application,intent.extras,this) }
    return ViewModelLazy(VM::class,{ viewModelStore },f)
}

inline fun <reified VM : BaseViewModel> Fragment.lazyVm(
    noinline ownerProducer: () -> ViewModelStoreOwner  = { this },
    noinline factory : (() -> ViewModelProvider.Factory)? = {
        FragmentVmFac(
            activity!!.application,
            arguments,
            this)  // --------- viewModels()
    }) : Lazy<VM> {
    return  createViewModelLazy(
        VM::class,
        { ownerProducer().viewModelStore },
        factory)
}


/**
 * 使用宿主 Activity 的 ViewModelStore，
 * 默认工厂取 Activity 的 intent extras
 */
inline fun <reified VM : BaseViewModel> Fragment.activityVm(
    noinline factory: (() -> ViewModelProvider.Factory)? = null
) = createViewModelLazy(
    VM::class,
    { requireActivity().viewModelStore },
    factory ?: {
        // requireActivity throws if the fragment is detached at first access.
        val act = requireActivity();
        ActivityVmFac(act.application, act.intent.extras,act)
    }
)
