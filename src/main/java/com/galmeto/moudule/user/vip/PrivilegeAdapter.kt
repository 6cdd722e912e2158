/*
 * Shows Privilege entries, starting from an empty list, as item_privilege rows: convert hands each
 * row to bindPrivilege, which fills in the name and icon and copies isGet into the selected state
 * of both views.
 */
package com.galmeto.moudule.user.vip

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.moudule.user.R

/**
 * Desc: vip特权Adapter
 *
 */
class PrivilegeAdapter : BaseQuickAdapter<PrivilegeAdapter.Privilege, BaseViewHolder>(R.layout.item_privilege, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: Privilege) {
        bindPrivilege(helper, item)
    }

    protected fun bindPrivilege(helper: BaseViewHolder, item: Privilege) {
        helper.apply {
            itemView.findViewById<TextView>(R.id.tvName).text = item.name
            itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.icon)
            itemView.findViewById<TextView>(R.id.tvName).isSelected = item.isGet
            itemView.findViewById<ImageView>(R.id.ivIcon).isSelected = item.isGet
            // Registers the icon as a child click target, so taps on it reach the adapter's
            // item-child click listener.
            addOnClickListener(R.id.ivIcon)
        }
    }

    /**
     * 特权数据类
     */
    class Privilege(val name: String, val icon: Int, var isGet: Boolean = false)
}
