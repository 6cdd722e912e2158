/*
 * Shows a two-column grid of LiveModel items. One DailyAdapter instance serves as both the base
 * page's adapter and the RecyclerView's adapter. setViewData sets up the grid and its spacing,
 * then calls refresh to load the data.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.activity.main.homepage.adapter.DailyAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.ut.ViewUtil
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class DailyListFragment: BaseHomeSubPage<HomeSubPageViewModel>(){


    // Lazy, so createAdapter and setViewData get the same instance whichever of them runs first.
    val adapter by lazy {
        DailyAdapter().apply {
            squareMode = false
        }
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = adapter

    override fun setViewData(savedInstanceState: Bundle?) {
        initBase()
        val manager = GridLayoutManager(context, 2)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = manager
        // This resolves to the nested GridItemDecoration below, which inside this class shadows
        // the top-level class of the same name in this package.
        recycler_view.addItemDecoration(GridItemDecoration())
        refresh()
    }

    // A fixed tag; the empty setter discards any assignment.
    override var fromType: String
        get() = "rb"
        set(value) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition

            val offset = ViewUtil.dp2px(4.5f)

            // even positions get the wider left gap, odd ones the wider right gap
            if (position %2 ==  0 || position %2 == 2) {
                // Every item gets offset*2 on top and nothing below, so the gap between rows comes
                // only from the lower row's top offset.
                outRect.set(offset*2, offset*2, offset, 0)
            } else {
                outRect.set(offset, offset*2, offset*2, 0)
            }
        }


    }

}
