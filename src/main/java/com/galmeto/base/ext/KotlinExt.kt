/*
 * Adds JSON serialization helpers built on JsonUtil and a dp-to-pixel conversion that uses the
 * application's display metrics from AppCache.
 */
package com.galmeto.base.ext

import android.util.TypedValue
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache

fun Any.toJson(): String {
    return JsonUtil.toJson(this)
}

/**
 * Serializes once and hands the string to the callback instead of returning it.
 */
fun Any.toJson(block: (String) -> Unit) {
    val json = JsonUtil.toJson(this)
    block(json)
}

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
val Float.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, AppCache.getApplication().resources.displayMetrics
    )
