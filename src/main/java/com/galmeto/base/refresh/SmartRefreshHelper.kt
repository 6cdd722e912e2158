/*
 * Drives paging for a list shown through a BaseQuickAdapter inside a SmartRefreshLayout.
 * Pull-to-refresh and the adapter's load-more both call fetcherFuc with a page number, and the
 * caller reports the result back through onFetchDataFinish or onFetchDataError. The flags
 * isRefreshing and isLoadMoreing record which request is in flight, stop a second one from
 * starting, and are cleared by either callback. currentPage moves forward only when a load-more
 * page arrives with items, and a refresh resets it to startPage.
 */
package com.galmeto.base.refresh

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.quararen.ut.NetUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SmartRefreshHelper<T>(

    val adapter: BaseQuickAdapter<T, *>
    , private val recycler_view: RecyclerView
    , val refresh_layout: SmartRefreshLayout
    , private val emptyCustomView: IEmptyView?
    , private var eachPageSize: Int
    , private val preLoadNumber: Int
    , private val isNeedLoadMore: Boolean
    , private val fetcherFuc: (page: Int) -> Unit

) {

    var isRefreshing = false
        private set
    var isLoadMoreing = false

    /**
     * The setter also moves currentPage, so set this before the first fetch; the initializer of
     * currentPage only sees the default 0.
     */
    var startPage = 0//默认的第一页页码
        set(value) {
            field = value
            currentPage = value
        }
    private var currentPage = startPage//当前请求的页码


    init {
        adapter.setEnableLoadMore(isNeedLoadMore)
        if (isNeedLoadMore) {
            adapter.setPreLoadNumber(preLoadNumber)
            //上拉加载状态布局
            SimpleLoadMoreView().apply {
                adapter.setLoadMoreView(this)
                setLoadMoreEndGone(true)
            }
            adapter.setOnLoadMoreListener({
                loadMore()
            }, recycler_view)
        }

        // The layout's own load-more stays off because paging runs through the adapter's load-more
        // view; a pull made while a load-more is running just closes the header and sends no
        // request.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(OnRefreshListener {
            if (isLoadMoreing) {
                refresh_layout.finishRefresh(true)
            } else {
                isRefreshing = true
                fetcherFuc(startPage)
            }
        })


    }

    /**
     * 网络请求返回数据的时候调用，加载数据完成时使用
     * @param data 响应后，对应的集合
     */
    fun onFetchDataFinish(data: List<T>?) {
        onFetchDataFinish(data, false)
    }

    fun onFetchDataFinish(
        data: List<T>?,
        isNeedLoadMore: Boolean
    ) {
        refresh_layout.finishRefresh(true)
        data?.apply {
            // Example: if eachPageSize is 10 and a page of 20 arrives, it becomes 20, so a later
            // page of 15 counts as short and ends loading.
            if (this.size > eachPageSize) {//根据返回值更新每页的大小
                eachPageSize = this.size
            }
            //加载更多时，向当前列表添加数据
            if (isLoadMoreing) {
                if (this.isNotEmpty()) {
                    // An empty page leaves currentPage unchanged, so the next load-more asks for
                    // the same page again.
                    currentPage++
                    adapter.addData(this)
                }
            } else {//刷新，设置新的列表数据
                currentPage = startPage
                adapter.setNewData(this)
            }

            //设置数据是否加载完毕:1、特殊情况，需要指定 true、false 2、item不够，end 3、有数据，且item超过一页，load_complete 4、防止无数据
            if (isNeedLoadMore) {
                // This isNeedLoadMore is the parameter, which shadows the constructor property;
                // true calls loadMoreComplete whatever the page size.
                adapter.loadMoreComplete()
            } else {
                if (this.size < eachPageSize || this.isEmpty()) {
                    adapter.loadMoreEnd(isRefreshing)
                } else {
                    adapter.loadMoreComplete()//item 超过一页 loadMoreComplete
                }
            }
        }

        // This runs even when data is null, as do the flag resets, so a null response still ends
        // the request.
        refreshEmptyView(2)
        isLoadMoreing = false
        isRefreshing = false
    }


    fun onFetchDataError() {
        //加载数据错误，更新加载状态为失败
        if (isRefreshing) {
            refresh_layout.finishRefresh(false)
        } else {
            adapter.loadMoreFail()
        }
        if (!NetUtil.isNetworkConnected(recycler_view.context)) {
            refreshEmptyView(1)
        } else {
            refreshEmptyView(2)
        }
        isLoadMoreing = false
        isRefreshing = false
    }

    fun refreshEmptyView(type: Int) {
        // The given type applies only while the adapter has no rows; otherwise 3 is sent.
        if (adapter.data.isEmpty() && adapter.itemCount == 0) {
            emptyCustomView?.setErrorType(type)
        } else {
            emptyCustomView?.setErrorType(3)
        }
    }

    private fun loadMore() {
        if (!isRefreshing && !isLoadMoreing) {
            isLoadMoreing = true
            fetcherFuc(currentPage + 1)
        }

    }

    fun refresh() {
        if (!isRefreshing && !isLoadMoreing) {
            isRefreshing = true
            // autoRefresh fires the listener set in init, which calls fetcherFuc(startPage).
            refresh_layout.autoRefresh()
        } else {
            refresh_layout.finishRefresh(true)
        }
    }


}
