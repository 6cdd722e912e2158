/*
 * Binds each PrivilegeBean to an item_privige row. The base adapter calls convert for each row,
 * and convert hands off to bindPrivilegeItem. That method loads the icon, fills the name and
 * status text, and colours the status text by its code.
 */
package com.example.module_fangroup.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PrivilegeBean
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader

class PriviligeAdapter :
    BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_privige) {
    override fun convert(helper: BaseViewHolder?, item: PrivilegeBean?) {
        bindPrivilegeItem(helper, item)
    }

    protected fun bindPrivilegeItem(helper: BaseViewHolder?, bean: PrivilegeBean?) {
        if (helper == null) {
            return
        }
        ImageLoader.with(mContext).load(bean?.icon).into(helper.itemView.findViewById<ImageView>(R.id.img_icon))
        helper.itemView.findViewById<TextView>(R.id.tv_icon_name).text = bean?.prerogative
        helper.itemView.findViewById<TextView>(R.id.tv_icon_content).text = bean?.statusWords
        // Status 0 picks color_ff8b8484 and status 1 picks color_F3455B. Any other value, or a
        // null bean, leaves the colour the reused row already had.
        when (bean?.status) {
            0 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_icon_content).setTextColor(mContext.resources.getColor(R.color.color_ff8b8484))
            }

            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_icon_content).setTextColor(mContext.resources.getColor(R.color.color_F3455B))
            }

            else -> {}
        }
    }
}
