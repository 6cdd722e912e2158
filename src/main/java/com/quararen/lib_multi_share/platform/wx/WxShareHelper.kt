/*
 * Builds WeChat share requests from the library's share content and turns share responses back
 * into listener calls. WxPlatform first checks isSupported, then sends what buildRequest returns,
 * and later passes the matching SendMessageToWX response to handleResponse. The helper keeps no
 * state between calls.
 */
package com.quararen.lib_multi_share.platform.wx

import android.util.Log
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object WxShareHelper {

    /**
     * Only web pages, text and images pass; WxPlatform reports any other type as an error before
     * building a request.
     */
    fun isSupported(type: MediaType): Boolean {
        return type == MediaType.WEBPAGE
                || type == MediaType.TEXT
                || type == MediaType.IMAGE
    }

    /**
     * Title, description and thumbnail are copied to the message whatever the media type.
     */
    fun buildRequest(
        shareContent: BaseShareContent,
        platformEnum: PlatformType
    ): SendMessageToWX.Req {
        return WXMediaMessage().apply {
            title = shareContent.title
            description = shareContent.description
            mediaObject = buildMediaObject(shareContent)
            thumbData = shareContent.thumbData
        }.let {
            // 微信好友会话，否则朋友圈
            val scene = if (platformEnum == PlatformType.WEIXIN)
                SendMessageToWX.Req.WXSceneSession
            else
                SendMessageToWX.Req.WXSceneTimeline

            SendMessageToWX.Req().apply {
                // The current time in milliseconds serves as the transaction id, so two requests
                // built in the same millisecond get the same one.
                transaction = System.currentTimeMillis().toString()
                message = it
                this.scene = scene
            }
        }
    }

    /**
     * Text shares use the description, not the title, as the message text; a type outside the
     * three supported ones yields null.
     */
    private fun buildMediaObject(content: BaseShareContent): WXMediaMessage.IMediaObject? {
        return if (MediaType.TEXT == content.type) {
            WXTextObject().apply { text = content.description }
        } else if (MediaType.IMAGE == content.type) {
            WXImageObject().apply { imagePath = content.imagePath }
        } else if (MediaType.WEBPAGE == content.type) {
            WXWebpageObject().apply { webpageUrl = content.webpageUrl }
        } else {
            null
        }
    }

    /**
     * Each error code triggers at most one listener call, skipped when listener is null, and picks
     * a label that is only logged.
     */
    fun handleResponse(resp: BaseResp, listener: BaseListener?) {
        val result = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                listener?.onSuccess()
                "分享成功"
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                listener?.onCancel()
                "分享取消"
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                listener?.onError(("发送被拒绝"))
                "分享被拒绝"
            }

            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                listener?.onError(("发送失败"))
                "分享失败"
            }

            else -> {
                // Unlisted codes report the raw code and the SDK's errStr; the log label is then
                // empty.
                listener?.onError("未知错误 code:${resp.errCode},message:${resp.errStr}")
                ""
            }
        }
        Log.d("WxShareHelper-------->", "<---------->$result")
    }
}
