/*
 * Immutable data holder that wraps one string field named mdata.
 */
package com.example.basebean.bean

data class AliPayResultBean(
    val mdata: String
)
