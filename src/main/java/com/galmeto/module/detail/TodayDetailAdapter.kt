/*
 * Binds each ContributeBean's nickname and score into an item_todaydetail row and shades rows by
 * adapter position so that they alternate.
 */
package com.galmeto.module.detail

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.ContributeBean
import com.galmeto.module.R

class TodayDetailAdapter :
    BaseQuickAdapter<ContributeBean?, BaseViewHolder?>(R.layout.item_todaydetail) {

    override fun convert(holder: BaseViewHolder?, item: ContributeBean?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder?, bean: ContributeBean?) {
        if (holder == null) {
            return
        }


        // Odd positions get white and even ones grey: position 0 gives (0+1)%2=1, so grey;
        // position 1 gives 2%2=0, so white; position 2 is grey again.
        if (holder.adapterPosition != 0 && (holder.adapterPosition + 1) % 2 == 0) {
           holder.itemView.findViewById<ConstraintLayout>(R.id.conBg).setBackgroundColor(mContext.resources.getColor(
                R.color.white))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.conBg).setBackgroundColor(mContext.resources.getColor(
                R.color.color_FFF5F5F5))
        }


        // A null bean leaves both texts null.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = bean?.nickname
        holder.itemView.findViewById<TextView>(R.id.tvContributionPoints).text = bean?.score

    }
}
