/*
 * Pairs two strings; the explicit constructor keyword changes nothing here.
 */
package com.example.basebean.bean

data class Msggggg constructor(val default:String, val selected:String)
