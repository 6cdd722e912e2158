/*
 * Callback for network calls, with a parsed response on success or an error code and message on
 * failure.
 */
package com.tortenex.woodpeckerlib

/**
 * 网络数据回调
 */
interface NetCallBack {
    fun onSuccess(result: ResponseEntity)
    fun onFailure(code: Int, msg: String)
}
