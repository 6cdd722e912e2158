/*
 * Binds LiveModel room cards showing the cover image, and lets subclasses add custom content to
 * each card. Every holder created through onCreateDefViewHolder asks createContentView once for an
 * extra view. When it gets one, it places that view in flItemContent and makes the container
 * visible. Subclasses override onBindViewHolder to fill that content per item.
 */
package com.galmeto.live.room.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R
import kotlinx.android.synthetic.main.item_room.view.*

open class RoomNoCycleAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_room, arrayListOf<Any>()){

    override fun convert(helper: BaseViewHolder, item: Any) {
        onBindViewHolder(helper,item as LiveModel)
    }

    // The custom view is added at creation, not at bind, so each recycled holder keeps one
    // instance and binding must only update it.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val view = createContentView(parent)
        if(view != null){
            viewHolder.itemView.flItemContent.addView(view)
            viewHolder.itemView.flItemContent.visibility = View.VISIBLE
        }
        return viewHolder
    }

    // Loads only the cover; overrides should call this to keep the cover image.
    protected open fun onBindViewHolder(helper: BaseViewHolder, item: LiveModel) {
        ImageLoader.with(mContext).load(item.cover)
            .placeholder(R.drawable.live_back)
            .into(helper.itemView.ivRoomCover)
    }

    /**
     * 类似于（列表首条）需要定制化显示内容 进行重写 每个ViewHolder创建时调用一次
     *
     */
    open fun createContentView(parent:ViewGroup):View?{
        // Null adds nothing, and flItemContent is made visible only when a view is returned.
        return null
    }
}
