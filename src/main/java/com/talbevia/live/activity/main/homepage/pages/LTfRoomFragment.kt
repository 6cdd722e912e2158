/*
 * Displays live rooms in a two-column grid through a lazily built MkfRoomAdapter with square set
 * to false, and always reports its page type as "lt". setViewData binds that one adapter to
 * recycler_view, adds the spacing decoration, sets the empty-view icon and tip text, and then
 * calls refresh. The adapter returned by createAdapter is the same instance the grid shows.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.ut.ViewUtil
import kotlinx.android.synthetic.main.layout_refresh.*

class LTfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    // The type of this page is fixed, so assigned values are ignored
    override var fromType: String
        get() = "lt"
        set(value) {}

    // Built on first access and then reused, so createAdapter and setViewData share this one
    // instance.
    val adapter by lazy {
        MkfRoomAdapter().apply {
            square = false
        }
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return adapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        initBase()
        val layoutManager = GridLayoutManager(context, 2)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration(GridItemDecoration())
       emptyView.setEmptyIcon(R.drawable.moments_img_blank)
        emptyView.setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
        refresh()

    }

    // Gives every cell an equal gap on all sides based on its column, derived from its layout
    // position in the two-column grid.
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            val space = ViewUtil.dp2px(4.5f)
            val left: Int
            val right: Int
            // Odd positions sit in the right column and get space on the left and 2*space on the
            // right; even positions mirror that. For positions 2 and 3 the inner gap is space +
            // space = 2*space, which matches each outer edge.
            if (position % 2 != 0 && position % 2 != 2) {
                left = space * 1
                right = space * 2
            } else {
                left = space * 2
                right = space * 1
            }
            // A top offset of 2*space separates the rows, and the bottom offset is 0, so rows are
            // not double-spaced.
            outRect.set(left,space*2,right,0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
