/*
 * Converts a Tencent IM V2TIMMessage into the app's V2ImBean by one of two paths. For group system
 * messages, the caller supplies the group id, a JSON payload and a subtype, and the bean is built
 * from those instead of from the message's content. For every other message, sender, peer, send
 * status and conversation type are copied from the message. The element type then picks which app
 * element class is filled and stored as timElem, together with a matching ImMessageType. The
 * object holds no state, and each call returns a new bean.
 */
package com.example.libv2im

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.IMGroupSystemElemType
import com.example.basebean.bean.im.IMIMageType
import com.example.basebean.bean.im.IMMessageStatus
import com.example.basebean.bean.im.ImMessageType
import com.example.basebean.bean.im.messageelem.IMCustomElem
import com.example.basebean.bean.im.messageelem.IMFaceIm
import com.example.basebean.bean.im.messageelem.IMFileElem
import com.example.basebean.bean.im.messageelem.IMGroupSystemElem
import com.example.basebean.bean.im.messageelem.IMImageElem
import com.example.basebean.bean.im.messageelem.IMLocationElem
import com.example.basebean.bean.im.messageelem.IMSoundElem
import com.example.basebean.bean.im.messageelem.IMTextElem
import com.example.basebean.bean.im.messageelem.ImImageItem
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 转换 V2TIMMessage,转换成bean <br>
 *
 *  */
