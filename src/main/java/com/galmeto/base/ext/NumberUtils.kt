package com.galmeto.base.ext

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 根据 newScale 保留小数点位数
 */
fun Double.floatFormat(newScale: Int): Double {
    // BigDecimal.valueOf(Double) uses the Double's shortest decimal string, so UP only rounds the
    // digits that value shows; 0.1 with scale 1 stays 0.1.
    val bd = BigDecimal.valueOf(this)
    // newScale 保留位数
    // RoundingMode.UP 向远离零的方向进位
    return bd.setScale(newScale, RoundingMode.UP).toDouble()
}

/**
 * Receiver is in seconds. 3725 gives "01:02:05"; 125 gives "02:05", because the hour part is left
 * out when it is zero.
 */
fun Int.toTimeCount(): String {
    val hour = this / 60 / 60
    val minute = ( this - hour * 60 * 60 ) / 60
    val second = this - hour * 60 * 60 - minute * 60
    return buildString {
        append(
            if (hour == 0) {
                ""
            } else {
                "${if (hour > 9) "" else "0"}$hour:"
            }
        )
        append(
            if (minute == 0) {
                "00:"
            } else {
                "${if (minute > 9) "" else "0"}$minute:"
            }
        )
        append(
            if (second > 9) {
                "$second"
            } else {
                "0$second"
            }
        )
    }
}
