/*
 * Binds an Int comment total to one row of a multitype list, inflating item_comment_count and
 * writing the total into tvCount.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.moment.R
import me.drakeet.multitype.ItemViewBinder

class CommentCountAdapter : ItemViewBinder<Int, CommentCountAdapter.ViewHolder>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countView: TextView = itemView.findViewById(R.id.tvCount)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
        // For example, an item of 12 shows "共12条评论", meaning 12 comments in total.
        holder.countView.text = "共${item}条评论"
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_comment_count, parent, false))
    }
}
