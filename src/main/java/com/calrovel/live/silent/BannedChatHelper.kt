/*
 * Tracks whether the current user is barred from chatting and counts down the remaining bar time.
 * checkForbidden loads a BannedTalkBean from the guild repository, resets the elapsed time and
 * starts an interval timer. The timer ticks in hours while left_time is above 3600 and in minutes
 * otherwise. Each tick is turned into the remaining whole units and sent on the main thread to
 * every registered BannedChangeListener. The hour timer hands over to a minute timer near the end,
 * and the minute timer clears isForbidden when it reaches zero.
 */
package com.calrovel.live.silent

import com.example.basebean.bean.BannedTalkBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class BannedChatHelper private constructor() {
    @Volatile
    var isForbidden = false
        private set
    private var bannedTalk: BannedTalkBean? = null
    private var timerDisposable: Disposable? = null
    @Volatile
    private var elapsedSeconds = 0L
    /**
     * Copy-on-write, so listeners can be added or removed while a tick is being delivered to them.
     */
    private val listeners: MutableList<BannedChangeListener> = CopyOnWriteArrayList()

    private fun getTimeUnit(): TimeUnit? {
        // Null until a bean is loaded; the threshold is strict, so 3600 gives MINUTES and 3601
        // gives HOURS.
        return if (bannedTalk == null) null else if (bannedTalk!!.left_time > 3600) TimeUnit.HOURS else TimeUnit.MINUTES
    }

    val unitText: String
        get() = if (getTimeUnit() == TimeUnit.HOURS) "小时" else "分钟"

    fun checkForbidden() {
        ReposityManager.getInstance().getReposity(GuildReposity::class.java)
            .checkIsForbidden(UserInfoManager.getUserId().toString())
            .subscribe {
                if (it != null) {
                    bannedTalk = it
                    isForbidden = it.is_forbidden
                    elapsedSeconds = 0L
                    // elapsedSeconds is zeroed first so the minute formula counts from the full
                    // left_time of the new bean.
                    startCountdown(getTimeUnit()!!)
                }
            }
    }

    private fun startCountdown(timeUnit: TimeUnit) {
        // Disposes any running timer so only one interval drives the listeners, including when the
        // hour timer restarts itself in minutes.
        cancelCountdown()
        timerDisposable = Observable.interval(0, 1, timeUnit)
            .map { v: Long ->
                if (bannedTalk == null) {
                    // With no bean loaded, the raw tick index is emitted.
                    v.toInt()
                } else {
                    if (TimeUnit.HOURS == timeUnit) {
                        // Records the time used in hour mode so a later minute timer continues
                        // from there, e.g. left_time 7300 with v=2 gives elapsedSeconds 7200 and
                        // ceil(100/3600)=1.
                        elapsedSeconds = v * 3600
                        Math.ceil((bannedTalk!!.left_time - v * 3600).toDouble() / 3600).toInt()
                    } else {
                        // Continuing that example, the minute timer's first tick gives
                        // ceil((7300-7200-0)/60)=2.
                        Math.ceil((bannedTalk!!.left_time - elapsedSeconds - v * 60).toDouble() / 60).toInt()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                var t = timeUnit
                if (TimeUnit.HOURS == timeUnit) {
                    if (it <= 1) {
                        // Restarting disposes this hour timer; from then on listeners receive
                        // MINUTES as the unit.
                        startCountdown(TimeUnit.MINUTES)
                        t = TimeUnit.MINUTES
                    }
                } else {
                    if (it <= 0) {
                        // At zero the flag is cleared and ticking stops, but the listeners below
                        // are still told once, with isForbidden false.
                        isForbidden = false
                        cancelCountdown()
                        LogUtil.tag("BannedChatHelper").error("banned finish")
                    } else {
                        LogUtil.tag("BannedChatHelper")
                            .error("banned time refresh $it " + t.toString())
                    }
                }
                for (listener in listeners) {
                    listener.onBannedChanged(it, t, isForbidden)
                }
            }
    }

    fun cancelCountdown() {
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
            timerDisposable = null
        }
    }

    fun updateListener(listener: BannedChangeListener, add: Boolean) {
        if (add) {
            listeners.add(listener)
        } else {
            // Removes one occurrence; a listener added twice stays registered once.
            listeners.remove(listener)
        }
    }

    /**
     * Holder is initialised on first access, so the single instance is created lazily.
     */
    private object Holder {
        val instance = BannedChatHelper()
    }

    interface BannedChangeListener {
        fun onBannedChanged(value: Int, unit: TimeUnit, isForbidden: Boolean)
    }

    companion object {
        val instance: BannedChatHelper
            get() = Holder.instance

        /**
         * Uses the same strict 3600 threshold and rounds up, e.g. 3700 becomes 2小时, 3600 becomes
         * 60分钟 and 61 becomes 2分钟.
         */
        fun formatLeftTime(leftTime: Int): String {
            val unit = if (leftTime > 3600) TimeUnit.HOURS else TimeUnit.MINUTES
            return if (unit == TimeUnit.HOURS) {
                Math.ceil((leftTime / 3600.toDouble())).toInt().toString() + "小时"
            } else {
                Math.ceil(leftTime / 60.toDouble()).toInt().toString() + "分钟"
            }
        }
    }
}
