/*
 * Keeps one shared WebSocket connection to a signed URL, passes incoming frames to a single
 * registered callback, and turns room and purchase actions into JSON text frames. connect builds
 * the URL and starts the inner client. The client's onOpen and onClose start and stop
 * SocketHeartHelper's heartbeat, and onClose schedules reconnectTask on that helper's main-thread
 * handler, which retries until close() sets manualClosed or the retry limit is passed. The flags
 * these paths share are volatile because the client's callbacks and the handler can run on
 * different threads.
 */
package websocket.jsocket;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import supe.com.socket_comp.security.Md5;
import supe.com.socket_comp.security.Sha1;

public class JWebSocketSocketManager {
    private JWebSocketClient client;
    private static final JWebSocketSocketManager instance = new JWebSocketSocketManager();
    private static final String pongMessage = "PONG";
    private static final String successMessage = "success";
    private volatile boolean manualClosed; // 手动关闭
    private volatile boolean connected; // 已连接
    private volatile boolean reconnecting; // 重连中
    private String url; // socket 连接地址
    private WebSocketCallBack callBack = null; // 回调
    private static final int maxRetries = 5; // 最大重试次数
    /**
     * Counts reconnect attempts made by reconnectTask; onOpen, close() and
     * checkConnectionOnNetwork reset it to 0.
     */
    private int retryCount; // 重连计数
    /**
     * Gate for startClient: cleared when a client is started, and set again only by close() or by
     * reconnectTask after the retries run out, so repeated connect calls cannot create a second
     * client before then.
     */
    private boolean canConnect = true;

    public interface WebSocketCallBack {
        void onMessage(String order, String message);
        void onError(Exception exception);
        void onConnected();
        void onReconnectFailed();
    }

    private JWebSocketSocketManager() {
    }

    public static JWebSocketSocketManager getInstance() {
        return instance;
    }

    /**
     * @param uid    用户id
     * @param secret 用于签名
     */
    public void connect(String host, String uid, String secret, String app, String tune) {
        if (isSocketOpen()) return;

        // The signed string covers app, tune and uid in this fixed order: app=a, tune=t, uid=7
        // gives arg "app=a&tune=t&uid=7", and the token is Sha1 of Md5 of secret +
        // "&app=a&tune=t&uid=7". Changing the order or format changes the token, and values are
        // inserted as given, without URL encoding.
        String arg = String.format("app=%s&tune=%s&uid=%s", app, tune, uid);
        String token = Sha1.digest(Md5.digest(secret + "&" + arg));
        url = host + String.format("?%s&token=%s", arg, token);
        // The logged URL leaves out the token part.
        Log.d("JWebSocketClient", "connect mUrl = " + host + String.format("?%s", arg));
        startClient();
    }

