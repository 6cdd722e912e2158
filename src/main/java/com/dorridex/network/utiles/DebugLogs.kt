/*
 * Writes messages to logcat at error level, under either a given tag or one fixed default tag.
 */
package com.dorridex.network.utiles

import android.util.Log

object DebugLogs {
    fun logWithTag(TAG: String, string: String) {
        Log.e(TAG, string)
    }

    fun logDefault(string: String) {
        logWithTag("x.j", string)
    }
}
