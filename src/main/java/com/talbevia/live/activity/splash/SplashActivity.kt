/*
 * Splash screen that gates startup: it asks for protocol consent until that is recorded, then sets
 * up the SDKs once the device id callback arrives, and the view model's fetches then feed three
 * LiveData streams. A true host-config value starts the skin and startup loads. The boot image and
 * login-model results each set a flag, and only when both have arrived does the countdown start,
 * or a one-second delay when there is no boot image. When the countdown ends or is tapped,
 * navigateNext either starts IM or opens login. The IM success callback then opens the main
 * screen.
 */
package com.talbevia.live.activity.splash

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.bumptech.glide.Glide
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.WebTransportModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.dorridex.network.NetworkManager
import com.gyf.immersionbar.ImmersionBar
import com.im.libim.iminterface.IMTIMCallBack
import com.tortenex.deviceunique.OAIDHelper
import com.tortenex.deviceunique.interfaces.IgetUUIDListener
import com.quararen.lib_log.LogLoginManager
import com.quararen.lib_log.LogManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment.BaseDialogListener
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.CrashHandler
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.im.IMManager
import com.galmeto.module.chat.SessionHelper
import web.WebActivity

class SplashActivity : BaseActivity<SplashViewModel>() {


    //引导图数据
    private var bootImg: BootImg? = null
    /**
     * Set in onDataReady; navigateNext uses it to choose between starting IM and opening the login
     * screen.
     */
    private var imLoginSuccess = false
    /**
     * This flag and the next one are both set on first arrival and never reset;
     * startCountDownIfReady does nothing until both are true.
     */
    private var dataReady = false
    private var bootImgReceived = false
    /**
     * On success it unregisters itself, joins the group, opens the main screen and closes the
     * splash. On error it only shows the message and code, so the splash stays open.
     */
    private val imLoginCallback = object : IMTIMCallBack {
        override fun onSuccess() {
            // Here this is the anonymous callback, so the call removes imLoginCallback itself.
            IMManager.getInstance().registerCallBack(this, false)
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
            PRouter.navigate(this@SplashActivity, "/main/main")
            finish()
        }

        override fun onError(code: Int, message: String) {
            ToastUtil.show(
                AppCache.getApplication(),
                message + "\n" + "错误码：" + " " + code
            )
        }
    }