object V2beanext {
    /**
     * With the defaults, convertMessage(msg) takes the ordinary path, and group system callers
     * pass isgroupsystem = true with the other arguments. Both paths keep the original message and
     * its timestamp on the bean.
     */
    fun convertMessage(
        message: V2TIMMessage,
        isgroupsystem: Boolean = false,
        groupId: String = "",
        dataJson: String = "",
        subType: IMGroupSystemElemType = IMGroupSystemElemType.INVALID
    ): V2ImBean {
        val bean = V2ImBean()
        bean.message = message
        bean.timestamp = message.timestamp
        if (isgroupsystem) {//群的系统消息 需特殊处理
            // The group id fills the group, operator and sender fields at once, the bean is never
            // self-sent, and dataJson is stored as UTF-8 bytes (the Kotlin default for
            // toByteArray).
            val systemelem = IMGroupSystemElem()
            systemelem.groupId = groupId
            systemelem.opUser = groupId
            systemelem.userData = dataJson.toByteArray()
            systemelem.subType = subType
            bean.timElem = systemelem
            bean.isSelfSend = false
            bean.senderId = groupId
            bean.imConversationType = IMConversationType.System
            bean.senderName = if (message.nickName == null) "" else message.nickName
            bean.imMessageType = ImMessageType.GroupSystem
        } else {
            bean.isSelfSend = message.isSelf
            // Null sender and nick name become empty strings so later code can read them without
            // null checks; with no group id the peer is the chat partner's user id.
            bean.senderId = if (message.sender == null) "" else message.sender
            bean.senderName = if (message.nickName == null) "" else message.nickName;
            bean.conversationPeer = if (message.groupID == null) (message.userID ?: "") else message.groupID;

            // Each listed SDK status maps one-to-one onto IMMessageStatus, and status 0 becomes
            // Invalid. Any code not listed matches no branch and leaves imMessageStatus at the
            // value V2ImBean starts with.
            when (message.status) {
                0 -> {
                    bean.imMessageStatus = IMMessageStatus.Invalid;
                }
                V2TIMMessage.V2TIM_MSG_STATUS_SENDING -> {
                    bean.imMessageStatus = IMMessageStatus.Sending;
                }
                V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC -> {
                    bean.imMessageStatus = IMMessageStatus.SendSucc;
                }
                V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> {
                    bean.imMessageStatus = IMMessageStatus.SendFail;
                }
                V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED -> {
                    bean.imMessageStatus = IMMessageStatus.HasDeleted;
                }
                V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED -> {
                    bean.imMessageStatus = IMMessageStatus.LocalImported;
                }
                V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED -> {
                    bean.imMessageStatus = IMMessageStatus.HasRevoked;
                }
            }
            // A null groupID marks a one-to-one chat, and any non-null id, even an empty one,
            // marks a group, which matches how conversationPeer was chosen above.
            if (message.groupID == null) {
                bean.imConversationType = IMConversationType.C2C;
            } else {
                bean.imConversationType = IMConversationType.Group;
            }

            //转换消息内容
            when (message.elemType) {
                // Each branch reads only the SDK element accessor that belongs to elemType, for
                // example textElem for TEXT. A type with no branch leaves timElem and
                // imMessageType unchanged. NONE still stores an empty text element, so timElem is
                // not left empty for it.
                V2TIMMessage.V2TIM_ELEM_TYPE_NONE -> {
                    bean.timElem = IMTextElem();
                    bean.imMessageType = ImMessageType.Invalid;
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    val textelem = IMTextElem();
                    textelem.text = message.textElem.text;
                    bean.timElem = textelem;
                    bean.imMessageType = ImMessageType.Text;
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    val customelem = IMCustomElem()
                    customelem.data = message.customElem.data
                    customelem.ext = message.customElem.extension
                    // The description is copied only when it is non-null, so otherwise desc keeps
                    // the default from IMCustomElem.
                    if (message.customElem.description != null) {
                        customelem.desc = message.customElem.description
                    }
                    bean.timElem = customelem
                    bean.imMessageType = ImMessageType.Custom
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    //转换为自己的数据结构
                    val imageelem = IMImageElem()
                    // Builds one ImImageItem for each SDK image entry, in SDK list order, so an
                    // image with original, thumbnail and large versions yields three items. An
                    // entry whose type matches none of the three branches keeps ImImageItem's
                    // default type.
                    for (v2TIMImage in message.imageElem.imageList) {
                        val temp = ImImageItem()
                        temp.height = v2TIMImage.height
                        temp.size = v2TIMImage.size
                        when (v2TIMImage.type) {
                            V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN -> {
                                temp.type = IMIMageType.Original
                            }
                            V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB -> {
                                temp.type = IMIMageType.Thumb
                            }
                            V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE -> {
                                temp.type = IMIMageType.Large
                            }
                        }
                        temp.url = v2TIMImage.url
                        temp.uuid = v2TIMImage.uuid
                        temp.width = v2TIMImage.width

                        imageelem.imageList.add(temp)
                    }
                    // The local path is copied from the SDK element as it stands, next to the
                    // per-size list.
                    imageelem.path = message.imageElem.path

                    bean.timElem = imageelem
                    bean.imMessageType = ImMessageType.Image
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                    val soundelem = IMSoundElem()
                    // The SDK gives size and duration as Int, and they are widened to Long for the
                    // app element.
                    soundelem.dataSize = message.soundElem.dataSize.toLong()
                    soundelem.duration = message.soundElem.duration.toLong()
                    // For the user's own voice messages the local file path is used. For other
                    // senders a download URL is requested through getUrl, and soundelem.path is
                    // written inside that callback rather than before this method returns: a null
                    // URL gives "", and an error leaves path untouched.
                    if (message.isSelf) {//自己的音频
                        soundelem.path = message.soundElem.path
                    } else {//别人的音频
                        message.soundElem.getUrl(object : V2TIMValueCallback<String> {
                            override fun onSuccess(url: String?) {
                                url?.also {
                                    soundelem.path = it
                                } ?: run {
                                    soundelem.path = ""
                                }
                            }

                            override fun onError(code: Int, desc: String?) {

                            }

                        })
                    }
                    // The uuid is set on both branches, whether or not the URL callback has run
                    // yet.
                    soundelem.uuid = message.soundElem.uuid

                    bean.timElem = soundelem
                    bean.imMessageType = ImMessageType.Sound
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
                    bean.imMessageType = ImMessageType.Video
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
                    val fileelem = IMFileElem()
                    fileelem.fileName = message.fileElem.fileName
                    // The file size is widened from the SDK Int to Long, and name and uuid are
                    // copied directly.
                    fileelem.fileSize = message.fileElem.fileSize.toLong()
                    fileelem.uuid = message.fileElem.uuid

                    bean.timElem = fileelem
                    bean.imMessageType = ImMessageType.File
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> {
                    val locationelem = IMLocationElem()
                    locationelem.desc = message.locationElem.desc
                    // Latitude and longitude are copied unchanged, with no range check or
                    // conversion.
                    locationelem.latitude = message.locationElem.latitude
                    locationelem.longitude = message.locationElem.longitude

                    bean.timElem = locationelem
                    bean.imMessageType = ImMessageType.Location
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> {
                    val face = IMFaceIm()
                    // Face data and index are passed through as the SDK gives them.
                    face.data = message.faceElem.data
                    face.index = message.faceElem.index

                    bean.timElem = face
                    bean.imMessageType = ImMessageType.Face
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> {
                    bean.imMessageType = ImMessageType.GroupTips
                }

                10 -> {
                    bean.imMessageType = ImMessageType.SNSTips
                }
            }
        }
        return bean;
    }
}
