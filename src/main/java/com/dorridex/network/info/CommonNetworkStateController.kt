/*
 * Turns each NetworkType into narrower hooks for subclasses, and every hook does nothing by
 * default. Moving between NETWORK_WIFI and NETWORK first fires the loss hook for the previous
 * type, then stores the new type and calls onNetworkStateApplied. NETWORK_NO, RECONNECTION and
 * NETWORK_UNKNOWN leave the stored type alone, and any other value is ignored.
 */
package com.dorridex.network.info

import com.dorridex.network.NetworkType

abstract class CommonNetworkStateController : NetworkController {

    /**
     * Null until the first NETWORK_WIFI or NETWORK report, so that report fires no loss hook; a
     * repeated type also fires no loss hook but calls onNetworkStateApplied again.
     */
    private var currentType: NetworkType? = null

    override fun onNetworkTypeChanged(networkType: NetworkType) {
        when (networkType) {
            NetworkType.NETWORK_WIFI -> {
                if (currentType == NetworkType.NETWORK) {
                    onMobileLost()
                }
                currentType = networkType
                onNetworkStateApplied(networkType)
            }

            NetworkType.NETWORK -> {
                if (currentType == NetworkType.NETWORK_WIFI) {
                    onWifiLost()
                }
                currentType = networkType
                onNetworkStateApplied(networkType)
            }

            NetworkType.NETWORK_NO -> {
                onNetworkDisconnected()
            }

            NetworkType.RECONNECTION -> {
                onReconnected()
            }

            NetworkType.NETWORK_UNKNOWN->{
                onNetworkStateApplied(networkType)
            }

            else -> {}
        }
    }

    open fun onNetworkDisconnected() {}

    open fun onWifiLost() {}

    open fun onNetworkStateApplied(networkType: NetworkType) {}

    open fun onMobileLost() {}

    open fun onReconnected() {}
}
