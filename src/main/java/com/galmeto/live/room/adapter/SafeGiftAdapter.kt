/*
 * Renders selectable gift rows in the item_pingan layout, showing each item's image, name, price
 * with a fixed suffix, a highlight when selected and a marker when used. Selection lives in each
 * item's own isSelect flag. selectPosition clears every flag, sets one and redraws the list, and
 * getSelectedItem reads the flags back.
 */
package com.galmeto.live.room.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GrabPinganBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R

class SafeGiftAdapter :
    BaseQuickAdapter<GrabPinganBean.List, BaseViewHolder>(R.layout.item_pingan, arrayListOf()) {

    override fun convert(holder: BaseViewHolder, item: GrabPinganBean.List) {
        this.convertItem(holder, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun convertItem(helper: BaseViewHolder, item: GrabPinganBean.List) {
        ImageLoader.with(this.mContext)
            .load(item.img)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivGift))
        helper.itemView.findViewById<TextView>(R.id.tvName).text=item.grab_name;
        helper.itemView.findViewById<TextView>(R.id.tvPrice).text=item.grab_price+"金币"
        // Rows are recycled, so the background is reset before the selection check. Without this,
        // a reused row would keep the gift_sel highlight of the item it showed before.
        helper.itemView.findViewById<ImageView>(R.id.ivGift).setBackgroundResource(R.color.transparent)

        if (item.isSelect) {
            helper.itemView.findViewById<ImageView>(R.id.ivGift).setBackgroundResource(R.drawable.gift_sel)
        }

        // Only is_used == 1 shows the marker, and any other value hides it. The explicit GONE
        // branch stops a recycled row from keeping a stale marker.
        if(item.is_used==1){
            helper.itemView.findViewById<ImageView>(R.id.imgUsed).visibility=View.VISIBLE;
        }else{
            helper.itemView.findViewById<ImageView>(R.id.imgUsed).visibility=View.GONE;
        }
    }

    /**
     * index must be inside data, or data[index] throws after every flag has been cleared, leaving
     * nothing selected. With four items, selectPosition(2) leaves only item 2 selected.
     */
    fun selectPosition(index: Int) {
        data.forEach {
            it.isSelect = false
        }

        data[index].isSelect = true
        // A full refresh is used because both the old and the new selected rows change.
        notifyDataSetChanged()
    }

    /**
     * Returns null when no flag is set, and the first match if several are set.
     */
    fun getSelectedItem(): GrabPinganBean.List? {
        return data.find { it.isSelect }
    }
}
