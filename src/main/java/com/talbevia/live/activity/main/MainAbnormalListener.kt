/*
 * Receives account events as JSON strings and acts only when the event's uid matches the current
 * user. A ban event sends the user to the login screen with a tip, a log event starts an upload of
 * all logs, a force-offline event shows a dialog whose only button logs out, and a welfare event
 * shows a money animation. JSONObject throws JSONException on malformed text, while optString
 * gives an empty string for missing keys. Navigation and dialogs target ActivityManager's current
 * activity.
 */
package com.talbevia.live.activity.main

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.AbnormityListener
import com.example.basebean.UserInfoBean
import com.tortenex.cos.TortenexCosManager
import com.quararen.frame.mvvm.FinalVMActivity
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.system.MoneyAnimationDialog
import org.json.JSONObject

class MainAbnormalListener : AbnormityListener {
    override fun onWapLogin(content: String) {
        //被封号
        val json = JSONObject(content)
        val uid = json.optString("uid")
        val type = json.optString("type")
        var contents = json.optString("contents")
        // A status of -1 ends the handling before any field is compared.
        if (UserInfoBean.getStatus() == -1)
            return
        // The uid is compared with the text of UserInfoBean.getStatus(), and only type "0" leads
        // to the login screen.
        if (uid == UserInfoBean.getStatus().toString() + "" && type == "0") {
            if (contents.isEmpty()) {
                contents = AppCache.getApplication().getString(R.string.yout_account_prohibited_use)
            }
            val postcard =
                ARouter.getInstance().build("/login/login").withString("tip", contents)
            PRouter.navigate(ActivityManager.getInstance().currentActivity(), postcard)
            // The logout runs right after the navigation is started, with reason code 4.
            EnvironmentConfig.onLogout(4)
        }
    }

    override fun onUploadLog(content: String) {
        val json = JSONObject(content)
        val uid = json.optString("uid")
        // Needs a non-null loginModel whose uid, as text, equals the event's uid.
        if (UserInfoBean.loginModel != null && uid == UserInfoBean.loginModel!!.uid.toString() + "") {
            // The upload is keyed by UserInfoManager's uid, and the true flag is passed to
            // uploadAll.
            TortenexCosManager.uploadAll(AppCache.getApplication(), UserInfoManager.getUserInfo()?.uid.toString(), true)
        }
    }

    override fun onForceOffline(content: String) {
        val json = JSONObject(content)
        val uid = json.optString("uid")
        val showMsg = json.optString("showMsg")
        // With no showMsg in the JSON, the dialog shows an empty message.
        if (uid == UserInfoManager.getUserId().toString() + "") {
            val dialog = CommonTipDialog.TipBuild()
                .setContent(showMsg)
                .isNeedCancelBtn(false)
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    // The only way out of the dialog, because the cancel button is turned off. It
                    // opens the login route and then logs out with reason code 2.
                    override  fun onDialogPositiveClick(dialog : DialogFragment ,any: Any) {
                        PRouter.navigate(ActivityManager.getInstance().currentActivity(), "/login/login")
                        EnvironmentConfig.onLogout(2)
                    }
                }).build()
            // Shown on the foreground activity when it can host fragments; otherwise it is not shown.
            (ActivityManager.getInstance().currentActivity() as? FragmentActivity)?.let { dialog.show(it.getSupportFragmentManager()) }
        }
    }

    override fun onOrganizeWelfare(content: String) {
        val json = JSONObject(content)
        val uid = json.optString("uid")
        val contents = json.optString("contents")
        // Matches the uid against the text of UserInfoBean.getStatus().
        if (UserInfoBean.getStatus().toString() == uid) {

            // With no current activity, the event is dropped and nothing is shown.
            if (ActivityManager.getInstance().currentActivity() != null)
                MoneyAnimationDialog(ActivityManager.getInstance().currentActivity(), false, contents).show()
        }
    }

}