    override fun observeLiveData() {
        viewModel.hostConfigLiveData.observe(this, ::onLoginStateChanged)
        viewModel.bootImgLiveData.observe(this, ::onBootImgLoaded)
        viewModel.loginModelLiveData.observe(this, ::onDataReady)
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // A launcher start that lands in an existing task that has other activities under it
        // closes this extra splash instead of running startup again.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
            }
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        ImmersionBar.with(this).fullScreen(true).fitsSystemWindows(false).statusBarDarkFont(false).init()
        viewModel.fetchHostInBackground()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Registered before any navigation can happen, so the result of connectIm reaches
        // imLoginCallback; onDestroy removes it again.
        IMManager.getInstance().registerCallBack(imLoginCallback, true)
        SessionHelper.init()
        findViewById<CountDownView>(R.id.cdvTime).setOnClickListener {
            // Taps only act while the countdown is running; it is cancelled before navigating.
            if (findViewById<CountDownView>(R.id.cdvTime).isRunning()) {
                findViewById<CountDownView>(R.id.cdvTime).cancel()
                navigateNext()
            }
        }
        findViewById<CountDownView>(R.id.cdvTime).setOnFinishListener {
            navigateNext()
        }
        // With consent already recorded, SDK setup starts at once and no dialog is shown.
        if (SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false)) {
            initSdk()
        } else {
            showProtocolDialog(object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    initSdk()
                }

                // Declining opens a second tip dialog. Either of its buttons dismisses the first
                // dialog and still calls initSdk, so setup runs whichever choice is made there.
                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    ProtocolAgainTipDialog.TipBuild()
                        .setListener(object : BaseDialogListener {
                            override fun onDialogPositiveClick(dialog2: DialogFragment, any: Any) {
                                dialog.dismiss()
                                initSdk()
                            }

                            override fun onDialogNegativeClick(dialog2: DialogFragment, any: Any) {
                                // Passes the outer dialog, not dialog2, to the listener's default
                                // negative handling.
                                super.onDialogNegativeClick(dialog, any)
                                dialog.dismiss()
                                initSdk()
                            }
                        })
                        .build().show(supportFM)
                }
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // ImmersionBar 3 releases itself when the activity is destroyed (no destroy() to call).
        Glide.get(this).clearMemory()
        // After this, IM results no longer reach this destroyed activity.
        IMManager.getInstance().registerCallBack(imLoginCallback, false)
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

    fun showProtocolDialog(listener: BaseDialogListener) {
        ProtocolTipDialog.TipBuild().setListener(listener).build().show(supportFM)
    }


    /**
     * Only true starts these loads; false leaves the boot-image and login streams without the
     * loads started here.
     */
    private fun onLoginStateChanged(loginState: Boolean) {
        if (loginState) {
            viewModel.loadSkin()
            viewModel.loadStartupData()
        }
    }

    private fun onBootImgLoaded(img: BootImg?) {
        bootImgReceived = true
        // A null image still counts as received, so the readiness check goes on and takes the
        // one-second path.
        img?.let {
            if (TextUtils.isEmpty(it.privacysc_update_time)) {
                EnvironmentConfig.privacyDialogShow = false
            } else {
                // A privacy policy newer than the stored one makes the privacy dialog show again
                val timeToRub = SpUtil.getInstance(SPConstant.Protocol.spName)
                    .getString(SPConstant.Protocol.KEY_PROTOCAL, "0")!!
                // The first time a value is seen, it is stored without showing the dialog.
                if (timeToRub == "0") {
                    EnvironmentConfig.privacyDialogShow = false
                    SpUtil.getInstance(SPConstant.Protocol.spName)
                        .putString(SPConstant.Protocol.KEY_PROTOCAL, img.privacysc_update_time)
                } else {
                    if (timeToRub.toLong() < img.privacysc_update_time.toLong()) {
                        EnvironmentConfig.privacyDialogShow = true
                        EnvironmentConfig.privacysc_update_time = img.privacysc_update_time
                    }
                }
            }
            // bootImg is only assigned when there is an image URL; otherwise it stays null and the
            // countdown is skipped.
            if (img.image.isNotEmpty()) {
                if (!TextUtils.isEmpty(it.last_referer)) {
                    UserInfoManager.lastReferer = it.last_referer
                }
                bootImg = img
                findViewById<ImageView>(R.id.ivCover).visibility = View.VISIBLE
                // Loaded at full screen size and kept out of Glide's memory cache; onDestroy also
                // clears that cache.
                Glide.with(this)
                    .load(img.image)
                    .skipMemoryCache(true)
                    .override(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                    .into(findViewById<ImageView>(R.id.ivCover))
                if (img.href.isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivCover).setOnClickListener {
                        val webTransportModel = WebTransportModel()
                        webTransportModel.url = img.href
                        webTransportModel.title = img.title
                        WebActivity.start(this, webTransportModel)
                    }
                }
            }
        }
        startCountDownIfReady()
    }

    /**
     * A null success leaves imLoginSuccess at false but still marks the data as ready.
     */
    private fun onDataReady(success: Boolean?) {
        dataReady = true
        success?.let { this.imLoginSuccess = it }
        startCountDownIfReady()
    }

    // Waits for both the boot image and the login state; without a boot image it moves on after a second
    private fun startCountDownIfReady() {
        // Both handlers call this method, so whichever result arrives second is the one that
        // starts the countdown or the delay.
        if (bootImgReceived && dataReady) {
            if (this.bootImg != null) {
                findViewById<CountDownView>(R.id.cdvTime).visibility = View.VISIBLE
                findViewById<CountDownView>(R.id.cdvTime).start()
            } else {
                // Checks that the activity is still alive, since it may have finished or been
                // destroyed during that second.
                MainThreadHelper.postDelayed({ if (!isFinishing && !isDestroyed) navigateNext() }, 1000)
            }
        }
    }

    private fun navigateNext() {
        if (imLoginSuccess) {
            // connectIm does not navigate; leaving the splash then depends on
            // imLoginCallback.onSuccess.
            connectIm()
        } else {
            goToLogin()
        }
    }

    private fun goToLogin() {
        PRouter.navigate(this, "/login/login")
        finish()
    }


    private fun connectIm() {
        IMManager.getInstance().init(applicationContext)
    }

    /**
     * Reached only through the consent check or the dialogs. Device-id setup runs first, and all
     * other setup, ending with startFetch, waits for its callback. The uuid is stored only when it
     * is non-empty. The third argument joins channel, version code and app id.
     */
    private  fun initSdk() {
        val channel = ChannelUtil.getChannel(AppCache.getApplication())
        val versionCode = AppUtil.getVersionCode(AppCache.getApplication())
        OAIDHelper.init(applicationContext, object : IgetUUIDListener {
            override fun onUuidReceived(uuid: String) {
                if (!TextUtils.isEmpty(uuid)) {
                    SpUtil.getInstance(SPConstant.Config.spName).putString(SPConstant.Config.UUID, uuid)
                }
                LogManager.initUploadClient(application)
                LogLoginManager.initUploadClient(application)
                Fresco.initialize(application)
                FileConstants.init(AppCache.getApplication())
                CrashHandler.getInstance().init(application)
                LogUtil.plant(SavaLogConfig())
                EnvironmentConfig.init(AppCache.getApplication())
                NetworkManager.getInstance().init(application)
                // Started last, after network and environment config are set up, and its results
                // reach the LiveData streams observed in observeLiveData.
                viewModel.startFetch()
            }
        }, "$channel$versionCode${BaseApplication.appId}", "com.calrovel.world.cert.pem")
    }

}
