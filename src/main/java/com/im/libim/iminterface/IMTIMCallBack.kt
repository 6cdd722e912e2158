/*
 * Callback pair for operations that either succeed or fail with a numeric code and a description.
 */
package com.im.libim.iminterface

interface IMTIMCallBack {
    fun onSuccess()
    fun onError(code: Int, desc: String)
}
