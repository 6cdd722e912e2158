package com.galmeto.live.room.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 轮播聊天列表的滚动监听: 每滚到新的一行停下时,刷新上方兄弟布局的展开状态
 */
class CustomScrollListener(private val recycler: CustomLunBoRecycleview) : RecyclerView.OnScrollListener() {
    private var lastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (position != lastPosition) {
            lastPosition = position
            recycler.refreshTargetLayout()
        }
    }

    fun resetLastPosition() {
        lastPosition = -1
    }
}
