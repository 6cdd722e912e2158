/*
 * Holds a user's profile as plain mutable fields that start empty or zero; getSenderProfile hands
 * one to its callback.
 */
package com.example.basebean.bean.im

/**
 * 用户个人资料
 */
class IMUserProfile {
    var allowType: String = ""
    var birthday: Long = 0
    /**
     * Custom fields are split by value kind: byte arrays here and Long values in customInfoUint.
     */
    var customInfo: MutableMap<String, ByteArray> = HashMap()
    var customInfoUint: MutableMap<String, Long> = HashMap()
    var faceUrl: String = ""
    var gender: Int = 0
    var identifier: String = ""
    var language: Int = 0
    var level: Long = 0
    var location: String = ""
    var nickName: String = ""
    var role: Long = 0
    var selfSignature: String = ""
}
