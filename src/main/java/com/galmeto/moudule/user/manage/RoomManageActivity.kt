/*
 * Shows the room-manager list, with the current user always added at the top of the managers that
 * the view model loads. setViewData starts the first load, and the pull-to-refresh callback
 * reloads the same way. Each result comes back through manageLiveData to updateManagers, which
 * rebuilds managers and hands the list to the refresh helper. Row buttons open other admin screens
 * through PRouter, and two of them pass the row's uid as roomUid.
 */
package com.galmeto.moudule.user.manage

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ManagerModel
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.ManagerListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 直播间管理
 */
class RoomManageActivity : BaseActivity<RoomManageViewModel>() {

    private lateinit var smartRefreshHelper: SmartRefreshHelper<ManagerModel>
    private lateinit var adapter: BaseQuickAdapter<ManagerModel, BaseViewHolder>
    /**
     * Click handlers read this list by position, so index 0 is always the current user.
     */
    private val managers = mutableListOf<ManagerModel>()

    override fun requestLayoutId(): Int = R.layout.activity_room_manage

    override fun observeLiveData() {
        viewModel.manageLiveData.observe(this) { list -> updateManagers(list) }
    }

    /**
     * A null list is ignored, so the previous contents stay on screen.
     */
    private fun updateManagers(list: List<ManagerModel>?) {
        list?.let {
            // the current user is always listed first
            val managerModel =
                ManagerModel().apply {
                    // The !! requires a logged-in user; if getUserInfo returns null, this throws.
                    uid = UserInfoManager.getUserInfo()!!.uid
                    avatar = UserInfoManager.getUserInfo()!!.avatar
                    nickname = UserInfoManager.getUserInfo()!!.nickname
                }

            // Clearing first stops repeated refreshes from piling up entries; for example, three
            // fetched managers give four rows.
            managers.clear()
            managers.add(0, managerModel)
            managers.addAll(it)
            smartRefreshHelper.onFetchDataFinish(managers)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("直播间管理")
        adapter = ManagerListAdapter()
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        viewModel.loadManagers()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // A page size of 0 and no load-more means each refresh reloads the whole list through
        // loadManagers.
        smartRefreshHelper =
            SmartRefreshHelper<ManagerModel>(
                adapter = adapter,
                recycler_view = findViewById<RecyclerView>(R.id.recycler_view),
                refresh_layout = findViewById<SmartRefreshLayout>(R.id.refresh_layout),
                emptyCustomView = findViewById<CommonEmptyView>(R.id.emptyView),
                eachPageSize = 0, preLoadNumber = 0, isNeedLoadMore = false,
                fetcherFuc = { viewModel.loadManagers() }
            )

        // The position is used directly as an index into managers, so row 0 sends the current
        // user's uid.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvSetManager -> {
                    PRouter.navigate(this, "/user/admin/managers")

                }
                R.id.tvDumbManage ->
                    PRouter.navigate(
                        this,
                        ARouter.getInstance()
                            .build("/user/admin/dumb")
                            .withString("roomUid", managers[position].uid)
                    )

                R.id.tvBlacklistManage -> {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance()
                            .build("/userCenter/manage/blacklistManager")
                            .withString("roomUid", managers[position].uid)
                    )
                }
            }

        }

    }

}
