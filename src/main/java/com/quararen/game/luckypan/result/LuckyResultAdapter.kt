/*
 * Binds prize entries to list rows. The first two entries get a highlighted background and the
 * rest a plain one, and every row then gets its prize image and text.
 */
package com.quararen.game.luckypan.result

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LuckyPanResult
import com.quararen.game.R
import com.quararen.imageloader.ImageLoader

class LuckyResultAdapter : BaseQuickAdapter<LuckyPanResult.TotalBean, BaseViewHolder>(R.layout.game_item_lucky_result, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: LuckyPanResult.TotalBean?) {
        // The nullable item is cast to non-null before binding, so the binder always receives an
        // entry.
        bindResultItem(helper,item as LuckyPanResult.TotalBean)
    }


    protected fun bindResultItem(helper: BaseViewHolder, item: LuckyPanResult.TotalBean) {
        // The position comes from indexOf rather than being passed in. An entry equal to an
        // earlier one gets that earlier index, and an entry not found in mData gives -1 and the
        // plain background.
        val position = (mData as List<LuckyPanResult.TotalBean>).indexOf(item)
        if (position==0 || position==1){
            helper.itemView.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_active)
        }else{
            helper.itemView.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_normal)
        }
        ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.ivWin))
        helper.itemView.findViewById<TextView>(R.id.tvWinName).setText(item.msg)
    }


}
