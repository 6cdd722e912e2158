package com.galmeto.live.room.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

/**
 * 茅台中奖名单的分隔: 除第一行外每行上方留 8dp
 */
class MtDivideItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = ViewUtil.dp2px(8f)
        }
    }
}
