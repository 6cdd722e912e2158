/*
 * Groups app-wide constants: two live-room type codes (0 inside, 1 outside) and the argument keys
 * for fragment data and type.
 */
package com.galmeto.base.constants

object AppConstant {
    object LiveRoomType {
        var inLiveRoom = 0
        var outLiveRoom = 1
    }

    /**
     * fragment的参数键值
     */
    object Fragment {
        var FragmentData: String = "fragment_data"
        var FragmentType: String = "fragment_type"
    }
}
