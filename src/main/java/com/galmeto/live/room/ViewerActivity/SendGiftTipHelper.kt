/*
 * Decides when to show a send-gift tip and persists when one was last shown. register stores the
 * callback and loads the saved time and first-shown flag from preferences into memory. The three
 * show methods test those cached flags against the current user's level and isUidBindWeiXin. When
 * a rule matches, markShown updates cache and preferences, then runs the callback on the main
 * dispatcher.
 */
package com.galmeto.live.room.ViewerActivity

import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SendGiftTipHelper {
    private val keyLastShown = "showSendGiftTip"
    private val keyShownFirst = "showSendGiftTipFirst"
    private var lastShownTime: Long = 0L
    private var shownToday: Boolean = false
    private var shownFirst: Boolean = false
    /**
     * Set only between register and unregister; while it is null, markShown still records the tip
     * but shows nothing.
     */
    private var showTopCall: (() -> Unit)? = null

    private fun loadState() {
        lastShownTime = SpUtil.getInstance(SPConstant.User.spName).getLong(keyLastShown)
        shownFirst = SpUtil.getInstance(SPConstant.User.spName).getBoolean(keyShownFirst)
        // A stored 0 means the key was never written, so no tip has been shown. Otherwise the day
        // match compares YEAR and DAY_OF_YEAR in the default time zone, so a time from 23:50
        // yesterday gives false.
        if (lastShownTime == 0L) {
            shownToday = false
        } else {
            val today = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            calendar.time = Date(lastShownTime)
            shownToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        }

    }


    fun register(showTop: () -> Unit) {
        showTopCall = showTop
        loadState()
    }

    fun unregister() {
        showTopCall = null
    }

    private fun markShown() {
        shownToday = true
        shownFirst = true
        SpUtil.getInstance(SPConstant.User.spName).putBoolean(keyShownFirst,true)
        SpUtil.getInstance(SPConstant.User.spName).putLong(keyLastShown, System.currentTimeMillis())
        // The callback is read when the coroutine runs, so an unregister before then suppresses
        // it.
        GlobalScope.launch(Dispatchers.Main) {
            showTopCall?.invoke()
        }
    }

    fun showForLevelTwo() {
        // shownToday is recomputed only in register, so it stays true past midnight until the next
        // register call.
        if (shownToday) return
        val userLevel = UserInfoManager.userInfo?.level ?: 0
        if (userLevel == 2) {
            markShown()
        }
    }

    fun showForGiftCount(count: Int) {
        if (shownToday) return
        val userLevel = UserInfoManager.userInfo?.level ?: 0
        val bindWx = UserInfoManager.userInfo?.isUidBindWeiXin ?: false
        // Example: a level-1 user whose isUidBindWeiXin is false and who sends 2 gifts triggers
        // the tip, while a count of 1 or level 2 does not. Missing user info counts as level 0,
        // unbound.
        if (count >= 2 && userLevel <= 1 && !bindWx) {
            markShown()
        }
    }

    fun showForBindWeiXin() {
        // This rule is gated by shownFirst, not shownToday, so once any tip has ever been shown it
        // never fires again.
        if (shownFirst) return
        val userLevel = UserInfoManager.userInfo?.level ?: 0
        if (userLevel != 1)return
        val bindWx = UserInfoManager.userInfo?.isUidBindWeiXin ?: false
        if (bindWx) {
            markShown()
        }
    }

}
