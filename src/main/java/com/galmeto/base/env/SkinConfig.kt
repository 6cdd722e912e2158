/*
 * Enumerates the available skins, each paired with a skin file name.
 */
package com.galmeto.base.env

enum class SkinConfig(
    val fileName: String
) {
    normal(""), // 默认
    newYear("newyear.skin")
}
