/*
 * Data holder that carries a single mutable activity name string.
 */
package com.example.basebean.bean

data class AliPayActivity(
    var activity_name: String
)
