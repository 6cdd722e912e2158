/*
 * Drives login by phone number and SMS code. Text watchers copy the phone and code fields into
 * properties and gate the login button. The resend label starts a 60-second countdown once the
 * view model signals that a code was sent, and the login button hands both values to the view
 * model. A successful login stores the returned model and configures the IM SDK. With type 1 it
 * only closes the login screens; otherwise it supplies the user profile and starts the IM manager.
 * The IM result arrives in imLoginCallback, which setViewData registers before any login can
 * start, and which then records the login and opens the main route.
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
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.im.IMManager
import kotlinx.android.synthetic.main.activity_login_code.*

@Route(path = "/login/LOGIN_BY_CODE")
class LoginByCodeActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {
    // Injected by ARouter from the "type" extra in setViewData. With 1, login ends by closing the
    // screens without IM login; any other value goes on to IM login and the main route. JvmField
    // exposes it as a plain field so the injector can write it.
    @JvmField
    @Autowired(name = "type")
    var type = 0
    // Set in the view model's onSuccess and read by imLoginCallback; while it is null, an IM
    // success does nothing.
    private var loginModel: LoginModel? = null
    // Copies of the two input fields, kept in sync by the watchers and read by onClick.
    private var phone:String = ""
    private var code:String = ""

    // Counts down 60 * 1000 = 60000 ms. It is added as a lifecycle observer in setViewData and
    // started whenever the view model posts to showTimeCountLiveData.
    private val timeCounter: TimeCountUtil = TimeCountUtil((60 * 1000).toLong())
    override fun observeLiveData() {
        // Each emission, expected after an SMS is sent, starts the countdown that locks the resend
        // label.
        viewModel.showTimeCountLiveData.observe(this, { timeCounter.start() }
        )
        viewModel.setLoginResultListener(object :  LoginViewModel.LoginResultListener {

            override fun onStart() {
                showLoadDialog("")
            }

            // Hides the loading dialog and shows the message taken from the exception.
            override fun onError(e: Throwable) {
                hideLoadDialog()
                ToastUtil.show(this@LoginByCodeActivity, Utility.getErrMsg(e.message))
            }

            override fun onSuccess(loginData: LoginModel) {
                //登录成功改新账号资料
                loginModel = loginData
                // The SDK config is set before the type check, so it is applied in both branches.
                IMManagerUser.setSdkConfig(object : SdkConfig {
                    override fun getAppId(): Int {
                        return EnvironmentConfig.IMSDK_APPID
                    }

                    override fun getEnvironment(): Int {
                        return EnvironmentConfig.IMSDK_ACCOUNT_TYPE
                    }
                })

                // With type 1 no IM init is started here: LoginActivity and this screen are simply
                // finished.
                if (type == 1) {
                    val activity = ActivityManager.findActivity(LoginActivity::class.java)
                    activity?.finish()
                    this@LoginByCodeActivity.finish()
                } else {
                    // Profile values come straight from the login response, with empty strings for
                    // a missing sig, nickname or avatar and 1 when level is absent. The token is a
                    // fixed config value.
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

                    // The dialog is hidden before IM init; the IM outcome comes back through
                    // imLoginCallback.
                    hideLoadDialog()
                    //开启IM登录
                    IMManager.getInstance().init(this@LoginByCodeActivity.applicationContext)
                }
            }
        })
    }

    // Registered in setViewData and passed again with false in onDestroy. It receives the outcome
    // of the IM init started in onSuccess.
    private val imLoginCallback: IMTIMCallBack =
        object : IMTIMCallBack {
            override fun onSuccess() {
                // Makes the same call with false that onDestroy makes, then joins the group id
                // configured in EnvironmentConfig before finishing the login.
                IMManager.getInstance().registerCallBack(this, false)
                IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
                hideLoadDialog()
                // The main activity class is looked up by name only to check whether an instance
                // is still alive.
                val mainActivityClass:Class<*> = Class.forName("com.talbevia.live.activity.main.MainActivity")
                LogUtil.error("main --> start")
                if (loginModel != null) {
                    // If the main screen is alive, the earlier session is logged out with code 1
                    // before the new login is stored, and this screen stays open. Otherwise the
                    // new login is stored, and both login screens are finished after navigating.
                    if (ActivityManager.getInstance().isActivityExist(mainActivityClass)) {
                        LogUtil.error("main --> has")
                        EnvironmentConfig.onLogout(1)
                        EnvironmentConfig.onLogin(loginModel!!)
                        PRouter.navigate(this@LoginByCodeActivity, "/main/main")
                    } else {
                        EnvironmentConfig.onLogin(loginModel!!)
                        PRouter.navigate(this@LoginByCodeActivity, "/main/main")
                        ActivityManager.findActivity(LoginActivity::class.java)?.finish()
                        this@LoginByCodeActivity.finish()
                    }
                }
            }

            override fun onError(code: Int, desc: String) {
                // Only a toast with the description and code is shown; the dialog was already
                // hidden in onSuccess.
                ToastUtil.show(AppCache.getContext(), "$desc\n错误码： $code")
            }
        }

    override fun requestLayoutId(): Int {
        return R.layout.activity_login_code
    }

    // Registers the IM callback before any login can be triggered, then injects type, so type
    // holds the extra by the time a click reaches the view model.
    override fun setViewData(savedInstanceState: Bundle?) {
        IMManager.getInstance().registerCallBack(imLoginCallback, true)
        ARouter.getInstance().inject(this)
        this.lifecycle.addObserver(timeCounter)
        setTitle("手机验证码登录")
        etUserId.addTextChangedListener(phoneTextWatcher)
        etCode.addTextChangedListener(codeTextWatcher)
        btn_login_code.setOnClickListener(this)
        tv_time_count.setOnClickListener(this)
        ivAccountDel.setOnClickListener(this)
        tv_login_byaccount.setOnClickListener(this)
        // onTick disables the resend label and shows the whole seconds left, e.g. 45300 ms
        // remaining shows 45. onFinish re-enables it with red text.
        timeCounter.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tv_time_count.text = "重新发送"
                tv_time_count.setTextColor(resources.getColor(R.color.color_ff4444))
                tv_time_count.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_time_count.isEnabled = false
                tv_time_count.text = (millisUntilFinished / 1000).toString() + "s后重新发送"
                tv_time_count.setTextColor(resources.getColor(R.color.color_9b9b9b))
                btn_login_code.visibility =View.VISIBLE
            }
        })
    }

    // Runs after every phone edit. It stores the text, shows the clear icon only for non-empty
    // input, then re-evaluates the login button, whose rule depends on both fields.
    private fun PhoneTextWatcher(){
        phone = etUserId.text.toString()
        if (phone.isNotEmpty()) {
            ivAccountDel.visibility = View.VISIBLE
        } else {
            ivAccountDel.visibility = View.GONE
        }
        CodeWatcher()
    }

    /**
     * 监听输入变化
     */
    private val phoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {

            //控制清空按钮的显示
            PhoneTextWatcher()
        }
    }

    private val codeTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable) {
            CodeWatcher()
        }
    }

    // Called from both watchers. It reads the code field directly but takes the phone from the
    // property, which PhoneTextWatcher updates first.
    private fun CodeWatcher(){
        code = etCode.text.toString()
        // Both fields must be non-empty. This is recomputed when either the code field or the phone
        // field changes.
        btn_login_code.isEnabled = code.isNotEmpty() && phone.isNotEmpty()
        // Text color follows the enabled state computed above: white when enabled, grey otherwise.
        btn_login_code.setTextColor(if (btn_login_code.isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.color_bfbfbf))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time_count -> {
                // The phone must pass the format check before an SMS is requested; otherwise a
                // toast is shown and nothing is sent.
                if (!VerificationUtils.machPhoneNum(phone)) {
                    "请输入正确格式".asToast()
                    return
                }
                phone?.let {viewModel.sendSms(it,"7") }
            }
            R.id.btn_login_code -> {
                // Passes the stored phone and code together with type to the view model.
                viewModel.loginByCode(phone, code, type)
            }
            R.id.ivAccountDel -> {
                // Clearing fires phoneTextWatcher, which hides the icon and disables the login
                // button.
                etUserId.text.clear()
            }
            R.id.tv_login_byaccount -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in setViewData, using false.
        IMManager.getInstance().registerCallBack(imLoginCallback, false)
    }
}
