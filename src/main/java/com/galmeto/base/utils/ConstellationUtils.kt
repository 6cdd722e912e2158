/*
 * Maps a birth month and day to one of twelve constellation names. It builds an MMDD-style number
 * and checks it against fixed date ranges.
 */
package com.galmeto.base.utils

private val constellationList = listOf(
    "水瓶座",
    "双鱼座",
    "白羊座",
    "金牛座",
    "双子座",
    "巨蟹座",
    "狮子座",
    "处女座",
    "天秤座",
    "天蝎座",
    "射手座",
    "摩羯座"
)

fun getConstellationList() = constellationList

fun getConstellationStr(month: String, day: String): String {
//    0120 - 0218  0219 - 0320  0321  - 0420   0421- 0520  0521- 0621   0622 - 0722   0723-0822   0823 - 0922  0923-1022 1023-1121
//    1122-1221   1222-0119
    val tempM: Int = month.toInt()
    // The month is parsed to drop a leading zero, then the day is appended as text: "01","20"
    // gives 120 and "12","05" gives 1205. The day must be two digits, and non-numeric input throws
    // NumberFormatException.
    val temp: Int = tempM.toString().plus(day).toInt()
    return if (120 <= temp && temp < 219) {
        constellationList[0]
    } else if (219 <= temp && temp < 321) {
        constellationList[1]
    } else if (321 <= temp && temp < 421) {
        constellationList[2]
    } else if (421 <= temp && temp < 521) {
        constellationList[3]
    } else if (521 <= temp && temp < 622) {
        constellationList[4]
    } else if (622 <= temp && temp < 723) {
        constellationList[5]
    } else if (723 <= temp && temp < 823) {
        constellationList[6]
    } else if (823 <= temp && temp < 923) {
        constellationList[7]
    } else if (923 <= temp && temp < 1023) {
        constellationList[8]
    } else if (1023 <= temp && temp < 1122) {
        constellationList[9]
    } else if (1122 <= temp && temp < 1222) {
        constellationList[10]
    } else {
        constellationList[11]
    }
}
