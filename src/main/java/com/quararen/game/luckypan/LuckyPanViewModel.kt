/*
 * Issues game repository requests and publishes their results through LiveData: energy progress as
 * a fraction, purchase results with their request parameters, record pages and mopoints. Energy
 * progress is written from two places: loadTechfitProgress and a successful buyTurnplate. Each
 * request is subscribed to directly, and the subscription is not kept. The values are assigned in
 * the callbacks with setValue, which LiveData requires to run on the main thread.
 */
package com.quararen.game.luckypan

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.LuckyPanResult
import com.example.basebean.bean.LuckyRecord
import com.example.basebean.bean.MopointsBean
import com.example.basebean.bean.TurnplateTechfit
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.fenrinor.addiction.PreventAddictionView
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.game.GameReposity
import java.math.BigDecimal

class LuckyPanViewModel(application: Application, val arguments: Bundle?) : BaseViewModel(application, arguments) {
    val energyProcessLiveData by lazy { MutableLiveData<Double>() }
    val buyTurnplateLiveData by lazy { MutableLiveData<LuckyPanResultWrap?>() }
    val getTurnplateRecordLogLiveData by lazy { MutableLiveData<CommonListResult<LuckyRecord>?>() }
    val goldUseLiveData by lazy { MutableLiveData<CommonParseModel<MopointsBean>?>() }
    /**
     * Comes from the "auid" argument and falls back to 0 when there are no arguments or the key is
     * missing; it is sent as the second id in buyTurnplate.
     */
    private var userId = 0

    init {
        userId = arguments?.getInt("auid", 0) ?: 0
    }

    fun loadTechfitProgress(luckyKey: String) {
        // Key "1" has no energy bar, so no request is made; keys "2" and "3" read the two and
        // three fields, and any other key fetches but posts nothing.
        if(luckyKey == "1"){
            return
        }
        getRepo(GameReposity::class.java).getTurnplateTechfit(UserInfoManager.getUserId())
                .subscribe({
                    updateEnergyProgress(luckyKey, it)
                }, {
                    logError(it)
                })
    }

    private fun updateEnergyProgress(luckyKey: String, turnplateTechfit: TurnplateTechfit?) {
        val isTwo = luckyKey == "2"
        when {
            isTwo -> {
                // Counts arrive as strings; a "0" in either one posts 0.0 instead of dividing. For
                // example, techfitNum "30" with maxTechfitNum "120" posts 0.25.
                if (turnplateTechfit?.two?.maxTechfitNum.equals("0") || turnplateTechfit?.two?.techfitNum.equals("0")) {
                    energyProcessLiveData.value = 0.0
                } else {
                    val p = turnplateTechfit?.two?.techfitNum?.toDouble()!! / turnplateTechfit.two.maxTechfitNum.toDouble()
                    energyProcessLiveData.value = p
                }
            }
            luckyKey == "3" -> {
                if (turnplateTechfit?.three?.maxTechfitNum.equals("0") || turnplateTechfit?.three?.techfitNum.equals("0")) {
                    energyProcessLiveData.value = 0.0
                } else {
                    val p = turnplateTechfit?.three?.techfitNum?.toDouble()!! / turnplateTechfit.three.maxTechfitNum.toDouble()
                    energyProcessLiveData.value = p
                }
            }
            else -> {
            }
        }
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun buyTurnplate(type: Int, drawNum: Int, count: Int) {
        // The purchase request is sent only when the addiction check reports true.
        PreventAddictionView.checkAddiction(UserInfoManager.getUserId().toString(), {
            if (it == true) {
                getRepo(GameReposity::class.java).buyTurnplate(UserInfoManager.getUserId(), userId, type, drawNum, count)
                        .subscribe({
                            val userInfo = UserInfoManager.getUserInfo()
                            if (userInfo != null) {
                                // The cached user's coin is replaced by the returned remaining
                                // balance, converted through BigDecimal, before any observer is
                                // notified.
                                userInfo.coin = BigDecimal(it.getInfo().getRemain()).toString()
                            }
                            // The result is posted before the progress value, so observers see the
                            // draw first.
                            buyTurnplateLiveData.value = LuckyPanResultWrap(type, drawNum, it)
                            // Type 1 has no energy bar, which matches loadTechfitProgress skipping
                            // key "1".
                            if (type.toString() == "1") {
                            } else {
                                val techfitNum = it.getInfo().techfitNum
                                val maxTechfitNum = it.getInfo().maxTechfitNum
                                // Here the counts are integers, and zero in either one posts 0.0.
                                // Otherwise maxTechfitNum is converted to double so the division
                                // is not integer division: 3 of 10 gives 0.3, not 0.
                                if (techfitNum == 0 || maxTechfitNum == 0) {
                                    energyProcessLiveData.value = 0.0
                                } else {
                                    val p = techfitNum / maxTechfitNum.toDouble()
                                    energyProcessLiveData.value = p
                                }
                            }
                        }, {
                            it.printStackTrace()
                            // On failure the error is only shown as a toast; buyTurnplateLiveData
                            // keeps its earlier value.
                            it?.message?.asToast(getApplication<Application>())
                        })
            }
        })

    }

    fun loadTurnplateRecord(page: Int) {
        getRepo(GameReposity::class.java).getTurnplateRecordLog(UserInfoManager.getUserId(), page)
                .subscribe({
                    getTurnplateRecordLogLiveData.value = it
                }, {
                    // Null tells observers the page failed to load; the message is then shown as a
                    // toast.
                    getTurnplateRecordLogLiveData.value = null
                    it?.message?.asToast(getApplication<Application>())
                })
    }

    fun loadMopoints() {
        getRepo(GameReposity::class.java).getMopoints(UserInfoManager.getUserId(), "turnplate")
                .subscribe({
                    goldUseLiveData.value = it
                }, {
                    // Null marks the failure for observers, as in loadTurnplateRecord.
                    goldUseLiveData.value = null
                    it?.message?.asToast(getApplication<Application>())
                })
    }

    /**
     * Carries the request's type and drawNum with the response, so observers know which draw a
     * result answers.
     */
    class LuckyPanResultWrap(val type: Int, val drawNum: Int, val luckyPanResult: LuckyPanResult)
}
