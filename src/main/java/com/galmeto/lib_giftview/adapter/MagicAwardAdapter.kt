/*
 * Binds magic-box reward entries into item_magic_award rows: convert casts each untyped item to a
 * MagicAwardBean, and bindItem fills in the icon, the prop text and the count.
 */
package com.galmeto.lib_giftview.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PackPropBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.lib_giftview.R

class MagicAwardAdapter : BaseQuickAdapter<Any,BaseViewHolder>(R.layout.item_magic_award) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // The cast targets the nullable type, so a null item passes through, but an item of any
        // other type throws ClassCastException.
        bindItem(helper,item as PackPropBean.MagicAwardBean?)
    }

    protected fun bindItem(holder: BaseViewHolder?, bean: PackPropBean.MagicAwardBean?) {
        holder?.run {
            ImageLoader
                .with(mContext)
                .load(bean?.icon)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivMagicAward))
            setText(R.id.tvMagicBoxDes, bean?.prop)
            // The count is prefixed with an x, so a num of 3 shows as x3.
            setText(R.id.tvMagicBoxNum, "x" + bean?.num)
        }
    }
}
