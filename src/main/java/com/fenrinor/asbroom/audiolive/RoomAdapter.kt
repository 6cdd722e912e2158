/*
 * Vertical list adapter for live rooms that binds each cover image and lets subclasses add extra
 * content to each row. Items are held as Any and cast to LiveModel in convert, so every item must
 * be a LiveModel. A view returned by createContentView is added to flItemContent once per holder,
 * and that container is then made visible.
 */
package com.fenrinor.asbroom.audiolive

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.videolsit.VerticalAdapter
import com.galmeto.live.R

open class RoomAdapter : VerticalAdapter<Any>(R.layout.item_room) {

    /**
     * Shows live_back until the cover loads. Subclasses override this to bind more fields.
     */
    protected open fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        ImageLoader.with(mContext).load(item.cover).placeholder(R.drawable.live_back)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivRoomCover))
    }

    open fun createContentView(parent: ViewGroup): View? {
        return null
    }


    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as LiveModel)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val defViewHolder = super.onCreateDefViewHolder(parent, viewType)
        val contentView = createContentView(parent)
        if (contentView != null) {
            defViewHolder.itemView.findViewById<FrameLayout>(R.id.flItemContent).addView(contentView)
            defViewHolder.itemView.findViewById<FrameLayout>(R.id.flItemContent).visibility = View.VISIBLE
        }
        return defViewHolder
    }

}
