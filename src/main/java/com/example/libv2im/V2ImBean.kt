/*
 * Wraps one Tencent IM V2TIMMessage behind the app's BaseIMMiddleBean contract, so shared IM code
 * can build, read, download and mark messages without handling SDK types. addElement replaces the
 * held message with a new SDK message built from an app element, and the other methods read that
 * message's ID, elements and sender. Download and profile results are passed on from the SDK's
 * asynchronous callbacks to Kotlin lambdas. Several methods assert message is non-null, so it must
 * be set before they run.
 */
package com.example.libv2im

import android.net.Uri
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.BaseIMMiddleBean
import com.example.basebean.bean.im.IMUserProfile
import com.example.basebean.bean.im.messageelem.IMCustomElem
import com.example.basebean.bean.im.messageelem.IMFaceIm
import com.example.basebean.bean.im.messageelem.IMFileElem
import com.example.basebean.bean.im.messageelem.IMImageElem
import com.example.basebean.bean.im.messageelem.IMSoundElem
import com.example.basebean.bean.im.messageelem.IMTextElem
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMManagerUser
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.Collections

/**
 * <pre>
 *      desc   : 对应腾讯云-新版本
 * </pre>
 */
class V2ImBean : BaseIMMiddleBean() {
    /**
     * Starts as an empty SDK message; addElement or a caller overwrites it, and every other method
     * reads from it.
     */
    var message: V2TIMMessage? = V2TIMMessage()


    /**
     * Falls back to an empty string when there is no message or no ID.
     */
    override fun getMessageUniqueId(): String = if (message?.msgID != null) message!!.msgID else ""

    override fun isSameMessage(baseIMMiddleBean: IMMessage<BaseIMMElem>): Boolean {
        // Compares SDK message IDs only. The argument's bean must be a V2ImBean or the cast
        // throws, and both messages must be non-null.
        return message!!.msgID == (baseIMMiddleBean.baseIMMessageBean as V2ImBean).message!!.msgID
    }

    override fun setMsgRead() {
        message?.run {
            val messageManager = V2TIMManager.getMessageManager()
            // A non-null groupID marks the whole group conversation read; otherwise the C2C
            // conversation with userID is marked. The null callback discards the result.
            if (groupID != null) {
                messageManager.markGroupMessageAsRead(groupID, null)
            } else {
                messageManager.markC2CMessageAsRead(userID, null)
            }
        }
    }

    /**
     * Each branch creates a fresh SDK message, so a second call replaces the first rather than
     * adding to it; any other element type leaves message unchanged.
     */
    override fun addElement(baseIMMElem: BaseIMMElem) {
        if (baseIMMElem is IMSoundElem) {
            val messageManager = V2TIMManager.getMessageManager()
            message = messageManager.createSoundMessage(
                baseIMMElem.path, baseIMMElem.duration.toInt()
            )

        } else if (baseIMMElem is IMTextElem) {
            message = V2TIMManager.getMessageManager().createTextMessage(baseIMMElem.text)

        } else if (baseIMMElem is IMImageElem) {
            message = V2TIMManager.getMessageManager().createImageMessage(baseIMMElem.path)
        } else if (baseIMMElem is IMFileElem) {
            val messageManager = V2TIMManager.getMessageManager()
            message = messageManager.createFileMessage(
                baseIMMElem.path,
                baseIMMElem.fileName
            )
        } else if (baseIMMElem is IMFaceIm) {
            val messageManager = V2TIMManager.getMessageManager()
            message = messageManager.createFaceMessage(baseIMMElem.index, baseIMMElem.data)
        } else if (baseIMMElem is IMCustomElem) {
            message = V2TIMManager.getMessageManager()
                .createCustomMessage(baseIMMElem.data, "this is one custom message", null)
        }
    }

    override fun downloadFile(filePath: String, callback: (Boolean) -> Unit) {
        // Without a file element no callback fires, so the caller gets no result. Progress updates
        // are ignored.
        if (message != null && message!!.fileElem != null) {
            message?.fileElem?.downloadFile(filePath, object : V2TIMDownloadCallback {
                override fun onProgress(currentSize: V2TIMElem.V2ProgressInfo?) {
                }

                override fun onSuccess() {

                    callback(true)
                }

                override fun onError(code: Int, desc: String?) {
                    callback(false)
                }
            })
        }
    }

    /**
     * Same pattern for sound: success maps to true and any SDK error to false, and with no sound
     * element the callback never runs.
     */
    override fun downLoadSoundFile(filePath: String, callback: (Boolean) -> Unit) {
        if (message?.soundElem != null) {
            message?.soundElem!!.downloadSound(filePath, object : V2TIMDownloadCallback {
                override fun onProgress(currentSize: V2TIMElem.V2ProgressInfo?) {
                }

                override fun onSuccess() {

                    callback(true)
                }

                override fun onError(code: Int, desc: String?) {
                    callback(false)
                }
            })
        }
    }

    override fun getSenderProfile(callback: (IMUserProfile) -> Unit) {
        // Requests only the sender's profile; a null message makes the assertion throw before any
        // request is sent.
        V2TIMManager.getInstance()
            .getUsersInfo(Collections.singletonList(
                message!!.sender
            ), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>?) {
                    // A null or empty result list leaves the callback uncalled, unlike onError,
                    // which still delivers a profile.
                    if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size > 0) {
                        val imUserProfile = IMUserProfile()
                        // A null faceUrl becomes an empty string before replaceHost substitutes
                        // the current user's ID.
                        imUserProfile.faceUrl = replaceHost(
                            v2TIMUserFullInfos[0].faceUrl ?: "",
                            IMManagerUser.userId
                        )
                        imUserProfile.nickName = if (v2TIMUserFullInfos[0].nickName != null)
                            v2TIMUserFullInfos[0].nickName else ""
                        imUserProfile.identifier = v2TIMUserFullInfos[0].userID
                        imUserProfile.allowType = v2TIMUserFullInfos[0].allowType.toString()
                        val sig = if (v2TIMUserFullInfos[0].selfSignature != null) {
                            v2TIMUserFullInfos[0].selfSignature
                        } else {
                            ""
                        }
                        LogUtil.info(
                            "getSenderProfile-->" + imUserProfile.nickName + "--" + sig + "---" + imUserProfile.identifier
                        )
                        imUserProfile.selfSignature = sig
                        imUserProfile.birthday = v2TIMUserFullInfos[0].birthday
                        imUserProfile.role = v2TIMUserFullInfos[0].role.toLong()
                        imUserProfile.level = v2TIMUserFullInfos[0].level.toLong()
                        callback(imUserProfile)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    val imUserProfile = IMUserProfile()

                    // On failure the caller still receives a profile, holding IMUserProfile's
                    // default values.
                    callback(imUserProfile)
                }
            })
    }

    private fun replaceHost(url: String, newHost: String): String {
        val uri = Uri.parse(url)
        // Plain text replacement: every occurrence of uri.scheme followed directly by uri.host is
        // replaced with newHost, and the rest of the url is kept.
        return url.replace(uri.scheme + uri.host, newHost)
    }

    /**
     * Reports success without contacting the SDK.
     */
    override fun remove(): Boolean {

        return true
    }

    override fun setConversationMessageRead() {
        // Unlike setMsgRead, this always uses the C2C call, keyed by senderId from the base bean;
        // both success and error are ignored.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(senderId, object : V2TIMCallback {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }
}
