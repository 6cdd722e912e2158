/*
 * Shows an account-deletion screen whose single action opens a customer-service chat. It reuses
 * ModifyPwdViewModel and observes no live data.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_delete_account.*

class DeleteAccountActivity : BaseActivity<ModifyPwdViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_delete_account
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("注销账号")
        tvCustomerService.setOnClickListener {
            // The chat opens only once user info is loaded; otherwise the tap does nothing.
            if (UserInfoManager.userInfo != null) {
                // Passes the user's id, name and avatar, an empty string, a display name, the
                // phone brand joined to the build version, and a platform and channel line built
                // from BaseApplication.appId and chanic.
                CustomerserviceManager.getInstance().startChat(AppCache.getContext(),
                    UserInfoManager.userId.toString(),
                    UserInfoManager.userName,
                    UserInfoManager.userInfo?.avatar,
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic
                )
            }

        }

    }


}
