package com.quararen.widget.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Html 的 <img> 用 Glide 加载，按 sizeDp 高度等比缩放；
 * src 含 tags 中任一标记的图片由调用方替换成自定义 span，这里只给空占位
 */
class GlideImageGeter(
    private val context: Context,
    private val textView: TextView,
    private val sizeDp: Int,
    private val tags: List<String>
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = UrlDrawable()
        if (tags.any { source.contains(it) }) {
            return holder
        }
        val height = (sizeDp * context.resources.displayMetrics.density).toInt()
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val width = height * resource.intrinsicWidth / resource.intrinsicHeight.coerceAtLeast(1)
                resource.setBounds(0, 0, width, height)
                holder.setBounds(0, 0, width, height)
                holder.setDrawable(resource)
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                holder.setDrawable(placeholder)
            }
        })
        return holder
    }
}
