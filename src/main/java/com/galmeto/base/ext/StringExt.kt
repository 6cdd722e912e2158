/*
 * String helpers for toasts, number and phone display, age from a birth date, and locating a
 * character in text. checkNull and asToast skip empty strings, and when no context is given the
 * toast paths use the application context from AppCache. searchAllIndex passes its hit positions
 * to averageAssignFixLength, which cuts them into pairs.
 */
package com.galmeto.base.ext

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun String.checkNull(call: () -> Unit) {
    if (!TextUtils.isEmpty(this)) {
        call.invoke()
    }
}

/**
 * 中心Toast
 */
fun String.asCenterToast() {
    // Inflates center_toast with no parent, puts this text into its tvTip, and shows a short toast
    // centered on screen.
    val centerContent =
        LayoutInflater.from(AppCache.getApplication()).inflate(R.layout.center_toast, null)
    val tvTip = centerContent.findViewById<View>(R.id.tvTip) as TextView
    tvTip.text = this
    with(Toast(AppCache.getApplication())) {
        view = centerContent
        duration = Toast.LENGTH_SHORT
        setGravity(
            Gravity.CENTER, 0, 0
        )
        show()
    }
}

fun String.asToast(context: Context?) {
    this.checkNull {
        // Any Exception thrown by ToastUtil is caught and printed, so a failed toast does not
        // reach the caller.
        try {
            ToastUtil.show(context, this)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }
}

fun String.asToast() {
    this.asToast(AppCache.getApplication())
}

fun String.coinNumformat() :String {
    var next = this
    // Only the part before the first 万 or 亿 is kept, so a suffixed input is read as a plain
    // number; for example, "12万" becomes 12 and prints as "12.00".
    if (next.contains("万")) {
        next = next.split("万".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    if (next.contains("亿")) {
        next = next.split("亿".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    // toFloat throws NumberFormatException on text that is not numeric.
    val num = next.toFloat()
    // From 100000 up, values are shown in 万 with two decimals (123456 gives 12.35万); from
    // 100000000 up, they are shown in 亿 with three.
    return if (num >= 100000.0f && num < 100000000f) {
        "${String.format("%.2f", (num/10000))}万"
    } else if (num >= 100000000f) {
        "${String.format("%.3f", (num/100000000))}亿"
    } else {
        String.format("%.2f", next.toFloat())
    }

}

fun String.phoneFormat(): String {
    // Keeps the first three characters and everything from index 7 on, with four stars in between;
    // 13812345678 gives 138****5678, and a string shorter than 7 characters throws.
    val start = this.substring(0,3)
    val end = this.substring(7,this.length)
    return "$start****$end"
}

/**
 * 日期格式为 yyyy-MM-dd
 */
fun String.birthDayAgeFormat() :Int {
    // parse throws ParseException when the text does not match yyyy-MM-dd.
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    val birthDate = formatter.parse(this)
    val cal = Calendar.getInstance()
    val yearNow = cal.get(Calendar.YEAR)
    val monthNow = cal.get(Calendar.MONTH)
    val dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH)
    cal.time = birthDate
    val yearBirth = cal.get(Calendar.YEAR)
    val monthBirth = cal.get(Calendar.MONTH)
    val dayBirth = cal.get(Calendar.DAY_OF_MONTH)
    var age = yearNow - yearBirth
    // Subtracts one year while this year's birthday is still ahead, meaning an earlier month or
    // the same month with an earlier day. Calendar months are zero-based on both sides, so the
    // comparison stays consistent.
    if (monthNow <= monthBirth){
        if (monthNow == monthBirth){
            if (dayOfMonthNow < dayBirth) age--
        }else{
            age--
        }
    }
    return age
}

/**
 * 从搜索的字符串中找到对应的位置
 */
fun String.searchAllIndex(key: String): List<List<Int>> {
    val indexList = mutableListOf<Int>()
    val lastIndexList = mutableListOf<Int>()
    // Each character is compared as a string with key, so only a one-character key can match;
    // "aaa" with "a" gives [[0, 1], [2]].
    this.toCharArray().forEachIndexed { index, s ->
        if (s.toString() == key) {
            indexList.add(index)
        }
    }
    return indexList.averageAssignFixLength(2)
}

private fun <T> List<T>?.averageAssignFixLength(splitItemNum: Int): List<List<T>> {
    val result = mutableListOf<List<T>>()
    // A null or empty list, or a group size of zero or less, gives an empty result.
    if (null == this || this.isEmpty() || splitItemNum <= 0) return result
    if (this.size <= splitItemNum) {
        // 不够分频的数据
        result.add(this)
    } else {
        // 计算出分组数
        val remainder = if (this.size % splitItemNum == 0) {
            this.size / splitItemNum
        } else {
            this.size / splitItemNum + 1
        }
        // 按分组数拆分集合
        for (i in 0 until remainder) {
            // The group count is the size divided by splitItemNum, rounded up, and only the last
            // group may be short; 5 items split by 2 give ranges [0,2), [2,4) and [4,5) as subList
            // views of the source.
            val value = if (i < remainder - 1) {
                this.subList(i * splitItemNum, (i + 1) * splitItemNum)
            } else {
                this.subList(i * splitItemNum, this.size)
            }
            result.add(value)
        }
    }
    return result
}
