/*
 * Loads a URL into this ImageView through Glide. The request is skipped when the view's context is
 * an Activity that is destroyed or finishing. loadImage applies optional request options, while
 * loadImageWithoutAnimation always adds dontAnimate so the image is set without a transition.
 */
package com.quararen.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GlideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    fun loadImage(url: String?, options: RequestOptions? = null) {
        // The url!! makes a null url throw here, before any loading starts.
        Log.d("loadUrl-->", url!!)
        // 判断是否是 Activity 环境
        if (context is Activity) {
            // 判断是不是被销毁了
            Log.d("loadUrl2-->", url)
            val activity = context as Activity
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
        }
        val req = Glide.with(context).load(url)
        options?.let {
            req.apply(it)
        }
        req.into(this)
    }

    fun loadImageWithoutAnimation(url: String, options: RequestOptions? = null) {

        if (context is Activity) {
            // 判断是不是被销毁了
            val activity = context as Activity
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
        }

        val req = Glide.with(context).load(url)
        // When no options are given, a fresh RequestOptions carries only the dontAnimate setting.
        var requestOptions = options ?: RequestOptions()
        requestOptions = requestOptions.dontAnimate()
        req.apply(requestOptions).into(this)
    }


    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    /**
     * Caches found views by id; a missing id returns null without caching, so it is looked up
     * again next time.
     */
    fun findCachedViewById(@IdRes id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) ?: return null }
    fun clearCachedViews() = cachedViews.clear()
}
