/*
 * Shows a paged, pull-to-refresh list of MtLuckyUserBean entries from WinMaotaiViewModel. initView
 * builds a SmartRefreshHelper whose page callback asks the view model for a page. The answer
 * returns through luckyUserLiveData into dispatchData, which passes either the beans or an error
 * to the helper. Views come from a per-view cache that onDestroyView empties, and tapping a row
 * opens MtSendGiftRecordDialog.
 */
package com.galmeto.live.room.maotai.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MtLuckyUserBean
import com.galmeto.base.BaseFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtLuckyerAdapter
import com.galmeto.live.room.maotai.dialog.MtSendGiftRecordDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MtLuckyerListFragment :
    BaseFragment<WinMaotaiViewModel>() {

    /**
     * Built on first read of mAdapter. A row tap reads the bean at that position and shows the
     * dialog for its flag on childFragmentManager, so the dialog belongs to this fragment.
     */
    private val adapterLazy = lazy {
        MtLuckyerAdapter().apply {
            setOnItemClickListener { adapter, _, i ->
                val bean = adapter.data[i] as MtLuckyUserBean
                MtSendGiftRecordDialog.newInstance(bean.flag.toInt())
                    .show(childFragmentManager)
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    private val mAdapter: MtLuckyerAdapter
        get() = adapterLazy.value

    /**
     * Assigned in initView, so calling refresh() or dispatchData before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<Any>

    override fun initView(rootView: View) {
        view?.background =  context?.getResources()?.getDrawable(R.color.transparent)
        val emptyView: CommonEmptyView = findView(R.id.emptyView) as CommonEmptyView
        emptyView.setEmptyTipTextColor(R.color.white, 16)
        emptyView.setEmptyTips("和主播\"干杯\"下一个幸运儿就是你")
        emptyView.setEmptyIcon(0)
        emptyView.setCustomEmptyBackground(emptyView.getResources().getColor(R.color.transparent))
        // The lambda only forwards the requested page to the view model; the data arrives later
        // through luckyUserLiveData, not as a return value.
        smartRefreshHelper = SmartRefreshHelper(
            mAdapter,
            findView(R.id.recycler_view) as RecyclerView,
            findView(R.id.refresh_layout) as SmartRefreshLayout,
            findView(R.id.emptyView) as CommonEmptyView?,
            20,
            0,
            true,
        ) { page: Int ->
            viewModel.loadLuckyUsers(page)
        }
        (findView(R.id.recycler_view) as RecyclerView).apply {
            adapter = mAdapter
            this.layoutManager = LinearLayoutManager(this.context)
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

        viewModel.luckyUserLiveData.observe(this, this::dispatchData)
    }

    /**
     * A null list counts as a failed fetch. Otherwise null items are dropped, but the more-pages
     * flag uses the unfiltered size: 19 items give false, 20 give true, and 20 items with one null
     * still give true while only 19 beans are handed on.
     */
    private fun dispatchData(result: List<MtLuckyUserBean?>?) {
        if (result == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(
                result.filterNotNull(),
                result.isNotEmpty() && result.size >= 20
            )
        }
    }

    val viewCache = mutableMapOf<Int, View>()

    // Looks a view up in the fragment's root view and caches it until the view is destroyed.
    fun findView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // With no root view, this returns null without caching, so a later call tries the
            // lookup again.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Empties the cache so a recreated view hierarchy never gets views from the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
