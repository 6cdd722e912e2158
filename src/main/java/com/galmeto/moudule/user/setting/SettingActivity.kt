/*
 * Settings screen that wires each row's click to a router path, an in-app web page or a local
 * activity. Routes go through PRouter, web rows build a WebTransportModel with a URL and title,
 * and permission and push settings open local activities. The cache size label is filled in
 * onResume and set to "0KB" right after clearing. The family row and its divider show only when
 * the cached user's auth status equals AuthType.OK. Logout resets MaotaiHelper and the
 * ConstantCacha fields, opens the login route, then calls EnvironmentConfig.onLogout(1).
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.WebTransportModel
import com.tortenex.woodpeckerlib.WoodpeckerManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.utils.CacheUtils
import kotlinx.android.synthetic.main.activity_setting.*
import web.WebActivity

/**
 * des: 设置activity
 *
 */
class SettingActivity : BaseActivity<SettingViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_setting

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("设置")
        LogUtil.info("setViewDatasetViewData")


        //意见反馈
        flFeelBack.setOnClickListener {
            PRouter.navigate(this, "/userCenter/feedBack")
        }
        //清理数据
        flClearData.setOnClickListener {
            CacheUtils().clearCache()
            // The label is written directly instead of being measured again; the real size is read
            // the next time onResume runs.
            tvCacheSize.text="0KB"
        }


        //家族管理
        val userInfoBean = UserInfoManager.getUserInfo()

        // A null user makes the safe call yield null, which fails the comparison, so a signed-out
        // or uncached user gets the hidden branch.
        if (userInfoBean?.authStatus == AuthType.OK.type) {
            // The divider follows the family row in both branches, so it never shows on its own.
            flFamily.visibility = View.VISIBLE
            view_div.visibility = View.VISIBLE
        } else {
            flFamily.visibility = View.GONE
            view_div.visibility = View.GONE
        }

        flFamily.setOnClickListener {
            PRouter.navigate(this, "/userCenter/MyFamily")
        }
        //退出登录
        llLoginOut.setOnClickListener {
            logout()
        }
        //黑名单

        flBackList.setOnClickListener {
            PRouter.navigate(this, "/userCenter/BlackListActivity")
        }
        //账号注销
        fmDelete.setOnClickListener {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.logout
            webTransportModel.title = "账号注销"
            WebActivity.start(this, webTransportModel)
        }
        //网络检测
        fmNetTest.setOnClickListener {
           // The current host URL, plus the user id and app id turned into strings, are passed to
           // WoodpeckerManager.launch.
           var ip = EnvironmentConfig.HOST_URL
            WoodpeckerManager.launch(this, ip, UserInfoManager
                .getUserId().toString(), BaseApplication.appId.toString())
        }
        //关于我们
        fmAboutMe.setOnClickListener {
            PRouter.navigate(this, "/userCenter/aboutMe")
        }
        //青少年模式
        teenMode.setOnClickListener {
            PRouter.navigate(this, "/Youth/YouthStartActivity")
        }
        //权限设置
        flProvice.setOnClickListener {
            startActivity(Intent(this,PermissonSettingActivity::class.java))
        }

        //反馈页（typeOfFunction = 1）
        fmReportMe.setOnClickListener {
            // Same route as the feedback row; the only difference is the extra typeOfFunction=1 on
            // the postcard.
            val postcard = ARouter.getInstance().build("/userCenter/feedBack").withInt("typeOfFunction", 1)
            PRouter.navigate(this, postcard)
        }
        //个人信息收集
        fmPersonalCollection.setOnClickListener {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.PERSONAL_INFORMATION_COLLECT
            webTransportModel.title = "个人信息收集清单"
            WebActivity.start(this, webTransportModel)
        }
        //第三方信息共享
        fmThirdPatyShare.setOnClickListener {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.THIREPATY_INFORMATION_SHARE
            webTransportModel.title = "第三方信息共享清单"
            WebActivity.start(this, webTransportModel)
        }
        //消息推送设置
        btnNotification.setOnClickListener {
            startActivity(Intent(this,MessagePushSetActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so clearing done here or on another screen shows up when the
        // user comes back.
        tvCacheSize.text=CacheUtils().getFormattedCacheSize()
    }
    override fun observeLiveData() {

    }

    /** 退出登录*/
    private fun logout() {
        // Order here: helper reset, then cached list state reset, then the login route, and only
        // after that EnvironmentConfig.onLogout(1).
        MaotaiHelper.reset()


        // 重置缓存状态
        ConstantCacha.connectionState = 0
        // Position -1, page 1, count 0 and hasCachedState false put the cache back to an empty
        // state, so nothing from the previous session is reused.
        ConstantCacha.lastPosition = -1
        ConstantCacha.hasCachedState = false
        ConstantCacha.cachedPage = 1
        ConstantCacha.cachedCount = 0


        // 跳转登录页
        PRouter.navigate(this, "/login/login")

        EnvironmentConfig.onLogout(1)
    }
}
