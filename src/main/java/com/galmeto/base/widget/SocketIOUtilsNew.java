/*
 * Keeps one shared wrapper around the JWebSocketSocketManager singleton for room and gift traffic.
 * onCreateSocket attaches the inner callback and connects, and the callback's onConnected notifies
 * the auth listener. The room methods and sendGift pass through only while the socket reports
 * open. sendGift stores each GiftListener under a counter key and sends that key with the request.
 * The callback rewraps each buyGrabCbk reply and hands it to the listener whose key matches the
 * reply's ext value, or else to the most recent gift listener.
 */
package com.galmeto.base.widget;

import android.text.TextUtils;

import com.example.basebean.ConstantCacha;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import websocket.jsocket.JWebSocketSocketManager;

public class SocketIOUtilsNew {

    public JWebSocketSocketManager mSocket;

    MyWebSocketCallBack myWebSocketCallBack = new MyWebSocketCallBack();

    private AuthListener authListener;
    private RefreshMemberListener refreshMemberListener;

    /**
     * Counter seeded with the current time in milliseconds. Each sendGift increments it first and
     * uses the result as the request key.
     */
    long time = System.currentTimeMillis();
    static SocketIOUtilsNew socketIOUtils;
    /**
     * Listener of the latest sendGift call. Replies without a matching key go to it.
     */
    GiftListener lastGiftListener;

    /**
     * Pending gift listeners, by request key. An entry is removed when a reply with that ext
     * arrives, and the whole map is cleared when ext is 20.
     */
    Map<Long, GiftListener> listenerMap = new HashMap<>();

