/*
 * Binds each Mem to a member row: avatar, name, weekly and total intimacy, days of companionship,
 * fan-group name and level. Avatar taps are reported as item-child clicks.
 */
package com.example.module_fangroup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.Mem
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class MemberGroupAdapter:BaseQuickAdapter<Mem,BaseViewHolder>(R.layout.item_omember) {
    override fun convert(helper: BaseViewHolder, item: Mem) {
        convertItem(helper,item)
    }

    /**
     * The parameter named Mem shadows the type name inside this method.
     */
    protected  fun convertItem(helper: BaseViewHolder?, Mem: Mem?) {
        if (helper != null) {
            ImageLoader.with(mContext).load(Mem?.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.img_head))
            helper.itemView.findViewById<TextView>(R.id.tv_name).setText(Mem?.nickname)
            // week_intimacy and total_intimacy must be present. The !! throws NullPointerException
            // when either value, or the item itself, is null, before Utility.numformat formats the
            // Double.
            helper.itemView.findViewById<TextView>(R.id.tv_content).setText("本周亲密度:${Utility.numformat(Mem?.week_intimacy!!.toDouble())}  陪伴${Mem?.keepdays}天")
            helper.itemView.findViewById<TextView>(R.id.tv_closeNum).setText("总亲密度:${Utility.numformat(Mem?.total_intimacy!!.toDouble())}")
            helper.itemView.findViewById<TextView>(R.id.tv_groupname).setText(Mem?.fans_name)
            helper.itemView.findViewById<TextView>(R.id.tv_fanlevel).setText("${Mem?.fans_level}")
            helper.addOnClickListener(R.id.img_head)
        }
    }
}
