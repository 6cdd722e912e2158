/*
 * Lists dress-up items, either avatar frames (type 1) or entry effects (any other type), with a
 * display mode deciding how frames are previewed. bindDecorate first shows the static image view
 * matching the type. For frames it then loads the animated webp view and, from displayMode and
 * isSelected, swaps the static view for the animated one and starts or stops playback. In
 * selection mode it also shows a tick on selected items.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.DressUpBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_me_decorate.view.*

class DecorateCenterAdapter() : BaseQuickAdapter<DressUpBean, BaseViewHolder>(R.layout.item_me_decorate) {

    // 0 是选择显示，1 是使用显示
    var displayMode = 0

    override fun convert(holder: BaseViewHolder?, itemData: DressUpBean) {
        bindDecorate(holder, itemData)
    }

    // Ids equal the position, so an id follows the slot rather than the item when the data is
    // reordered.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    protected fun bindDecorate(holder: BaseViewHolder?, item: DressUpBean) {
        // convert accepts a nullable holder, and a null one binds nothing.
        if (holder == null) {
            return
        }
        holder.itemView.tvMedals.text = item.name
        if (item.type == 1) {
            //头像框
            holder.itemView.tvMedealType.text = "头像框"
            holder.itemView.ivEneterImg.visibility = View.GONE
            holder.itemView.ivDecorateImg.visibility = View.VISIBLE
            holder.itemView.swvDecorateImg.visibility = View.GONE

            ImageLoader
                .with(mContext)
                .load(item.img)
                .into(holder.itemView.ivDecorateImg)
        } else {
            //进场特效
            holder.itemView.tvMedealType.text = "进场特效"
            // 有图
            holder.itemView.ivEneterImg.visibility = View.VISIBLE
            holder.itemView.ivDecorateImg.visibility = View.GONE
            holder.itemView.swvDecorateImg.visibility = View.GONE

            ImageLoader
                .with(mContext)
                .load(item.img)
                .into(holder.itemView.ivEneterImg)
        }
        var webp = holder.itemView.swvDecorateImg
        // Only frames are loaded into the webp view, paused at first, so the mode logic below
        // decides whether it plays; entry effects never load it.
        if (item.type == 1 && webp != null) {
            webp.loadNet(item.img)
            webp.setAutoPlay(false)
        }

        // Mode 0 always previews frames in the animated view and plays only the selected one; mode
        // 1 keeps the static image for unselected frames and switches to the playing animation
        // only for the selected frame.
        if (displayMode == 0) {
            if (item.type == 1) {
                holder.itemView.ivDecorateImg.visibility = View.GONE
                holder.itemView.swvDecorateImg.visibility = View.VISIBLE
                if (item.isSelected) {
                    holder.itemView.swvDecorateImg.setAutoPlay(true)
                } else {
                    holder.itemView.swvDecorateImg.setAutoPlay(false)
                }
            }
        } else {
            if (item.type == 1) {
                if (item.isSelected) {
                    holder.itemView.ivDecorateImg.visibility = View.GONE
                    holder.itemView.swvDecorateImg.visibility = View.VISIBLE
                    holder.itemView.swvDecorateImg.setAutoPlay(true)
                } else {
                    holder.itemView.swvDecorateImg.setAutoPlay(false)
                }
            }
        }

        // In mode 1 the tick view is left as it is.
        if (displayMode == 0) {
            holder.itemView.ivSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
