/*
 * Binds a recommended-anchor tile: the avatar, the nickname and a follow button whose text and
 * background reflect isFollow. Unlike SearchAdapter, the follow button and the avatar are always
 * registered for child clicks, so the click handler must check isFollow itself.
 */
package com.galmeto.module.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.SearchModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.module.search.R
import de.hdodenhof.circleimageview.CircleImageView

class SearchRecommendAdapter: BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_recommentd, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: SearchModel) {

        ImageLoader.with(mContext).load(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_nickName, item.nickname)
        helper.addOnClickListener(R.id.tv_follow)
        helper.addOnClickListener(R.id.iv_avatar)

        if (item.isFollow) {
            helper.setText(R.id.tv_follow, mContext.getString(R.string.str_followed));
            helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_follow_btn_bg_on);

        } else {
            helper.setText(R.id.tv_follow, mContext.getString(R.string.str_follow));
            helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_follow_btn_bg);
        }
    }
}
