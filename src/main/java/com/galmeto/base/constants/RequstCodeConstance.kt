/*
 * Holds a single request code, 0xC89, which is 3209 in decimal.
 */
package com.galmeto.base.constants

object RequstCodeConstance {
    val REQUST_CODE_ROOM_ANIMAL = 0xC89
}
