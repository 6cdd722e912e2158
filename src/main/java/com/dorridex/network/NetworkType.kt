package com.dorridex.network

/**
 * 网络状态改变的类型
 *
 */
enum class NetworkType {

    /**
     * wifi
     */
    NETWORK_WIFI,

    /**
     * 有网
     */
    NETWORK,

    /**
     * 5G
     */
    NETWORK_5G,

    /**
     * 4G
     */
    NETWORK_4G,

    /**
     * 3G
     */
    NETWORK_3G,
    /**
     * 2G
     */
    NETWORK_2G,

    /**
     * 未知网络
     */
    NETWORK_UNKNOWN,

    /**
     * 无网络
     */
    NETWORK_NO,


    /**
     * 自动切换
     */
    AUTO,

    /**
     * 重新连接
     */
    RECONNECTION,
    /**
     * 连接丢失
     */
    ONLOSTING
}
