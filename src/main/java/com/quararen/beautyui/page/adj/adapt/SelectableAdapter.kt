package com.quararen.beautyui.page.adj.adapt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.beautyui.R

/**
 * 美颜面板通用的单选列表：图标 + 名称，条目 tag 为其位置，点击交给外部监听
 */
abstract class SelectableAdapter<T>(private val list: List<T>?, protected val context: Context?) :
    RecyclerView.Adapter<SelectableAdapter.Holder>() {

    @JvmField
    var selectedPosition = -1
    private var clickListener: View.OnClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_beauty_item_icon)
        val name: TextView = view.findViewById(R.id.tv_beauty_item_name)
    }

    /** 条目名称 */
    abstract fun nameOf(item: T): String?

    /** 条目图标，选中与否可不同 */
    abstract fun bindIcon(icon: ImageView, item: T, selected: Boolean)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_beauty_aread, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list!![position]
        val isSelected = position == selectedPosition
        holder.name.text = nameOf(item)
        holder.name.setTextColor(if (isSelected) Color.parseColor("#F04989") else Color.WHITE)
        bindIcon(holder.icon, item, isSelected)
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(clickListener)
    }

    protected fun showBitmap(icon: ImageView, bitmap: Bitmap?) {
        icon.setImageBitmap(bitmap)
    }
}
