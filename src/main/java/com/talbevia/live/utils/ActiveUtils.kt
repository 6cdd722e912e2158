package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 活动弹框每天最多弹一次: 记录的是弹出当天的日期
 */
object ActiveUtils {

    private const val DAY_PATTERN = "yyyy-MM-dd"

    /** 毫秒时间戳(字符串) 转成 yyyy-MM-dd */
    @JvmStatic
    fun formatTime(millis: String): String =
        SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(Date(millis.toLong()))

    /** 上次弹出的日期不是今天时才能再弹 */
    @JvmStatic
    fun canShow(lastTime: String): Boolean = lastTime != formatTime(System.currentTimeMillis().toString())
}
