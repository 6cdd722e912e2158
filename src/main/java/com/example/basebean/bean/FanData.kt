/*
 * Fan-related settings live in mutable companion-object fields, so every caller reads and writes
 * one shared copy without creating an instance; numbers start at zero, strings empty, flags false.
 */
package com.example.basebean.bean

class FanData {
    companion object {
        var fansLevel: Int = 0
        var fansName: String = ""
        var isFlowed: Boolean = false
        var isFans: Boolean = false
        var fansTalk: Boolean = false
        var fansEffect: Int = 0
        var effectChoose: String = ""
        var danmuBg: Int = 0
    }
}
