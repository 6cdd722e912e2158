/*
 * Immutable holder of eight non-null String fields, compared and copied by value.
 */
package com.example.basebean.bean

data class MeX(
    val me1: String,
    val me2: String,
    val me3: String,
    val me4: String,
    val ziliao: String,
    val kefu: String,
    val online_a: String,
    val online_n: String
)
