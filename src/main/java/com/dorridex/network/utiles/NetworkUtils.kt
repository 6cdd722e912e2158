/*
 * Stateless helpers over Android system services and java.net: reachability by ping, classifying
 * the active network, switching the Wi-Fi radio and mobile data, reading local addresses,
 * resolving names and opening wireless settings. Each helper fetches its service from the
 * application context on every call, so nothing is cached. The only shared state is lastCheckTime
 * behind isIntervalElapsed, which works as one throttle for every caller in the process. The
 * mobile data pair reaches TelephonyManager methods by name through reflection and swallows any
 * exception after printing it.
 */
package com.dorridex.network.utiles

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import com.dorridex.network.NetworkType

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Locale

object NetworkUtils {
    /**
     * Nothing is cached: each read runs a fresh ping through isAvailableByPing(null).
     */
    val isInternetAvailable: Boolean
        get() = isAvailableByPing(null)

    /**
     * ping check to check for Internet access
     *
     * @param ip if empty, then 223.5.5.5 is used
     * @return Whether the Internet can be accessed
     */
    fun isAvailableByPing(ip: String?): Boolean {
        var ip = ip
        // TextUtils.isEmpty treats null and the empty string alike, so both fall back to the
        // default target.
        if (TextUtils.isEmpty(ip)) {
            ip = "223.5.5.5"
        }
        // only plain host names and addresses may reach the shell command
        if (ip?.matches(Regex("[A-Za-z0-9.:%_-]+")) != true) {
            // Reached for any character outside the pattern, such as a space, semicolon or pipe,
            // so that input never gets into the command; a host like fe80::1%wlan0 still passes.
            return false
        }
        val cmd = String.format("ping -c 1 %s", ip)
        val result = ShellUtil.runCommand(cmd, false)
        // A null result and any nonzero exit code both count as unreachable; because -c 1 sends
        // one probe, a single lost packet is enough to give false.
        val ret = result?.exitCode == 0
        // The captured output is only logged at debug level and has no effect on the result.
        if (result?.successMsg != null) {
            Log.d("NetUtil", "isAvailableByPing() called" + result.successMsg)
        }
        if (result?.errorMsg != null) {
            Log.d("NetUtil", "isAvailableByPing() called" + result.errorMsg)
        }
        return ret
    }

    /**
     * Wifi is available
     *
     * @param context
     * @return Is Wifi Available, if true, then internet is not necessarily available
     */
    fun isWifiEnabled(context: Context): Boolean {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * open wifi
     *
     * @param enable  是否允许
     * @param context
     */
    fun setWifiEnabled(enable: Boolean, context: Context) {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Each branch writes only when the radio state differs, so asking for the current state
        // sends no change request.
        if (enable) {
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }
        } else {
            if (wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = false
            }
        }
    }

    /**
     * Whether WiFi is connected
     *
     * @param context
     * @return Whether the WiFi network is connected
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        @SuppressLint("MissingPermission") val activeNetworkInfo =
            connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null) {
            // Only an active network of TYPE_WIFI counts; no active network, or any other type,
            // returns false.
            if (connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                return true
            }
        }
        return false
    }

    /**
     * Whether WiFi is available
     *
     * @param context
     * @return 是否
     */
    fun isWifiAndInternetAvailable(context: Context): Boolean {
        // Short-circuits, so the ping runs only when the Wi-Fi radio is on.
        return isWifiEnabled(context) && isInternetAvailable
    }

