/*
 * Base Application that copies the subclass's app id and channel into companion fields, turns
 * debug off and registers itself in AppCache. exitAPP closes every activity and, when asked, also
 * clears the cache and ends the process.
 */
package com.galmeto.base

import android.app.Application
import android.content.Context
import android.util.Log
import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants
import com.quararen.ut.helper.ActivityManager

abstract class BaseApplication : Application() {
    override fun onCreate() {
        // The fields are filled before super.onCreate runs.
        appId = getAppId()
        chanic = getChanic()
        Constants.DEBUG = false
        AppCache.setApplication(this)
        super.onCreate()
        Log.d("BaseApplication", "BaseApplication onCreate")
    }

    abstract fun getChanic(): String
    abstract fun getAppId(): Int
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    companion object {
        var watchTime = 0

        /**
         * Defaults that hold only until onCreate overwrites them.
         */
        var appId = 150

        var chanic = "ASO000"
        fun exitAPP(complete: Boolean) {
            ActivityManager.getInstance().finishAllActivities()
            // With complete false, only the activities close and the process keeps running.
            if (complete) {
                AppCache.setApplication(null)
                System.exit(0)
            }
        }
    }
}
