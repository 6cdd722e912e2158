package com.dorridex.network

/**
 * @description: 配置的常量
 */
object Constants {
    /**
     * 监听网络的广播
     */
    const val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"

}
