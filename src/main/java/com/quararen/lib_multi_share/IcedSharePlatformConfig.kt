/*
 * Stores one string map per platform type, keyed by the enum ordinal in a SparseArray.
 */
package com.quararen.lib_multi_share

import android.util.SparseArray

class IcedSharePlatformConfig {

    private val platformConfigs = SparseArray<Map<String, String>>()

    /**
     * A later put for the same platform replaces the earlier map.
     */
    fun putConfig(platform: PlatformType, value: HashMap<String, String>) {
        platformConfigs.put(platform.ordinal, value)
    }

    fun getConfig(platform: PlatformType): Map<String, String> {
        return platformConfigs.get(platform.ordinal)
    }

    companion object {
        var appIdKey: String = "app_id"
        var appSecretKey: String = "app_secret"
    }
}
