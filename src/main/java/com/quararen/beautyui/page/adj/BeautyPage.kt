/*
 * Abstract fragment base that declares initPage for subclasses. Its findView caches findViewById
 * results per id until onDestroyView empties the cache.
 */
package com.quararen.beautyui.page.adj

import android.view.View
import androidx.fragment.app.Fragment

abstract class BeautyPage : Fragment() {

    private var viewCache: HashMap<Int, View?>? = null

    abstract fun initPage()

    open fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            // Before a view exists this returns null and caches nothing.
            if (getView() == null) {
                return null
            }
            view = getView()!!.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    open fun clearViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
