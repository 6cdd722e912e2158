/*
 * Adds 8 dp of space to the right edge of every item and none on the other sides.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

class NewRecomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.set(0, 0, ViewUtil.dp2px(8.0f), 0)
    }
}
