package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

/**
 * Builds view models for a fragment, passing the fragment's arguments bundle and binding any
 * BaseViewModel to the fragment's activity, child fragment manager and lifecycle.
 */
class FragmentVmFac(private val application: Application, private val bundle: Bundle?,private val fragment: Fragment) :
    ViewModelProvider.AndroidViewModelFactory(application) {

    init {
        // A view model kept across the fragment's recreation is handed out again without create,
        // so the callbacks it was given are pointed at this fragment instead of the destroyed one.
        fragment.viewModelStore.keys().mapNotNull { fragment.viewModelStore[it] as? BaseViewModel }
            .filter { it.finishCallback != null }.forEach { vm ->
                vm.finishCallback = { fragment.activity?.finish() }
                vm.fragmentManagerProvider = { fragment.childFragmentManager }
                if (fragment is LoadingObserverView) vm.loadingCallback = { fragment.showLoading(it) }
                fragment.lifecycle.addObserver(vm)
            }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // A view model needs a public (Application, Bundle) constructor to take this path;
            // without it getConstructor throws and the fallback below is used.
            val constructor = modelClass.getConstructor(
                Application::class.java,
                Bundle::class.java
            )
            val create = constructor.newInstance(application, bundle)
            (create as? BaseViewModel)?.run {
                // The callback looks up the activity when it runs, so finishing after the fragment
                // is detached does nothing.
                finishCallback = {
                    fragment.activity?.finish()
                }
                fragmentManagerProvider = { fragment.childFragmentManager }
                if (fragment is LoadingObserverView) {
                    val fg: LoadingObserverView = fragment
                    loadingCallback = { loading ->
                        fg.showLoading(loading)
                    }
                }
                // Observing the fragment lifecycle lets the view model react to fragment events;
                // the same wiring is repeated in the fallback path.
                fragment.lifecycle.addObserver(this)
            }
            return create
        } catch (e: NoSuchMethodException) {
            // The fallback uses the platform factory, so the view model gets no bundle but is
            // still wired to the fragment.
            return super.create(modelClass).apply {
                (this as? BaseViewModel)?.run {
                    finishCallback = {
                        fragment.activity?.finish()
                    }
                    fragmentManagerProvider = { fragment.childFragmentManager }
                    if (fragment is LoadingObserverView) {
                        val fg: LoadingObserverView = fragment
                        loadingCallback = { loading ->
                            fg.showLoading(loading)
                        }
                    }
                    fragment.lifecycle.addObserver(this)
                }
            }
        } catch (e: IllegalAccessException) {
            // Reflection failures are rethrown unchecked with the model class named in the
            // message.
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

}
