/*
 * Listens to system messages of one IM group, keeps up to five of the latest wheel-win broadcast
 * strings and pushes new ones to registered listeners. init registers the receiver for
 * EnvironmentConfig.IMSDK_BIGGROUDID and, while no history is held, seeds msgList from
 * GameReposity's first record page; release unregisters the receiver. "normal_turnplateBingo"
 * payloads go to msgList and to every GameImMsgListener, while "normal_free_toast" payloads become
 * a NormalFreeBean for the newest NormalFreeImMsgListener.
 */
package com.galmeto.base

import android.text.TextUtils
import android.util.Log

import com.example.basebean.bean.NormalFreeBean
import com.example.basebean.bean.im.IMGroupSystemElemType
import com.example.basebean.bean.im.messageelem.IMGroupSystemElem
import com.example.basebean.bean.im.msg.BaseGroupSystemMessage
import com.google.gson.Gson
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMGroupSystemMsgListener
import com.galmeto.base.encrypt.Base64Utils
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.service.game.GameReposity

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

object GameImManager {
    val  gson = Gson()
    val     msgList = arrayListOf<String>()
    /**
     * 40 * 1000 = 40000 milliseconds, which is 40 seconds.
     */
    val     msgOutDelay = 1000L*40
    var     lastBrodcastStr = ""
    private val receiver = IMGroupSystemMsgListener { message, type ->

            if (EnvironmentConfig.IMSDK_BIGGROUDID == type) {
                val msgs = message as BaseGroupSystemMessage

                // Only custom-info system messages are parsed, and other subtypes from the same
                // group are dropped.
                if (IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == msgs.getSubType()) {
                    try {
                        val cooms = msgs.timElem as IMGroupSystemElem
                        val json = cooms.userData?.let { String(it) };
                        // The payload goes through Base64Utils.decode only when
                        // Base64Utils.isCheck accepts it; otherwise the raw text is used as it is.
                        val datajs = if (Base64Utils.isCheck(json)) String(Base64Utils.decode(json)) else json
                        Log.d("receiveGroupSystemMsg", "消息" + datajs)
                        // A null payload becomes "", which JSONObject rejects, and the
                        // JSONException is caught and printed below.
                        var resultJson = JSONObject(datajs ?: "")
                        val msgType = resultJson.optString("type")
                        val jsmsgBody = resultJson.optString("msgBody")
                        // Both message types need msgBody to be a JSON object string; a missing
                        // msgBody yields "" from optString and ends in the JSONException handler.
                        var jsonObject = JSONObject(jsmsgBody)
                        val turnplateBingo = jsonObject.opt("turnplateBingo");
                        if (msgType == "normal_turnplateBingo" && !TextUtils.isEmpty(turnplateBingo?.toString())) {

                            lastBrodcastStr = turnplateBingo.toString()
                            msgList.add(turnplateBingo.toString())
                            // Caps the history at five: the sixth add drops index 0, so the list
                            // stays ordered oldest first.
                            if (msgList.size > 5) {
                                msgList.removeAt(0)
                            }
                            for (listener:GameImMsgListener in  gameImMsgListener) {
                                listener.onNewMsg(lastBrodcastStr)
                            }
                        }else{
                            if(msgType == "normal_free_toast"){
                                try {
                                    // The whole decoded payload, not msgBody, is mapped to
                                    // NormalFreeBean, and parse failures are swallowed.
                                    val free_toast = gson.fromJson(datajs, NormalFreeBean::class.java)
                                    // only the most recently added listener gets the toast
                                    if(normalFreeToast.size>0){
                                        normalFreeToast[normalFreeToast.size-1].onNewMsg(free_toast)
                                    }
                                }catch (e:Exception){

                                }
                            }
                        }


                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
    }
    var gameImMsgListener = arrayListOf<GameImMsgListener>()
    var normalFreeToast = arrayListOf<NormalFreeImMsgListener>()
    fun  init(){
            val list = arrayListOf<String>()
            list.add(EnvironmentConfig.IMSDK_BIGGROUDID)
            IMMiddleInterface.addGroupSystemListener(receiver, list)
        // History is fetched only while msgList is empty, so a later init keeps the entries
        // already collected.
        if(msgList.isEmpty()) {
            GameReposity().getTurnplateRecordLog(1).subscribe({
                if(it!=null&&it.data!=null){
                    // Only the first five records are kept, and lastBrodcastStr ends as the last
                    // one taken, which is index 4 when five or more arrive.
                    it.data.forEachIndexed { index, logResp ->
                        if(index<5){
                            msgList.add(logResp.content)
                            lastBrodcastStr = logResp.content
                        }
                    }
                }
            })
        }
    }
    fun release(){
        IMMiddleInterface.removeGroupSystemListener(receiver)
    }
    interface GameImMsgListener{
        fun onNewMsg(msg:String);
    }
    interface NormalFreeImMsgListener{
        fun onNewMsg(msg:NormalFreeBean);
    }
}
