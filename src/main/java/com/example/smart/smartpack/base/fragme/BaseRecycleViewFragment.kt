package com.example.smart.smartpack.base.fragme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.smart.smartpack.R
import com.example.smart.smartpack.util.SmartRefreshMeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 列表页 Fragment 基类：布局中需有 smartRefreshLayout_fans 与 recycleview_fans，
 * 创建视图后绑定适配器与刷新工具，注册观察并加载第一页
 */
abstract class BaseRecycleViewFragment<T> : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var listHelper: SmartRefreshMeUtil<T>

    /** 空数据布局 */
    open val emptyView: View? by lazy { layoutInflater.inflate(R.layout.layout_emptydata, null) }

    abstract fun getLayoutId(): Int

    abstract fun getBaseAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    open fun getRecyclerLayoutManager(): RecyclerView.LayoutManager? = LinearLayoutManager(requireContext())

    abstract fun getOnFetchListener(): (Int) -> Unit

    open fun isRefreshEnabled() = true

    open fun isLoadMoreEnabled() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeLiveData()
        listHelper.refresh()
    }

    open fun initView() {
        val root = requireView()
        recyclerView = root.findViewById(R.id.recycleview_fans)
        refreshLayout = root.findViewById(R.id.smartRefreshLayout_fans)
        recyclerView.layoutManager = getRecyclerLayoutManager()
        recyclerView.adapter = getBaseAdapter()
        listHelper = SmartRefreshMeUtil(getBaseAdapter(), recyclerView, refreshLayout,
            isLoadMoreEnabled(), isRefreshEnabled(), 1, getOnFetchListener())
        emptyView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.visibility = View.GONE
            (refreshLayout.parent as ViewGroup).addView(it)
        }
        onRefreshLayout()
    }

    /** 刷新控件设置完成后调用，子类可再调整 */
    open fun onRefreshLayout() {
        refreshLayout.setEnableRefresh(isRefreshEnabled())
    }

    abstract fun observeLiveData()

    fun getRecycleView(): RecyclerView = recyclerView

    fun getListHelper(): SmartRefreshMeUtil<T> = listHelper

    fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    open fun showLoading(loading: Boolean) {
        if (loading) refreshLayout.autoRefreshAnimationOnly() else refreshLayout.finishRefresh()
    }
}
