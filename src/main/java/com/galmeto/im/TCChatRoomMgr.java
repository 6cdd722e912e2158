/*
 * Bridges the IM library's group events to one TCChatRoomListener for a live-room group. register
 * attaches this singleton as both the group-message listener and the group-system listener for a
 * single room id. joinRoom records the room id and either joins at once or, when not logged in but
 * credentials exist, waits for a login callback before joining. Messages from other users become
 * (cmd, param, sender profile, group id) calls on the listener, and system messages become
 * group-deleted or custom-info calls. The listener and the current room id are shared state, set
 * by register and joinRoom.
 */
package com.galmeto.im;

import android.text.TextUtils;

import com.example.basebean.bean.im.IMGroupSystemElemType;
import com.example.basebean.bean.im.IMUserProfile;
import com.example.basebean.bean.im.ImMessageType;
import com.example.basebean.bean.im.messageelem.IMCustomElem;
import com.example.basebean.bean.im.messageelem.IMGroupSystemElem;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.bean.im.msg.TextMessage;
import com.im.libim.IMManagerUser;
import com.im.libim.IMMiddleInterface;
import com.im.libim.iminterface.IMGroupMsgListener;
import com.im.libim.iminterface.IMGroupSystemMsgListener;
import com.im.libim.iminterface.IMTIMCallBack;
import com.quararen.logger.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TCChatRoomMgr implements IMGroupMsgListener, IMGroupSystemMsgListener {
    private static final String TAG = TCChatRoomMgr.class.getSimpleName();

    private static TCChatRoomMgr instance = new TCChatRoomMgr();
    private TCChatRoomListener listener;
    /**
     * Chooses the tips passed to onGroupDeleted: 0 passes the operating user from the system
     * element, and any other value passes the fixed text error.
     */
    private int errorState = 0;
    /**
     * Empty string means no current room; joinRoom sets it and each join reads it when the join
     * request is sent, so a later joinRoom does not change the id reported for an earlier join.
     */
    private String currentRoomId = "";

    // 文本消息中这些 userAction 需要取出 param 字段
    private final int[] roomActionCodes = {
            90008,
            90009,
            90010,
            90011,
            90006,
            90018,
            90019
    };

    public static TCChatRoomMgr getInstance() {
        return instance;
    }

    /**
     * Only one listener is held at a time and register replaces it. Every call site in this class
     * checks it for null before calling.
     */
    public interface TCChatRoomListener {
        /**
         * 错误返回
         */
        void onError(int errorCode, String errorMsg);

        /**
         * 自定义消息回调
         */
        void onRecvCustomMsg(int cmd, String param, IMUserProfile userInfo, String groupId);

        /**
         * 加群失败回调
         */
        void onJoinGroupFailed(int error, String errorInfo, String errorId);

        /**
         * 加群成功回调
         */
        void onJoinGroupSuccess(String groupId);

        /**
         * 群被解散
         */
        void onGroupDeleted(String id, String tips);

        /**
         * Receives the user data of a group custom-info system message, decoded as UTF-8, together
         * with the group id.
         */
        void onGroupCustomInfo(String customInfo, String groupId);
    }

    private TCChatRoomMgr() {

    }

    /**
     * Returns the id last passed to joinRoom, or the empty string before any join or after
     * clearRoomId.
     */
    public String getRoomId() {
        return currentRoomId;
    }

    /**
     * Resets to the empty-string no-room value only; it neither unregisters the listener nor
     * leaves the group.
     */
    public void clearRoomId() {
        currentRoomId = "";
    }


    /**
     * Leaving is done by asking the operator to clear the group's messages for room_id.
     * currentRoomId and the listener are left as they are, so clearRoomId and register with a null
     * listener are separate steps.
     */
    public void exitGroup(String room_id) {
        IMManagerUser.INSTANCE.getMessageOperator().clearGroupMessages(room_id);
    }


    /**
     * 加入群聊，未登录时先重新登录再加群
     */
    public void joinRoom(final String room_id) {
        // Stored before any branch so doJoinGroup reads this id, whether it runs now or from the
        // login callback. The id stays set even when neither branch runs, for example when not
        // logged in and the user id or signature is empty; in that case the listener hears
        // nothing.
        currentRoomId = room_id;
        if (IMManagerUser.INSTANCE.getMessageOperator().isLoggedIn()) {
            doJoinGroup();
        } else if (!TextUtils.isEmpty(IMManagerUser.INSTANCE.getUserinfoProvider().getUserId()) &&
                !TextUtils.isEmpty(IMManagerUser.INSTANCE.getUserinfoProvider().getUserSig())) {

            // One-shot login callback: on success it unregisters itself before joining, so a later
            // login does not trigger another join. On error it does nothing and stays registered.
            IMTIMCallBack callBack = new IMTIMCallBack() {
                @Override
                public void onError(int code, String Desc) {

                }

                @Override
                public void onSuccess() {
                    IMManager.getInstance().registerCallBack(this, false);
                    doJoinGroup();
                }
            };

            // The callback is registered first, and then setConversationName is given the stored
            // user id and signature. This callback's onSuccess is what eventually calls
            // doJoinGroup.
            IMManager.getInstance().registerCallBack(callBack, true);
            IMManagerUser.INSTANCE.getMessageOperator().setConversationName(IMManagerUser.INSTANCE.getUserinfoProvider().getUserId(), IMManagerUser.INSTANCE.getUserinfoProvider().getUserSig());
            // The listener is told at once through onJoinGroupFailed with code 1265 and this room
            // id, even though a join may still follow. If it does, success arrives later through
            // onJoinGroupSuccess.
            if (listener != null) {
                listener.onJoinGroupFailed(1265, "房间群未登陆，正尝试重新登录", room_id);
            }
        }

    }

    private void doJoinGroup() {
        // The library callback keeps this local copy, so it reports the id captured here even if
        // currentRoomId changes before the result arrives.
        final String roomId = currentRoomId;
        IMManagerUser.INSTANCE.getMessageOperator().joinGroup(roomId, new
                Function3<Boolean, Integer, String, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean, Integer integer, String s) {
                        // Success reports the captured id through onJoinGroupSuccess; with no
                        // listener the result is only logged.
                        if (aBoolean) {
                            LogUtil.info("tim sdk tag custom--->joinGroup -- onSuccess");
                            LogUtil.error(roomId + "IM--》加入房间群组成功, onSuccess=" + roomId);
                            if (listener != null) {
                                listener.onJoinGroupSuccess(roomId);
                            } else {
                                LogUtil.error("tim sdk tag custom---》mTCChatRoomListener==null");
                            }
                        } else {
                            if (listener != null) {
                                // Failure codes 10010 and 6013 replace the library message with
                                // fixed texts. Any other code passes s through unchanged to
                                // onJoinGroupFailed along with the captured id.
                                if (integer == 10010) {
                                    s = "房间群组不存在";
                                }
                                if (integer == 6013) {
                                    s = "群组通讯未初始化";
                                }
                                listener.onJoinGroupFailed(integer, s, roomId);
                            } else {
                                LogUtil.error("IM--》mTCChatRoomListener==null mTCChatRoomListener not init");
                            }
                        }

                        return null;
                    }
                });
    }


    /**
     * Always detaches this object from both IM listener lists and drops the old listener first, so
     * each call starts from a detached state. A null listener or an empty room id therefore just
     * unregisters.
     */
    public void register(TCChatRoomListener listener, String currentRoomId) {
        IMMiddleInterface.Companion.removeGroupSystemListener((IMGroupSystemMsgListener) this);
        IMMiddleInterface.Companion.removeGroupMsgListener((IMGroupMsgListener) this);
        this.listener = null;

        if (listener != null && !TextUtils.isEmpty(currentRoomId)) {
            this.listener = listener;

            List<String> ids = new ArrayList<String>();
            ids.add(currentRoomId);

            // Both subscriptions get a one-element id list holding the parameter currentRoomId.
            // That parameter shadows the field of the same name, and the field is left unchanged.
            IMMiddleInterface.Companion.addGroupSystemListener((IMGroupSystemMsgListener) this, ids);
            IMMiddleInterface.Companion.addGroupMsgListener((IMGroupMsgListener) this, ids);
        }
    }

    @Override
    public void onGroupMessage(IMMessage message, String conversationID) {
        // Messages whose sender equals the logged-in user's id are ignored before any profile
        // lookup.
        if (message.getSender().equals(IMManagerUser.INSTANCE.getUserinfoProvider().getUserId())) {
            return;
        }
        // The sender profile is delivered through this callback, and all parsing happens inside
        // it. A null profile drops the message without notifying the listener.
        message.getSenderProfile(new Function1<IMUserProfile, Unit>() {
            @Override
            public Unit invoke(IMUserProfile imUserProfile) {
                return onProfileLoaded(imUserProfile);
            }

            public Unit onProfileLoaded(IMUserProfile userInfo) {
                String JSONDATA = null;
                int cmd;
                String param;
                if (userInfo != null) {
                    //自定义消息
                    if (message.getMsgType() == ImMessageType.Custom) {
                        // Custom payloads are parsed only while a listener is set. Encoding or
                        // JSON failures are printed and the message is dropped; this includes a
                        // null data array, which becomes an empty string that yields no JSON
                        // value.
                        IMCustomElem customElem = (IMCustomElem) message.getTimElem();
                        try {
                            if (listener != null) {
                                JSONDATA = customElem.getData() == null ? "" : new String(customElem.getData(), "UTF-8");
                                LogUtil.info("receiveGroupMsg-->" + JSONDATA);
                                // Throws ClassCastException if the payload is not a JSON object;
                                // it is caught below and the message dropped.
                                JSONObject jsonObject = (JSONObject) new JSONTokener(JSONDATA).nextValue();
                                // optInt returns 0 when userAction is missing or not a number, so
                                // such a payload falls through to the actionParam branch.
                                cmd = jsonObject.optInt("userAction");

                                int talkCode = 5100;
                                int talkCode2 = 5101;
                                int talkCode3 = 5108;
                                int talkCode4 = 5106;
                                int talkCode5 = 5107;
                                int talkCode6 = 5103;
                                int talkCode7 = 5109;
                                int talkCode8 = 5300;
                                int talkCode9 = 5311;
                                int talkCode10 = 5306;
                                int talkCode11 = 5309;
                                int talkCode12 = 5303;
                                int talkCode13 = 5312;
                                int talkCode14 = 5301;
                                int talkCode15 = 5111;
                                int talkCode16 = 5313;


                                int luckCode = 5401;
                                int luckCode2 = 5402;

                                // The sixteen talk codes read talkParam, the two luck codes read
                                // luckParam, and every other cmd, including 258, reads
                                // actionParam. For example, cmd 5300 takes talkParam and cmd 5402
                                // takes luckParam; a missing field gives an empty string.
                                if (cmd == talkCode
                                        || cmd == talkCode2
                                        || cmd == talkCode3
                                        || cmd == talkCode4
                                        || cmd == talkCode5
                                        || cmd == talkCode6
                                        || cmd == talkCode7
                                        || cmd == talkCode8
                                        || cmd == talkCode9
                                        || cmd == talkCode10
                                        || cmd == talkCode11
                                        || cmd == talkCode12
                                        || cmd == talkCode13
                                        || cmd == talkCode14
                                        || cmd == talkCode15
                                        || cmd == talkCode16) {
                                    param = jsonObject.optString("talkParam");
                                } else if (cmd == luckCode || cmd == luckCode2) {
                                    param = jsonObject.optString("luckParam");
                                } else {
                                    param = jsonObject.optString("actionParam");
                                }
                                //发言信息
                                if (cmd == 258) {
                                    // For cmd 258, param is replaced by a new object that combines
                                    // the sender profile's id and nickname with fields from the
                                    // original param. headPic falls back to the profile face URL
                                    // when empty, and vipLevel is copied only when non-empty. The
                                    // remaining fields take the opt defaults (empty string, false
                                    // or 0) when absent.
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(param);
                                        jsonObject1.put("userId", userInfo.getIdentifier());
                                        jsonObject1.put("nickName", userInfo.getNickName());
                                        if (TextUtils.isEmpty(jsonObject2.optString("headPic"))) {
                                            jsonObject1.put("headPic", userInfo.getFaceUrl());
                                        } else {
                                            jsonObject1.put("headPic", jsonObject2.optString("headPic"));
                                        }
                                        if (!TextUtils.isEmpty(jsonObject2.optString("vipLevel"))) {
                                            jsonObject1.put("vipLevel", jsonObject2.optString("vipLevel"));
                                        }
                                        jsonObject1.put("msg", jsonObject2.optString("msg"));
                                        jsonObject1.put("level", jsonObject2.optString("level"));
                                        jsonObject1.put("location", jsonObject2.optString("location"));
                                        jsonObject1.put("isFans", jsonObject2.optBoolean("isFans"));
                                        jsonObject1.put("fansTalk", jsonObject2.optBoolean("fansTalk"));
                                        jsonObject1.put("fansTalkSkin", jsonObject2.optInt("fansTalkSkin"));
                                        jsonObject1.put("redPackType", jsonObject2.optInt("redPackType"));


                                    } catch (JSONException e) {
                                        // If param is not a JSON object, the exception comes from
                                        // parsing it, before any put, so param becomes the empty
                                        // object {}.
                                        e.printStackTrace();
                                    }
                                    param = jsonObject1.toString();
                                }
                                listener.onRecvCustomMsg(cmd, param, userInfo, conversationID);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }

                    } else if (message.getMsgType() == ImMessageType.Text) {
                        try {
                            // Text messages are read as JSON as well; an empty text is skipped
                            // without logging or notifying.
                            JSONDATA = ((TextMessage) message).getText();
                            if (!TextUtils.isEmpty(JSONDATA)) {
                                LogUtil.info("消息2-->" + JSONDATA);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(JSONDATA).nextValue();
                                // Unlike the custom branch, userAction must be present and hold an
                                // Integer. A missing key throws JSONException and a string value
                                // throws ClassCastException, and both drop the message.
                                cmd = (Integer) jsonObject.get("userAction");
                                boolean check = false;
                                // Linear scan of roomActionCodes. For a listed code, param becomes
                                // the nested param field, or empty when absent; otherwise the
                                // whole text is passed as param. For example, userAction 90008
                                // with param X yields X, while userAction 258 passes the full JSON
                                // text.
                                for (int code : roomActionCodes) {
                                    if (code == cmd) {
                                        check = true;
                                        break;
                                    }
                                }
                                if (check) {
                                    param = ((JSONObject) new JSONTokener(JSONDATA).nextValue()).optString("param");
                                } else {
                                    param = JSONDATA;
                                }

                                // Here the listener check comes after parsing, so the text is
                                // still parsed and logged when no listener is set.
                                if (listener != null) {
                                    listener.onRecvCustomMsg(cmd, param, userInfo, conversationID);
                                }
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return  null;
            }
        });
    }


    @Override
    public void onGroupMessageChanged(IMMessage message, String groupId) {
        receiveOtherGroupMsg(message, groupId);
    }

    public void receiveOtherGroupMsg(IMMessage message, String groupId) {

    }


    @Override
    public void receiveGroupSystemMsg(IMMessage msg, String groupId) {
        // Only group-system messages are handled. A group-deleted element becomes onGroupDeleted,
        // and a custom-info element with non-null user data becomes onGroupCustomInfo with that
        // data decoded as UTF-8. Other subtypes are ignored.
        if (msg.getMsgType() == ImMessageType.GroupSystem) {
            IMGroupSystemElem elem = (IMGroupSystemElem) msg.getTimElem();
            if (IMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == elem.getSubType()) {
                if (listener != null) {
                    String tips = "";
                    if (errorState == 0) {
                        tips = elem.getOpUser();
                    } else {
                        tips = "error";
                    }

                    listener.onGroupDeleted(groupId, tips);
                }
            } else if (IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == elem.getSubType() && elem.getUserData() != null) {
                try {
                    String data = new String(elem.getUserData(), "UTF-8");
                    if (listener != null) {
                        listener.onGroupCustomInfo(data, groupId);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
