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
import com.quararen.ut.ViewUtil

/**
 * 城市列表的字母分组头：每组第一行上方留出标题高度，并画出该组的字母。
 */
open class SectionCityItemDecoration(context: Context?, private var data: List<AreaBean>) : RecyclerView.ItemDecoration() {
    private val titleHeight = ViewUtil.dp2px(30f)
    private val bgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = ViewUtil.dp2px(13f).toFloat()
    }

    fun setData(list: List<AreaBean>) {
        data = list
    }

    /** 只有普通城市行参与分组 */
    private fun isSectionStart(position: Int): Boolean {
        val item = data.getOrNull(position) ?: return false
        if (item.itemType != ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT) return false
        val prev = data.getOrNull(position - 1)
        return prev == null || prev.itemType != ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT || prev.getSection() != item.getSection()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isSectionStart(parent.getChildAdapterPosition(view))) outRect.top = titleHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!isSectionStart(position)) continue
            val bottom = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin
            val top = bottom - titleHeight
            c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), bottom.toFloat(), bgPaint)
            c.drawText(data[position].getSection(), (parent.paddingLeft + ViewUtil.dp2px(15f)).toFloat(),
                bottom - (titleHeight - textPaint.textSize) / 2, textPaint)
        }
    }
}
