/*
 * Gives the IM SDK its app id and environment from EnvironmentConfig, reading both again on each
 * call.
 */
package com.talbevia.live.activity.main

import com.im.libim.SdkConfig
import com.galmeto.base.env.EnvironmentConfig

class MainImSdkConfig : SdkConfig {
    override fun getAppId(): Int {
        return EnvironmentConfig.IMSDK_APPID
    }

    override fun getEnvironment(): Int {
        return EnvironmentConfig.IMSDK_ACCOUNT_TYPE
    }
}
