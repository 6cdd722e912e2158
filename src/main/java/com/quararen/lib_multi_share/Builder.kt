/*
 * Collects per-platform app id and secret pairs into one IcedSharePlatformConfig and wraps it in
 * an IcedShareConfiguration. Each setter returns the builder, so calls chain before build.
 */
package com.quararen.lib_multi_share

/**
 * 快速构建器
 */
class Builder {

    private var platformConfig: IcedSharePlatformConfig =
        IcedSharePlatformConfig()

    /**
     * Calling qq or weixin again replaces that platform's earlier pair, because the config keeps
     * one map per platform type.
     */
    fun qq(appId: String, appSecret: String): Builder {
        platformConfig.putConfig(PlatformType.QQ, hashMapOf(
            IcedSharePlatformConfig.appIdKey to appId,
            IcedSharePlatformConfig.appSecretKey to appSecret
        ))
        return this
    }


    fun weixin(appId: String, appSecret: String): Builder {
        platformConfig.putConfig(
            PlatformType.WEIXIN,
            hashMapOf(
                IcedSharePlatformConfig.appIdKey to appId,
                IcedSharePlatformConfig.appSecretKey to appSecret
            )
        )
        return this
    }


    /**
     * The result holds the builder's own config object, not a copy, so setters called after build
     * still change it.
     */
    fun build(): IcedShareConfiguration {
        val icedShareConfiguration = IcedShareConfiguration()
        icedShareConfiguration.platformConfig = platformConfig
        return icedShareConfiguration
    }

}
