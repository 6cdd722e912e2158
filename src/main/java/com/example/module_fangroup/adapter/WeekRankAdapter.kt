/*
 * Binds AllListBean rows to the item_member layout of a weekly rank list. convert hands off to
 * bindRankItem. That method shows a medal drawable for ranks 1 to 3 and a plain number for any
 * other rank. It then loads the avatar and fills in the name, weekly and total intimacy, fan group
 * name and level.
 */
package com.example.module_fangroup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AllListBean
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class WeekRankAdapter :
    BaseQuickAdapter<AllListBean, BaseViewHolder>(R.layout.item_member) {
    override fun convert(holder: BaseViewHolder?, item: AllListBean?) {
        bindRankItem(holder,item)
    }

    protected fun bindRankItem(
        helper: BaseViewHolder?,
        bean: AllListBean?
    ) {
        if (helper == null) {
            return
        }
        // The rank text is cleared first because rows are reused; without this, a medal row would
        // keep the number text of an earlier row.
        helper.itemView.findViewById<TextView>(R.id.tv_ranknum).text = ""
        // The item must not be null, since bean!! throws NullPointerException for a null item.
        when (bean!!.rank) {
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_one)
            }

            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_two)
            }

            3 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_three)
            }

            else -> {
                helper.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.shape_translate)
                // For example, rank 7 shows "7" followed by two spaces on a transparent
                // background.
                helper.itemView.findViewById<TextView>(R.id.tv_ranknum).text = "${bean.rank}  "
            }
        }
        ImageLoader.with(mContext).load(bean.avatar)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.img_head))
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = bean.name
        // Both intimacy values are converted to Double, passed to Utility.numformat, and placed
        // after a fixed label.
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = "本周亲密度:"+Utility.numformat(bean.week_intimacy.toDouble())
        helper.itemView.findViewById<TextView>(R.id.tv_closeNum).text = "总亲密度:"+Utility.numformat(bean.total_intimacy.toDouble())
        helper.itemView.findViewById<TextView>(R.id.tv_groupname).text = bean.fans_name
        helper.itemView.findViewById<TextView>(R.id.tv_fanlevel).text = bean.level.toString()

    }
}
