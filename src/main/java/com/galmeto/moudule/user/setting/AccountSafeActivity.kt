package com.galmeto.moudule.user.setting

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.AuthType
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GpsTracker
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.SelectCityActivity
import kotlinx.android.synthetic.main.activity_account_safe.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 账号与安全
 */
class AccountSafeActivity : BaseActivity<SettingViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_account_safe
    }

    override fun observeLiveData() {
        viewModel.bindWxLiveData.observe(this, {
            Toast.makeText(this, R.string.bind_weixin_success, Toast.LENGTH_SHORT).show()
            refreshBindStatus()
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("账号与安全")
        flModifyPwd.setOnClickListener {
            PRouter.navigate(this, "/userCenter/modifyPwdByPhone")
        }
        flBindPhone.setOnClickListener {
            val phone = UserInfoManager.getUserInfo()?.cellphone
            // Fewer than 11 characters counts as no bound phone and opens the new-binding flow;
            // the same rule drives the status text in refreshBindStatus.
            if (TextUtils.isEmpty(phone) || (phone?.length ?: 0) < 11) {
                PRouter.navigate(this, "/user/bind")
            } else {
                startActivity(Intent(this, PhoneBindActivity::class.java))
            }
        }
        flBindWeChat.setOnClickListener {
            viewModel.startWeiXinLogin()
        }
        flCityEdit.setOnClickListener {
            startActivity(Intent(this, SelectCityActivity::class.java))
        }


        flIdentity.setOnClickListener {
            val postcard = ARouter.getInstance().build("/userCenter/identityAuth")
            val userInfo = UserInfoManager.getUserInfo()
            // An approved user gets OK, everyone else gets NotPass, as the web pages' certification
            // entry passes for a user still to be verified.
            if (userInfo?.authStatus == AuthType.OK.type) {
                postcard.withString("authStatus", AuthType.OK.value)
            } else {
                postcard.withString("authStatus", AuthType.NotPass.value)
            }
            PRouter.navigate(this, postcard)
        }
        flAccount.setOnClickListener {
            PRouter.navigate(this, "/userCenter/AccountSwitchActivity")
        }
        viewModel.setContextHandler(this)
    }

    /**
     * Runs on every resume and after a WeChat bind, because the cached user info can change on
     * other screens.
     */
    private fun refreshBindStatus() {
        val isWxBind = UserInfoManager.getUserInfo()?.isUidBindWeiXin ?: false
        if (isWxBind == true) {
            wxBindStatus.text = getString(R.string.has_bind)
        } else {
            wxBindStatus.text = getString(R.string.unbind)
        }

        val phone = UserInfoManager.getUserInfo()?.cellphone ?: ""
        // Under 11 characters (empty included) shows as unbound; otherwise the number goes through
        // phoneFormat.
        if (phone.length < 11) {
            phoneBindStatus.text = getString(R.string.unbind)
        } else {
            phoneBindStatus.text = phone.phoneFormat()
        }
    }

    /**
     * Status types that match none of the four AuthType values leave the text unchanged; the back
     * arrow is visible in both branches.
     */
    fun refreshIdentityStatus() {
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo?.authStatus == AuthType.OK.type) {
            tvIdentityStatus.text = AuthType.OK.value
        } else if (userInfo?.authStatus == AuthType.NotPass.type) {
            tvIdentityStatus.text = AuthType.NotPass.value
        } else if (userInfo?.authStatus == AuthType.Auditing.type) {
            tvIdentityStatus.text = AuthType.Auditing.value
        } else if (userInfo?.authStatus == AuthType.NotSubmit.type) {
            tvIdentityStatus.text = AuthType.NotSubmit.value
        }
        if (userInfo?.authStatus == AuthType.OK.type) {
            ivIdentityBack.visibility = View.VISIBLE
        } else {
            ivIdentityBack.visibility = View.VISIBLE
        }
        refreshAddress()
    }


    /**
     * Refreshing here picks up changes made in the screens opened by the click handlers above.
     */
    override fun onResume() {
        super.onResume()
        refreshBindStatus()
        refreshIdentityStatus()

    }


    private val locationPermissions = mutableListOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * With no user info the label keeps its current text; an empty address shows "火星".
     */
    fun refreshAddress() {
        val userinfo = UserInfoManager.getUserInfo()
        if (userinfo != null) {
            tvSelectCity.text =
                if (!TextUtils.isEmpty(userinfo.address)) userinfo.address else "火星"
        }
    }


    /**
     * On grant, tracking starts and the address is re-read after a fixed 3 second wait, launched
     * in lifecycleScope so it is cancelled when the activity is destroyed.
     */
    private fun requestLocationPermission() {
        PermissionHelper(this).requestPermissions(locationPermissions.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                GpsTracker.start()
                tvSelectCity.text = "定位中..."
                lifecycleScope.launch {
                    delay(3000L)
                    refreshAddress()
                }
            }

            // On denial the stored address is shown in place of any "定位中..." text.
            override fun onDenied(permission: String, tips: String) {
                LogUtil.info("onDenied")
                refreshAddress()
            }
        })
    }
}
