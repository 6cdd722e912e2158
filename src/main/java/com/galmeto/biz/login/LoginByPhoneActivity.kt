/*
 * Drives login by account and password. One watcher gates the login button on both fields. A click
 * disables the button and passes the values, with type, to the view model. Links lead to password
 * reset and to the SMS code screen, which gets the same type. The view model's success handler
 * stores the login model and configures the IM SDK: with type 1 it just closes the login screens,
 * otherwise it supplies the profile and starts the IM manager. imLoginCallback, registered in
 * setViewData and passed with false in onDestroy, completes the login on IM success and re-enables
 * the button on IM failure.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LoginModel
import com.im.libim.IMManagerUser
import com.im.libim.SdkConfig
import com.im.libim.UserinfoProvider
import com.im.libim.iminterface.IMTIMCallBack
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.PathConstants
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.Utility
import com.galmeto.im.IMManager
import kotlinx.android.synthetic.main.login_phone_activity.*

@Route(path = PathConstants.LoginPath.LOGIN_BY_PHONE)
class LoginByPhoneActivity : BaseActivity<LoginViewModel>() {
    // Injected from the "type" extra. It is forwarded to loginByPassword and to the SMS code
    // screen, and it decides whether login ends after the view model (1) or goes on to IM login.
    @JvmField
    @Autowired(name = "type")
    var type = 0
    // Stored on view model success; imLoginCallback acts only while it is non-null.
    private var loginModel: LoginModel? = null
    interface Callback {
        abstract fun onComplete()
    }

    override fun observeLiveData() {

        viewModel.setLoginResultListener(object :  LoginViewModel.LoginResultListener {

            override fun onStart() {
                showLoadDialog("")
            }
            // On failure the button is re-enabled directly, undoing the disable done in
            // onLoginClick.
            override fun onError(e: Throwable) {
                hideLoadDialog()
                ToastUtil.show(this@LoginByPhoneActivity, Utility.getErrMsg(e.message))
                btn_login.isEnabled = true
            }

            override fun onSuccess(loginData: LoginModel) {
                //登录成功改新账号资料
                loginModel = loginData
                IMManagerUser.setSdkConfig(object : SdkConfig {
                    override fun getAppId(): Int {
                        return EnvironmentConfig.IMSDK_APPID
                    }

                    override fun getEnvironment(): Int {
                        return EnvironmentConfig.IMSDK_ACCOUNT_TYPE
                    }
                })

                // Type 1 closes LoginActivity and this screen without starting IM init.
                if (type == 1) {
                    val activity = ActivityManager.findActivity(LoginActivity::class.java)
                    activity?.finish()
                    this@LoginByPhoneActivity.finish()
                } else {
                    // Same profile mapping as the code login: empty strings for missing fields,
                    // level 1 by default, and a fixed token.
                    IMManagerUser.setUserinfoProvider(object : UserinfoProvider {
                        override fun getUserId(): String {
                            return loginData.uid.toString()
                        }

                        override fun getUserSig(): String {
                            return loginData.sig ?: ""
                        }

                        override fun getNickname(): String {
                            return loginData.nickname ?: ""
                        }

                        override fun getAvatarUrl(): String {
                            return loginData.avatar ?: ""
                        }

                        override fun getPlatform(): Int {
                            return loginData.level?.lev ?: 1
                        }

                        override fun getToken(): String {
                            return EnvironmentConfig.STATIC
                        }
                    })

                    hideLoadDialog()
                    //开启IM登录
                    IMManager.getInstance().init(this@LoginByPhoneActivity.applicationContext)
                }
            }
        })
    }

    private val imLoginCallback: IMTIMCallBack =
        object : IMTIMCallBack {
            // Makes the same call with false that onDestroy makes and joins the configured group,
            // then completes the login.
            override fun onSuccess() {
                IMManager.getInstance().registerCallBack(this, false)
                IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
                val mainActivityClass:Class<*> = Class.forName("com.talbevia.live.activity.main.MainActivity")
                LogUtil.error("main --> start")
                if (loginModel != null){
                    // A live main screen means an earlier session, which is logged out with code 1
                    // before the new login is stored. Otherwise, after navigating, the code
                    // screen, LoginActivity and this screen are all finished.
                    if (ActivityManager.getInstance().isActivityExist(mainActivityClass)){
                        LogUtil.error("main --> has")
                        EnvironmentConfig.onLogout(1)
                        EnvironmentConfig.onLogin(loginModel!!)
                        PRouter.navigate(this@LoginByPhoneActivity, "/main/main")
                    }else{
                        LogUtil.error("main --> no")
                        EnvironmentConfig.onLogin(loginModel!!)
                        PRouter.navigate(this@LoginByPhoneActivity, "/main/main")
                        ActivityManager.findActivity(LoginByCodeActivity::class.java)?.finish()
                        ActivityManager.findActivity(LoginActivity::class.java)?.finish()
                        this@LoginByPhoneActivity.finish()
                    }
                }

            }
            override fun onError(code: Int, desc: String) {
                ToastUtil.show(AppCache.getContext(), "$desc\n错误码： $code")
                // Recomputes the button from the current fields, since onLoginClick left it
                // disabled. This runs on the UI thread because this callback may arrive on another
                // thread.
                runOnUiThread { updateLoginButton() }
            }
        }

    override fun requestLayoutId(): Int {
        return R.layout.login_phone_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Registration happens before type is injected and before any click can start a login.
        IMManager.getInstance().registerCallBack(imLoginCallback, true)
        ARouter.getInstance().inject(this)
        setTitle("登录")
        etUserId.addTextChangedListener(textWatcher)
        etPassWord.addTextChangedListener(textWatcher)
        btn_login.setOnClickListener { onLoginClick(it) }
        btn_forgetPwd.setOnClickListener {
            onForgetPwdClick(
                it
            )
        }
        // The statistic is recorded only for type 0.
        if (type == 0) {
            BuryPointHelper.buryStatistic(60) //注册--手机号密码登录界面
        }
        tvOneKey.setOnClickListener { onOneKeyClick(it) }
    }

    /**
     * 监听输入变化,控制登录按钮样式
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateLoginButton()
        }
    }

    // Requires at least 2 account characters and 8 password characters: "ab" with "12345678"
    // enables the button, while "ab" with "1234567" does not.
    private fun updateLoginButton() {
        val userId: String = etUserId.text.toString()
        val passWord: String = etPassWord.text.toString()
        val enable: Boolean = userId.length > 1
        val enable2 = passWord.length > 7
        btn_login.isEnabled = enable && enable2
    }

    /**
     * 登录
     */
    private fun onLoginClick(view: View) {
        // Disabled at once to stop repeat submits. It is enabled again by the view model error
        // handler or the IM error path.
        btn_login.isEnabled = false
        val userId: String = etUserId.text.toString()
        val passWord: String = etPassWord.text.toString()
        viewModel.loginByPassword(userId, passWord, type)
    }

    /**
     * 跳转修改密码界面
     */
    private fun onForgetPwdClick(view: View) {
        PRouter.navigate(this,"/userCenter/modifyPwdByPhone");
    }

    /**
     * 跳转验证码登录界面
     */
    private fun onOneKeyClick(view: View) {
        // Forwards the same type so the SMS code screen finishes login the same way.
        val postcard = ARouter.getInstance().build("/login/LOGIN_BY_CODE")
            .withInt("type", type)
        PRouter.navigate(this, postcard)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in setViewData, using false.
        IMManager.getInstance().registerCallBack(imLoginCallback, false)
    }

}
