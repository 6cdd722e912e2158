/*
 * Builds a sender profile by copying the current user from UserInfoBean.userInfo and fan state
 * from FanData once, at construction. When userInfo is null, strings fall back to empty, flags to
 * false and level to 0. vipLevel differs: its getter rereads userInfo on every access, defaulting
 * to "0".
 */
package com.example.basebean.bean

import android.text.TextUtils

import com.example.basebean.UserInfoBean

class IMSenderBean {
    var nickName: String? = null
    var userId: String? = null
    var avatar: String

    //是否为靓号
    var isIs_good_number = false

    //是否为贵族
    var isMember = false
    var memberImg: String

    //    主播等级
    var level = 0

    //    是否为超管
    var isAdorable = false

    //    是否为管理员
    var isManager = false

    //    是否关注
    var isFocus = false

    //    是否是粉丝
    var isFans = false

    //    粉丝等级
    var fansLevel = 0

    //    粉丝名称
    var fansName: String

    //    是否允许参与粉丝牌聊天
    var isFansTalk = false

    var onUseMedalImg: String

    var vipLevel = 0
        get() {
            val vipLevel = UserInfoBean.userInfo?.vip?.level ?: "0"

            // Only all-digit strings reach parseInt; otherwise field keeps its last value, e.g.
            // "abc" returns the previous level rather than throwing.
            if (isNumeric(vipLevel)) {
                //当前vip等级
                val vipLevels = Integer.parseInt(vipLevel)
                field = vipLevels
            }
            return field
        }

    /**
     * Empty input or any non-digit character gives false, so "-1" or "3.5" is rejected.
     */
    fun isNumeric(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            //空字符串判断
            return false
        }
        for (c in str.toCharArray()) {
            //遍历所有字符，调用isDigit方法判断是否为数字
            println(c)
            if (!Character.isDigit(c)) {
                return false  //如果不是数字，返回false，结束循环
            }
        }
        return true
    }

    init {
        nickName = UserInfoBean.userInfo?.nickname
        userId = UserInfoBean.userInfo?.uid
        avatar = UserInfoBean.userInfo?.avatar ?: ""
        //是否为靓号
        isIs_good_number = UserInfoBean.userInfo?.isIs_good_number ?: false//是否为贵族
        isMember = UserInfoBean.userInfo?.isMember ?: false
        memberImg = UserInfoBean.userInfo?.memberImg ?: ""
        //等级
        level = UserInfoBean.userInfo?.level ?: 0

        //是否为超管
        isAdorable = UserInfoBean.userInfo?.adorable == true.toString()
        //是否为管理员
        isManager = UserInfoBean.userInfo?.isManager ?: false
        //是否为关注
        isFocus = FanData.isFlowed
        //是否为粉丝
        isFans = FanData.isFans
        //粉丝等级
        fansLevel = FanData.fansLevel
        //粉丝名称
        fansName = FanData.fansName
        //是否允许发言
        isFansTalk = FanData.fansTalk
        //徽章
        onUseMedalImg = UserInfoBean.userInfo?.medals?.img ?: ""
    }
}
