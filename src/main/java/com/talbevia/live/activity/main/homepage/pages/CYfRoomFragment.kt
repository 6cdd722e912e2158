/*
 * Home sub page that lists rooms for fromType "cy" in a two-column grid. setViewData attaches the
 * lazily created MkfRoomAdapter and a grid layout to the base layout's RecyclerView, adds spacing
 * and sets the empty-state icon and tip. createAdapter hands that same adapter instance to the
 * base class, which loads and refreshes it.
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
import com.galmeto.base.widget.CommonEmptyView

class CYfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Fixed value; any assignment is ignored.
     */
    override var fromType: String
        get() = "cy"
        set(value) {}

    /**
     * Lazy, so createAdapter and setViewData get one shared instance.
     */
    val roomAdapter by lazy {
        MkfRoomAdapter()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        initBase()
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(roomAdapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(GridItemDecoration())
        requireView().findViewById<CommonEmptyView>(R.id.emptyView)
            .setEmptyIcon(R.drawable.moments_img_blank)
        requireView().findViewById<CommonEmptyView>(R.id.emptyView)
            .setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
    }

    class GridItemDecoration :RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets a top gap of 2*offset and no bottom gap. Even positions (the left
            // column) get left 2*offset and right offset; odd positions get the reverse. If offset
            // is 9px, a row is 18|9 and 9|18, so the middle gap and both edges are all 18px.
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            //获取offset值：
            val offset = ViewUtil.dp2px(4.5f)
            val column = position % 2//获取模2的值：对列数进行均分即可。
            val top = offset*2
            var left = offset
            var right = top
            //底部不需要间隔
            var bottom = 0
            when(column){
                0,2->{
                    //左列：left = offset*2, right = offset
                    left = top
                    right = offset
                }
            }
            outRect.set(left, top, right, bottom)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        // Unchecked cast of the room adapter to the base class's adapter type.
        return roomAdapter as BaseQuickAdapter<LiveModel, BaseViewHolder>
    }

}
