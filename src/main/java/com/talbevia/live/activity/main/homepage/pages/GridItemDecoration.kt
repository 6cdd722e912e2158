/*
 * Spaces a two-column grid. The item at position 0 gets no offsets, later even positions get the
 * wider right gap and odd ones the wider left gap. Every item after the first also gets offset*2
 * on top and nothing below.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

class GridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewLayoutPosition

        if (position <= 0) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val offset = ViewUtil.dp2px(4.5f)

        val (left, right) = if (position % 2 == 0 || position % 2 == 2) {
            offset to offset * 2
        } else {
            offset * 2 to offset
        }
        outRect.set(left, offset * 2, right, 0)
    }
}
