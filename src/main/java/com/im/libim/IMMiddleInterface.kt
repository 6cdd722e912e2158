/*
 * Declares the five message callbacks an IM backend class must implement, and keeps static
 * registries of listeners for private chat, extra chat, link-mic, group system messages, group
 * messages and login callbacks. The registries live in the companion object, so all subclasses and
 * callers share one set. Group listeners are held twice, once in a set and once in a map from
 * listener to its group id list. Adding records the groups only when the listener is new, and
 * removing clears both collections.
 */
package com.im.libim

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.iminterface.IMC2CPrivateMsgListener
import com.im.libim.iminterface.IMC2cExtraMsgLister
import com.im.libim.iminterface.IMGroupMsgListener
import com.im.libim.iminterface.IMGroupSystemMsgListener
import com.im.libim.iminterface.IMLinkMicInterface
import com.im.libim.iminterface.IMTIMCallBack

abstract class IMMiddleInterface {
    abstract fun onC2cPrivateMessage(msg: IMMessage<BaseIMMElem?>)
    abstract fun onC2cExtraMessage(msg: IMMessage<BaseIMMElem?>)

    abstract fun onLinkMicMessage(msg: IMMessage<BaseIMMElem?>)

    abstract fun onGroupSystemMessage(msg: IMMessage<BaseIMMElem?>)
    abstract fun onGroupMessage(msg: IMMessage<BaseIMMElem?>)

    companion object {
        //会话
        var c2cPrivateListeners: ArrayList<IMC2CPrivateMsgListener> = arrayListOf()
        var c2cExtraListeners: ArrayList<IMC2cExtraMsgLister> = arrayListOf()
        /* -------普通会话相关回调结束，开始连麦相关回调 ------- */
        var linkMicListeners: ArrayList<IMLinkMicInterface> = arrayListOf()

        /* -------连麦相关回调结束，开始直播间信息相关回调 ------- */
        var groupSystemListenerGroups: HashMap<IMGroupSystemMsgListener, List<String>> = hashMapOf()
        var groupSystemListeners: HashSet<IMGroupSystemMsgListener> = hashSetOf()

        var groupMsgListenerGroups: HashMap<IMGroupMsgListener, List<String>> = hashMapOf()
        var groupMsgListeners: HashSet<IMGroupMsgListener> = hashSetOf()

        /* -------直播间信息相关回调结束，开始登录相关回调------- */
        var loginCallbacks: HashSet<IMTIMCallBack> = hashSetOf()


        // These are ArrayLists, so adding the same listener twice registers it twice, and each
        // remove drops only one entry.
        fun addC2cPrivateListener(listener: IMC2CPrivateMsgListener) {
            c2cPrivateListeners.add(listener)
        }

        fun removeC2cPrivateListener(listener: IMC2CPrivateMsgListener) {
            c2cPrivateListeners.remove(listener)
        }

        fun addC2cExtraListener(listener: IMC2cExtraMsgLister) {
            c2cExtraListeners.add(listener)
        }

        fun removeC2cExtraListener(listener: IMC2cExtraMsgLister) {
            c2cExtraListeners.remove(listener)
        }

        /* -------普通会话相关回调结束，开始连麦相关回调 ------- */
        //添加连麦会话监听
        fun addLinkMicListener(listener: IMLinkMicInterface) {
            linkMicListeners.add(listener)
        }

        //移除连麦会话监听
        fun removeLinkMicListener(listener: IMLinkMicInterface) {
            linkMicListeners.remove(listener)
        }


        /* -------连麦相关回调结束，开始直播间信息相关回调 ------- */
        //添加直播间消息监听
        fun addGroupMsgListener(listener: IMGroupMsgListener, groups: List<String>) {
            // HashSet.add returns false for a listener already present, so re-adding it keeps its
            // first group list; remove it first to change its groups.
            if (groupMsgListeners.add(listener)) {
                groupMsgListenerGroups[listener] = groups
            }

        }

        //移除直播间消息监听
        fun removeGroupMsgListener(listener: IMGroupMsgListener?) {
            // Accepts null; removing a null or unregistered listener leaves both collections
            // unchanged.
            groupMsgListeners.remove(listener)
            groupMsgListenerGroups.remove(listener)
        }
        //添加直播间系统消息监听
        fun addGroupSystemListener(listener: IMGroupSystemMsgListener, groups: List<String>) {
            // Same rule as group messages: a listener already present keeps its original groups.
            if (groupSystemListeners.add(listener)) {
                groupSystemListenerGroups[listener] = groups
            }
        }

        //移除直播间系统消息监听
        fun removeGroupSystemListener(listener: IMGroupSystemMsgListener?) {
            groupSystemListeners.remove(listener)
            groupSystemListenerGroups.remove(listener)
        }

        /* -------直播间信息相关回调结束，开始登录相关回调------- */
        //IM注册返回监听
        fun updateLoginCallback(callback: IMTIMCallBack, add: Boolean) {
            // Set semantics make repeated adds or removes of the same callback have no further
            // effect.
            if (add) {
                loginCallbacks.add(callback)
            } else {
                loginCallbacks.remove(callback)
            }
        }
    }
}
