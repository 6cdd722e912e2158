/*
 * Contract for a set of NetworkController objects that can be added, removed, cleared and sent a
 * NetworkType.
 */
package com.dorridex.network.info

import com.dorridex.network.NetworkType

interface NetworkControllerRegistry {
    fun addController(controller: NetworkController)
    fun removeController(controller: NetworkController)
    fun clearControllers()
    fun notifyNetworkType(networkType: NetworkType)
}
