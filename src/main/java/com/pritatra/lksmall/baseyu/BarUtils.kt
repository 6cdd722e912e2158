package com.pritatra.lksmall.baseyu

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 状态栏工具：沉浸式颜色/透明度、亮色图标、为顶部控件留出状态栏高度
 */
object BarUtils {

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** 内容延伸到状态栏下，状态栏设为指定颜色 */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = color
    }

    /** 黑色半透明状态栏，alpha 取 0~255 */
    @JvmStatic
    fun setStatusBarAlpha(activity: Activity, alpha: Int) {
        setStatusBarColor(activity, Color.argb(alpha.coerceIn(0, 255), 0, 0, 0))
    }

    /** 亮色模式：状态栏图标和文字为深色 */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, isLightMode: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (isLightMode) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** 控件顶部外边距加上状态栏高度，只加一次 */
    @JvmStatic
    fun addStatusBarTopMargin(view: View) {
        if (view.getTag(R.id.baseyu_status_bar_margin) == true) return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += getStatusBarHeight()
        view.layoutParams = params
        view.setTag(R.id.baseyu_status_bar_margin, true)
    }
}
