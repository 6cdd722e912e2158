/*
 * Spaces grid cells so that neighbouring cells sit 10dp apart, with 15dp below each row and no
 * side offsets for position 0.
 */
package com.galmeto.moudule.user.achievement

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

internal class DecorateGridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var left = 0
        val bottom = ViewUtil.dp2px(15F)
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val rightCount = 4
        val column = position % rightCount // 当前列
        val space = ViewUtil.dp2px(5F)
        //不是第一个的格子都设一个左边和底部的间距
        var right = if (position != 0) space else 0
        left = right
        if (position==0){
            left=0
            right=0
        }
        outRect.set(left, 0, right, bottom)
    }
}
