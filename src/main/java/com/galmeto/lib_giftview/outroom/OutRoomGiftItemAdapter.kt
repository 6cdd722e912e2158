/*
 * Shows a list of grab gifts as image, price and name cells and keeps at most one of them
 * selected. The selection is held in two places: the isSelection flag on the chosen GrabsBean, and
 * the holder whose clItem view is drawn selected. A click moves both before clickListener hears of
 * it. Replacing the data clears both, so a new list starts with nothing picked.
 */
package com.galmeto.lib_giftview.outroom

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GiftModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.lib_giftview.R

class OutRoomGiftItemAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_outroom_gift, mutableListOf()) {
    var selectedGrab: GiftModel.GrabsBean? = null
    private var selectedHolder: BaseViewHolder? = null
    var clickListener: ((GiftModel.GrabsBean) -> Unit)? = null

    override fun setNewData(data: MutableList<Any>?) {
        selectedGrab?.isSelection = false
        selectedGrab = null
        selectedHolder = null
        super.setNewData(data)
    }

    /**
     * Every item must be a GiftModel.GrabsBean, because any other type fails this cast.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as GiftModel.GrabsBean)
    }

    protected fun bindItem(helper: BaseViewHolder, item: GiftModel.GrabsBean) {
        ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.ivGiftImg))
        helper.itemView.findViewById<TextView>(R.id.tvGiftPrice).text = "${item.grab_price }金币"
        helper.itemView.findViewById<TextView>(R.id.tvGiftName).text = item.grab_name
        // The drawn state comes from the item's own flag, so a rebound cell shows the selection
        // its bean carries.
        helper.itemView.findViewById<ConstraintLayout>(R.id.clItem).isSelected = item.isSelection
        // The old item's flag and the old holder's view are cleared before this cell is marked, so
        // only the clicked cell stays selected. The listener runs last, after the state is
        // updated.
        helper.itemView.findViewById<ConstraintLayout>(R.id.clItem).setOnClickListener {
            selectedGrab?.isSelection = false
            selectedGrab = item
            item.isSelection = true
            selectedHolder?.itemView?.findViewById<ConstraintLayout>(R.id.clItem)?.let {
                it.isSelected = false
            }
            helper.itemView.findViewById<ConstraintLayout>(R.id.clItem).isSelected = item.isSelection
            selectedHolder = helper
            this.clickListener?.let { it1 -> it1(item) }
        }
    }
}
