/*
 * Loads first-charge offers and gift-bag data into LiveData and starts payments for the gift
 * package. Each loader queries ConfigReposity and posts the result. aliPay hands the order result
 * to a caller's callback. weiPay turns the server's order fields into a WeChat PayReq and sends it
 * through the given IWXAPI.
 */
package com.galmeto.base.comvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.AliPayResultBean
import com.example.basebean.bean.MaoTaiBagInformation
import com.example.basebean.bean.UserGiftBagBean
import com.example.basebean.bean.config.FirstChangeConfig
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class FirstChangeVM(application: Application) : BaseViewModel(application) {

	val firstChangeConfigLiveData by lazy { MutableLiveData<FirstChangeConfig>() }

	val userGiftBgLiveData by lazy { MutableLiveData<UserGiftBagBean>() }

	val maoTaiBagInformationLiveData by lazy { MutableLiveData<MaoTaiBagInformation>() }

	fun getFirstChargeConfig() {
		getRepo(ConfigReposity::class.java)
			.getFirstChangeConfig(UserInfoManager.getUserId())
			.subscribe({
				firstChangeConfigLiveData.value = it
			}, {
				it.printStackTrace()
				// Posts null on failure, so observers must handle a missing config.
				firstChangeConfigLiveData.value = null
			})

	}

	fun getUserGiftBag() {
		getRepo(ConfigReposity::class.java)
			.getUserGiftBag(UserInfoManager.getUserId().toString())
			.subscribe({

				userGiftBgLiveData.value = it
			}, {
				// Failures are only logged; the LiveData keeps its last value.
				LogUtil.warn("getUserGiftBag",it)
			})
	}

	fun getMaoTaiBagInformation() {
		getRepo(ConfigReposity::class.java)
			.getMaoTaiInformation()
			.subscribe({

				maoTaiBagInformationLiveData.value = it
			}, {
				LogUtil.warn("getUserGiftBag",it)
			})
	}

	fun aliPay(auid:String, callBack: (AliPayResultBean) -> Unit) {
		// With no logged-in user, the uid argument is the text "null", since toString is called on
		// a nullable value.
		getRepo(ConfigReposity::class.java)
			.aliPay(
				UserInfoManager.getUserInfo()?.uid.toString(),
				"aliPay", "mao_tai_gift",
				"sdk",
				BaseApplication.appId.toString(),
				BaseApplication.chanic,auid)
			.subscribe({
				// The callback runs only on success; errors show a toast instead.
				callBack.invoke(it)
			}, {
				ToastUtil.show(AppCache.getContext(),it.message)
				LogUtil.warn("getUserGiftBag",it)
			})
	}

	/**
	 * No callback here: the payment outcome comes back through the WeChat SDK, not this method.
	 */
	fun weiPay(auid:String, api: IWXAPI) {
		ReposityManager.getInstance()
			.getReposity(ConfigReposity::class.java)
			.weixPay(
				UserInfoManager.getUserInfo()?.uid.toString(),
				"wxPay",
				"mao_tai_gift",
				"sdk",
				"sdk",
				BaseApplication.appId.toString(),
				BaseApplication.chanic,auid)
			.subscribe({
				//调起微信支付
				val req = PayReq()
				req.appId = it.appid
				req.partnerId = it.partnerid
				req.prepayId = it.prepayid
				req.nonceStr = it.noncestr
				req.timeStamp = it.timestamp

				// The package value is a fixed constant, not taken from the server response.
				req.packageValue = "Sign=WXPay"
				req.sign = it.sign
				// extData tags this request so its payment response can be told apart.
				req.extData = "maotai"
				api.sendReq(req)

			}, {
				ToastUtil.show(AppCache.getContext(),it.message)
			})
	}
}
