/*
 * Holds one image string; data class equality and copy use it.
 */
package com.example.basebean.bean

data class Bg(
        val img: String
)
