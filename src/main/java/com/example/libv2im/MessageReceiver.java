/*
 * Turns incoming Tencent IM SDK messages and group system payloads into app message objects. Chat
 * messages go through parse, which asks each registered IMMessageParser in turn and keeps the
 * first non-null result. registerParsers installs the built-in defaultParser, which handles the
 * standard element types, next to a CustomMessageParser. Group system data goes through
 * parseGroupSystemMessage instead, which picks a message class from the JSON action code. Each
 * message built here wraps a middle bean from V2beanext.convertMessage and is finished by
 * parseFrom.
 */
package com.example.libv2im;

import com.example.basebean.bean.im.IMGroupSystemElemType;
import com.example.basebean.bean.im.msg.DefaultGroupSystemMessage;
import com.example.basebean.bean.im.msg.FaceMessage;
import com.example.basebean.bean.im.msg.FileMessage;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.bean.im.msg.PicMessage;
import com.example.basebean.bean.im.msg.TextMessage;
import com.example.basebean.bean.im.msg.VoiceMessage;
import com.example.basebean.msg.system.OpenRedEnvelopesMessage;
import com.example.basebean.msg.system.SessionSystemMsg;
import com.example.basebean.msg.system.UnBannedMessage;
import com.example.libv2im.parse.CustomMessageParser;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {
    private static MessageReceiver instance = new MessageReceiver();
    /**
     * Created lazily by registerParser, and parse iterates it directly, so registration has to
     * happen before the first parse call.
     */
    private static Set<IMMessageParser> parsers = null;

    private MessageReceiver() {
    }

    public static MessageReceiver getInstance() {
        return instance;
    }

    /**
     * Because the set is a HashSet, the order in which these two parsers are tried is not fixed,
     * and adding the same defaultParser instance again has no effect.
     */
    void registerParsers() {
        registerParser(defaultParser);
        registerParser(new CustomMessageParser());
    }

    private static IMMessageParser defaultParser = new IMMessageParser() {
        @Override
        public IMMessage parse(V2TIMMessage msg) {
            // Deleted messages and those with status 0 are rejected up front with null, leaving
            // them to any other parser.
            if (msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
                    || msg.getStatus() == 0)
                return null;
            IMMessage message = null;
            switch (msg.getElemType()) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    // Standard elements are wrapped as non-system messages with empty group id and
                    // data and an INVALID system type, whereas parseGroupSystemMessage passes
                    // true, the group id, the data and a custom-info type.
                    message = new TextMessage(V2beanext.INSTANCE.convertMessage(msg,false,
                            "",
                            "",
                            IMGroupSystemElemType.INVALID));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    message = new PicMessage(V2beanext.INSTANCE.convertMessage(msg,false,
                            "",
                            "",
                            IMGroupSystemElemType.INVALID));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                    message = new VoiceMessage(V2beanext.INSTANCE.convertMessage(msg,false,
                            "",
                            "",
                            IMGroupSystemElemType.INVALID));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                    message = new FaceMessage(V2beanext.INSTANCE.convertMessage(msg,false,
                            "",
                            "",
                            IMGroupSystemElemType.INVALID));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                    message = new FileMessage(V2beanext.INSTANCE.convertMessage(msg,false,
                            "",
                            "",
                            IMGroupSystemElemType.INVALID));
                    break;
            }
            // Element types outside these five cases, such as custom elements, leave message null,
            // so parse moves on to the next parser.
            if (message != null)
                return message.parseFrom();
            return message;
        }
    };

    public static void registerParser(IMMessageParser parser) {
        if (parsers == null)
            parsers = new HashSet<>();
        parsers.add(parser);
    }

    public static IMMessage parse(V2TIMMessage msg) {
        IMMessage message = null;
        // The first non-null result wins. If every parser returns null, so does parse.
        for (IMMessageParser parser : parsers) {
            message = parser.parse(msg);
            if (message != null)
                break;
        }
        return message;
    }

    // 系统消息类型解析
    public static IMMessage parseGroupSystemMessage(String groupId, String data) {
        IMMessage message = null;
        try {
            // Example: {"userAction":3000} yields an OpenRedEnvelopesMessage and 4000 yields an
            // UnBannedMessage. A missing userAction reads as 0 and falls to the default group
            // system message. These codes match the ones those classes' no-argument constructors
            // pass to their superclass.
            JSONObject jsonData = new JSONObject(data);
            int userAction = Integer.valueOf(jsonData.optInt("userAction"));
            switch (userAction) {
                case 3000:
                    message = new OpenRedEnvelopesMessage(V2beanext.INSTANCE
                            .convertMessage(new V2TIMMessage(),
                                    true,
                                    groupId,
                                    data,
                                    IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO)).parseFrom();
                    break;
                case 4000:
                    message = new UnBannedMessage(V2beanext.INSTANCE
                            .convertMessage(new V2TIMMessage(),
                                    true,
                                    groupId,
                                    data,
                                    IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO)).parseFrom();
                    break;
                default:
                    message = new DefaultGroupSystemMessage(V2beanext.INSTANCE
                            .convertMessage(new V2TIMMessage(),
                                    true,
                                    groupId,
                                    data,
                                    IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO)).parseFrom();
                    break;
            }

        } catch (JSONException e) {
            // Data that is not a JSON object becomes a session system message unless it contains
            // "openlogin|", in which case null is returned. Only JSONException is caught here, so
            // other exceptions reach the caller.
            if (!data.contains("openlogin|"))
                message = new SessionSystemMsg(V2beanext.INSTANCE
                        .convertMessage(new V2TIMMessage(),
                                true,
                                groupId,
                                data,
                                IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO)).parseFrom();
        }
        return message;
    }
}
