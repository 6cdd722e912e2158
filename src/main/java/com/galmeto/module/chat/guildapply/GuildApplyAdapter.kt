/*
 * Shows guild join applicants in a list: each ApplyMemberModel fills a row's name, avatar and
 * level views, and the refuse and agree buttons are registered as child clicks for the host to
 * handle.
 */
package com.galmeto.module.chat.guildapply

import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ApplyMemberModel
import com.quararen.widget.GlideImageView
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.chat.R

class GuildApplyAdapter: BaseQuickAdapter<ApplyMemberModel, GuildApplyAdapter.ApplyViewHolder>(R.layout.chat_guildapply_list_item, mutableListOf()) {
    override fun convert(holder: ApplyViewHolder?, item: ApplyMemberModel?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: ApplyViewHolder?, item: ApplyMemberModel?) {
        holder?.bind(item)
    }

    inner class ApplyViewHolder(val containerView: View?) :
        BaseViewHolder(containerView) {

        val viewCache:MutableMap<Int, View> = mutableMapOf()

        /**
         * The avatar uses the same small round default drawable while loading and if loading
         * fails, and the level is passed to the level view as a string.
         */
        fun bind(item: ApplyMemberModel?) {
            // A null item returns before any view is touched, so the row keeps whatever it showed
            // before.
            item ?: return
            (findViewCached(R.id.nameTv) as TextView).text = item?.nickname
            (findViewCached(R.id.headIv) as GlideImageView).loadImage(item.avatar,
                RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
            (findViewCached(R.id.levelIv) as SmallUserLevelView).setLevel(item.level.toString())
            addOnClickListener(R.id.refuseBtn)
            addOnClickListener(R.id.agreeBtn)
        }

        fun clearCache() {
            viewCache.clear()
        }

        /**
         * Finds the view once in containerView and keeps it by id; a null container or an unknown
         * id returns null without caching, so the next call searches again.
         */
        fun findViewCached(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView?.findViewById(id) ?: return null
                viewCache[id] = view
            }
            return view
        }
    }
}
