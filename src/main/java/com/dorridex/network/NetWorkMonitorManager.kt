/*
 * Delivers network-type changes to annotated observer methods through reflection. registerTarget
 * scans an observer once and stores each of its @Network methods as a MethodManager, keyed by that
 * observer. notifyNetworkType then walks this map and invokes every method whose parameter accepts
 * a NetworkType and whose declared netType matches the event. init must run once so that the
 * NetworkCallbackImpl is registered with ConnectivityManager, and the manager is a single shared
 * instance reached through getInstance.
 */
package com.dorridex.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import com.dorridex.network.annotation.Network
import com.dorridex.network.info.MethodManager
import com.dorridex.network.info.NetworkInterface
import com.dorridex.network.receiver.NetworkCallbackImpl
import com.dorridex.network.utiles.DebugLogs

/**
 * @description: 网络状态监听器的NetWorkMonitorManager 基于注解
 */
class NetWorkMonitorManager : NetworkInterface {

    /**
     * Keyed by the observer's equals/hashCode; the value is the method list found at registration
     * and is reused for every later event.
     */
    private val observerMethods = HashMap<Any, List<MethodManager>>()
    private var  appContext: Context? = null
    private var networkCallback: NetworkCallbackImpl? = NetworkCallbackImpl()
    private val networkCallbackImpl get() = if (networkCallback == null) NetworkCallbackImpl().also { networkCallback = it } else networkCallback!!


    companion object {
        /**
         * The lazy getter is not synchronized itself; only getInstance is, so access should go
         * through getInstance.
         */
        private var sInstance: NetWorkMonitorManager? = null
            get() {
                if (field == null) {
                    field = NetWorkMonitorManager()
                }
                return field
            }

        @Synchronized
        fun getInstance(): NetWorkMonitorManager = sInstance!!
    }


    fun init(context: Context) {

        // A repeated init only logs and returns, so the callback is registered with
        // ConnectivityManager at most once per instance.
        if (initialized) {
            DebugLogs.logDefault("进行了多次初始化!")
            return
        }

        appContext = context.applicationContext

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 注册一个网络回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the callback follows the system default network, and on API 21–25 it
            // listens to networks matching a default NetworkRequest. Below API 21 nothing is
            // registered, yet initialized still becomes true.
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
     * 找到连接对象中有注解的方法
     * @param observer 支持订阅事件的对象
     * @return 订阅了事件的方法集合
     */
    override fun findMethods(observer: Any): List<MethodManager> {
        val mMethodList = ArrayList<MethodManager>()
        val clazz: Class<Any> = observer.javaClass

        // clazz.methods lists public methods only, inherited ones included, so a private or
        // protected annotated method is never found.
        for (method in clazz.methods) {

            val subscribe = method.getAnnotation(Network::class.java)

            if (subscribe != null) {

                /**
                 * 方法返回值方法校验
                 */
                val returnType = method.genericReturnType
                // A void (Kotlin Unit) return type prints as "void"; any other return type aborts
                // the whole scan with an exception.
                if ("void" != returnType.toString()) {
                    throw RuntimeException(method.name + " return type should be null ")
                }

                /**
                 * 方法参数合法校验
                 */
                val parmaTypes = method.parameterTypes
                // Exactly one parameter is required because invokeMethod passes only the
                // NetworkType.
                if (parmaTypes.size != 1) {
                    throw RuntimeException(method.name + " arguments should be one ")

                }

                val methodManager = MethodManager(
                    parmaTypes[0],
                    subscribe.netType
                    , method
                )

                mMethodList.add(methodManager)
            }
        }
        return mMethodList

    }

    /**
     * 解析并缓存对象 下一次不需要解析
     * @param observer 支持订阅事件的对象
     */
    override fun registerTarget(observer: Any) {


        //解析并缓存对象 下一次不需要解析
        if (observerMethods[observer] == null) {
            // Registering the same observer again skips the scan; if findMethods throws, nothing
            // is stored for that observer.
            observerMethods[observer] = findMethods(observer)
        }

    }

    /**
     * 取消订阅事件的对象
     * @param observer 支持订阅事件的对象
     */
    override fun unregisterTarget(observer: Any) {
        if (observerMethods.isNotEmpty()) {
            observerMethods.remove(observer);
        }
    }


    /**
     * 取消订阅事件的对象
     */
    override fun clearAll() {
        if (observerMethods.isNotEmpty()) {
            observerMethods.clear()
        }

    }


    /**
     * 通知有注册的方法
     * @param networkType 网络状态改变的类型
     */
    override fun notifyNetworkType(networkType: NetworkType) {

        for (mObserver in observerMethods.keys) {
            // Keeps only methods whose parameter type can hold a NetworkType, such as a
            // NetworkType or Any parameter, and drops one declared as String.
            observerMethods[mObserver]!!
                .filter { it.type.isAssignableFrom(networkType.javaClass) }
                .forEach {
                    when {
                        // A method is called when its declared type equals the event, when the
                        // event is NETWORK_NO, or when it declared AUTO. For example, a method
                        // declared NETWORK_WIFI receives NETWORK_WIFI and NETWORK_NO but not
                        // NETWORK_4G.
                        it.networkType == networkType ||
                                networkType == NetworkType.NETWORK_NO ||
                                it.networkType == NetworkType.AUTO ->
                            invokeMethod(
                                it,
                                mObserver,
                                networkType
                            )  //订阅此事件
                    }
                }
        }
    }


    /**
     * 通知有注册的方法
     * @param method 注解方法的信息
     * @param obs 映射的对象
     * @param netWorkType 发送网络状态改变的网络类型
     */
    private fun invokeMethod(method: MethodManager, obs: Any, netWorkType: NetworkType) {

        try {
            // Only IllegalAccessException is caught and printed; an exception thrown inside the
            // observer method arrives as InvocationTargetException and propagates out of
            // notifyNetworkType.
            method.method.invoke(obs, netWorkType);
        } catch (e: IllegalAccessException) {
            e.printStackTrace();
        }

    }


    /**
     * 初始化的标志
     */
    private var initialized = false

}
