/*
 * Converts one SDK message into an app IMMessage, where null means this parser does not handle it.
 */
package com.example.libv2im;

import com.example.basebean.bean.im.msg.IMMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

// 消息解析器
public interface IMMessageParser {
    IMMessage parse(V2TIMMessage message);
}
