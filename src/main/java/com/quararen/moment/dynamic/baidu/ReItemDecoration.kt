/*
 * Spaces cells in two columns by position parity. With dp2px(9f) giving 27px, even positions get
 * (27,0,13,27) and odd ones (13,0,27,27), so outer edges get the full gap and the middle gap is
 * about the same.
 */
package com.quararen.moment.dynamic.baidu

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

class ReItemDecoration : RecyclerView.ItemDecoration(){
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewLayoutPosition
        val postion=position%2
        val ui = ViewUtil.dp2px(9f)
        if(postion==0){
            outRect.set(ui,0,ui/2,ui)
        }else{
            outRect.set(ui/2,0,ui,ui)
        }

    }
}
