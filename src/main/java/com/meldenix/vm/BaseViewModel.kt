/*
 * A base view model whose activity-bound behaviour comes from callbacks set after construction: a
 * fragment manager provider for dialogs, a loading callback and a finish callback. All three are
 * cleared in onCleared, so the model no longer refers to the activity. It also offers toast
 * helpers using the application context. Two background launchers run on GlobalScope with the
 * Default dispatcher: one shows exception messages as a toast, and one is configured through a
 * CoroutineScopeWrap with separate work, error and completion handlers.
 */
package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BaseViewModel : AndroidViewModel, LifecycleObserver {
    /**
     * Set only by the two-argument constructor; it stays null when the Application-only
     * constructor is used.
     */
    var arguments: Bundle? = null
        private set

    var fragmentManagerProvider: (() -> FragmentManager?)? = null

    var loadingCallback: ((Boolean) -> Unit)? = null

    var finishCallback: (() -> Unit)? = null

    constructor(application: Application) : super(application)
    constructor(application: Application, data: Bundle?) : super(application) {
        this.arguments = data;
    }

    /**
     * Nothing happens when no provider is set or it returns null, and call is not invoked then, so
     * no dialog is built.
     */
    fun showDialog(tag: String, call: () -> DialogFragment) {
        fragmentManagerProvider?.invoke()?.let {
            call().show(it, tag)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the callbacks releases the lambdas that capture the activity.
        clearCallbacks()
    }

    private fun clearCallbacks() {
        finishCallback = null
        fragmentManagerProvider = null
        loadingCallback = null
    }

    fun getApp(): Application {
        return getApplication()
    }

    fun showToast(resId: Int) {
        Toast.makeText(getApp(), getApp().resources.getString(resId), Toast.LENGTH_SHORT).show()
    }

    fun showToastText(text: String?) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getApp(), text, Toast.LENGTH_SHORT).show()
        }
    }

    /** Holds the work, error and completion handlers run by [launchBg]. */
    class CoroutineScopeWrap {
        /**
         * The handlers default to no-ops, so any handler left undefined does nothing.
         */
        var work: suspend CoroutineScope.() -> Unit = {}
        var error: (Exception) -> Unit = {}
        var complete: () -> Unit = {}

        fun defineWork(call: suspend CoroutineScope.() -> Unit) {
            work = call
        }

        fun defineError(error: (Exception) -> Unit) {
            this.error = error
        }

        fun defineComplete(call: () -> Unit) {
            this.complete = call
        }
    }

    fun BaseViewModel.launchBgDefault(block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                // The child launch switches to Main for the toast; a null message shows nothing.
                launch(Dispatchers.Main) { showToastText(e.message) }
            }
        };
    }

    fun BaseViewModel.launchBg(block: CoroutineScopeWrap.() -> Unit) {
        GlobalScope.launch(Dispatchers.Default) {
            val wrap = CoroutineScopeWrap();
            // Running block first only records the handlers; the work starts afterwards.
            wrap.block();
            try {
                wrap.work(this);
            } catch (e: Exception) {
                // Only Exception subclasses reach error; complete still runs in finally after
                // success or failure, on the Default dispatcher.
                wrap.error(e);
            } finally {
                wrap.complete()
            }
        };
    }
}
