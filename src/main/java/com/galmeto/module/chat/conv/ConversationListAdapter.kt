package com.galmeto.module.chat.conv

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.im.IMConversationItem
import com.quararen.logger.LogUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.ext.getTime
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.TCUserInfoMgr
import com.galmeto.module.chat.R
import java.util.Collections

/**
 * Adapter for the conversation list; rows are bound through ViewHolder.setViewData and the backing
 * list is re-sorted whenever new data arrives or refreshData is called.
 */
class ConversationListAdapter : BaseQuickAdapter<IMConversationItem, ConversationListAdapter.ViewHolder>(R.layout.chat_conversation_list_item,ArrayList()) {

    inner class ViewHolder(val containerView: View) : BaseViewHolder(containerView) {
        fun setViewData(data: IMConversationItem){
            LogUtil.info("setViewData-->${data.peer}")
            // Rows are recycled, so both branches set the background; otherwise a pinned row's
            // colour would leak to unpinned rows.
            if (data.topType > 0){
                itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_11_back))

            }else{
                itemView.background = null
            }
            // A draft is shown instead of the last message only when it is non-empty; hasDraft
            // with an empty draft falls back to the message.
            val  emojiSp = if(data.hasDraft && data.draftStr.isNotEmpty()) {
                SpannableStringBuilder(data.draftStr)
            }else {
                SpannableStringBuilder(data.message)
            }

            var showText = EmotionHelper.replaceEmoticons(mContext,emojiSp)
            if(data.hasDraft){
                val draftStr = data.draftStr
                if(draftStr.isNotEmpty()){
                    val text = "[草稿] "
                    val mSpanBuider = SpannableStringBuilder(text)
                    mSpanBuider.append(showText)
                    // colours the bracketed draft tag
                    mSpanBuider.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_ff4444)),
                        0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    showText = mSpanBuider
                }
            }
            containerView.findViewById<TextView>(R.id.contentTv).text = showText

            if (data.time > 0){
                // time is in seconds and is scaled to milliseconds before formatting; zero or less
                // shows no time.
                containerView.findViewById<TextView>(R.id.timeTv).text = getTime(data.time.times(1000))
            }else{
                containerView.findViewById<TextView>(R.id.timeTv).text = ""
            }


            if (data.unReadMessageNum > 0) {
                containerView.findViewById<TextView>(R.id.unreadCountTv).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.unreadCountTv).text = data.unReadMessageNum.toString()
            }
            else
                containerView.findViewById<TextView>(R.id.unreadCountTv).visibility = View.GONE

            if (!TextUtils.isEmpty(data.userName)) {
                containerView.findViewById<TextView>(R.id.nameTv).text = data.userName
            }

            if(!TextUtils.isEmpty(data.faceUrl)) {

                containerView.findViewById<GlideImageView>(R.id.headIv)
                    .loadImage(data.faceUrl, RequestOptions().placeholder(R.drawable.default_circle_small)
                        .error(R.drawable.default_circle_small))
            }

            // Hidden on every bind and shown again only if the fetched user info has a medal
            // image, so recycled rows do not keep a stale medal.
            containerView.findViewById<SimpleWebpView>(R.id.webTitle).visibility = View.GONE
            // The callback may arrive after the holder has been rebound to another conversation;
            // its result still overwrites the avatar and name of this holder.
            TCUserInfoMgr.fetchUserInfo(data.peer){
                it ?: return@fetchUserInfo
                containerView.findViewById<GlideImageView>(R.id.headIv)
                    .loadImage(it.faceUrl, RequestOptions().placeholder(R.drawable.default_circle_small)
                        .error(R.drawable.default_circle_small))

                // Falls back to uid when the nickname is empty.
                containerView.findViewById<TextView>(R.id.nameTv).text = if(!TextUtils.isEmpty(it.nickName) ) it.nickName else it.uid
                if(!TextUtils.isEmpty(it.medalsImg)){
                    containerView.findViewById<SimpleWebpView>(R.id.webTitle).visibility = View.VISIBLE
                    containerView.findViewById<SimpleWebpView>(R.id.webTitle)
                        .loadNet(it.medalsImg)
                    containerView.findViewById<SimpleWebpView>(R.id.webTitle).setAutoPlay(true)
                }
            }




        }
    }

    override fun convert(holder: ViewHolder?, item: IMConversationItem?) {
        bindItem(holder,item)
    }

    protected fun bindItem(viewHolder: ViewHolder?, item2: IMConversationItem?){
        item2 ?: return
        viewHolder?.setViewData(item2)
        viewHolder?.addOnClickListener(R.id.headIv)
    }

    // pinned conversations first, then the most recent ones
    @Synchronized
    private fun sortData(list: MutableList<IMConversationItem>) {
        Collections.sort(list,
            Comparator<IMConversationItem?> { item1, item2 ->
                if (item1 == null || item2 == null) {
                    // A null entry compares equal to everything, which leaves its position to the
                    // sort rather than failing.
                    0
                } else {
                    // Higher topType sorts first, so pinned conversations stay above unpinned ones
                    // regardless of time.
                    val result = item2.topType - item1.topType
                    if (result != 0) {
                        result
                    } else
                        (item2.time - item1.time).toInt()
                }
            })

    }

    override fun setNewData(list: MutableList<IMConversationItem>?) {
        // A null list throws here, before the base adapter is given anything.
        sortData(list!!)
        super.setNewData(list)
    }
    fun refreshData(){
        // Sorts the adapter's own list in place, so callers that changed items must call this to
        // reorder before redrawing.
        sortData(mData)
        super.notifyDataSetChanged()
    }



}
