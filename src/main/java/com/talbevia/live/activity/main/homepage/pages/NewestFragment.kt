/*
 * Shows the newest live streams in a three-column grid, built on BaseHomeSubPage. The base class
 * receives the adapter through createAdapter and the source tag "zx" through fromType. initView
 * runs the base setup, puts the adapter and grid on the list, insets the list 6 dp per side and
 * adds a uniform spacing decoration.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.ut.ViewUtil

class NewestFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    /**
     * The setter discards any assigned value, so reads always return "zx".
     */
    override var fromType: String
        get() = "zx"
        set(value) {}

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        // This is stored in the lateinit field that initView puts on the list, so it has to run
        // before that point.
        adapter = NewestAdapter()
        return adapter
    }


    override fun setViewData(savedInstanceState: Bundle?) {


    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        initBase()
        val manager =
            GridLayoutManager(context, 3)
        (findCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
        (findCachedView(R.id.recycler_view) as RecyclerView).layoutManager = manager
        // The cast expects the list's parent to give FrameLayout params. The 6 dp margin plus the
        // 4 dp item inset puts the outer cards 10 dp from the edge.
        val layoutParams = findCachedView(R.id.recycler_view)!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.marginStart = ViewUtil.dp2px(6f)
        layoutParams.marginEnd = ViewUtil.dp2px(6f)
        findCachedView(R.id.recycler_view)!!.layoutParams = layoutParams
        (findCachedView(R.id.recycler_view) as RecyclerView).addItemDecoration(GridItemDecoration())
    }

    // Looks up a view by id in the fragment's root view, caching the result.
    fun findCachedView(i: Int): View? {
        val mViewCache = mViewCache
        var view = mViewCache[i]
        // Misses are not cached; null is returned and the next call searches again.
        if (view == null) {
            val fragmentView = this.view
            if (fragmentView != null) {
                view = fragmentView.findViewById<View?>(i)
                if (view != null) {
                    mViewCache[i] = view
                    return view
                }
                return null
            }
            view = null
        }
        return view
    }

    fun clearViewCache() {
        mViewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>


    val mViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Gives every item 4 dp on the left and right and 5 dp on the top and bottom. Neighbours
     * therefore sit 8 dp apart across and 10 dp apart down. An item without a layout position gets
     * no offsets.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val positon = params.viewLayoutPosition
            if (positon < 0) {
                return
            }
            val ml = ViewUtil.dp2px(4f)
            val mt = ViewUtil.dp2px(5f)
            val mb = ViewUtil.dp2px(10f)
            val column = positon % 3
            outRect.set(
                ml,
                mt,
                ml,
                mt
            )
        }

    }
}
