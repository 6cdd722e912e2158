/*
 * Binds each FanModelBean to a fan-group card: avatar, group and owner names, live indicator,
 * expiry, member count and level. It also registers four child views as item-child clicks.
 */
package com.example.module_fangroup.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.FanModelBean
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class FanAdapter:BaseQuickAdapter<FanModelBean,BaseViewHolder>(R.layout.item_fanmodel) {
    override fun convert(helper: BaseViewHolder, item: FanModelBean) {
        convertItem(helper,item)
    }

    protected fun convertItem(helper: BaseViewHolder?, datum: FanModelBean?) {
        // A null helper binds nothing. A null datum still binds, and the string templates then
        // print "null".
        if (helper != null) {
            ImageLoader.with(mContext).load(datum?.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.img_head))
            helper.itemView.findViewById<TextView>(R.id.tv_fangroupname).setText(datum?.fans_name)
            // onLive selects the img_islive indicator for 1 and clears it for 0. Other values keep
            // the recycled state.
            when(datum?.onLive){
                0->{
                    helper.itemView.findViewById<ImageView>(R.id.img_islive).setSelected(false)
                }
                1->{
                    helper.itemView.findViewById<ImageView>(R.id.img_islive).setSelected(true)

                }
             }
            helper.itemView.findViewById<TextView>(R.id.tv_groupname).setText("昵称：${datum?.nickname}")
            // Expiry is shown as the raw expire_time followed by two spaces and "到期" (expires).
            helper.itemView.findViewById<TextView>(R.id.tv_endTime).setText("${datum?.expire_time}  到期")
            helper.itemView.findViewById<TextView>(R.id.tv_whoRoom).setText(datum?.nickname)

            // For example, fansCnt 12 gives "成员：12人" (members: 12).
            helper.itemView.findViewById<TextView>(R.id.tv_allNum).setText("成员：${datum?.fansCnt}人")

            helper.itemView.findViewById<TextView>(R.id.tv_fanlevel).setText(datum?.fans_level)
            helper.addOnClickListener(R.id.img_more)
            helper.addOnClickListener(R.id.con_item)
            helper.addOnClickListener(R.id.con_chatRoom)
            helper.addOnClickListener(R.id.img_buy)

        }

    }
}
