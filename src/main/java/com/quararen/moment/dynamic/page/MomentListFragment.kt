/*
 * Shows a refreshable, load-more list of moments for one feed type. initView reads the type from
 * the arguments into source, attaches the inherited layoutManager and adapter to the recycler
 * view, and builds a SmartRefreshHelper. Each time the helper needs data, it asks the view model
 * for moments, choosing the loader by channel and a cached flag.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ChannelUtil
import kotlinx.android.synthetic.main.fragment_moment_list.*

/**
 * 动态列表
 */
class MomentListFragment : AbsDynamicFragment<DynamicVm>() {

    companion object {
        const val TYPE_FOLLOW = "follow"
        const val TYPE_HOT = "hot"
        const val TYPE_NEW = "new"

        /**
         * The type is stored under the key "type", which initView reads back; TYPE_FOLLOW,
         * TYPE_HOT and TYPE_NEW are the intended values.
         */
        fun newInstance(type: String): MomentListFragment = MomentListFragment().apply {
            arguments = Bundle().apply { putString("type", type) }
        }
    }

    // Set by the first onResume, so later resumes do not reload the list.
    private var hasLoaded = false
    override val bigGiftContainer: ViewGroup by lazy {
        flRecyContent
    }
    override val mRecyclerView: RecyclerView by lazy {
        recycler_view
    }

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    override fun requestLayoutId(): Int = R.layout.fragment_moment_list

    override fun observeLiveData() {
        super.observeLiveData()
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View) {
        arguments?.let {
            // A missing value becomes an empty source. It is set before super.initView runs.
            source = it.getString("type") ?: ""
        }
        super.initView(view)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        // This must be assigned before onResume calls refresh, because the lateinit property would
        // throw otherwise.
        smartRefreshHelper = SmartRefreshHelper<MomentModel>(
            adapter!!,
            recycler_view,
            refresh_layout,
            emptyView,
            5,
            0,
            isNeedLoadMore = true
        ) { type ->
            if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup
            ) {
                // Both loaders receive the same type and source; only the audit-channel and
                // popup-flag check decides between them.
                viewModel.loadRwMoments(type, source)
            } else {
                viewModel.loadMoments(type, source)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //仅执行一次
        if (!hasLoaded) {
            hasLoaded = true
            smartRefreshHelper.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
