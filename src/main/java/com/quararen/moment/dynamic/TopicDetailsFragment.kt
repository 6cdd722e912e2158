/*
 * Shows a paged, pull-to-refresh list of moments for the one topic passed in the fragment
 * arguments. initView reads the topic, wires the list, and builds a SmartRefreshHelper whose
 * fetcher asks the view model for each page; the first onResume after the view is built starts the
 * initial load. On the Baidu channel, when the cached flags call for it, later pages are refused
 * and a recharge dialog is shown instead. Showing that dialog sets pendingRefresh, so the next
 * onResume scrolls to the top and reloads. sortBy swaps the sort order and reloads from the start.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.TopicBean
import com.quararen.moment.R
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class TopicDetailsFragment : AbsDynamicFragment<DynamicVm>() {

    // Looked up on first read and asserted non-null, so it must only be read once the fragment's
    // view exists; the same holds for recyclerViewLazy.
    private val bigGiftContainerLazy = lazy { view?.findViewById<FrameLayout>(R.id.flRecyContent)!! }
    override val bigGiftContainer: ViewGroup
        get() = bigGiftContainerLazy.value

    private val recyclerViewLazy = lazy { view?.findViewById<RecyclerView>(R.id.recycler_view)!! }
    override val mRecyclerView: RecyclerView
        get() = recyclerViewLazy.value

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    var topicBean: TopicBean? = null

    // Makes the initial refresh in onResume run once per view creation; initView resets it to
    // false.
    private var loaded = false

    override fun initView(rootView: View) {
        loaded = false
        arguments?.let {
            topicBean = it.getParcelable("topicBean")
        }
        super.initView(rootView)

        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter

        // The fetcher receives the requested page number; pages numbered 1 or more are the ones
        // the recharge gate can stop, so a fresh load still goes through.
        smartRefreshHelper = SmartRefreshHelper(
            adapter!!,
            recycler_view, refresh_layout, emptyView as IEmptyView,
            5,
            0,
            true,
            fetcherFuc = { page: Int ->
                // On the Baidu channel further pages are blocked until the user recharges
                if (ChannelUtil.isBaiduChannel() && ConstantCacha.isShowTip && !ConstantCacha.isBlockEnabled && page >= 1) {
                    adapter?.loadMoreEnd(true)
                    refresh_layout.setNoMoreData(true)
                    showGoldChargeDialog()
                } else {
                    // Clearing the flag on a real load stops onResume from reloading the list a
                    // second time.
                    pendingRefresh = false
                    var pin = ""
                    // The pinned-topic id loads with no content filter and a final "1" argument;
                    // any other topic passes its content text and its id as a string.
                    if (topicBean?.id == TopicBean.topID) {   //话题列表置顶数据
                        viewModel.loadMoments(page, "", "", sortOrder,"","","1")
                    } else {
                        pin = topicBean?.content ?: ""
                        viewModel.loadMoments(page,"",pin,sortOrder,topicBean?.id.toString())
                    }
                }
            }
        )

        // Only acts on the Baidu channel: under the same flags it shows the dialog, and it always
        // ends the load-more spinner at once so the footer does not stay busy.
        refresh_layout.setOnLoadMoreListener(OnLoadMoreListener {
            if(ChannelUtil.isBaiduChannel()){
                if(ConstantCacha.isShowTip && !ConstantCacha.isBlockEnabled){
                    showGoldChargeDialog()
                }
                refresh_layout.finishLoadMore()
            }
        })
        adapter?.loadMoreEnd(false)
    }

    // Checks both isAdded and the "GoldCharge" tag, so repeated scroll events cannot show the
    // dialog twice; only an actual show marks a refresh as pending.
    private fun showGoldChargeDialog() {
        if (!goldChargeDialog.isAdded) {
            if(getSupportFM().findFragmentByTag("GoldCharge") == null){
                pendingRefresh = true
                goldChargeDialog.show(getSupportFM(),"GoldCharge")
            }
        }
    }

    private var pendingRefresh = false

    val goldChargeDialog = GoldChargeDialog()

    override fun initData(argments: Bundle?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            smartRefreshHelper.refresh()
        }

        // Recharge state is checked again on every resume; if the dialog was shown since the last
        // load, the list jumps to the top and reloads from the start.
        if (ChannelUtil.isBaiduChannel()) {
            viewModel.checkRecharge()

            if (pendingRefresh) {
                mRecyclerView.smoothScrollToPosition(0)
                smartRefreshHelper.refresh()
            }
        }
    }

    // Passed to loadMoments on every page request, so a change takes effect only after a refresh,
    // which sortBy starts.
    var sortOrder = TopicDetailsVm.sortNew

    fun sortBy(sort: String) {
        sortOrder = sort
        smartRefreshHelper.refresh()
    }

    companion object {

        fun newInstance(topicBean: TopicBean): TopicDetailsFragment {
            val fragment = TopicDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable("topicBean", topicBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
