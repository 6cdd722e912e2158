package com.galmeto.live.room.mailbox

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 邮箱时间的解析与显示
 */
object MailUtils {
    private const val SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** 服务端时间串（yyyy-MM-dd HH:mm:ss）转 Date，格式不符返回 null */
    @JvmStatic
    fun parseDate(time: String?): Date? = try {
        SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time ?: "")
    } catch (e: ParseException) {
        null
    }

    /** 邮件详情里的寄出时间，如 2024年05月01日 12:30 */
    @JvmStatic
    fun formatDate(date: Date?): String =
        if (date == null) "" else SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date)

    /** 秒级时间戳转 Date */
    @JvmStatic
    fun double2Datatime(seconds: Double): Date = Date((seconds * 1000).toLong())

    /** 列表里的日期，如 2024-05-01 */
    @JvmStatic
    fun getEventYMDDay(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
}
