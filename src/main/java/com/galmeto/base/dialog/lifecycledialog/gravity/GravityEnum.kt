package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity
import android.view.ViewGroup

/**
 * 弹窗位置：窗口的 gravity 和宽高
 */
enum class GravityEnum(val gravity: Int, val width: Int, val height: Int) {
    Center(Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
    Bottom(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
    HeightFullScreen(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
