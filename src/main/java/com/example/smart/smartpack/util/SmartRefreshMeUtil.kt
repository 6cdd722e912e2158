/*
 * Drives paged loading for a BaseQuickAdapter list inside a SmartRefreshLayout. A pull-down or the
 * adapter's load-more trigger sets refreshing or loadingMore and calls onFetchListener with a page
 * number. The caller fetches that page and must answer with onDataLoaded, which fills the adapter,
 * decides whether more pages exist and clears both flags. While either flag is set, further
 * triggers start no new request.
 */
package com.example.smart.smartpack.util

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 上拉加载/下拉刷新工具类
 *
 * 刷新的数据如果正在加载更多中或者刷新页面，则刷新无效
 */
class SmartRefreshMeUtil<T>(
    private val adapter: BaseQuickAdapter<T, BaseViewHolder>,
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    isNeedLoadMore: Boolean,
    isNeedRefresh: Boolean,
    needNormalNum: Int,
    private val onFetchListener: (requestPage: Int) -> Unit,
    dropDownFunction: Boolean = true
) {
    private var refreshing: Boolean = false
    private var loadingMore: Boolean = false
    private var currentPage: Int = 0
    private var pageSize: Int = 0
    var dropDownFunction = true

    init {
        this.dropDownFunction = dropDownFunction
        if (isNeedLoadMore) {
            adapter.setEnableLoadMore(isNeedLoadMore)
            adapter.setPreLoadNumber(needNormalNum)
            val loadMoreView = SimpleLoadMoreView()
            adapter.setLoadMoreView(loadMoreView)
            loadMoreView.setLoadMoreEndGone(true)
            adapter.setOnLoadMoreListener({ startLoadMore() }, recyclerView)

        }
        // The layout's own footer load-more is turned off; paging at the bottom comes only from
        // the adapter's load-more view.
        refreshLayout.setEnableLoadMore(false)
        if (isNeedRefresh) {
            refreshLayout.setEnableRefresh(isNeedRefresh)
            // 下拉时按 dropDownFunction 决定是刷新还是加载更多
            refreshLayout.setOnRefreshListener {
                if (this.dropDownFunction) {
                    startRefresh()
                } else {
                    // With dropDownFunction false, pulling down fetches the next page instead, and
                    // onDataLoaded inserts that page at the top of the list.
                    startLoadMore()
                }
            }
        }
    }

    fun setRefreshEnabled(isEnable: Boolean) {
        refreshLayout.setEnableRefresh(isEnable)
    }

    var isRefreshing: Boolean
        get() = refreshing
        set(refreshing) {
            this.refreshing = refreshing
        }

    var isLoadingMore: Boolean
        get() = loadingMore
        set(loadingMore) {
            this.loadingMore = loadingMore
        }

    private fun startLoadMore() {
        if (!refreshing && !loadingMore) {
            this.loadingMore = true
            onFetchListener.invoke(currentPage + 1)
        } else if (loadingMore) {
            // A second trigger while a load is pending is ignored; the pending request's reply
            // still arrives as a load-more. Only the pull-down header is closed.
            refreshLayout.finishRefresh(true)
        }

    }

    fun refresh() {
        startRefresh()
    }

    private fun startRefresh() {
        if (!refreshing && !loadingMore) {
            this.refreshing = true
            currentPage = 0
            onFetchListener.invoke(0)
            return
        } else if (refreshing) {
            // A second pull during a refresh clears the flag and closes the header. The pending
            // reply then still replaces the list but no longer updates pageSize.
            refreshing = false
        }
        refreshLayout.finishRefresh(true)
    }

    /**
     * 数据返回后更新列表，第一页的条数作为每页的条数
     */
    fun onDataLoaded(dataList: List<T>?, loadMoreEndGone: Boolean) {

        refreshLayout.finishRefresh(true)

        dataList?.let {
            if (currentPage == 0 && refreshing) {
                // pageSize is taken from the first page of a refresh; for example, a first page of
                // 20 items sets pageSize to 20.
                pageSize = it.size
            }

            if (loadingMore) {
                currentPage++

                if (dropDownFunction) {
                    adapter.addData(it)
                } else {
                    adapter.addData(0, it)
                }
            } else {
                adapter.setNewData(it)
            }

            // Continuing the example, a later page of 7 items (7 < 20) ends paging, while a page
            // of 20 keeps it open. A first page of 0 items sets pageSize to 0, so page size never
            // ends paging after that.
            if (it.size < pageSize) {
                adapter.loadMoreEnd(loadMoreEndGone)
            } else {
                adapter.loadMoreComplete()
            }
        }

        // With a null dataList only the header and both flags are reset; the adapter and
        // currentPage stay unchanged.
        loadingMore = false
        refreshing = false
    }
}
