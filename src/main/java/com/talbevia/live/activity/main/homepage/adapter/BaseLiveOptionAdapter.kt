/*
 * Provides an abstract list adapter for live-room items, built on BaseQuickAdapter. Its convert
 * casts every item to LiveModel and hands it to bindItem, which subclasses override; they should
 * call super first so the item view gets a transition name from the cover. setStarLevelImg is a
 * shared helper that turns a numeric level into a static badge image or an animated frame.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView

/**
 * @Description  直播内容适配器基类
 */
abstract class BaseLiveOptionAdapter<T>(layout: Int, liveModels: MutableList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layout, liveModels) {

    override fun convert(helper: BaseViewHolder, item: T) {
        // T must really be LiveModel or a subtype at runtime, or this cast throws
        // ClassCastException.
        bindItem(helper, item as LiveModel)
    }

    /**
     * 设置Item View
     */
    protected open fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        //给封面做转场动画
        ViewCompat.setTransitionName(helper!!.itemView, item.cover);
    }

    //设置标签
    fun setStarLevelImg(starLevel: Int, ivAnchorType: ImageView, frame: SimpleWebpView? = null) {
        // Hide both views first, because list rows are recycled and may still show the previous
        // item's badge.
        ivAnchorType.visibility = View.GONE
        frame?.visibility = View.GONE
        // Levels 2 to 7 show a static icon in ivAnchorType, and 8 shows the animated frame
        // instead. Any other value leaves both hidden; for example, level 8 with frame null ends
        // with nothing visible.
        when (starLevel) {
            2 -> {

                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_super)

            }
            3 -> {

                ivAnchorType.setImageResource(R.drawable.autag_icon_angel)
                ivAnchorType.visibility = View.VISIBLE

            }
            4 -> {

                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_charm)

            }
            5 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_new)
            }
            6 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_home)
            }
            7 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_art)
            }
            8 -> {
                frame?.visibility = View.VISIBLE
                frame?.loadRes(R.drawable.hot_rocker)
                frame?.setAutoPlay(true)
            }
            else -> {
                frame?.visibility = View.GONE
                ivAnchorType.visibility = View.GONE
            }
        }
    }
}
