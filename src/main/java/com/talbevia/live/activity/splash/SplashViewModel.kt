/*
 * Runs the splash-screen startup sequence: it resolves the host configuration, then loads login
 * state, the boot image and remote switches, and publishes the results through LiveData for the
 * screen to observe. startFetch requests the configuration from EnvironmentConfig.HOST_CONFIG; on
 * success it caches it, and on failure it either gives up or runs a spider fetch for a new
 * address. The spider callbacks feed back into this flow: success replaces HOST_CONFIG and
 * restarts startFetch, while an error goes straight to loadStartupData. Results go into shared
 * static holders (EnvironmentConfig, ConstantCacha, SkinConfig, UserInfoManager) rather than into
 * this view model.
 */
package com.talbevia.live.activity.splash

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.example.basebean.ConstantCacha
import com.example.basebean.SkinConfig
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.HostBean
import com.example.basebean.bean.HostConfig
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.SkinBean
import com.example.basebean.bean.Switch
import com.im.libim.IMManagerUser
import com.im.libim.SdkConfig
import com.im.libim.UserinfoProvider
import com.tortenex.spider.SpiderBuilder
import com.tortenex.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class SplashViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data), SpiderBuilder.SpiderCallback {
    /**
     * Counts failed host-config requests across spider retries; nothing in this class resets it,
     * so the limit applies once per view model.
     */
    var retryCount = 0
    /**
     * True once auto-login succeeds; false when no user is stored or auto-login fails.
     */
    val loginModelLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the boot image, or null when loading it fails, so observers hear of both outcomes.
     */
    val bootImgLiveData: MutableLiveData<BootImg> by lazy { MutableLiveData<BootImg>() }
    /**
     * Always set to true, whether the config loaded or retries gave up, so it means "host
     * resolution finished", not "succeeded".
     */
    val hostConfigLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 请求域名，地址在配置中
     */
    fun fetchHostInBackground() {
        // Runs on a plain thread because the blocking HttpURLConnection read must not run on the
        // caller's thread.
        Thread {
            fetchHostFromUrl()
        }.start()

    }
    private fun fetchHostFromUrl() {
        var urlConnection: HttpURLConnection? = null
        var reader: BufferedReader? = null
        try {
            // 连接到URL
            val url = URL(EnvironmentConfig.HOST_CONFIG)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.connectTimeout = 8000
            urlConnection.readTimeout = 8000

            // 读取响应
            reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
            val buffer = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                buffer.append(line)
            }
            Log.d("response.toString()-->", buffer.toString())
            val res = JSON.parseObject(buffer.toString(), HostBean::class.java)
            // Only the data part of the response replaces the cached config; any exception above
            // is caught and printed, so a failed fetch leaves the previous config in place.
            EnvironmentConfig.updateCahceConfig(res.data)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 关闭连接
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Closing the reader first, and catching its IOException separately, ensures
            // disconnect still runs if close fails.
            urlConnection?.disconnect()
        }



    }

    /**
     *处理域名获取业务逻辑
     */
    fun startFetch() {
        LogUtil.warn("startFetch-->${EnvironmentConfig.HOST_CONFIG} -- ${SwitchEnvHelper.getInstance().getCurrentEnv().getEnvType()}", )
        requestHostConfig()
    }

    private fun requestHostConfig() {
        getRepo(ConfigReposity::class.java)
            .getHostConfig(EnvironmentConfig.HOST_CONFIG)
            .subscribe({ data ->
                onHostConfigLoaded(this, data)
            }, { err ->
                onHostConfigError(this, err)
            })
    }

    /**
     * Caches the config before posting true, so observers reacting to the LiveData already see the
     * new values.
     */
    private fun onHostConfigLoaded(viewModel: SplashViewModel, data: HostConfig) {
        EnvironmentConfig.updateCahceConfig(data)
        viewModel.hostConfigLiveData.value = true
    }

    private fun onHostConfigError(viewModel: SplashViewModel, err: Throwable) {
        err.printStackTrace()
        // When the current environment type equals 2, there is no retry and the flow proceeds at
        // once.
        if (SwitchEnvHelper.getInstance().getCurrentEnv().getEnvType().equals(2)) {
            viewModel.hostConfigLiveData.value = true
        } else {
            // Example: the first and second failures set the count to 1 and 2 and start a spider
            // fetch; the third sets it to 3, which is above 2, so the flow proceeds without
            // another retry.
            viewModel.retryCount++
            if (viewModel.retryCount > 2) {
                viewModel.hostConfigLiveData.value = true
            } else {
                // This view model is the callback, so the outcome arrives in onSuccess or onError
                // below.
                SpiderBuilder()
                    .setTimeout(8000)
                    .setCallback(viewModel)
                    .setSeparator(Utility.getSpiderKey())
                    .setUrl("https://gitee.com/sample-owner/spider/blob/master/README.md")
                    .fetchGet()
            }
        }

    }

    override fun onSuccess(result: String, doc: SpiderDoc) {
        LogUtil.warn("startFetch SpiderBuilder onSuccess --> $result")
        // The fetched text becomes the new config address, and startFetch requests it again; a
        // further failure comes back to onHostConfigError and counts toward the same limit.
        EnvironmentConfig.HOST_CONFIG = result
        startFetch()
    }

    override fun onError(exception: Exception?) {
        LogUtil.error("startFetch SpiderBuilder error --> ${exception?.message}")
        // This path starts the startup loads directly without setting hostConfigLiveData, unlike
        // the other ways out of the host flow.
        loadStartupData()
    }


    /**
     * Starts four independent requests, each of which reports through its own LiveData or static
     * field.
     */
    fun loadStartupData() {
        checkLoginState()
        loadBootImg()
        loadReviewSwitch()
        loadLogAliyunSwitch()
    }

    private fun loadBootImg() {
        getRepo(ConfigReposity::class.java).getBootImg().subscribe({ data ->
            onBootImgLoaded(this, data)
        }, { onBootImgError(this, it) })
    }

    private fun onBootImgLoaded(viewModel: SplashViewModel, data: BootImg) {
        viewModel.bootImgLiveData.value = data
    }

    private fun onBootImgError(viewModel: SplashViewModel, err: Throwable) {
        viewModel.bootImgLiveData.value = null
        err.printStackTrace()
    }

    private fun checkLoginState() {
        // Auto-login needs a stored user; without one the screen is told at once that nobody is
        // logged in.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin2()
        } else {
            loginModelLiveData.value = false
        }
    }

    private fun autoLogin2() {
        getRepo(LoginReposity::class.java)
            .autoLogin(UserInfoManager.getUserId())
            .subscribe({ data ->
                onAutoLoginSuccess(this, data)
            }, { err ->
                onAutoLoginError(this, err)
            })
    }

    private fun onAutoLoginSuccess(viewModel: SplashViewModel, data: LoginModel) {
        BuryPointHelper.buryStatistic(59)
        // Sets the uid from the stored user id before saving, so the saved model has the id even
        // if the response lacks it.
        data.uid = UserInfoManager.getUserId()
        UserInfoManager.updateLoginModel(data)
        // The IM setup must come before loginModelLiveData is set to true, so observers that go on
        // from login find the IM layer already configured.
        IMManagerUser.setSdkConfig(object : SdkConfig {
            override fun getEnvironment(): Int {
                return EnvironmentConfig.IMSDK_ACCOUNT_TYPE
            }

            override fun getAppId(): Int {
                return EnvironmentConfig.IMSDK_APPID
            }

        })
        IMManagerUser.setUserinfoProvider(object : UserinfoProvider {
            override fun getUserId(): String {
                return data.uid.toString()
            }

            override fun getToken(): String {
                return EnvironmentConfig.STATIC
            }

            override fun getNickname(): String {
                return data.nickname ?: ""
            }

            override fun getAvatarUrl(): String {
                return data.avatar ?: ""
            }

            override fun getUserSig(): String {
                return data.sig ?: ""
            }

            override fun getPlatform(): Int {
                // Uses the user's level value when present and falls back to 1 when the response
                // has no level.
                return if (data.level != null) data.level!!.lev else 1
            }


        })
        viewModel.loginModelLiveData.value = true
    }

    private fun onAutoLoginError(viewModel: SplashViewModel, err: Throwable) {
        // A failed auto-login reports false, as when no user is stored, and shows the error
        // message as a toast.
        viewModel.loginModelLiveData.value = false
        ToastUtil.show(getApplication(), err.message)
        err.printStackTrace()
    }

    fun loadReviewSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(
                UserInfoManager.getUserId(), "reviewAnchor",
                AppUtil.getVersionCode(AppCache.getContext()).toString()
            ).subscribe({ data -> applyReviewSwitch(data) }, { err -> onReviewSwitchError(err) })
    }

    private fun applyReviewSwitch(data: Switch) {
        // The "reviewAnchor" switch value is stored in ConstantCacha.isShowPopup; on error the
        // previous value stays.
        ConstantCacha.isShowPopup = data.isSwitchs
    }

    private fun onReviewSwitchError(err: Throwable) {
        err.printStackTrace()
    }

    fun loadLogAliyunSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(
                UserInfoManager.getUserId(), "log_aliyun_flag",
                AppUtil.getVersionCode(AppCache.getContext()).toString()
            ).subscribe({ data -> applyLogAliyunSwitch(data) }, { err -> onLogAliyunSwitchError(err) })
    }

    private fun applyLogAliyunSwitch(data: Switch) {
        // The "log_aliyun_flag" switch value is stored in ConstantCacha.isShowRedDot; on error the
        // previous value stays.
        ConstantCacha.isShowRedDot = data.isSwitchs
    }

    private fun onLogAliyunSwitchError(err: Throwable) {
        err.printStackTrace()
    }

    /**
     * Not part of loadStartupData, so callers must start it themselves.
     */
    fun loadSkin() {
        getRepo(ConfigReposity::class.java).getSkin()
            .subscribe({ data -> applySkin(data) }, { err -> onSkinError(err) })
    }

    private fun applySkin(data: SkinBean) {
        // Replaces the skin in SkinConfig; on error the current skin is kept.
        SkinConfig.skin = data
    }

    private fun onSkinError(err: Throwable) {
        err.printStackTrace()
    }




}
