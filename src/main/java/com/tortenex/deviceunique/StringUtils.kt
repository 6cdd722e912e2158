package com.tortenex.deviceunique

import android.text.TextUtils

/**
 * 计算子字符串在指定字符串中出现的次数
 * @param countStr 字符串
 * @param key 子字符串
 * @return  0：不包含或字符串为空 >0：包含
 */
fun countSubstring(countStr:String, key: String): Int {
    // An empty key returns 0 here; otherwise the loop would never end.
    if (TextUtils.isEmpty(countStr) || TextUtils.isEmpty(key)) {
        return 0
    }
    var count = 0
    var index: Int = countStr.indexOf(key, 0)
    // Matches do not overlap: "00000000" contains two "0000" occurrences, not five.
    while (index != -1) {
        count++
        index = countStr.indexOf(key, index + key.length)
    }
    return count
}
