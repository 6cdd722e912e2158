package com.example.libv2im

/**
 * <pre>
 *      desc   : 通道名称
 * </pre>
 */
class IMPushChannel {
    companion object {
        /**
         * A getter rather than a stored value, so every read evaluates anew; currently always
         * empty.
         */
        val channelName: String
            get() = ""
    }
}
