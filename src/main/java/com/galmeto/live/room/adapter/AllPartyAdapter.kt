/*
 * Binds banner entries in an activity-area list, deciding per entry how to fill the shared image
 * view and whether to show the iv_pot dot. The entry's title picks the branch: some titles load a
 * network image from img, others a bundled resource from imgRes, and each branch turns on
 * autoplay. An entry whose otherFlag is "other" is handled after the title checks, so its settings
 * win over any title branch that also matched. Taps on the image go to the adapter's child-click
 * listener.
 */
package com.galmeto.live.room.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.BannerModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.live.R

//活动区域adapter

class AllPartyAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.layout_allpartyitme, ArrayList()) {
    private var potImage: ImageView? = null
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Each item is cast to BannerModel; any other type throws ClassCastException here.
        bindBanner(helper, item as BannerModel)
    }

    /**
     * A null helper ends binding. A null item skips all branches but still registers the image
     * click.
     */
    protected fun bindBanner(helper: BaseViewHolder?, item: BannerModel?) {
        //Banner
        if (helper == null) return
        if (item != null) {
            // Titles are matched by exact string equality. An item that matches no title and is
            // not flagged "other" leaves the dot and image as they were.
            if (item.title == "首充") {
                helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadNet(item.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)


            }

            // For this title and for 金秋星卡, the dot follows isShowPot; every other title branch
            // hides it.
            if (item.title == "茅台") {
                if (item.isShowPot) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                }
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadRes(item.imgRes)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)

            }

            if (item.title == "成长基金") {
                helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadNet(item.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)


            }

            // Like 茅台, this title loads from imgRes rather than img, so imgRes must be set for it.
            if (item.title == "一元比心") {
                helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadRes(item.imgRes)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)
            }


            if (item.title == "每日抽奖") {
                helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility =
                    View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadNet(item.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)
            }



            if (item.title == "金秋星卡") {
                if (item.isShowPot) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility =
                        View.VISIBLE
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility =
                        View.GONE
                }
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadNet(item.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)
            }


            // This branch hides iv_pot, so the dot does not carry over from whatever item the
            // row last bound.
            if (item.title == "魔盒") {
                helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadNet(item.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)
            }

            // This check is independent of the title. An item that matches a title and is also
            // flagged "other" is bound twice, and the dot state from isComplete and the img load
            // here are what remain.
            if (item.otherFlag == "other") {
                if (item.isComplete) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility =
                        View.VISIBLE
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_pot).visibility =
                        View.GONE
                }

                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .loadNet(item.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                    .setAutoPlay(true)
            }
        }
        // This is registered outside the null check, so even a row with no item reports taps on
        // imgContent.
        helper.addOnClickListener(R.id.imgContent)


    }


}
