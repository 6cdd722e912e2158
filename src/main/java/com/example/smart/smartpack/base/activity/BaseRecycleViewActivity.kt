package com.example.smart.smartpack.base.activity

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.smart.smartpack.R
import com.example.smart.smartpack.util.SmartRefreshMeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 带标题栏的列表页基类：布局中需有 smartRefreshLayout_fans 与 recycleview_fans，
 * init 之后绑定刷新工具、注册观察并加载第一页
 */
abstract class BaseRecycleViewActivity<T> : BaseYuActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var listHelper: SmartRefreshMeUtil<T>

    /** 空数据布局 */
    open val emptyView: View? by lazy { layoutInflater.inflate(R.layout.layout_emptydata, null) }

    abstract fun getBackIcon(): Int

    abstract fun getBaseAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    abstract fun getOnFetchListener(): (Int) -> Unit

    open fun getRecyclerLayoutManager(): RecyclerView.LayoutManager? = LinearLayoutManager(this)

    open fun isRefreshEnabled() = true

    open fun isLoadMoreEnabled() = true

    abstract fun init()

    abstract fun observeLiveData()

    override fun hasToolbar() = true

    override fun isCenterTitle() = true

    override fun getHomeIndicatorResId() = getBackIcon()

    override fun initData() = init()

    override fun bindViews() {
        recyclerView = findViewById(R.id.recycleview_fans)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans)
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = getRecyclerLayoutManager()
        if (recyclerView.adapter == null) recyclerView.adapter = getBaseAdapter()
        listHelper = SmartRefreshMeUtil(getBaseAdapter(), recyclerView, refreshLayout,
            isLoadMoreEnabled(), isRefreshEnabled(), 1, getOnFetchListener())
        emptyView?.let {
            it.visibility = View.GONE
            (refreshLayout.parent as ViewGroup).addView(it)
        }
        observeLiveData()
    }

    override fun loadData() = listHelper.refresh()

    fun getRecycleView(): RecyclerView = recyclerView

    fun getListHelper(): SmartRefreshMeUtil<T> = listHelper

    fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }
}
