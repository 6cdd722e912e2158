/*
 * Renders one banner page and handles taps on it. The pager calls onCreateView first, which
 * inflates item_banner2 and keeps it in the lateinit view. onBind then loads the image into that
 * view and sets its click handler. Calling onBind before onCreateView throws because view is not
 * yet set.
 */
package com.galmeto.base.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.WebTransportModel
import com.ibanner.interfaces.ViewPagerHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import web.WebActivity

class MeBannerHolder : ViewPagerHolder<BannerModel> {
    lateinit var view: View
    override fun onBind(context: Context, position: Int, data: BannerModel) {
        val item = this.view.findViewById<SimpleWebpView>(R.id.wp_banner_img)
        val img = data
        if (!TextUtils.isEmpty(data.img)) {
            // Any URL containing "webp" goes to the animated loader with autoplay on. Other URLs
            // are loaded through ImageLoader.
            if (img.img.contains("webp")) {
                item.loadNet(data.img)
                item.setAutoPlay(true)
            } else {
                ImageLoader.with(context)
                    .load(data.img)
                    .into(item)
            }
        } else if (data.imgRes != 0) {
            item.loadRes(data.imgRes)
            item.setAutoPlay(true)
        }

        view.setOnClickListener {
            // Taps do nothing unless onclick is exactly "1".
            if ("1" == data.onclick) {
                // The href "openAristocratic" opens the noble page with type 5 and pageVipLevel 1.
                // Every other href is opened as a web page.
                if ("openAristocratic" == data.href) {
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/userCenter/VipNobleActivity")
                            .withInt("type", 5)
                            .withInt("pageVipLevel", 1)
                    )
                } else {
                    WebActivity.start(context, WebTransportModel().apply {
                        this.title = data.title
                        this.url = data.href
                        this.liveRoomType = 1
                    })
                    // The statistics call is sent only for web banners that have an id, and its
                    // result is not observed.
                    if (data.id!=null){
                            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"6",data.id).subscribe()
                    }
                }
            }
        }
    }

    override fun onCreateView(context: Context): View {
        // The view is inflated without a parent so the pager can attach it itself.
        this.view = LayoutInflater.from(context).inflate(R.layout.item_banner2, null, false)
        return this.view
    }
}
