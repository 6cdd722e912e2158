/*
 * Binds a search-result row: the avatar with a placeholder, nickname, shown ID, level badge and a
 * follow button. Taps on the avatar always become child clicks. Taps on tvFollow become child
 * clicks only while the user is not followed, and the host adapter's child-click listener handles
 * them.
 */
package com.galmeto.module.search.adapter

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.SearchModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.search.R
import de.hdodenhof.circleimageview.CircleImageView

class SearchAdapter : BaseQuickAdapter<SearchModel,BaseViewHolder>(
    R.layout.item_search_result,
    mutableListOf<SearchModel>()
){

    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.searchCover))
        helper.setText(R.id.tvNickName,item.nickname)
        helper.setText(R.id.tvUserID,item.showid)
        helper.addOnClickListener(R.id.searchCover)
        // The badge takes the level as a string, for example level 12 becomes "12".
        helper.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel).setLevel(item.level.toString())
        // Compares with the logged-in user's uid. The !! throws if no user info is loaded.
        if(item.uid.equals(UserInfoManager.getUserInfo()!!.uid)){
            // GONE removes the button area entirely for the user's own row.
            helper.getView<RelativeLayout>(R.id.rlRoot).visibility = View.GONE
        }else{
            if(item.showfollowbtn ==1){
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRoot).visibility = View.VISIBLE
            }else{
                // INVISIBLE hides the button but keeps its space, so rows stay aligned with rows
                // that show it.
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRoot).visibility = View.INVISIBLE
            }
        }
        if(item.isFollow){
            helper.setText(R.id.tvFollow,mContext.getString(R.string.str_followed))
            helper.setTextColor(R.id.tvFollow,mContext.resources.getColor(R.color.color_BCBCBC))
            helper.setBackgroundRes(R.id.tvFollow,R.color.transparent)
        }else{
            // Registered only in this branch, so a followed button produces no child click.
            helper.addOnClickListener(R.id.tvFollow)
            helper.setText(R.id.tvFollow,mContext.getString(R.string.str_follow))
            helper.setTextColor(R.id.tvFollow,mContext.resources.getColor(R.color.color_ffff4444))
            helper.setBackgroundRes(R.id.tvFollow,R.drawable.shape_search_follow)
        }

    }

}
