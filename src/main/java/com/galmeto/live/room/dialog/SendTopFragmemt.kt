/*
 * One ranking page loads a list for its type and uid through SendTopVm and shows it in a
 * refreshable list. initView builds the adapter and SmartRefreshHelper and calls refresh, with
 * loadData as the helper's loader. The view model posts either the list or null to
 * sendTopLiveData. onDataChanged passes that to the helper and, if the page is visible, reports
 * the view model's total through onDataLoaded.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.SendTop
import com.galmeto.base.BaseFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.live.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SendTopFragmemt : BaseFragment<SendTopVm>() {
    private val adapter: SendTopAdapter by lazy {
        SendTopAdapter()
    }
    private lateinit var smartRefreshHelper: SmartRefreshHelper<SendTop>

    /**
     * initData replaces these values. A bundle that lacks a key gives an empty string, not this
     * default, and only a null bundle keeps the defaults.
     */
    var type = "day"
    var uid = ""

    /**
     * Returns the view model's total, not a type, and the dialog shows this value on page change.
     */
    val sendType: String
        get() {
            return viewModel.total
        }

    /**
     * Set by the dialog. While it is null, loaded totals are not reported.
     */
    var onDataLoaded: ((String) -> Unit)? = null

    override fun observeLiveData() {
        viewModel.sendTopLiveData.observe(this, Observer { this.onDataChanged(it) })
    }

    private fun onDataChanged(data: List<SendTop>?) {
        // Null means the load failed, because the view model posts null on error, so the helper
        // gets an error instead of list data.
        if (data == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(data)
            // Only the page that is shown and marked user-visible reports, so an off-screen page
            // that finishes later cannot overwrite the label.
            if (isVisible && userVisibleHint) {
                onDataLoaded?.invoke(viewModel.total)
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.room_layout_recyclerview
    }

    override fun initData(argments: Bundle?) {
        argments?.run {
            type = this.getString("type", "")
            uid = this.getString("uid", "")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // smartRefreshHelper is lateinit, so a LiveData delivery that reaches onDataChanged before
        // this assignment would throw.
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            requireView().findViewById<RecyclerView>(R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            10,
            0,
            false
        ) { page -> loadData(page) }
        smartRefreshHelper.refresh()
    }

    private fun loadData(page: Int) {
        viewModel.loadGiftList(uid, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(type: String, uid: String): SendTopFragmemt {
            val fragment = SendTopFragmemt()
            fragment.arguments = Bundle().apply {
                this.putString("type", type)
                this.putString("uid", uid)
            }
            return fragment
        }
    }
}
