/*
 * Builds conversation-list preview text: fixed labels for image and sound messages, empty for a
 * non-positive elemType, and otherwise the parsed message's convShowContent.
 */
package com.example.libv2im

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 构造会话列表显示内容
 */
public fun V2TIMMessage.buildShowContent(): String {
    if(elemType>0){
        when(elemType){
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                return "[图片]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                return "[语音]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val imMessage = MessageReceiver.parse(this)
                if (imMessage != null) {
                    return imMessage.convShowContent
                }
            }
        }
    } else {
        return ""
    }
    // Reached by any other positive elemType and by custom messages whose first parse returned
    // null, which are then parsed again here.
    val imMessage = MessageReceiver.parse(this)
    if (imMessage != null) {
        return imMessage.convShowContent
    }else{
        return ""
    }
}
