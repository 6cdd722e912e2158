/*
 * Exposes the fortifying screen's server calls as LiveData, with each request made through
 * GameReposity for the user ID from UserInfoManager. Building the model loads the list of
 * fortifiable props straight away. intensify sends one fortify request and publishes the chosen
 * prop paired with the server's result. loadMopoints fetches points data under the key
 * "intensifyPot". The intensify and loadMopoints error paths publish null before toasting the
 * error message, so their observers must accept a null value.
 */
package com.quararen.game.fortified

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.FortifiedProp
import com.example.basebean.bean.FortifiedResult
import com.example.basebean.bean.MopointsBean
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.game.GameReposity
import java.math.BigDecimal

class FortifiedFurnaceViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val getIntensifyPotLiveData by lazy {
        MutableLiveData<List<FortifiedProp>>()
    }

    val setIntensifyPotLiveData by lazy {
        MutableLiveData<IntensifyPotWraw?>()
    }

    val fortifieUseLiveData by lazy {
        MutableLiveData<CommonParseModel<MopointsBean>>()
    }

    init {
        loadIntensifyPot()
    }

    fun loadIntensifyPot() {
        getRepo(GameReposity::class.java)
            .getIntensifyPot(UserInfoManager.getUserId())
            .subscribe({
                getIntensifyPotLiveData.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

    fun intensify(fortifiedProp: FortifiedProp, charismatic: Int, intensifyPotId: Int) {
        getRepo(GameReposity::class.java)
            .setIntensifyPot(UserInfoManager.getUserId(), charismatic, fortifiedProp.id.toInt(), intensifyPotId)
            .doFinally {
            }
            .subscribe({
                // Keeps the cached user's coin in step with the server's remaining balance;
                // nothing is written when no user info is cached.
                UserInfoManager.getUserInfo()?.coin = BigDecimal(it.remain).toString()
                setIntensifyPotLiveData.value = IntensifyPotWraw(fortifiedProp, it)
            }, {
                setIntensifyPotLiveData.value = null
                it.message?.asToast(getApplication())
            })
    }

    fun loadMopoints() {
        getRepo(GameReposity::class.java)
            .getMopoints(UserInfoManager.getUserId(), "intensifyPot")
            .subscribe({
                fortifieUseLiveData.value = it
            }, {
                fortifieUseLiveData.value = null
                it.message?.asToast(getApplication())
            })
    }

    /**
     * Pairs the prop passed to intensify with the result of that call, so an observer gets both in
     * one value.
     */
    inner class IntensifyPotWraw(val prop: FortifiedProp, val result: FortifiedResult)
}