    private void startClient() {
        // Returns while a client from an earlier call still holds the gate; see canConnect.
        if (!canConnect) return;

        canConnect = false;
        // Cleared so that a later unexpected close schedules reconnects again.
        manualClosed = false;
        try {
            URI wsUrl = URI.create(url);
            client = new JWebSocketClient(wsUrl);
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // Set before client.close() so that the resulting onClose sees it and does not schedule
        // reconnectTask. Removing the callbacks cancels a retry that is already queued.
        manualClosed = true;
        canConnect = true;
        retryCount = 0;
        SocketHeartHelper.mainHandler.removeCallbacks(reconnectTask);
        if (client != null) {
            client.close();
        }
    }

    public final class JWebSocketClient extends WebSocketClient {

        public JWebSocketClient(URI wsUrl) {
            super(wsUrl, new Draft_6455());
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            Log.d("JWebSocketClient", "onOpen");
            SocketHeartHelper.startHeartbeat();

            // A successful open, whether the first or after retries, restarts the retry budget.
            retryCount = 0;
            connected = true;
            if (callBack != null) callBack.onConnected();
        }

        @Override
        public void onMessage(String message) {
            Log.d("JWebSocketClient", "onMessage" + message);
            WebSocketCallBack callBack = getInstance().getCallBack();
            if (callBack == null) return;

            // These two plain-text replies are not JSON, so they are passed on with the text
            // itself as both order and message, for example onMessage("PONG", "PONG").
            if (TextUtils.equals(pongMessage, message) || TextUtils.equals(successMessage, message)) {
                callBack.onMessage(message, message);
                return;
            }

            // A JSON object with an "order" field is passed on with that field as the order. An
            // object without the field is not passed on, and text that fails to parse is passed on
            // with an empty order.
            try {
                JSONObject json = new JSONObject(message);
                if (json.has("order")) {
                    callBack.onMessage(json.getString("order"), message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onMessage("", message);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.d("JWebSocketClient", "onClose() code = " + code + "reason = " + reason);
            SocketHeartHelper.stopHeartbeat();

            reconnecting = false;
            connected = false;
            // close() sets the flag first, so only unexpected closes lead to retries.
            if (manualClosed) return;

            // The retry runs on the main looper 5 seconds later, and close() removes it if it is
            // still pending.
            SocketHeartHelper.mainHandler.postDelayed(reconnectTask, 5000L);
        }

        @Override
        public void onError(Exception e) {
            Log.d("JWebSocketClient", "onError() " + e.getCause() + "    " + e.getMessage() + "  ");
            // Only the callback is notified here; retries come from onClose.
            if (callBack != null) callBack.onError(e);
        }
    }

    /**
     * Every ParamEntity field stays null, so the frame carries an empty params object; see
     * MessageEntity.toString.
     */
    public void createRoom() {
        MessageEntity message = buildMessage("create");
        message.setParams(new MessageEntity.ParamEntity());
        sendMessage(message.toString());
    }

    /**
     * 加入房间
     *
     * @param auid 用户id
     */
    public void joinRoom(String auid) {
        MessageEntity message = buildMessage("join");
        MessageEntity.ParamEntity paramEntity = new MessageEntity.ParamEntity();
        paramEntity.setAuid(auid);
        message.setParams(paramEntity);
        sendMessage(message.toString());
    }

    /**
     * 离开房间
     *
     * @param auid 用户id
     */
    public void leaveRoom(String auid) {
        MessageEntity message = buildMessage("leave");
        MessageEntity.ParamEntity paramEntity = new MessageEntity.ParamEntity();
        paramEntity.setAuid(auid);
        message.setParams(paramEntity);
        sendMessage(message.toString());
    }

    /**
     * 销毁房间
     *
     * @param auid 用户id
     */
    public void destroyRoom(String auid) {
        MessageEntity message = buildMessage("destroy");
        MessageEntity.ParamEntity paramEntity = new MessageEntity.ParamEntity();
        paramEntity.setAuid(auid);
        message.setParams(paramEntity);
        sendMessage(message.toString());
    }

    /**
     * 申请抢购
     *
     * @param auid     用户id
     * @param grabId   活动id
     * @param num      活动件数
     * @param version  版本号
     * @param orderNum 下单数量
     * @param ext      扩展信息
     */
    public void buyGrab(String uid, String auid, String grabId,
                        String num, String version, String orderNum,
                        String ext, String sendAuids, String roomUid, String camp, String orderKey) {
        MessageEntity message = buildMessage("buyGrab");
        MessageEntity.ParamEntity paramEntity = new MessageEntity.ParamEntity();
        paramEntity.setAuid(auid);
        paramEntity.setGrabId(grabId);
        paramEntity.setNum(num);
        paramEntity.setVersion(version);
        paramEntity.setOrderKey(orderKey);
        paramEntity.setCamp(camp);
        paramEntity.setOrderNum(orderNum);
        paramEntity.setExt(ext);
        paramEntity.setUid(uid);
        paramEntity.setSendAuids(sendAuids);
        paramEntity.setRoomUid(roomUid);
        message.setParams(paramEntity);
        sendMessage(message.toString());
    }

    private MessageEntity buildMessage(String order) {
        return new MessageEntity(order);
    }

    /**
     * 发送消息
     */
    public void sendMessage(String message) {
        try {
            // The connected flag is false before onOpen and after onClose. The frame is then
            // dropped rather than queued, and this includes heartbeat PINGs.
            if (!isConnected()) {
                Log.d("JWebSocketClient", "must be invoke connect method ");
                return;
            }
            Log.d("JWebSocketClient", "sendStringMessage " + message);
            client.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络可用自动重连
     */
    public void checkConnectionOnNetwork() {
        Log.e("JWebSocketClient", "checkConnectAfterNetAvailable  ");
        if (manualClosed) return;
        if (reconnecting) return;
        if (client == null) return;

        reconnecting = true;
        if (isSocketOpen()) {
            return;
        }
        // Unlike reconnectTask, this path resets the retry count and reconnects at once, without
        // the 5-second delay.
        retryCount = 0;
        client.reconnect();
    }

    /**
     * Retry step posted by onClose. With maxRetries at 5 and the test retryCount <= maxRetries, it
     * reconnects while the count is 0 through 5, which allows up to six attempts. The next run
     * finds 6, resets the count, reopens the startClient gate and calls onReconnectFailed. A
     * failed reconnect that ends in onClose clears reconnecting and posts the next run.
     */
    private final Runnable reconnectTask = new Runnable() {

        @Override
        public void run() {
            if (manualClosed) return;
            if (reconnecting) return;

            if (isSocketOpen()) return;

            if (retryCount <= maxRetries) {
                reconnecting = true;
                ++retryCount;
                reconnecting = true;
                getClient().reconnect();
            } else {
                retryCount = 0;
                canConnect = true;
                if (callBack != null) {
                    callBack.onReconnectFailed();
                }
            }
        }
    };

    public boolean isConnected() {
        return connected;
    }

    public WebSocketCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(WebSocketCallBack callBack) {
        this.callBack = callBack;
    }

    public JWebSocketClient getClient() {
        return client;
    }

    /**
     * Asks the library client whether the socket is open, while isConnected reads the flag set in
     * onOpen and onClose. connect and the reconnect paths use this check, and sendMessage uses the
     * flag.
     */
    public boolean isSocketOpen() {
        return client != null && client.isOpen();
    }
}
