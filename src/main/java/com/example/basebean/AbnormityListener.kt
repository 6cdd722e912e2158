/*
 * Callback contract of four handlers, each given a single string and declared to Java callers as
 * able to throw JSONException.
 */
package com.example.basebean

import org.json.JSONException

interface AbnormityListener {
    @Throws(JSONException::class)
    fun onWapLogin(string: String)

    @Throws(JSONException::class)
    fun onUploadLog(string: String)

    @Throws(JSONException::class)
    fun onForceOffline(string: String)

    @Throws(JSONException::class)
    fun onOrganizeWelfare(string: String)
}