    public void setRefreshMemberListener(RefreshMemberListener refreshMemberListener) {
        this.refreshMemberListener = refreshMemberListener;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * Returns true only while the manager reports its socket open. The room and gift methods
     * return silently otherwise.
     */
    public boolean getAuthed() {
        if (mSocket == null) {
            return false;
        } else
            return mSocket.isSocketOpen();

    }

    public void sendStringMessage(String msg) {
        if (mSocket != null) {
            mSocket.sendMessage(msg);
        }
    }

    public SocketIOUtilsNew() {
        mSocket = JWebSocketSocketManager.getInstance();

    }

    /**
     * Creates the shared instance on the first call, and later calls return that same object.
     */
    public static SocketIOUtilsNew getInstance() {

        if (socketIOUtils == null) {
            socketIOUtils = new SocketIOUtilsNew();
        }
        return socketIOUtils;
    }

    public void onCreateSocket(String shareRoomId, String uid) {

        LogUtil.info("socket-开始hello world!连接--> ws://" + EnvironmentConfig.HOST_SOCKET_WEB + "--" + uid);
        // The log line above runs first, but an empty host returns before the callback is attached
        // or connect is called.
        if (TextUtils.isEmpty(EnvironmentConfig.HOST_SOCKET_WEB)) {
            return;
        }
        if (mSocket == null) {
            mSocket = JWebSocketSocketManager.getInstance();
        }

        // Attached before connect so that the connection result and incoming messages reach this
        // class.
        mSocket.setCallBack(myWebSocketCallBack);

        mSocket.connect("ws://" + EnvironmentConfig.HOST_SOCKET_WEB, shareRoomId, uid, BaseApplication.Companion.getAppId() + "",
                ChannelUtil.getChannel(AppCache.getContext()));

    }

    public interface AuthListener {
        void OnAuthed();
    }


    public void createRoom(String roomId) {
        if (!getAuthed()) {
            return;
        }
        mSocket.createRoom();
    }

    public void joinRoom(String roomId) {
        if (!getAuthed()) {
            return;
        }
        mSocket.joinRoom(roomId);

    }

    public void leaveRoom(String roomId) {
        if (!getAuthed()) {
            return;
        }
        mSocket.leaveRoom(roomId);
    }

    public void destroyRoom(String roomId) {
        if (!getAuthed()) {
            return;
        }
        mSocket.destroyRoom(roomId);
    }

    public void sendGift(String uid, String receiverId, String livingRoomId, int giftCount, String
            voiceUrl, String duration, String giftId, GiftListener giftListener) {

        if (!getAuthed()) {
            return;
        }

        // Example: with time at 1000, this call stores the listener under 1001 and sends "1001" as
        // the key. A later reply with ext 1001 removes that listener and calls it.
        time++;
        listenerMap.put(time, giftListener);
        mSocket.buyGrab(UserInfoManager.INSTANCE.getUserInfo().getUid(), uid, receiverId, livingRoomId, AppUtil.getVersionCode(AppCache.getContext()) + "", giftCount + "", time + "", voiceUrl,
                duration, giftId, ConstantCacha.categoryId);

        // Also used as the fallback for replies whose ext is 0 or matches no stored key.
        this.lastGiftListener = giftListener;
    }

    public interface GiftListener {
        void OnGiftInfo(String data);
    }

    public interface RefreshMemberListener {
        void onRefreshMember(String roomId);
    }


    /**
     * socket 连接与消息回调
     **/
    class MyWebSocketCallBack implements JWebSocketSocketManager.WebSocketCallBack {

        @Override
        public void onMessage(String type, String message) { //返回信息
            LogUtil.info("socket-收到消息" + type + "\n" + message);
            try {
                switch (type) {
                    case "buyGrabCbk":
                        // Example: {"error":"ok","message":{"ext":1001}} becomes
                        // {"message":"ok","data":{"ext":1001}}. A reply with no error field gives
                        // an empty message string.
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject replyMessage = jsonObject.optJSONObject("message");
                        JSONObject wrappedReply = new JSONObject();
                        wrappedReply.put("message", jsonObject.optString("error"));
                        wrappedReply.put("data", replyMessage);
                        message = wrappedReply.toString();
                        // A reply with no "message" object is treated as having no ext key.
                        long extKey = replyMessage == null ? 0 : replyMessage.optLong("ext", 0);
                        LogUtil.info("socket-extKey" + extKey);
                        if (extKey == 0) {
                            if (lastGiftListener != null) {
                                lastGiftListener.OnGiftInfo(message);
                            }
                        } else {
                            // Removing the entry means a second reply with the same key finds
                            // nothing and falls back to the last listener.
                            GiftListener giftListener = listenerMap.remove(extKey);
                            if (giftListener != null) {
                                giftListener.OnGiftInfo(message);
                            } else {
                                if (lastGiftListener != null) {
                                    lastGiftListener.OnGiftInfo(message);
                                }
                            }
                        }
                        // This runs after the listener has been called: ext 20 drops every pending
                        // listener and reseeds the counter from the clock.
                        if (extKey == 20) {
                            listenerMap.clear();
                            time = System.currentTimeMillis();
                        }
                        LogUtil.info("socket-转换后礼物消息" + message);

                        break;
                    // These types are accepted and ignored.
                    case "PONG":
                        break;
                    case "leave":
                        break;
                    case "destroy":
                        break;
                    case "refreshMemberList":
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnected() {
            // A successful connection is the only thing that calls OnAuthed, so the auth listener
            // must be set before the socket opens.
            LogUtil.info("socket-连接成功" + EnvironmentConfig.HOST_SOCKET);
            if (authListener != null) {
                authListener.OnAuthed();
            }
        }

        @Override
        public void onError(Exception exception) {
            // Errors and failed reconnects are only logged; no listener is told about them.
            LogUtil.error("socket error\n" + exception.getMessage());
        }

        @Override
        public void onReconnectFailed() {
            LogUtil.error("socket error onNetWorkError");
        }

    }


    /**
     * Closes the shared manager's socket but keeps the reference, so getAuthed afterwards reports
     * the closed state.
     */
    public void closeSocket() {
        LogUtil.info("socket--执行断开连接");
        if (mSocket != null) {
            mSocket.close();
        }

    }


}
