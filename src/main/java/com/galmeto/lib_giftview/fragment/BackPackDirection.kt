/*
 * Spaces RecyclerView items in rows of four: position 0 gets no gap, and the others get side gaps
 * set by their column, plus a top gap from position 4 on.
 */
package com.galmeto.lib_giftview.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BackPackDirection : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams
        val position = (layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        if (position <= 0) {
            outRect.set(0, 0, 0, 0)
        } else {
            // Position 7 gives 7 % 4 = 3, so left 0, top 5, right 10.
            val left = position % 4
            outRect.set(if (left == 0) 10 else if (left == 3) 0 else 2, if (position > 3) 5 else 0, if (left == 0) 0 else if (left == 3) 10 else 2, 0)
        }
    }
}
