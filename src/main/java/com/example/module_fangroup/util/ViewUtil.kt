/*
 * Collects stateless helpers for screen metrics, window visibility and full-screen mode. The unit
 * conversions, getScreenSize and getDensity read the system Resources, while getScreenWidth and
 * getScreenHeight read the given Context. The visibility helpers compare the window's visible
 * display frame with the screen height, and the status bar height is looked up through
 * getSystemDimensionPixelSize. toggleFullScreen keeps the current mode in default shared
 * preferences, so each call flips it.
 */
package com.example.module_fangroup.util

import com.example.module_fangroup.R

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

object ViewUtil {
    /**
     * dp转px
     */
    fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun pxToDp(pxValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // The same rounding in reverse: 28px at density 2.75 is about 10.18, and adding 0.5 then
        // truncating gives 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 获得屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 获得屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * 获得状态栏高度(px)
     */
    fun getStatusBarHeight(context: Context): Int {
        return getSystemDimensionPixelSize(context, "status_bar_height")
    }

    fun getVisibleTop(v: View): Int {
        val r = Rect()
        v.getWindowVisibleDisplayFrame(r)
        return r.top
    }

    fun getContentOffset(v: View, hasTitle: Boolean): Int {
        val root = v.rootView
        val av = root.findViewById<View>(android.R.id.content)
        // When the content view exists, the result is its top, plus the visible frame's top if
        // hasTitle is true. Without it, hasTitle alone chooses between the visible top and 0.
        return if (av != null) if (hasTitle) av.top + getVisibleTop(v) else av.top else if (hasTitle) getVisibleTop(v) else 0
    }

    fun getVisibleBottom(v: View): Int {
        val r = Rect()
        v.getWindowVisibleDisplayFrame(r)
        return r.bottom
    }

    fun isKeyboardVisible(v: View): Boolean {
        val context = v.context
        val screenHeight = getScreenHeight(context)
        val visibleBottom = getVisibleBottom(v)
        // Any nonzero gap between the screen height and the visible frame's bottom counts as
        // visible, whatever causes the gap.
        return screenHeight - visibleBottom != 0
    }


    /**
     * 获取屏幕DisplayMetrics对象
     */
    fun getDisplayMetrics(): DisplayMetrics? {
        return Resources.getSystem().displayMetrics
    }

    /**
     * 获取屏幕尺寸像素宽高
     */
    fun getScreenSize(): IntArray {
        val displayMetrics = getDisplayMetrics()
        return intArrayOf(displayMetrics!!.widthPixels, displayMetrics.heightPixels)
    }

    fun getDensity(): Float {
        val displayMetrics = getDisplayMetrics()
        return displayMetrics!!.density
    }

    fun isLandscape(): Boolean {
        return (Resources
            .getSystem().configuration.orientation
            == Configuration.ORIENTATION_LANDSCAPE)
    }

    fun isFullScreen(activity: Activity): Boolean {
        var isFullScreen = false
        val lp = activity
            .window.attributes
        // Tests only the FLAG_FULLSCREEN bit of the window attributes, ignoring every other flag.
        if (lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            isFullScreen = true
        }
        return isFullScreen
    }

    /**
     * 获得系统尺寸资源的像素值，失败时返回-1
     */
    fun getSystemDimensionPixelSize(context: Context, dimeName: String?): Int {
        try {
            // Looks the dimension id up by field name in the platform's internal R.dimen class
            // through reflection. Any failure, including a null name or a missing field, is caught
            // and ends in -1, so getStatusBarHeight can return -1.
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimenInstance = dimenClass.newInstance()
            val field = dimenClass.getField(dimeName!!)
            // The field's value is read through an instance and turned into an Int resource id via
            // its string form.
            val resId = field[dimenInstance].toString().toInt()
            return context.resources.getDimensionPixelSize(resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    // 全屏/恢复
    fun toggleFullScreen(activity: Activity) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // The stored flag, not the window's current flags, decides the direction, so the
        // preference and the window state must stay in step. The flag defaults to false, so the
        // first call enters full screen.
        val fullScreen = preferences.getBoolean("fullScreen", false)
        val attrs: WindowManager.LayoutParams = activity.window.attributes
        if (fullScreen) {
            // Clearing this bit and removing FLAG_LAYOUT_NO_LIMITS undoes both window changes that
            // the else branch makes.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            activity.window.attributes = attrs
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // commit writes synchronously, so the next call reads the new value.
            preferences.edit().putBoolean("fullScreen", false).commit()
        } else {
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            activity.window.attributes = attrs
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            preferences.edit().putBoolean("fullScreen", true).commit()
        }
    }
}
