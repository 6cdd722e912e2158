/*
 * Shared screen for a room's member lists, such as admins or a blacklist. Subclasses supply
 * initViews, loadData and onItemClick, and the view model reports results through LiveData. Full
 * loads and search results replace the shown list, while single deletions and additions edit the
 * adapter's data in place. Pull-to-refresh through SmartRefreshHelper calls loadData again.
 */
package com.galmeto.moudule.user.manage

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ManagerModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.ManagerSettingListAdapter

import kotlinx.android.synthetic.main.activity_setting_manage.*

/**
 * 管理员或者黑名单设置页
 */
abstract class BaseManageSetActivity<T : ManageSetViewModel> : BaseActivity<T>() {

    // Set in setViewData before initViews runs, so subclasses and every observer below can use it.
    lateinit var adapter: BaseQuickAdapter<ManagerModel, BaseViewHolder>

    /**
     * 列表刷新帮助类
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ManagerModel>

    /**
     * 列表数据
     */
    private val dataList: MutableList<ManagerModel> = mutableListOf()

    override fun observeLiveData() {
        viewModel.manageLiveData.observe(this) {
            it?.let { list ->
                dataList.clear()
                dataList.addAll(list)
                // dataList is handed to the adapter, and the click listener indexes the adapter's
                // data by position.
                adapter.setNewData(dataList)
                adapter.notifyDataSetChanged()
                smartRefreshHelper.onFetchDataFinish(dataList)
            }
        }
        // Search results replace the whole list just like a full load, and an empty result also
        // shows a no-results toast.
        viewModel.searchLModeliveData.observe(this) {
            it?.let { list ->
                dataList.clear()
                dataList.addAll(list)
                adapter.setNewData(dataList)
                adapter.notifyDataSetChanged()
                smartRefreshHelper.onFetchDataFinish(dataList)
                if (list.isEmpty()) {
                    ToastUtil.show(this, "搜索无结果")
                }
            }
        }
        // Removes by equality with the returned model, so nothing changes when no item in the list
        // equals it.
        viewModel.delModelLiveData.observe(this) {
            adapter.data.remove(it)
            adapter.notifyDataSetChanged()
        }

        viewModel.addModelLiveData.observe(this) {
            adapter.addData(it!!)
            adapter.notifyDataSetChanged()
        }
    }

    abstract fun initViews()

    override fun requestLayoutId(): Int = R.layout.activity_setting_manage

    // Route arguments are injected first because subclasses read them in loadData, and the adapter
    // is built before the RecyclerView is bound to it.
    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)

        adapter = ManagerSettingListAdapter().apply {
            //子控件点击事件
            setOnItemChildClickListener { adapter, view, position ->
                onItemClick(data[position])
            }
        }

        initViews()

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        loadData()

        // The refresh callback reloads through the subclass's loadData.
        smartRefreshHelper = SmartRefreshHelper(
                adapter,
                recycler_view,
                refresh_layout,
                emptyView, 0, 0, false
        ) {
            loadData()
        }
    }

    /**
     * 加载数据
     */
    abstract fun loadData()

    /**
     * item点击事件
     */
    abstract fun onItemClick(model: ManagerModel)
}
