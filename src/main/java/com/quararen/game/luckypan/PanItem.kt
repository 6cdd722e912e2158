/*
 * Holds one pan slot's text, optional icon and two color ints.
 */
package com.quararen.game.luckypan

import android.graphics.Bitmap

class PanItem(var text: String="", val icon:Bitmap? = null, val textColor:Int = 0, val itemBgColor:Int = 0) {
}
