/*
 * Extends the out-of-lifecycle observer with fragment view and visibility callbacks, all with
 * empty defaults, so implementers override only the hooks they need.
 */
package com.galmeto.base.dialog.lifecycledialog.outlifecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface OutLifecycleFragmentObserver : OutLifecycleObserver {
    /**
     * The default returns null, so an implementer that does not override this supplies no view.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {

    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }

    fun onHiddenChanged(hidden: Boolean) {
    }

    fun onDestroyView() {
    }
}
