package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

/**
 * Builds view models for one activity and wires BaseViewModel instances to that activity's finish,
 * fragment manager, loading display and lifecycle.
 */
class ActivityVmFac(
    private val application: Application,
    private val bundle: Bundle?,
    private val activity: FragmentActivity,
) : ViewModelProvider.AndroidViewModelFactory(application) {
    init {
        // A view model kept across the activity's recreation is handed out again without create,
        // so the callbacks it was given are pointed at this activity instead of the destroyed one.
        activity.viewModelStore.keys().mapNotNull { activity.viewModelStore[it] as? BaseViewModel }
            .filter { it.finishCallback != null }.forEach { vm ->
                vm.finishCallback = { activity.finish() }
                vm.fragmentManagerProvider = { activity.supportFragmentManager }
                if (activity is LoadingObserverView) vm.loadingCallback = { activity.showLoading(it) }
                activity.lifecycle.addObserver(vm)
            }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val model = try {
            // Tries an (Application, Bundle) constructor first so the bundle reaches the view
            // model; a class without one throws NoSuchMethodException and is built by the base
            // factory instead.
            val vm = modelClass.getConstructor(Application::class.java, Bundle::class.java)
                .newInstance(application, bundle)
            if (vm is BaseViewModel) {
                vm.finishCallback = {
                    activity.finish();
                }
                vm.fragmentManagerProvider = {
                    activity.supportFragmentManager
                }

                // Loading is wired only when the activity implements LoadingObserverView;
                // otherwise loadingCallback stays null.
                when (activity) {
                    is LoadingObserverView -> {
                        vm.loadingCallback = {
                            activity.showLoading(it)
                        }
                    }
                }
                // Registering the view model as a lifecycle observer lets it receive the
                // activity's lifecycle events.
                activity.lifecycle.addObserver(vm)
            }
            vm;
        } catch (e: NoSuchMethodException) {
            // The base factory's own failures are not caught by the handlers below and propagate
            // unchanged.
            val vm = super.create(modelClass);
            if (vm is BaseViewModel) {
                vm.finishCallback = {
                    activity.finish();
                }
                vm.fragmentManagerProvider = {
                    activity.supportFragmentManager
                }

                when (activity) {
                    is LoadingObserverView -> {
                        vm.loadingCallback = {
                            activity.showLoading(it)
                        }
                    }
                }
                activity.lifecycle.addObserver(vm)
            }
            vm
        }  catch (e: IllegalAccessException) {
            throw java.lang.RuntimeException("Cannot create an instance of $modelClass", e);
        } catch (e: InstantiationException) {
            throw java.lang.RuntimeException("Cannot create an instance of $modelClass", e);
        } catch (e: InvocationTargetException) {
            throw java.lang.RuntimeException("Cannot create an instance of $modelClass", e);
        }
        return model;
    }
}
