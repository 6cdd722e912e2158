/*
 * Sends middle-layer IM messages out to registered listeners by overriding the per-kind hooks of
 * IMMiddleInterface. Link-mic, extra C2C and private C2C messages go to every listener in the
 * matching inherited collection, in iteration order. Group and group-system messages are filtered
 * instead. Each listener is mapped to a collection of conversation ids, and a targeted call is
 * made only when one of those ids equals the message's peer or group id.
 */
package com.im.libim.iminterface

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.messageelem.IMGroupSystemElem
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMMiddleInterface

/**
 * description: 封装中间消息的派发
 *
 */
class IMMessageDispatch : IMMiddleInterface() {

    override fun onLinkMicMessage(imMessageBean: IMMessage<BaseIMMElem?>) {
        linkMicListeners.forEach {
            it.onLinkMicMsg(imMessageBean)
        }
    }

    override fun onC2cExtraMessage(imMessageBean: IMMessage<BaseIMMElem?>) {
        c2cExtraListeners.forEach { elem ->
            elem.onExtraMsg(imMessageBean)
        }
    }

    override fun onC2cPrivateMessage(imMessageBean: IMMessage<BaseIMMElem?>) {
        c2cPrivateListeners.forEach { elem ->
            elem.onMessage(imMessageBean)
        }
    }

    override fun onGroupMessage(imMessageBean: IMMessage<BaseIMMElem?>) {
        // The peer is compared with each registered id by string equality. If an id is registered
        // twice, onGroupMessage fires twice for one message.
        val conversationPeer = imMessageBean.baseIMMessageBean.conversationPeer
        groupMsgListenerGroups.forEach { map ->
            val listener = map.key
            val conversationId = map.value
            if (listener != null) {
                conversationId.forEach {
                    if (conversationPeer == it) {
                        listener.onGroupMessage(imMessageBean, conversationPeer)
                    }
                }
                // onGroupMessageChanged is called for every non-null listener, whether or not its
                // ids match. For example, a listener on ids [a, b] gets both calls for peer b, but
                // only this call for peer c.
                listener.onGroupMessageChanged(imMessageBean, conversationPeer)
            }
        }
    }

    override fun onGroupSystemMessage(imMessageBean: IMMessage<BaseIMMElem?>) {
        // Precondition: timElem must be an IMGroupSystemElem, because the cast throws otherwise.
        // Its groupId, not the conversation peer, selects the listeners, and there is no changed
        // notification here.
        val imGroupSystemElem = imMessageBean.timElem as IMGroupSystemElem
        val conversationPeer = imGroupSystemElem.groupId
        groupSystemListenerGroups.forEach {
            val listener = it.key
            val conversationId = it.value
            conversationId.forEach {
                if (conversationPeer == it) {
                    listener.receiveGroupSystemMsg(imMessageBean, conversationPeer)
                }
            }
        }
    }
}
