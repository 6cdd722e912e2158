/*
 * Spaces a two-column grid with 8 dp. Even positions get 8 dp left and 4 dp right, and odd
 * positions get the reverse. This makes the outer edges and the middle gap both 8 dp, with 8 dp
 * below each item.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

class ReItemDecoration constructor() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val column: Int = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition % 2
        val itemMargin: Int = ViewUtil.dp2px(8.0f)
        if (column == 0) {
            outRect.set(itemMargin, 0, itemMargin / 2, itemMargin)
        } else {
            outRect.set(itemMargin / 2, 0, itemMargin, itemMargin)
        }
    }
}
