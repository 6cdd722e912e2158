/*
 * Full-screen page with no toolbar that shows a bundled HTML agreement from the app's assets in a
 * WebView. Its back icon behaves like the system back key.
 */
package com.galmeto.biz.login

import android.os.Bundle

import com.galmeto.base.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*

class UserAgreementActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_agreement
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        iv_user_agreement_back.setOnClickListener {
            onBackPressed()
        }
        web_content.loadUrl("file:////android_asset/lanprotocol_sc.html")

    }

    override fun isToolBarEnable(): Boolean {
        return false
    }
}
