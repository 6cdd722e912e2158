/*
 * Gives fragments a shared lifecycle. onCreateView inflates getLayoutId into the container and
 * keeps the result in rootView. onActivityCreated then calls initView, initData and initListener
 * in that order, so each hook can rely on rootView being set.
 */
package com.pritatra.lksmall.baseyu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    var rootView: View? = null

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()
    open  fun inflateContentView(inflater: LayoutInflater, @LayoutRes layoutId: Int): View? {
        return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        // Passing the container with attachToRoot false applies its layout params, while the
        // fragment manager adds the view itself. getLayoutId must name a real layout.
        val view = inflater.inflate(layoutId, container, false)
        rootView = view
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
