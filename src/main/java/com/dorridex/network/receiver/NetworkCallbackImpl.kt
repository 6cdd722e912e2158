/*
 * Maps ConnectivityManager callbacks to NetworkType values and sends each value to
 * NetWorkMonitorManager first and then to NetworkManager. Capability changes count only once the
 * network is validated, and they are classified by transport. Loss, imminent loss and availability
 * each map to one fixed type. Blocked status, link property and unavailable callbacks do nothing
 * beyond calling super.
 */
package com.dorridex.network.receiver

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

import com.dorridex.network.NetWorkMonitorManager
import com.dorridex.network.NetworkManager
import com.dorridex.network.NetworkType
import com.dorridex.network.utiles.NetworkUtils

class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {


    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        super.onBlockedStatusChanged(network, blocked)

    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Capability updates without NET_CAPABILITY_VALIDATED are dropped, so a network whose
        // connectivity has not been validated reports nothing from here.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI_AWARE
                )
            ) {
                // Only Wi-Fi reports are throttled. The timer in NetworkUtils is shared and reset
                // on every call, so with updates at 0, 150 and 300 ms the last two are both
                // dropped, because each comes less than 200 ms after the call before it.
                if (NetworkUtils.isIntervalElapsed(200)) {
                    NetWorkMonitorManager.getInstance().notifyNetworkType(NetworkType.NETWORK_WIFI)
                    NetworkManager.getInstance().notifyNetworkType(NetworkType.NETWORK_WIFI)
                }
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            ) {
                NetWorkMonitorManager.getInstance().notifyNetworkType(NetworkType.NETWORK)
                NetworkManager.getInstance().notifyNetworkType(NetworkType.NETWORK)
            } else {
                // A validated network on any other transport reports NETWORK_UNKNOWN.
                NetWorkMonitorManager.getInstance()
                    .notifyNetworkType(NetworkType.NETWORK_UNKNOWN)
                NetworkManager.getInstance().notifyNetworkType(NetworkType.NETWORK_UNKNOWN)
            }
        }
    }


    override fun onLost(network: Network) {
        super.onLost(network)
        // Sent for whichever network was lost, even if another network is still up.
        NetWorkMonitorManager.getInstance().notifyNetworkType(NetworkType.NETWORK_NO)

        NetworkManager.getInstance().notifyNetworkType(NetworkType.NETWORK_NO)
    }


    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)

    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        // CommonNetworkStateController has no branch for ONLOSTING, so its subclasses never see
        // this value.
        NetWorkMonitorManager.getInstance().notifyNetworkType(NetworkType.ONLOSTING)
        NetworkManager.getInstance().notifyNetworkType(NetworkType.ONLOSTING)
    }

    override fun onUnavailable() {
        super.onUnavailable()
    }


    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        // Every available network, including the first one, is reported as RECONNECTION.
        NetWorkMonitorManager.getInstance().notifyNetworkType(NetworkType.RECONNECTION)
        NetworkManager.getInstance().notifyNetworkType(NetworkType.RECONNECTION)
    }
}
