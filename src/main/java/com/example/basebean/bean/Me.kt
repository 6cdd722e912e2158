/*
 * Immutable pair of strings held in the default and selected fields.
 */
package com.example.basebean.bean

data class Me(
    val default: String,
    val selected: String
)
