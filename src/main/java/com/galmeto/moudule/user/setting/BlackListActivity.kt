/*
 * Shows the signed-in user's black list as a paged list and lets each entry be removed. The
 * activity asks BlackListViewModel for a page with pageIndex and seq. The view model's live data
 * hands the result back to the observers here. They store the server's next inx and seq, pass the
 * list to SmartRefreshHelper and toggle the tip text. Removal also goes through the view model,
 * and on success the entry is dropped from the adapter locally instead of reloading the list.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.BlackListModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.BlackListAdapter
import kotlinx.android.synthetic.main.activity_black_list.*

class BlackListActivity : BaseActivity<BlackListViewModel>() {
    private lateinit var adapter: BaseQuickAdapter<BlackListModel.ListBean, BaseViewHolder>
    // Starts as the current time in seconds, so the first request is made at the moment the screen
    // opened; every successful response replaces it with the server's seq.
    private var seq: Long = System.currentTimeMillis() / 1000
    private var pageIndex: Int = 0
    private lateinit var smartRefreshHelper: SmartRefreshHelper<BlackListModel.ListBean>
    override fun requestLayoutId(): Int {
        return R.layout.activity_black_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("黑名单")

        adapter = BlackListAdapter()

        recycler_view.adapter = adapter
        val manager = LinearLayoutManager(this)
        recycler_view.layoutManager = manager
        (emptyView as CommonEmptyView).setSupportDark(false);
        // The trailing lambda is the loader the helper calls with a page index.
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, 5, 5, true) {
            loadData(it)
        }
        // The first page is asked for directly: pulling to refresh is turned off below, and an auto
        // refresh would wait for a pull state that a disabled refresh layout never enters.
        loadData(0)
        refresh_layout.setEnableRefresh(false);
        // Any child view the adapter registers for clicks removes the entry in the tapped row.
        adapter.setOnItemChildClickListener { _, _, position ->
            viewModel.removeFromBlackList(adapter.data[position])
        }

    }

    override fun observeLiveData() {
        viewModel.blackListLiveData.observe(this) { data ->
            data?.also {
                // The cursor from the response is kept so the next page request continues from it.
                pageIndex = it.inx
                seq = it.seq
            }
            // A null response passes a null list on to the helper.
            smartRefreshHelper.onFetchDataFinish(data?.list)
            if (adapter.data.isEmpty())
                tvBlackTip.visibility = View.GONE else tvBlackTip.visibility = View.VISIBLE
        }
        viewModel.blackListErrorLiveData.observe(this) {
            smartRefreshHelper.onFetchDataError()
        }
        viewModel.cancelBlackLiveData.observe(this) {
            // Works because the view model posts back the same instance that was taken from
            // adapter.data.
            adapter.data.remove(it)
            adapter.notifyDataSetChanged()
            if (adapter.data.isEmpty())
                tvBlackTip.visibility = View.GONE
        }
    }

    // Index 0 resets pageIndex and any other value is ignored, so later pages use the inx stored
    // from the last response: after a response with inx 3, loadData(1) asks for page 3 with the
    // stored seq.
    private fun loadData(index: Int) {
        if (index == 0) {
            pageIndex = 0
        }
        viewModel.loadBlackList(pageIndex, seq)
    }
}
