package com.galmeto.live.room.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.SendTop
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.utils.Utility
import com.galmeto.live.R
import de.hdodenhof.circleimageview.CircleImageView

class SendTopAdapter : BaseQuickAdapter<SendTop, BaseViewHolder>(
    R.layout.item_sendtop,
    arrayListOf()
) {
    /**
     * Item views are recycled, so every binding sets all visible state again.
     */
    override fun convert(helper: BaseViewHolder, item: SendTop) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SendTop) {
        ImageLoader.with(mContext).load(item.getAvatar())
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvName).setText(item.getNickname())
        // The numval value is converted to Double before Utility.numformat formats it.
        helper.itemView.findViewById<TextView>(R.id.tvSend).setText("送出" + Utility.numformat(
            item.getNumval().toDouble()
        ))
        // indexOf is a linear scan and returns the first equal item, so duplicate entries share
        // one rank.
        val position = data.indexOf(item)
        // Both rank views are hidden first so a recycled row keeps no badge from its previous
        // position.
        helper.itemView.findViewById<ImageView>(R.id.ivTop).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvTop).visibility = View.GONE
        helper.itemView.setOnClickListener { v -> onItemClick(v) }
        // Positions 0 to 2 show their own rank icon; from 3 on the text shows the one-based rank,
        // so the fourth row reads "4".
        when (position) {
            0 -> {
                helper.itemView.findViewById<ImageView>(R.id.ivTop).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.ivTop)
                    .setImageResource(R.drawable.gift_ranking_icon_one)
            }
            1 -> {
                helper.itemView.findViewById<ImageView>(R.id.ivTop).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.ivTop)
                    .setImageResource(R.drawable.gift_ranking_icon_two)
            }
            2 -> {
                helper.itemView.findViewById<ImageView>(R.id.ivTop).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.ivTop)
                    .setImageResource(R.drawable.gift_ranking_icon_three)
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvTop).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTop).setText((position + 1).toString())
            }
        }
    }

    private fun onItemClick(view: View) {}
}
