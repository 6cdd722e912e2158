package com.galmeto.biz.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LoginModel
import com.im.libim.IMManagerUser
import com.im.libim.SdkConfig
import com.im.libim.UserinfoProvider
import com.im.libim.iminterface.IMTIMCallBack
import com.quararen.lib_multi_share.PlatformType
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.PathConstants
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.Utility
import com.galmeto.im.IMManager
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录入口：手机号密码、验证码、微信、QQ 与游客登录
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>() {
    // 1 comes from the account switch: the login screens close on success without the IM setup.
    @JvmField
    @Autowired(name = "type")
    var type = 0

    @JvmField
    @Autowired(name = "tip")
    var tip: String? = null
    private var loginModel: LoginModel? = null

    private val imLoginCallback: IMTIMCallBack = object : IMTIMCallBack {
        override fun onSuccess() {
            IMManager.getInstance().registerCallBack(this, false)
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
            loginModel?.let {
                EnvironmentConfig.onLogin(it)
                PRouter.navigate(this@LoginActivity, "/main/main")
                finish()
            }
        }

        override fun onError(code: Int, desc: String) {
            ToastUtil.show(AppCache.getContext(), "$desc\n错误码： $code")
        }
    }

    override fun observeLiveData() {
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onStart() {
                showLoadDialog("")
            }

            override fun onError(e: Throwable) {
                hideLoadDialog()
                ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
            }

            override fun onSuccess(loginData: LoginModel) {
                hideLoadDialog()
                loginModel = loginData
                if (type == 1) {
                    finish()
                    return
                }
                IMManagerUser.setSdkConfig(object : SdkConfig {
                    override fun getAppId(): Int = EnvironmentConfig.IMSDK_APPID
                    override fun getEnvironment(): Int = EnvironmentConfig.IMSDK_ACCOUNT_TYPE
                })
                IMManagerUser.setUserinfoProvider(object : UserinfoProvider {
                    override fun getUserId(): String = loginData.uid.toString()
                    override fun getUserSig(): String = loginData.sig ?: ""
                    override fun getNickname(): String = loginData.nickname ?: ""
                    override fun getAvatarUrl(): String = loginData.avatar ?: ""
                    override fun getPlatform(): Int = loginData.level?.lev ?: 1
                    override fun getToken(): String = EnvironmentConfig.STATIC
                })
                //开启IM登录
                IMManager.getInstance().init(applicationContext)
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        IMManager.getInstance().registerCallBack(imLoginCallback, true)
        ARouter.getInstance().inject(this)
        // Opened by the IM kick (V2MessageTool.startExitActivity, exampleapp://adventure/exitApp): log out and say why.
        if (intent.data?.path == "/exitApp") {
            EnvironmentConfig.onLogout(2)
            tip = "账号已被他人踢下线，请重新登录"
        }
        if (!TextUtils.isEmpty(tip)) {
            tvTip.visibility = View.VISIBLE
            tvTip.text = tip
        }
        btnPhoneLogin.setOnClickListener { openLoginPage(PathConstants.LoginPath.LOGIN_BY_PHONE) }
        btnCodeLogin.setOnClickListener { openLoginPage("/login/LOGIN_BY_CODE") }
        ivWeixin.setOnClickListener { viewModel.oauthLogin(this, PlatformType.WEIXIN, type) }
        ivQQ.setOnClickListener { viewModel.oauthLogin(this, PlatformType.QQ, type) }
        tvTourist.setOnClickListener { viewModel.loginAsTourist() }
        tvAgreement.setOnClickListener { startActivity(Intent(this, UserAgreementActivity::class.java)) }
        tvPrivacy.setOnClickListener { startActivity(Intent(this, UserPrivateActivity::class.java)) }
    }

    private fun openLoginPage(path: String) {
        PRouter.navigate(this, ARouter.getInstance().build(path).withInt("type", type))
    }

    override fun onDestroy() {
        super.onDestroy()
        IMManager.getInstance().registerCallBack(imLoginCallback, false)
    }
}
