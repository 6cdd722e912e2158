/*
 * Lists either the fans or the followed users of one user, chosen by the routed "type" extra, with
 * paging and refresh run by SmartRefreshHelper. The helper asks for pages through loadPage, and
 * the view model reports back through the listener set in observeLiveData, which feeds the helper.
 * Tapping a row's follow control sends a follow or cancel request, and a confirmed result on
 * followLiveData flips that row's flag. Tapping the cover opens that user's home page.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.CpncernModel
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansFollowAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

 class FansListFollow : BaseActivity<FansListFollowViewModel>() {

    /**
     * Filled by ARouter in initView from the "type" extra and left at 0 (fans) when the extra is
     * absent.
     */
    @JvmField
    @Autowired(name = "type")
    var listType = 0

    /**
     * Values at or below 0 are replaced by the signed-in user's id in initView, so a missing "uid"
     * shows the current user's own list.
     */
    @JvmField
    @Autowired(name = "uid")
    var userId = 0

    private lateinit var listAdapter: FansFollowAdapter
    private lateinit var refreshHelper: SmartRefreshHelper<CpncernModel>

    override fun observeLiveData() {
        viewModel.setListener(object :
            FansListFollowViewModel.FollowFansListner {
            override fun onLoaded(npi: Int, list: List<CpncernModel>) {
                refreshHelper.onFetchDataFinish(list)
            }

            override fun onError() {
                refreshHelper.onFetchDataError()
            }
        })
        viewModel.followLiveData.observe(this, Observer { onFollowWrapChanged(it) })
    }

    /**
     * Flips isIs_concern on the matching row and redraws it. indexOf relies on CpncernModel
     * equality; if the item is no longer in the list, nothing is changed.
     */
    private fun onFollowWrapChanged(wrap: FansListFollowViewModel.FollowWrap?) {

        wrap?.let {
            val index = listAdapter.data.indexOf(it.cpncernModel)
            if (index < 0) return
            val isFollow = listAdapter.data[index].isIs_concern
            listAdapter.data[index].isIs_concern = !isFollow
        }
        // The return above leaves the whole method, since let is inline, so this redraw only runs
        // when the item was found.
        wrap?.let {
            val index = listAdapter.data.indexOf(it.cpncernModel)
            listAdapter.notifyItemChanged(index)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fanslistfollow
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Must run before listType and userId are read, otherwise both keep their defaults of 0.
        ARouter.getInstance().inject(this)
        if (userId <= 0) {
            userId = UserInfoManager.getUserId()
        }
        val layoutManager = LinearLayoutManager(this)
        listAdapter =
            FansFollowAdapter()

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = listAdapter
        // The page callback adds 1 to the index it receives, so an index of 0 from the helper
        // reaches loadPage as page 1.
        refreshHelper = SmartRefreshHelper(
            listAdapter,
            findViewById<RecyclerView>(R.id.recycler_view),
            findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            findViewById<CommonEmptyView>(R.id.emptyView),
            10, 0, true,
            { page -> loadPage(page + 1) }
        )
        refreshHelper.refresh()
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position
            )
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A row already followed (isIs_concern true) sends "cancel" and any other row sends
        // "follow"; the flag itself changes only once the view model reports success.
        var item: CpncernModel? = listAdapter.data[position]
        item?.let {
            if (view.id == R.id.tvFollow) {
                var type = if (listAdapter.data[position].isIs_concern) "cancel" else "follow"
                viewModel.toggleFollow(listAdapter.data[position], type)
            }

            // uid is held as a string and parsed here, so a non-numeric uid makes parseInt throw
            // NumberFormatException.
            if (view.id == R.id.ivCover) {
                PRouter.navigate(
                    this,
                    ARouter.getInstance().build("/userCenter/userHome").withInt(
                        "uid", Integer.parseInt(it.uid)
                    )
                )
            }
        }
    }

    // listType 0 shows the fans list, 1 the follow list
    fun loadPage(page: Int) {
        // The title is set again on every page load; a listType other than 0 or 1 loads nothing
        // and leaves the title unchanged.
        when (listType) {
            0 -> {
                setTitle(getString(R.string.fans))
                viewModel.loadFansList(userId, page)
            }
            1 -> {
                setTitle(getString(R.string.follow))
                viewModel.loadConcernList(userId, page)
            }
        }
    }


     override fun setViewData(savedInstanceState: Bundle?) {


     }
}
