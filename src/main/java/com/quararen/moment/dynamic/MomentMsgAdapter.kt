/*
 * Binds one moment-notification row: who acted, what they did and when, a preview of the affected
 * moment, and an unread dot. Tapping the avatar opens the actor's profile, and tapping the row
 * opens the moment itself.
 */
package com.quararen.moment.dynamic

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentMsg
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.widget.RoundImageView
import de.hdodenhof.circleimageview.CircleImageView

class MomentMsgAdapter : BaseQuickAdapter<MomentMsg,BaseViewHolder>(R.layout.item_moment_msg,ArrayList<MomentMsg>()){
	override fun convert(helper: BaseViewHolder, item: MomentMsg) {
		bindItem(helper = helper,item = item)
	}

	protected open fun bindItem(helper: BaseViewHolder, item: MomentMsg){
		// item.uid must be numeric, since toInt() throws when the avatar is tapped otherwise.
		helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar).setOnClickListener {
			PRouter.navigate(mContext, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt()))
		}
		helper.itemView.setOnClickListener {
			// Type "1" opens the plain moment screen and any other value opens the video screen,
			// both keyed by authid. The item is flagged read and its dot hidden before navigating,
			// so a later rebind keeps the dot hidden.
			val postcard = if (item.type == "1") ARouter.getInstance().build("/Moment/MomentSingleActivity").withString("momentId",item.authid) else ARouter.getInstance().build("/Moment/MomentVideoSingleActivity").withString("momentId",item.authid)
			item.is_read = "1"
			helper.itemView.findViewById<View>(R.id.readIcon).visibility = View.GONE
			PRouter.navigate(mContext,postcard,null)
		}
		// Both branches set the visibility because rows are recycled, and the previous item's
		// state would otherwise remain.
		if (item.is_read=="1"){
			helper.itemView.findViewById<View>(R.id.readIcon).visibility = View.GONE
		}else{
			helper.itemView.findViewById<View>(R.id.readIcon).visibility = View.VISIBLE
		}
		ImageLoader.with(mContext).load(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
		helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
		helper.itemView.findViewById<TextView>(R.id.tvComment).text = Html.fromHtml(item.showMsgHtmlnoNick)
		// posi "3" appends a commented-on-your-work label, "4" a tipped-your-work label, and every
		// other value nothing. For example, posi "4" with time_desc "2h" gives "2h 打赏了你的作品".
		helper.itemView.findViewById<TextView>(R.id.tvTime).text =item.time_desc+" "+ when(item.posi){
			"3"->"评论了你的作品"
			"4"->"打赏了你的作品"
			"5"->""
			else->""
		}

		// mine_type "0" is a text moment, "1" an image, anything else a video
		if (item.mine_type=="0"){
			helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
			helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.GONE
			helper.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
			helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.content
		}else{
			helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
			helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.VISIBLE
			if (item.mine_type=="1"){
				helper.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
			}else{
				helper.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
			}
			// For image and video moments, content is loaded as the cover picture instead of being
			// shown as text.
			ImageLoader.with(mContext).load(item.content).into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
		}

	}
}
