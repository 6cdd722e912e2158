/*
 * Pairs a default string with a selected string; both are required.
 */
package com.example.basebean.bean

data class Guild(
    val default: String,
    val selected: String
)
