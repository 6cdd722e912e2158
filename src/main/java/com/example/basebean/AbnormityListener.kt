package com.example.basebean

import org.json.JSONException

/**
 * Implementations may throw JSONException from any callback, so callers must handle it.
 */
interface AbnormityListener {
    @Throws(JSONException::class)
    fun onAbnormalA(string: String)

    @Throws(JSONException::class)
    fun onAbnormalB(string: String)

    @Throws(JSONException::class)
    fun onAbnormalC(string: String)

    @Throws(JSONException::class)
    fun onAbnormalD(string: String)
}
