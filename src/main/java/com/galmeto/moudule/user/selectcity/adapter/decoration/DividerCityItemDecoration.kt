package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.moudule.user.selectcity.AreaBean
import com.galmeto.moudule.user.selectcity.adapter.ProvinceListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 城市行之间的 1px 分割线，只画在普通城市行下方。
 */
open class DividerCityItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    private fun isCityRow(parent: RecyclerView, view: View): Boolean {
        val adapter = parent.adapter as? BaseQuickAdapter<*, *> ?: return true
        val item = adapter.data.getOrNull(parent.getChildAdapterPosition(view) - adapter.headerLayoutCount)
        return item !is AreaBean || item.itemType == ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isCityRow(parent, view)) outRect.bottom = 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!isCityRow(parent, child)) continue
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + 1).toFloat(), paint)
        }
    }
}
