package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.CompatWebView

/**
 * 首页预加载签到网页: 设置 uid 后在后台加载, 打开签到页时可直接命中缓存; 随宿主生命周期暂停/恢复/销毁
 */
class PreAddView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleObserver {

    private var webView: CompatWebView? = null

    var uid: String = ""
        set(value) {
            field = value
            if (value.isNotEmpty()) {
                val web = webView ?: CompatWebView(context.applicationContext).also { webView = it }
                web.settings.domStorageEnabled = true
                web.loadUrl(WebUrlConfig.SIGN_IN + (if (WebUrlConfig.SIGN_IN.contains("?")) "&" else "?") + "uid=" + value)
            }
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        webView?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        webView?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        webView?.destroy()
        webView = null
    }
}
