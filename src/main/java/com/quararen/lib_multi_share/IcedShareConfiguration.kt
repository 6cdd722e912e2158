/*
 * Holds the platform settings that Builder fills in; builder() is the usual way to create one.
 */
package com.quararen.lib_multi_share

import kotlin.jvm.JvmStatic

class IcedShareConfiguration {

    var platformConfig: IcedSharePlatformConfig? = null

    companion object {
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }
}
