/*
 * Full-screen page with the toolbar turned off that loads a bundled privacy HTML file from assets
 * into a WebView. The back icon calls onBackPressed.
 */
package com.galmeto.biz.login

import android.os.Bundle

import com.galmeto.base.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_user_private.*

import java.util.Locale

class UserPrivateActivity : SimpleBaseActivity() {
    override fun requestLayoutId(): Int = R.layout.activity_user_private


    override fun setViewData(savedInstanceState: Bundle?) {


        iv_user_agreement_back.setOnClickListener {
            onBackPressed()
        }
        var locale: Locale
        locale = Locale.getDefault()
        // The asset path is fixed, so devices in every locale see the same file.
        web_content.loadUrl("file:////android_asset/Privacy_sc.html")

    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

}
