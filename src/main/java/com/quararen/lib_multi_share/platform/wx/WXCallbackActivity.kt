/*
 * Receives WeChat callback intents on create and on each new intent, and forwards them to the
 * current platform, which is cast to WxPlatform.
 */
package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quararen.lib_multi_share.IcedShare

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            handleIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure during the first delivery closes the activity, while onNewIntent has no
            // such guard.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val platform = IcedShare.currentPlatform as WxPlatform
        platform.onResponse(this, intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
