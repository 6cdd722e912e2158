/*
 * Binds one moment into a list cell: sizes the cover image, fills in the nickname and optional
 * text, shows a play icon when a video path is present, and loads the avatar and cover through
 * ImageLoader. The cell at adapter position 0 is given a different cover height from every other
 * cell, and the cover source is picked from the picture list first and the video path second.
 */
package com.quararen.moment.dynamic.baidu

import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.ScaleMode
import com.quararen.moment.R
import com.quararen.ut.ScreenUtil

class BaiduDynamicAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_baidu_dynamic, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        bindMoment(helper, item)
    }
    protected open fun bindMoment(helper: BaseViewHolder, item: MomentModel) {
        //图片
        val layoutParams = helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams
        // On a 1080x1920 screen the first cover becomes 540x640 (half the width by a third of the
        // height), while every later cover is a 540x540 square (half the width on both sides).
        if(helper.adapterPosition==0){
            layoutParams.width=ScreenUtil.getScreenWidth()/2
            layoutParams.height=ScreenUtil.getScreenHeight()/3
            helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams=layoutParams
        }else{
            layoutParams.width=ScreenUtil.getScreenWidth()/2
            layoutParams.height=ScreenUtil.getScreenWidth()/2
            helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams=layoutParams
        }
        helper.setText(R.id.tv_dynamic_name,item.nickname)
        val content=item.content
       // With this adapter library, setGone(id, false) removes the text view from layout, so a
       // moment with null or empty content leaves no blank gap.
       if(content.isNullOrEmpty()){
           helper.setGone(R.id.tv_dynamic_content,false)
       }else{
           helper.setGone(R.id.tv_dynamic_content,true)
              .setText(R.id.tv_dynamic_content,item.content)
       }
        val videoPath = item.video_path
        if(videoPath.isNotEmpty()){
            helper.setVisible(R.id.iv_play_icon,true)
        }else{
            helper.setVisible(R.id.iv_play_icon,false)
        }
        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.getView(R.id.tv_dynamic_head))
        //封面
        val picPath=item.pic_path
        // Only the first picture is shown. With no pictures, the video path is passed to the image
        // loader as the cover source, and with neither the cover is not reloaded.
        if(picPath.isNotEmpty()){
            ImageLoader.with(mContext)
                .load(picPath[0])
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .scaleMode(ScaleMode.CENTER_CROP)
                .into(helper.getView(R.id.iv_dynamic_cover))
        }else{
            val videoPath = item.video_path
            if(videoPath.isNotEmpty()){
                val uri = Uri.parse(item.video_path)
                ImageLoader.with(mContext).load(uri.toString())
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle)
                    .into(helper.getView(R.id.iv_dynamic_cover))
            }

        }


    }
}
