/*
 * Binds each GroupGoalBean to a goal row: gift image, description with progress, amount texts and
 * one action button styled by status. The button is registered as an item-child click for every
 * status.
 */
package com.example.module_fangroup.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GroupGoalBean
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader

class GroupGoalAdapter:BaseQuickAdapter<GroupGoalBean,BaseViewHolder>(R.layout.item_groupgoal) {
    override fun convert(helper: BaseViewHolder, item: GroupGoalBean) {
        convertItem(helper,item)
    }

    protected fun convertItem(helper: BaseViewHolder?, datum: GroupGoalBean?) {
        if (helper != null) {
            ImageLoader.with(mContext).load(datum?.img).into(helper.itemView.findViewById<ImageView>(R.id.img_gift))
            // Progress is appended as "(complete/target)", so desctxt "Gifts" with complete 3 and
            // target 10 reads "Gifts (3/10)".
            helper.itemView.findViewById<TextView>(R.id.tv_goal_name).setText(datum?.desctxt+" (${datum?.complete}/${datum?.target})")
            helper.itemView.findViewById<TextView>(R.id.tv_result).setText(datum?.amounttxt)
            // The same amounttxt fills both tv_result and img_intimacy, the second with a leading
            // space.
            helper.itemView.findViewById<TextView>(R.id.img_intimacy).setText(" ${datum?.amounttxt}")
            // Statuses 0 and 1 render the same way, showing the item's words in color_F3455B on
            // shape_f3455b. Status 2 shows a white "领取" (claim) label and status 3 a white "完成"
            // (done) label, each on its own background. Any other status keeps the recycled
            // button's look.
            when(datum?.status){
                0->{
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setBackgroundResource(R.drawable.shape_f3455b)
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setText(datum?.words)
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setTextColor(mContext.resources.getColor(R.color.color_F3455B))
                }
                1->{
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setBackgroundResource(R.drawable.shape_f3455b)
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setText(datum?.words)
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setTextColor(mContext.resources.getColor(R.color.color_F3455B))
                }
                2->{
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setBackgroundResource(R.drawable.shape_ff75ce_ff4673_r19)
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setText("领取")
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setTextColor(Color.WHITE)
                }
                3->{
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setBackgroundResource(R.drawable.shape_d8d8d8_r19)
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setText("完成")
                    helper.itemView.findViewById<TextView>(R.id.tv_single).setTextColor(Color.WHITE)
                }
            }
            // Registered for every status, so a click on a "完成" button still reaches the listener.
            helper.addOnClickListener(R.id.tv_single)
        }
    }

}
