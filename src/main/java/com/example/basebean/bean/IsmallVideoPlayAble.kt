/*
 * Extends PlayAble with user and video identifiers that implementers must supply.
 */
package com.example.basebean.bean

interface IsmallVideoPlayAble : PlayAble{
    val userId: String

    val videoId: String

    /**
     * Optional to override, because the default getter returns an empty string.
     */
    val userNick: String
        get() = ""
    val videoTitte: String
        get() = ""
    val videoAuthStatus: String
}
