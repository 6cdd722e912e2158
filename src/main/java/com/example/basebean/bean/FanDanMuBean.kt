/*
 * Mutable pair of an integer type and a useername string, both reassignable after construction.
 */
package com.example.basebean.bean

data class FanDanMuBean(
    var type: Int,
    var useername: String
)
