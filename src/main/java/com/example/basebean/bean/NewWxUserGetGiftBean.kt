/*
 * Holds two integers, grabId and num; equality and copy use both.
 */
package com.example.basebean.bean

data class NewWxUserGetGiftBean(val grabId:Int, val num:Int)
