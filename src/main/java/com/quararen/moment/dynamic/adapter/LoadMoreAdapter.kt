/*
 * Binds a CommentType to the expand/collapse row below a comment's replies and reports taps to an
 * optional OnLoadMore listener. The row's text and icon state come from item.type, and the same
 * type picks which listener method a tap calls. Both bind overloads apply the same type-to-text
 * mapping.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.CommentType
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import me.drakeet.multitype.ItemViewBinder

class LoadMoreAdapter:ItemViewBinder<CommentType,LoadMoreAdapter.ViewHolder>(){

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var expandText:TextView = itemView.findViewById(R.id.tvExpand)
        var expandIcon:ImageView = itemView.findViewById(R.id.ivExpand)
    }

    /**
     * Implemented by the list's owner; each method gets the row's adapter position at the moment
     * of the tap.
     */
    interface OnLoadMore{
        fun onExpandReplies(position:Int)
        fun onExpandMore(position:Int)
        fun onCollapse(position:Int)
    }

    var listener:OnLoadMore? = null

    /**
     * Payload rebinds refresh only the text and icon; the values match those set in the full bind
     * below.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: CommentType, payloads: MutableList<out Any>) {
        super.onBindViewHolder(holder, item, payloads)
        LogUtil.info("onBindViewHolder--> ${item.type}")

        // Type 0 shows "expand N more replies" using replyCount, type 1 shows "expand more
        // replies" without a count, and any other type shows "collapse" with the icon selected.
        if (item.type == 0) {
            holder.expandText.text = "展开${item.replyCount}条更多回复"
            holder.expandIcon.isSelected = false
        } else if (item.type == 1) {
            holder.expandText.text = "展开更多回复"
            holder.expandIcon.isSelected = false
        } else {
            holder.expandText.text = "收起"
            holder.expandIcon.isSelected = true
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CommentType) {
        // The position is read when the tap happens rather than at bind time, so it stays correct
        // after rows are inserted or removed above; with no listener set, a tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.run {
                if (item.type == 0) {
                    onExpandReplies(holder.adapterPosition)
                } else if (item.type == 1) {
                    onExpandMore(holder.adapterPosition)
                } else {
                    onCollapse(holder.adapterPosition)
                }
            }
        }
        if (item.type == 0) {
            holder.expandText.text = "展开${item.replyCount}条更多回复"
            holder.expandIcon.isSelected = false
        } else if (item.type == 1) {
            holder.expandText.text = "展开更多回复"
            holder.expandIcon.isSelected = false
        } else {
            holder.expandText.text = "收起"
            holder.expandIcon.isSelected = true
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.item_comment_more,
                parent, false)
        )
    }
}
