/*
 * Shows a dialog with a horizontal strip of option tabs above a pager of beauty pages, both built
 * from the same BeautifyManager configuration flags. Tapping a tab selects it and switches the
 * pager to the same index, and the reset button reinitializes the page currently shown. The
 * window's background dimming is turned off when the dialog starts.
 */
package com.quararen.beautyui.page

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import com.quararen.beautyui.page.adj.AdjustBeauty
import com.quararen.beautyui.page.adj.BaseBeauty
import com.quararen.beautyui.page.adj.BeautyPage
import com.quararen.beautyui.page.adj.BeautyShape
import com.quararen.beautyui.page.adj.FiltersPage
import com.quararen.beautyui.page.adj.MakeUpBeauty
import com.quararen.beautyui.page.adj.MicroBeauty
import com.quararen.beautyui.page.adj.adapt.BeautyOptionsAdapter
import com.quararen.idialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_new_beauty.*
import sensetime.senseme.com.effects.view.BeautyOptionsItem

class BeautySettingDialog : BaseDialogFragment() {
    /**
     * Tab labels, one per enabled feature. The order and flags must match pages exactly, because a
     * tab's index is used directly as the pager position and as an index into pages.
     */
    private val mBeautyOptionsList by lazy {
        ArrayList<BeautyOptionsItem>().apply {
            if (BeautifyManager.beautyConfig.isBaseBeautyEnabled()) {
                add(BeautyOptionsItem("基础美颜"))
            }
            if (BeautifyManager.beautyConfig.isBeautyShapeEnabled()) {
                add(BeautyOptionsItem("美形"))
            }
            if (BeautifyManager.beautyConfig.isMicroBeautyEnabled()) {
                add(BeautyOptionsItem("微整形"))
            }
            if (BeautifyManager.beautyConfig.isMakeUpEnabled()) {
                add(BeautyOptionsItem("美妆"))
            }
            if (BeautifyManager.beautyConfig.isFiltersEnabled()) {
                add(BeautyOptionsItem("滤镜"))
            }
            if (BeautifyManager.beautyConfig.isAdjustEnabled()) {
                add(BeautyOptionsItem("调整"))
            }
        }
    }

    /**
     * Built lazily on first use in initView, so the configuration is read at that moment. With
     * every flag off, both this list and the tab list are empty and no tab or page appears.
     */
    private val pages by lazy {
        ArrayList<BeautyPage>().apply {
            if (BeautifyManager.beautyConfig.isBaseBeautyEnabled()) {
                add(BaseBeauty())
            }
            if (BeautifyManager.beautyConfig.isBeautyShapeEnabled()) {
                add(BeautyShape())
            }
            if (BeautifyManager.beautyConfig.isMicroBeautyEnabled()) {
                add(MicroBeauty())
            }
            if (BeautifyManager.beautyConfig.isMakeUpEnabled()) {
                add(MakeUpBeauty())
            }
            if (BeautifyManager.beautyConfig.isFiltersEnabled()) {
                add(FiltersPage())
            }
            if (BeautifyManager.beautyConfig.isAdjustEnabled()) {
                add(AdjustBeauty())
            }
        }
    }

    private val mBeautyOptionsAdapter: BeautyOptionsAdapter by lazy {
        BeautyOptionsAdapter(mBeautyOptionsList, context)
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window must exist here, or the non-null assertion throws. A dim
        // amount of 0 leaves the content behind the panel undimmed.
        val window = this.dialog?.window!!
        val attributes = window.attributes
        attributes.dimAmount = 0f
        window.attributes = attributes
    }

    override
    fun getLayoutId(): Int {
        return R.layout.dialog_new_beauty
    }

    override
    fun initView() {
        // Color.parseColor throws IllegalArgumentException if the configured string is not a
        // recognized color.
        rv_beauty_options.setBackgroundColor(Color.parseColor(BeautifyManager.beautyConfig.panelBackgroundColor()))
        vp.setBackgroundColor(Color.parseColor(BeautifyManager.beautyConfig.panelBackgroundColor()))
        val fragmentStatePagerAdapter =
            MyFragmentPagerAdapter(this.childFragmentManager, pages)
        vp.adapter = fragmentStatePagerAdapter
        // One span in horizontal orientation lays the tabs out as a single scrolling row.
        rv_beauty_options.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_beauty_options.adapter = mBeautyOptionsAdapter
        mBeautyOptionsAdapter.setOnOptionClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The clicked view's tag is expected to hold its tab position, so tag 2 selects
                // the third tab and shows pages[2]. A non-numeric tag throws
                // NumberFormatException.
                val index = view.tag.toString().toInt()
                mBeautyOptionsAdapter.setSelectedIndex(index)
                // A full refresh rebinds every tab, so both the old and the new selection are
                // redrawn.
                mBeautyOptionsAdapter.notifyDataSetChanged()
                vp.currentItem = index
            }
        })
        reset.setOnClickListener {
            // vp.currentItem can index pages because the pager adapter was given that same list.
            pages[vp.currentItem].initPage()
        }
    }

    override
    fun initData() {

    }

    /**
     * Adds the given spacing on the left and right of every item.
     */
    class BeautyItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            outRect.right = spacing
        }
    }

    /**
     * Adds top spacing to every item except the one at adapter position 0. With spacing 10, the
     * first item gets 0 and each later item gets 10, which separates the items vertically.
     */
    class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = spacing
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
