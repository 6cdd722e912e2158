package com.quararen.lib_multi_share.platform.qq

import com.quararen.lib_multi_share.BaseListener
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.UiError

/**
 * QQ平台统一UI监听器基类
 * 封装QQ SDK的DefaultUiListener，提供统一的回调处理
 *
 * 错误码处理说明：
 * - -19: QQ访问分享文件的读取权限未授权
 * - 其他: 未知错误，返回错误码
 */
abstract class BaseUIListener(var listener: BaseListener) : DefaultUiListener() {

    /**
     * 操作取消回调
     * 用户在QQ客户端取消授权或取消分享时触发
     */
    override fun onCancel() {
        listener.onCancel()
    }

    /**
     * 异常警告回调
     * SDK返回警告时触发
     *
     * @param code 警告代码
     *   - -19: QQ访问分享文件的读取权限未授权
     */
    override fun onWarning(code: Int) {
        // -19 means QQ was not given read access to the shared file; every other warning code is
        // passed on as its bare number text.
        if (code == -19 ) {
            listener.onError("onWarning: 请授权手Q访问分享的文件的读取权限!\"")
        }else{
            // 未知警告代码,返回错误码
            listener.onError(code.toString())
        }
    }

    /**
     * 错误回调
     * 授权或分享过程中发生错误时触发
     *
     * @param e UiError 错误对象，包含错误码和错误信息
     */
    override fun onError(e: UiError?) {
        // With a null UiError both parts become "null" in the message, and onError is still
        // called.
        listener.onError("未知错误 code:" + e?.errorCode + ",message:" + e?.errorMessage)
    }
}
