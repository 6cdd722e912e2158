/*
 * Binds each game entry of a dialog list. It loads the game image, using one drawable as both
 * placeholder and error image, shows the title, and shows or hides a tip icon from the entry's
 * canGet flag. Taps on the con view go to the adapter's child-click listener.
 */
package com.galmeto.live.room.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AllGameItemBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R

class AllGameDialogAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_layout_agame) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item is cast to AllGameItemBean, so the list must hold only that type or binding
        // throws ClassCastException.
        bindGameItem(helper, item as AllGameItemBean)
    }

    protected fun bindGameItem(helper: BaseViewHolder?, item: AllGameItemBean?) {
        if (helper == null || item == null) {
            return
        }
        ImageLoader.with(mContext).placeholder(R.drawable.profile_btn_upload_photo_n)
            .error(R.drawable.profile_btn_upload_photo_n).load(item.gameBean.img)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgHead))
        helper.itemView.findViewById<TextView>(R.id.tvTitle).setText(item.gameBean.title)
        helper.addOnClickListener(R.id.con)
        if (item.canGet) {
            helper.itemView.findViewById<ImageView>(R.id.ivXuanxiuTip).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivXuanxiuTip).visibility = View.GONE
        }
    }

}
