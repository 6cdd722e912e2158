/*
 * Shows a paged, pull-to-refresh list of MtGrabFlowBean entries from WinMaotaiViewModel. The setup
 * matches the lucky-user list: the helper's page callback calls loadGrabFlow, and grabFlowLiveData
 * feeds dispatchData, which reports either the results or an error. Found views are cached per
 * view and cleared when the view is destroyed.
 */
package com.galmeto.live.room.maotai.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MtGrabFlowBean
import com.galmeto.base.BaseFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtSendGiftAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MtSendGiftListFragment : BaseFragment<WinMaotaiViewModel>() {


    /**
     * Built on first read of mAdapter; no row click listener is set here.
     */
    private val adapterLazy = lazy {
        MtSendGiftAdapter()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mt_sendgift_list
    }

    private val mAdapter: MtSendGiftAdapter
    get() = adapterLazy.value

    /**
     * Set in initView; refresh() or dispatchData before that throws because the lateinit is
     * uninitialized.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<Any>

    override fun initView(rootView: View) {
        val emptyView: CommonEmptyView = findView(R.id.emptyView) as CommonEmptyView
        emptyView.setEmptyTipTextColor(R.color.white,16)
        emptyView.setEmptyTips("\"干杯\"走起来！！")
        emptyView.setEmptyIcon(0)
        emptyView.setCustomEmptyBackground(emptyView.getResources().getColor(R.color.transparent))
        // The page callback returns nothing to the helper; results come back asynchronously
        // through grabFlowLiveData.
        smartRefreshHelper = SmartRefreshHelper(
            mAdapter,
            findView(R.id.recycler_view) as RecyclerView,
            findView(R.id.refresh_layout) as SmartRefreshLayout,
            findView(R.id.emptyView) as CommonEmptyView?,
            20,
            0,
            true,
        ) { page ->
            viewModel.loadGrabFlow(page)
        }
        (findView(R.id.recycler_view) as RecyclerView).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
        }
        smartRefreshHelper.startPage = 1
        smartRefreshHelper.refresh()
    }

    fun refresh() {
        smartRefreshHelper.refresh()

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
        // The fragment itself is the lifecycle owner, so LiveData only delivers while the fragment
        // is at least started.
        viewModel.grabFlowLiveData.observe(this, this::dispatchData)
    }


    /**
     * A null list means a failed fetch. More pages are flagged only when the raw list holds at
     * least 20 items, and nulls count toward that size before they are filtered out.
     */
    private fun dispatchData(result: List<MtGrabFlowBean?>?) {
        if (result == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(
                result.filterNotNull(),
                result.isNotEmpty() && result.size >= 20
            )
        }
    }

    /**
     * Keyed by view id and only valid for the current view hierarchy.
     */
    val viewCache = mutableMapOf<Int, View>()

    // Looks a view up in the fragment's root view and caches it until the view is destroyed.
    fun findView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Clearing after super drops references to the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
