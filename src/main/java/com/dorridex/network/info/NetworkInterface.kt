/*
 * Contract for registering arbitrary target objects, finding their MethodManager entries and
 * sending them a NetworkType.
 */
package com.dorridex.network.info

import com.dorridex.network.NetworkType

interface NetworkInterface {
    fun registerTarget(target: Any)
    fun unregisterTarget(target: Any)
    fun notifyNetworkType(networkType: NetworkType)
    fun findMethods(target: Any): List<MethodManager>
    fun clearAll()
}
