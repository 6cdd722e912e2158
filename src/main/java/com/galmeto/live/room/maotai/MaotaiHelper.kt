package com.galmeto.live.room.maotai

import com.galmeto.base.helper.UserInfoManager

/**
 * Holds the latest state for the current period, merged from incoming updates. Only the newest
 * period wins, and within one period the counts never go down.
 */
object MaotaiHelper {
    var num: Int = 0
    var totalNum: Int = 0
    var periodical: Int = 0
    var myAward: Int = 0
    var sendUid: Int = 0

    fun update(maotai: MaotaiBean) {
        // The sender is taken from every update of the current or a newer period; an update from
        // an older period is ignored.
        if (maotai.periodical >= periodical) sendUid = maotai.sendUid
        if (maotai.periodical == periodical) {
            // Within the same period, a smaller count is ignored. Updates arriving out of order,
            // such as 5 then 3, leave num at 5.
            num = Math.max(num, maotai.num)
            totalNum = maotai.totalNum
            periodical = maotai.periodical
            // myAward is only touched when the current user is the sender. Within a period it
            // keeps the largest award seen.
            if (maotai.sendUid == UserInfoManager.userId) {
                myAward = Math.max(myAward, maotai.my_award)
            }
        } else if (maotai.periodical > periodical) {
            num = maotai.num
            totalNum = maotai.totalNum
            periodical = maotai.periodical
            if (maotai.sendUid == UserInfoManager.userId) {
                myAward = maotai.my_award
            }
        }
    }

    /**
     * Restores the same all-zero state as MaotaiBean.EMPTY, so the next update with any positive
     * periodical is taken as new.
     */
    fun reset() {
        num = 0
        totalNum = 0
        periodical = 0
        myAward = 0
        sendUid = 0
    }
}
