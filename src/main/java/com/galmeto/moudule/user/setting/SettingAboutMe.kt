package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.example.basebean.bean.WebTransportModel
import com.quararen.prouter.PRouter
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.BaseActivity
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.R
import java.io.File
import web.WebActivity

class SettingAboutMe : BaseActivity<SettingViewModel>() {


    override fun requestLayoutId(): Int {
        return R.layout.activity_setting_about_me
    }

    /**
     * Set in setViewData and compared with the server's code in observeLiveData. While it is still
     * 0, any positive code counts as newer.
     */
    private var versionCode: Int = 0
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("关于我们")
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        findViewById<TextView>(R.id.tvVersionNum).text = "Ver" + versionName

        findViewById<View>(R.id.flRegisterInfor).setOnClickListener { v ->
            val webModel = WebTransportModel()
            webModel.title = "用户协议"
            // The country code must match exactly. A zh_CN locale gets the Ch page, while zh_TW,
            // zh_HK or any other country falls through to the Hk page.
            if (resources.configuration.locale.country.equals("CN")) {

                webModel.url = WebUrlConfig.lanprotocolscCh

            } else {
                webModel.url = WebUrlConfig.lanprotocolscHk

            }
            WebActivity.start(this, webModel)
        }
        findViewById<View>(R.id.flUserPrivacyInfor).setOnClickListener { v ->
            val webModel = WebTransportModel()
            webModel.title = "隐私政策"
            if (resources.configuration.locale.country.equals("CN")) {

                webModel.url = WebUrlConfig.privacyscCh

            } else {
                webModel.url = WebUrlConfig.privacyscHk

            }
            WebActivity.start(this, webModel)
        }
        findViewById<View>(R.id.flCheckVersion).setOnClickListener {
            // The result does not return here; it arrives later through updataLiveData.
            viewModel.checkVersion()

        }

        findViewById<View>(R.id.flFeedBack).setOnClickListener {
            PRouter.navigate(this, "/userCenter/feedBack")
        }

        findViewById<View>(R.id.flIntroduced).setOnClickListener {
            val webModel = WebTransportModel()
            webModel.title = "功能介绍"

            webModel.url = WebUrlConfig.Introduced

            WebActivity.start(this, webModel)
        }
        findViewById<View>(R.id.flPrivacySimple).setOnClickListener {
            val webModel = WebTransportModel()
            webModel.title = "隐私政策简明版"

            webModel.url = WebUrlConfig.PRIVACY_POLICY_SIMPLE

            WebActivity.start(this, webModel)
        }

    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        findViewById<TextView>(R.id.tvName).text = "©Copyright 2020 " + getString(R.string.app_name)
    }

    override fun observeLiveData() {
        viewModel.updataLiveData.observe(this, Observer {
            it?.let {
                // Deletes a package already downloaded under this code before deciding anything.
                // For example, code "12" removes UPDATE_APK_DIR plus "12update.apk".
                deleteOldApk(it.code)


                // code is a string, and toInt throws on a non-numeric value. For example, with an
                // installed versionCode of 11, code "12" takes the update path and code "11" shows
                // the toast.
                if (it.code.toInt() > versionCode) {
                    val updatehelper = UpdateHelper.create(this, packageName + ".fileProvider")
                    // Sets update_type to a fixed value for this manual check, replacing whatever
                    // the server sent.
                    it.update_type = "3"
                    updatehelper.checkUpdate(it, true)

                } else {
                    Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun deleteOldApk(code: String) {
        // Any exception is swallowed and delete's boolean result is ignored, so a file that cannot
        // be removed does not stop the update check.
        try {
            val file = File(FileConstants.UPDATE_APK_DIR + code + "update.apk")
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
        }

    }

}
