/*
 * Binds a ReplyBean to an item_comment_reply row in a multitype RecyclerView list, including the
 * name being replied to, and handles taps on that row. onCreateViewHolder inflates the row.
 * onBindViewHolder applies the style, calls bindReply, and sends reply, long-press and delete taps
 * to clickListener with the adapter position at tap time. A like tap updates the bean and row at
 * once and calls MomentReposity.commentLike. On error it goes through rollbackLike, which restores
 * the earlier state only if the user has not toggled the like again since.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.ReplyBean
import com.example.basebean.bean.event.MessageEvent
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionHelper
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class ReplayCommentAdapter : ItemViewBinder<ReplyBean, ReplayCommentAdapter.ViewHolder>() {

    /**
     * Only "2" is checked, and it makes the content text white.
     */
    var style: String = "1"

    /**
     * Receives reply, long-press and delete taps; while it is null those taps do nothing.
     */
    var clickListener: OnClickReply? = null

    override fun onBindViewHolder(holder: ViewHolder, item: ReplyBean) {

        if (style.equals("2")) {
            holder.content.setTextColor(Color.parseColor("#FFFFFF"))
        }
        holder.bindReply(item)

        // Set after bindReply, so this listener replaces the one bindReply puts on replay.
        // adapterPosition is read when the user taps, and it is NO_POSITION (-1) once the row is
        // removed.
        holder.replay.setOnClickListener {

            clickListener?.onReply(holder.adapterPosition)

        }

        holder.itemView.setOnLongClickListener {

            clickListener?.onLongClick(holder.adapterPosition)

            // Returning true consumes the long press, so no plain click follows it.
            true
        }

        // The delete view is visible only when bindReply found can_delete equal to "1".
        holder.delete.clickNoRepeat {
            clickListener?.onDelete(holder.adapterPosition)
        }

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {

        val v = inflater.inflate(R.layout.item_comment_reply, parent, false)
        return ViewHolder(v)

    }

    /**
     * Each position passed here is the adapter position taken when the tap happens.
     */
    interface OnClickReply {
        fun onReply(position: Int)

        fun onLongClick(position: Int)

        fun onDelete(position: Int)

    }


    /**
     * Views are looked up once per holder and reused each time a recycled row is rebound.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: CircleImageView = itemView.findViewById(R.id.ivAvatar)
        var nickname: TextView = itemView.findViewById(R.id.tvName)
        var ownerTag: TextView = itemView.findViewById(R.id.tvOwner)
        var content: TextView = itemView.findViewById(R.id.tvContent)
        var likeNum: TextView = itemView.findViewById(R.id.tvLikeNum)
        var likeAnimation: SimpleWebpView = itemView.findViewById(R.id.webp_like)
        var time: TextView = itemView.findViewById(R.id.tvTime)
        var replay: TextView = itemView.findViewById(R.id.tvReplay)
        var replyName: TextView = itemView.findViewById(R.id.tvReplyName)
        var delete: TextView = itemView.findViewById(R.id.tvDelete)

        /**
         * Each view is set on both branches, so a recycled row keeps no state from the reply bound
         * before.
         */
        fun bindReply(item: ReplyBean) {
            ImageLoader.with(itemView)
                .load(item.getAvatar())
                .placeholder(R.drawable.default_circle_small)
                .into(avatar)
            // isEmpty guards against a null or empty flag; only the exact string "1" shows delete.
            if (!TextUtils.isEmpty(item.can_delete) && item.can_delete.equals("1")) {
                delete.visibility = View.VISIBLE
            } else {
                delete.visibility = View.GONE
            }
            nickname.text = item.nickname

           // The reply-to label shows only when reply_nickname is non-empty; null and "" both hide
           // it.
           if (!TextUtils.isEmpty(item.reply_nickname)){
               nickname.text = item.nickname
               replyName.visibility=View.VISIBLE
               replyName.text = item.reply_nickname
           }else{

               replyName.visibility=View.GONE
           }

            content.text = EmotionHelper.replaceEmoticons(
                itemView.context,
                SpannableStringBuilder(item.content)
            )

            replay.setOnClickListener {
                onReplyClicked(item)

            }

            // The selected state mirrors isIs_like, and onLikeClicked branches on it.
            likeNum.isSelected = item.isIs_like
            // A count of "0" shows as blank, while "5" shows as 5.
            likeNum.text = if (item.like_num.equals("0")) "" else item.like_num
            // Hidden on every bind so a recycled row does not keep another reply's like animation.
            likeAnimation.visibility = View.GONE
            likeNum.setOnClickListener {
                onLikeClicked(this, item)

            }

            // Only "1" shows the owner tag.
            if (item.is_lord.equals("1")) {
                ownerTag.visibility = View.VISIBLE
            } else {
                ownerTag.visibility = View.GONE
            }
            time.text = item.time_desc
        }

        private fun onReplyClicked(item: ReplyBean) {
            EventBus.getDefault().post(MessageEvent("reply", item))
        }

        /**
         * liked is the state the failed request tried to set. true undoes a like (count -1,
         * deselect, hide the animation), and false undoes an unlike (count +1, reselect).
         */
        private fun rollbackLike(holder: ViewHolder, item: ReplyBean, liked: Boolean) {
            // Posting defers the undo to the view's UI-thread queue. It therefore runs after
            // onLikeClicked has finished setting isIs_like, even when the error is delivered
            // during subscribe.
            holder.likeNum.post {
                // Skips the undo if the bean no longer holds the state the request tried to set,
                // for example when the user tapped again before the error arrived, so a stale
                // failure cannot flip the newer choice.
                if (item.isIs_like != liked) return@post
                item.isIs_like = !liked
                item.like_num = (item.like_num.toInt() + if (liked) -1 else 1).toString()
                holder.likeNum.isSelected = !liked
                if (liked) holder.likeAnimation.visibility = View.GONE
                // Undoing a like on "1" leaves "0", which shows as blank.
                holder.likeNum.text = if (item.like_num.equals("0")) "" else item.like_num
            }
        }

        private fun onLikeClicked(
            holder: ViewHolder,
            item: ReplyBean
        ) {
            // Branches on the view's selected state, which bindReply copied from the bean and each
            // tap flips.
            if (!holder.likeNum.isSelected) {
                //点赞
                holder.likeNum.isSelected = true
                // For example, "2" becomes "3" and is shown at once, before the server answers.
                item.like_num = (item.like_num.toInt() + 1).toString()
                holder.likeNum.text = item.like_num


                val reposity = ReposityManager.getInstance()
                    .getReposity(MomentReposity::class.java)
                // Second argument "1" likes and "2" unlikes. A failed call rolls back the local
                // count and selection.
                reposity.commentLike(
                    "1", "1", UserInfoManager.getUserInfo()!!.uid, item.id
                )
                    .subscribe({ }, { rollbackLike(holder, item, true) })
                // Set after subscribe; the posted rollback still sees this value because it runs
                // only after this handler returns.
                item.isIs_like = true
                // The animation starts without waiting for the request, and every callback on its
                // listener is empty.
                holder.likeAnimation.visibility = View.VISIBLE
                holder.likeAnimation.loadRes(R.drawable.comment_like)

                //加载成功后马上开始播放
                holder.likeAnimation.setAutoPlay(true, object : AnimationListener {
                    override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationFrame(
                        drawable: AnimatedDrawable2?,
                        frameNumber: Int
                    ) {
                    }

                    override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                    }

                })
            } else {
                //取消点赞
                holder.likeNum.isSelected = false
                item.isIs_like = false

                holder.likeAnimation.visibility = View.GONE
                // Unlike: "1" becomes "0" here, and the check below shows it as blank.
                item.like_num = (item.like_num.toInt() - 1).toString()

                val reposity = ReposityManager.getInstance()
                    .getReposity(MomentReposity::class.java)
                // Passes false to rollbackLike, so a failure adds the like back and reselects the
                // count.
                reposity.commentLike(
                    "1", "2", UserInfoManager.getUserInfo()!!.uid, item.id
                )
                    .subscribe({ }, { rollbackLike(holder, item, false) })
                // Zero shows as blank, just as it does in bindReply.
                if (item.like_num.equals("0")) {
                    holder.likeNum.text = ""
                } else {
                    holder.likeNum.text = item.like_num
                }


            }
        }
    }
}
