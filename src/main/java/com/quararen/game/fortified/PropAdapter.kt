/*
 * Binds each FortifiedProp into a game_item_prop grid cell, setting its name, count badge and
 * icon. The cell equal to the shared companion selectedProp gets the active background, active
 * badge and dark gold text; every other cell gets the normal drawables. Selection is not held per
 * adapter: it lives in the companion, so every PropAdapter instance reads the same value. The
 * fragment's click handler writes it and then redraws the list. Equality is checked with ==, so
 * which cell counts as selected depends on FortifiedProp's equals.
 */
package com.quararen.game.fortified

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.FortifiedProp
import com.quararen.game.R
import com.quararen.imageloader.ImageLoader

class PropAdapter : BaseQuickAdapter<FortifiedProp, BaseViewHolder>(R.layout.game_item_prop, ArrayList<FortifiedProp>()) {

    override fun convert(holder: BaseViewHolder?, item: FortifiedProp?) {
        // The library callback passes nullable arguments; they are forced non-null here and handed
        // to renderProp.
        renderProp(holder!!, item!!)
    }

    protected fun renderProp(helper: BaseViewHolder, item: FortifiedProp) {

        // Both branches set the cell background, the badge background and the text color, so a
        // recycled view is fully reset whichever state it held before.
        if (item == selectedProp) {
            helper.itemView.findViewById<FrameLayout>(R.id.flItem)
                .setBackgroundResource(R.drawable.game_turntable_gift_btn_active)
            helper.itemView.findViewById<TextView>(R.id.tvPropCount)
                .setBackgroundResource(R.drawable.game_turntable_label_img_active)
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setTextColor(Color.parseColor("#5F4707"))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPropCount)
                .setBackgroundResource(R.drawable.game_turntable_label_img_normal)
            helper.itemView.findViewById<FrameLayout>(R.id.flItem)
                .setBackgroundResource(R.drawable.game_turntable_gift_btn_normal)
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setTextColor(Color.parseColor("#191E26"))
        }
        helper.itemView.findViewById<TextView>(R.id.tvPropName).text = item.grab_name

        // The badge is hidden only when num is null, empty or exactly "0"; a value such as "00" is
        // still shown.
        if (TextUtils.isEmpty(item.num) || item.num.equals("0")) {
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).visibility = View.GONE
        }else{
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).visibility = View.VISIBLE
            // The badge text is always set so a recycled view never keeps an earlier count.
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).text = item.num.toString()
        }

        // With no image URL the ImageView is cleared through the loader, which also drops a load
        // still pending for an earlier prop, so a recycled cell does not show an earlier icon.
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.ivProp))
        } else {
            ImageLoader.with(mContext).load(null).into(helper.itemView.findViewById<ImageView>(R.id.ivProp))
        }
    }

    companion object {
        /**
         * Shared by all adapter instances and kept after the fragment is gone; null leaves every
         * cell in the normal style.
         */
        var selectedProp: FortifiedProp?=null
    }
}
