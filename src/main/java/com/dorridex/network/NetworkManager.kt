/*
 * Fans network-type changes out to NetworkController objects held in a list. init registers the
 * NetworkCallbackImpl with ConnectivityManager once. Controllers are then added or removed, and
 * notifyNetworkType calls onNetworkTypeChanged on each of them in the order they were added. No
 * reflection or type matching is involved, so every controller receives every event.
 */
package com.dorridex.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import com.dorridex.network.info.NetworkController
import com.dorridex.network.info.NetworkControllerRegistry
import com.dorridex.network.receiver.NetworkCallbackImpl
import com.dorridex.network.utiles.DebugLogs

/**
 * @description: 网络状态监听器的NetworkManager
 */
class NetworkManager : NetworkControllerRegistry {

    /**
     * Kept in insertion order and deduplicated by equals in addController, so each controller is
     * notified once per event.
     */
    private val controllers = ArrayList<NetworkController>()
    private var appContext: Context? = null
    private var networkCallback: NetworkCallbackImpl? = NetworkCallbackImpl()
    private val networkCallbackImpl get() = if (networkCallback == null) NetworkCallbackImpl().also { networkCallback = it } else networkCallback!!


    companion object {
        /**
         * The lazy getter is not synchronized itself; only getInstance is, so access should go
         * through getInstance.
         */
        private var sInstance: NetworkManager? = null
            get() {
                if (field == null) {
                    field = NetworkManager()
                }
                return field
            }

        @Synchronized
        fun getInstance(): NetworkManager = sInstance!!
    }

    /**
     * 初始化网络状态监听器
     */
    fun init(context: Context) {
        // Repeat calls only log, so the callback is registered at most once per instance.
        if (initialized) {
            DebugLogs.logDefault("进行了多次初始化!")
            return
        }
        appContext = context.applicationContext
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 注册一个网络回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later track the default network, and API 21–25 use a default
            // NetworkRequest. Older devices register nothing but still count as initialized.
            connectivityManager.registerDefaultNetworkCallback(networkCallbackImpl)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallbackImpl
            )
        }
        initialized = true
    }

    /**
     * 添加订阅者
     * @param obs 需要订阅的对象
     */
    override fun addController(obs: NetworkController) {

        if (!controllers.contains(obs)) {
            controllers.add(obs)
        }
    }

    /**
     * 移除订阅者
     * @param obs 订阅者
     */
    override fun removeController(obs: NetworkController) {

        when {
            // remove returns false without error when obs was never added.
            controllers.isNotEmpty() -> controllers.remove(obs);
            else -> {
            }
        }
    }

    /**
     * 清空
     */
    override fun clearControllers() {

        when {
            controllers.isNotEmpty() -> controllers.clear();
            else -> {
            }
        }

    }

    /**
     * 通知更新网络类型
     */
    override fun notifyNetworkType(networkType: NetworkType) {

        for (target in controllers) {
            // No filtering is done here: each controller gets every type, NETWORK_NO included.
            target.onNetworkTypeChanged(networkType)  //订阅此事件
        }
    }

    /**
     * 初始化的标志
     */
    private var initialized = false

}
