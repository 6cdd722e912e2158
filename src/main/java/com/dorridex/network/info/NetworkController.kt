/*
 * Callback contract that receives each network change as one NetworkType value.
 */
package com.dorridex.network.info

import com.dorridex.network.NetworkType

interface NetworkController {
    fun onNetworkTypeChanged(networkType : NetworkType)
}
