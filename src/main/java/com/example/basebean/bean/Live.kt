/*
 * Immutable pairing of a default string and a selected string.
 */
package com.example.basebean.bean

data class Live(
    val default: String,
    val selected: String
)
