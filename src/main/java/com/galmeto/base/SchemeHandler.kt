/*
 * Routes a link string. An app-scheme link with host moment opens the topic detail screen through
 * ARouter, any other app-scheme host is only logged, and every other link, including one with no
 * scheme, opens WebActivity with the URL.
 */
package com.galmeto.base

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.TopicBean
import com.example.basebean.bean.WebTransportModel

import web.WebActivity

object SchemeHandler {
    fun parUrl(context: Context, urlStr: String) {
        val uri = Uri.parse(urlStr)
        val scheme = uri.scheme
        val host = uri.host
        Log.d("SchemeHandler", " $urlStr  router ")
        if (scheme == "app") {
            when {
                host == "moment" -> {
                    val topicId = uri.getQueryParameter("topic_id")
                    val topicName = uri.getQueryParameter("topic_name")
                    ARouter.getInstance().build("/Moment/TopicDetailsActivity").withParcelable("topicBean", TopicBean().apply {
                        id = topicId
                        content = topicName
                    } as Parcelable).navigation(context)
                }
                else -> {
                    Log.d("SchemeHandler", " $urlStr  router no found")
                }
            }

        } else {
            WebActivity.start(context, WebTransportModel().apply {
                // The title is the same fixed text for every web link, whatever page urlStr points
                // to.
                title = "公告详情"
                url = urlStr
            })
        }
    }
}
