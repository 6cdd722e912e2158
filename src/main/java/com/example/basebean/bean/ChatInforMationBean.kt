/*
 * Holds fans_level as a string, plus is_anchor, nowords and online as integers.
 */
package com.example.basebean.bean

data class ChatInforMationBean(
        val fans_level: String,
        val is_anchor: Int,
        val nowords: Int,
        val online: Int
)
