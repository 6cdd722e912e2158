/*
 * Holds the settings passed to BeautifyManager.init, which copies beautyParams into its defaults,
 * so edits to this array after init do not reach them. The 29 default values have six non-zero
 * entries at the front. All five beauty query methods read enableBeauty, so that one flag switches
 * them together, while makeup and filters each have their own.
 */
package com.quararen.beautify

class BeautyConfig {
    var beautyParams = floatArrayOf(
        0.36f, 0.74f, 0.02f, 0.13f, 0.11f, 0.10f, 0f, 0f,
        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
    )
    //开启美颜相关
    var enableBeauty: Boolean = false

    //开启美妆相关
    var enableMakeup: Boolean = true

    //开启滤镜相关
    var enableFilter: Boolean = true

    //开启贴纸相关
    var enableSticker: Boolean = true

    //开启动漫相关
    var enableAnimoji: Boolean = true

    //开启染发功能
    var enableHairDyeing: Boolean = true

    //开启美体特效
    var enableBodyBeauty: Boolean = false

    //设置美颜背景，没有特效时呈现
    var backgroundColor : String = "#80000000"

    //设置预览宽高，默认640x480，建议保持默认值
    var previewSize : String = "640x480"

    //设置拍摄宽高，默认1280x720，建议保持默认值
    var captureSize: String = "1280x720"

    /**
     * Left empty, init uses the license call that takes no key.
     */
    var licenseKey : String = ""

    fun isBaseBeautyEnabled() = enableBeauty

    fun isBeautyShapeEnabled() = enableBeauty

    fun isMicroBeautyEnabled() = enableBeauty

    fun isAdjustEnabled() = enableBeauty

    fun isDehighlightEnabled() = enableBeauty

    fun isMakeUpEnabled() = enableMakeup

    fun isFiltersEnabled() = enableFilter

    fun panelBackgroundColor() = backgroundColor
}
