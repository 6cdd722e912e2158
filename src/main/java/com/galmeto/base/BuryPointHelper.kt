/*
 * Sends statistic events to the config repository, limiting types 31 and 32 to one send per user
 * per day. Before sending, isBuryTimeByOneUserId checks the stored day and user for that type;
 * only a successful send stores the current time and user, so a failed send is tried again on the
 * next call.
 */
package com.galmeto.base

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.SpUtil
import com.quararen.ut.TimeUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import java.util.Date

object BuryPointHelper {


    /**
     * 每天每个用户统计一次
     */
    fun buryStatistic(type: Int) {
        // Types other than 31 and 32 skip this check and are sent on every call.
        if (type == 31 && isBuryTimeByOneUserId(CONFIG_LIVE_GIFT)) {
            return
        }
        if (type == 32 && isBuryTimeByOneUserId(CONFIG_LIVE_GIFT_SEND_GIFT)) {
            return
        }
        run {
            ReposityManager.getInstance().getReposity(ConfigReposity::class.java).buryStatistic(UserInfoManager.getUserInfo()?.uid ?: "", type)
                .subscribe({
                    when (type) {
                        31 -> {
                            saveBuryTimeByUesrId(CONFIG_LIVE_GIFT)
                        }
                        32 -> {
                            saveBuryTimeByUesrId(CONFIG_LIVE_GIFT_SEND_GIFT)
                        }
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }


    private fun isBuryTimeByOneUserId(config: String): Boolean {
        // True only if the stored time falls on today and the stored uid equals the current one;
        // with no stored time the default 0L gives a date long past, so the first call sends.
        return TimeUtil.isSameDay(
            Date(SpUtil.getInstance(SPConstant.AppConfig.spName).getLong(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, 0L)),
            Date()
        ) && SpUtil.getInstance(SPConstant.AppConfig.spName).getString(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, "") == UserInfoManager.getUserInfo()?.uid ?: ""
    }


    private const val CONFIG_LIVE_GIFT = "isBuryGift_"
    private const val CONFIG_LIVE_GIFT_SEND_GIFT = "isBuryGiftSend_"
    private fun saveBuryTimeByUesrId(config: String) {
        SpUtil.getInstance(SPConstant.AppConfig.spName).putLong(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, System.currentTimeMillis())
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, UserInfoManager.getUserInfo()?.uid ?: "")
    }
}
