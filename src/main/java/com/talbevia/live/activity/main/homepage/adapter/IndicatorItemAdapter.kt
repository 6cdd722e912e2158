/*
 * Creates the banner's indicator dots, each inflated from item_indicator_banner and unselected. On
 * a page change the new dot is selected and grown to 6dp while the previous one is deselected and
 * shrunk to 5dp.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talbevia.live.R
import com.ibanner.view.IndicatorAdapter
import com.quararen.ut.ViewUtil

class IndicatorItemAdapter(private val context: Context) : IndicatorAdapter {


    override fun onIndicatorSelected(position: Int, select: View, lastSelect: View) {
        select.isSelected = true
        val layoutParams = select.layoutParams
        layoutParams.width = ViewUtil.dp2px(6f)
        layoutParams.height = ViewUtil.dp2px(6f)
        lastSelect.isSelected = false
        val valueLayoutParams = lastSelect.layoutParams
        valueLayoutParams.width = ViewUtil.dp2px(5f)
        valueLayoutParams.height = ViewUtil.dp2px(5f)
        // Params are assigned back so the size change triggers a relayout.
        select.layoutParams = layoutParams
        lastSelect.layoutParams = valueLayoutParams
    }

    override fun createIndicatorView(position: Int, viewGroup: ViewGroup): View {
        val dampView = LayoutInflater.from(context).inflate(R.layout.item_indicator_banner, viewGroup, false)
        dampView.isSelected = false
        return dampView
    }
}
