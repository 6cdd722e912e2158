/*
 * Binds a CommentBean to an item_comment row in a multitype RecyclerView list and handles taps on
 * that row. onCreateViewHolder inflates the row, and ViewHolder looks up its views once.
 * onBindViewHolder applies the adapter-wide style, calls bindComment to fill the views, then sends
 * reply, delete and long-press taps to clickListener with the row's current adapter position. A
 * tap on the like count is handled inside the holder: it updates the bean and the row at once,
 * sends the change through MomentReposity.commentLike, and undoes the change if that call reports
 * an error.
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
import com.example.basebean.bean.CommentBean
import com.example.basebean.bean.event.MessageEvent
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionHelper
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class ParentCommentAdapter : ItemViewBinder<CommentBean, ParentCommentAdapter.ViewHolder>() {

    /**
     * Only "2" is checked, and it turns the content text white; any other value leaves the
     * layout's colour.
     */
    var style: String = "1"

    /**
     * Receives reply, delete and long-press taps; while it is null those taps do nothing.
     */
    var clickListener: OnClickReply? = null

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean) {

        if (style.equals("2")) {
            holder.content.setTextColor(Color.parseColor("#FFFFFF"))
        }

        holder.bindComment(item)

        // Registered after bindComment, so this is the listener a tap on replay runs.
        // adapterPosition is read at tap time, so it follows moves made since binding, and it is
        // RecyclerView.NO_POSITION (-1) once the row has been removed.
        holder.replay.setOnClickListener {

            clickListener?.onReply(holder.adapterPosition)

        }

        holder.delete.setOnClickListener {

            clickListener?.onDelete(holder.adapterPosition)

        }

        holder.itemView.setOnLongClickListener {

            clickListener?.onLongClick(holder.adapterPosition)

            // Returning true consumes the long press, so no plain click follows it.
            true
        }

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {

        val v = inflater.inflate(R.layout.item_comment, parent, false)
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
        var delete: TextView = itemView.findViewById(R.id.tvDelete)


        /**
         * Every view state is set on both branches, so a recycled row keeps nothing from the
         * comment it showed before.
         */
        fun bindComment(item: CommentBean) {
            ImageLoader.with(itemView)
                .load(item.getAvatar())
                .placeholder(R.drawable.default_circle_small)
                .into(avatar)
            // isEmpty guards against a null or empty flag; only the exact string "1" shows the
            // delete button.
            if(!TextUtils.isEmpty(item.can_delete) && item.can_delete.equals("1")){
                delete.visibility=View.VISIBLE
            }else{
                delete.visibility=View.GONE
            }

            nickname.text = item.nickname

            content.text = EmotionHelper.replaceEmoticons(
                itemView.context,
                SpannableStringBuilder(item.content)
            )

            replay.setOnClickListener {
                onReplyClicked(item)

            }

            // The selected state mirrors isIs_like, and onLikeClicked reads it to choose between
            // like and unlike.
            likeNum.isSelected = item.isIs_like
            // A count of "0" shows as blank, while "3" shows as 3.
            likeNum.text = if(item.like_num.equals("0")) "" else item.like_num
            // Hidden on each bind so a recycled row does not keep a like animation from another
            // comment.
            likeAnimation.visibility= View.GONE
            likeNum.setOnClickListener {
                onLikeClicked(this,item)

            }

            // Only "1" shows the owner tag.
            if(item.is_lord.equals("1")){
                ownerTag.visibility=View.VISIBLE
            }else{
                ownerTag.visibility=View.GONE
            }
            time.text =item.time_desc
        }

        private fun onReplyClicked(item: CommentBean) {
            EventBus.getDefault().post(MessageEvent("reply", item))
        }

        private fun onLikeClicked(
            holder: ViewHolder,
            item: CommentBean
        ) {
            // Branches on the view's selected state, which bindComment copied from the bean and
            // each tap flips.
            if (!holder.likeNum.isSelected) {
                //点赞
                item.like_num=(item.like_num.toInt()+1).toString()
                holder.likeNum.text = item.like_num
                holder.likeNum.isSelected = true

                val reposity = ReposityManager.getInstance()
                    .getReposity(MomentReposity::class.java)
                item.isIs_like=true
                // Optimistic like: with like_num "4" the row already shows 5 and is selected. If
                // the request fails, the error callback brings it back to 4, clears the selection
                // and hides the animation.
                reposity.commentLike(
                    "1", "1", UserInfoManager.getUserInfo()!!.uid, item.id
                )
                    .subscribe({}, {
                        item.like_num = (item.like_num.toInt() - 1).toString()
                        item.isIs_like = false
                        holder.likeNum.isSelected = false
                        holder.likeNum.text = if (item.like_num.equals("0")) "" else item.like_num
                        holder.likeAnimation.visibility = View.GONE
                    })
                // The animation starts right away without waiting for the request, and every
                // callback on the listener is empty.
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
                item.isIs_like=false

                holder.likeAnimation.visibility = View.GONE
                // The unlike mirrors the like path: state and count change first, so "1" becomes
                // "0" and the count goes blank.
                item.like_num=(item.like_num.toInt()-1).toString()


                val reposity = ReposityManager.getInstance()
                    .getReposity(MomentReposity::class.java)
                // On failure the like is added back, so "0" returns to "1" and the count is
                // selected again.
                reposity.commentLike(
                    "1", "2", UserInfoManager.getUserInfo()!!.uid, item.id
                )
                    .subscribe({}, {
                        item.like_num = (item.like_num.toInt() + 1).toString()
                        item.isIs_like = true
                        holder.likeNum.isSelected = true
                        holder.likeNum.text = if (item.like_num.equals("0")) "" else item.like_num
                    })
                if (item.like_num.equals("0")){
                    holder.likeNum.text = ""
                }else{
                    holder.likeNum.text = item.like_num
                }


            }
        }

    }

}