    /**
     * Whether the mobile data network is turned on
     *
     * @param context
     * @return
     */
    fun isMobileDataEnabled(context: Context): Boolean {
        try {
            val telephonyManager =
                context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val getMobileDataEnabledMethod =
                telephonyManager.javaClass.getDeclaredMethod("getDataEnabled")
            if (null != getMobileDataEnabledMethod) {
                // A return value that is not a Boolean, including null, throws here and is caught,
                // which gives false.
                return getMobileDataEnabledMethod.invoke(telephonyManager) as Boolean
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A result of false therefore means either that data is off or that the lookup or the call
        // failed, and callers cannot tell these apart.
        return false
    }

    /**
     * Turn on the mobile data network
     *
     * @param context
     */
    fun setMobileDataEnabled(enable: Boolean, context: Context) {
        try {
            val telephonyManager =
                context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // java.lang.Boolean.TYPE is the primitive boolean class, so this matches only a
            // setDataEnabled(boolean) parameter and not a boxed Boolean one.
            val setMobileDataEnabledMethod = telephonyManager.javaClass.getDeclaredMethod(
                "setDataEnabled",
                java.lang.Boolean.TYPE
            )

            if (null != setMobileDataEnabledMethod) {
                setMobileDataEnabledMethod.invoke(telephonyManager, enable)
            }
        } catch (e: Exception) {
            // Failures are only printed, and the caller gets no signal that data was left
            // unchanged.
            e.printStackTrace()
        }
    }

    /**
     * Get the connected network
     *
     * @param context
     * @return
     */
    fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        @SuppressLint("MissingPermission") val activeNetworkInfo =
            connectivityManager.activeNetworkInfo
        return activeNetworkInfo
    }

    /**
     * Is there a network connection
     *
     * @param context
     * @return
     */
    fun isConnected(context: Context): Boolean {
        val info = getActiveNetworkInfo(context)
        return info != null && info.isConnected
    }

    /**
     * Get the type of the current network
     *
     * @param context 上下文
     * @return 获取当前网络类型
     */
    fun getNetworkType(context: Context): NetworkType {
            // Stays NETWORK_NO when there is no active network or when it reports itself
            // unavailable.
            var networkType = NetworkType.NETWORK_NO
            val info = getActiveNetworkInfo(context)
            if (info != null && info.isAvailable) {
                //wifi network
                if (info.type == ConnectivityManager.TYPE_WIFI) {
                    networkType = NetworkType.NETWORK_WIFI
                } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                    //Mobile data network
                    when (info.subtype) {
                        // Subtypes are sorted into generations by fixed lists: NETWORK_TYPE_EDGE
                        // gives NETWORK_2G, HSPA gives NETWORK_3G, and IWLAN is grouped with LTE
                        // as NETWORK_4G.
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GSM -> networkType =
                            NetworkType.NETWORK_2G
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> networkType =
                            NetworkType.NETWORK_3G
                        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> networkType =
                            NetworkType.NETWORK_4G
                        TelephonyManager.NETWORK_TYPE_NR -> networkType =
                            NetworkType.NETWORK_5G
                        else -> {
                            // An unlisted subtype falls back to its subtype name, compared without
                            // regard to case: a name of wcdma gives NETWORK_3G, while any other
                            // name, or null, gives NETWORK_UNKNOWN.
                            val _strSubTypeName = info.subtypeName
                            networkType = if (_strSubTypeName.equals(
                                    "TD-SCDMA",
                                    ignoreCase = true
                                ) || _strSubTypeName.equals(
                                    "WCDMA",
                                    ignoreCase = true
                                ) || _strSubTypeName.equals(
                                    "CDMA2000",
                                    ignoreCase = true
                                )
                            ) NetworkType.NETWORK_3G else NetworkType.NETWORK_UNKNOWN
                        }
                    }
                } else {
                    // An available network that is neither Wi-Fi nor mobile, such as Ethernet,
                    // becomes NETWORK_UNKNOWN.
                    networkType = NetworkType.NETWORK_UNKNOWN
                }
            }
            return networkType
        }

    /**
     * Get the current mobile network operator
     *
     * @param context
     * @return
     */
    fun getOperatorName(context: Context): String? {
        val telephonyManager =
            context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    /**
     * Get the network IP address
     *
     * @param context
     * @return
     */
    fun getWifiIpAddress(context: Context): String {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            // Reading the address switches the Wi-Fi radio on as a side effect if it was off.
            wifiManager.isWifiEnabled = true
        }
        val wifiInfo = wifiManager.connectionInfo
        // An ipAddress of 0 comes out as 0.0.0.0.
        val ipAddress = wifiInfo.ipAddress
        return intToIp(ipAddress)
    }

    /**
     * Conversion integer to IP address format
     *
     * @param i
     * @return
     */
    private fun intToIp(i: Int): String {
        // The first octet sits in the low byte, so the bytes are read from lowest to highest:
        // 0x04030201 gives 1.2.3.4. The 0xFF mask removes the sign extension of shr, so an int
        // whose top byte is 0xFF still ends in .255.
        return ((i shr 0) and 0xFF).toString() + "." + ((i shr 8) and 0xFF) + "." + ((i shr 16) and 0xFF) + "." + (i shr 24 and 0xFF)
    }

    /**
     * Get IP address
     *
     * @param useIPv4 Is it ipv4 address
     * @return
     */
    fun getLocalIpAddress(useIPv4: Boolean): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val nif = interfaces.nextElement()
                // Interfaces that are down are skipped, and the first matching address in the
                // system's enumeration order wins, so the result depends on that order.
                if (!nif.isUp) continue
                val addresses = nif.inetAddresses
                while (addresses.hasMoreElements()) {
                    val addr = addresses.nextElement()
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr
                            }
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // For example, fe80::ab%wlan0 becomes FE80::AB.
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        // Returns null when no interface that is up has a non-loopback address of the requested
        // family, or when listing the interfaces throws SocketException.
        return null
    }

    /**
     * Parse domain name
     */
    fun resolveDomain(domain: String?): String? {
        var ip: String? = null
        try {
            // A host name may need a blocking DNS lookup, while an address literal is only parsed.
            val address = InetAddress.getByName(domain)
            ip = address.hostAddress
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        return ip
    }

    /**
     * Jump to network settings page
     *
     * @param context
     * @param requestCode
     */
    fun openWirelessSettings(context: Activity,requestCode:Int) {
        val intent = Intent("/")
        val cm = ComponentName(
            "com.android.settings",
            "com.android.settings.WirelessSettings"
        )
        // With an explicit component set, the intent goes straight to that settings activity and
        // its action strings play no part in resolution; if no such activity exists,
        // startActivityForResult throws ActivityNotFoundException.
        intent.component = cm
        intent.action = "android.intent.action.View"
        context.startActivityForResult(intent,requestCode)
    }

    /**
     * Shared by every caller of isIntervalElapsed; because it starts at 0, the first call returns
     * true for any realistic interval.
     */
    private var lastCheckTime: Long = 0
    fun isIntervalElapsed(intervalInMilliseconds: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val isElapsed = (currentTime - lastCheckTime) >= intervalInMilliseconds
        // Updated on every call, not only when the interval has passed, so calls closer together
        // than the interval keep returning false: with a 200 ms interval, calls at 1000, 1150 and
        // 1300 ms give true, false and false.
        lastCheckTime = currentTime
        return isElapsed
    }
}
