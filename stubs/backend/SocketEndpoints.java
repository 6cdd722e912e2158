// Area L3 of the backend stand-in: the room websocket that the app's JWebSocketSocketManager talks to (the host
// config's "wsurl"), on Java-WebSocket's server on its own port on 127.0.0.1. A client connects with
// ?app=..&tune=..&uid=..&token=.., token = SHA-1(MD5(secret + "&" + "app=..&tune=..&uid=..")) where the secret is a
// session token this backend issued to that uid; any other handshake is refused. Orders come as
// {"order":..,"params":{..}}: create, join and leave keep the rooms' members in memory (a room is named by its
// anchor's uid) and are answered "success", as is destroy by the room's anchor (its members get a "destroy");
// "PING" is answered "PONG"; buyGrab sends a gift as q100/buygrab does (the sender's coins are drawn, the gift is
// recorded) and is answered {"order":"buyGrabCbk","error":..,"message":{..,"ext":..}} with the request's ext.
// Also the HTTP route q100/grabPattern: how the user's gifts go ("grabPattern" on his record: 1 or 2 over this
// socket; without it 3, over HTTP).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

public final class SocketEndpoints extends WebSocketServer {
    static final int PATTERN_HTTP = 3; // the grab pattern of a user without one: gifts over HTTP

    /** A signed-in connection: its user and the session token it was signed with. */
    private static final class Client {
        final int uid;
        final String session;

        Client(int uid, String session) {
            this.uid = uid;
            this.session = session;
        }
    }

    private final BackendServer s;
    private final Map<String, Set<Integer>> rooms = new HashMap<>(); // room (anchor uid) -> members' uids
    private final CountDownLatch started = new CountDownLatch(1);

    private SocketEndpoints(BackendServer s) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.s = s;
        setReuseAddr(true);
        setDaemon(true);
    }

    static SocketEndpoints register(BackendServer s) {
        s.route("q100/grabPattern", r -> {
            JsonObject u = s.user(r.required("uid")), out = new JsonObject();
            out.addProperty("type", u.has("grabPattern") ? u.get("grabPattern").getAsInt() : PATTERN_HTTP);
            return out;
        });
        SocketEndpoints ws = new SocketEndpoints(s);
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return ws;
    }

    /** "127.0.0.1:port", what the app puts after "ws://". */
    String hostPort() {
        return "127.0.0.1:" + getPort();
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The uids now in the room of this anchor (empty if none). */
    public Set<Integer> members(String room) {
        synchronized (s) {
            return new LinkedHashSet<>(rooms.getOrDefault(room, new LinkedHashSet<>()));
        }
    }

    // ---------------------------------------------------------------- connections

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        ServerHandshakeBuilder reply = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String resource = request.getResourceDescriptor();
        int q = resource.indexOf('?'), t = resource.indexOf("&token=");
        if (q < 0 || t < q) throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "缺少签名");
        String arg = resource.substring(q + 1, t), token = resource.substring(t + "&token=".length());
        String uid = null;
        for (String pair : arg.split("&")) if (pair.startsWith("uid=")) uid = pair.substring(4);
        synchronized (s) {
            for (Map.Entry<String, Integer> e : s.sessions.entrySet()) {
                if (String.valueOf(e.getValue()).equals(uid) && token.equals(hex("SHA-1", hex("MD5", e.getKey() + "&" + arg)))) {
                    conn.setAttachment(new Client(e.getValue(), e.getKey()));
                    return reply;
                }
            }
        }
        throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "签名错误");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Client c = conn.getAttachment();
        System.out.println("[backend] ws open uid " + c.uid);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Client c = conn.getAttachment();
        if (c == null) return;
        synchronized (s) {
            for (Set<Integer> members : rooms.values()) members.remove(c.uid);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[backend] ws error: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    // ---------------------------------------------------------------- orders

    @Override
    public void onMessage(WebSocket conn, String text) {
        Client c = conn.getAttachment();
        if ("PING".equals(text)) {
            conn.send("PONG");
            return;
        }
        JsonObject m, p;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
            p = m.has("params") && m.get("params").isJsonObject() ? m.getAsJsonObject("params") : new JsonObject();
        } catch (RuntimeException e) {
            conn.send(error("", "消息格式错误"));
            return;
        }
        String order = BackendServer.str(m, "order");
        System.out.println("[backend] ws " + order + " from " + c.uid);
        synchronized (s) {
            switch (order) {
                case "create":
                    rooms.computeIfAbsent(String.valueOf(c.uid), k -> new LinkedHashSet<>()).add(c.uid);
                    conn.send("success");
                    break;
                case "join":
                    rooms.computeIfAbsent(BackendServer.str(p, "auid"), k -> new LinkedHashSet<>()).add(c.uid);
                    conn.send("success");
                    break;
                case "leave": {
                    Set<Integer> members = rooms.get(BackendServer.str(p, "auid"));
                    if (members != null) members.remove(c.uid);
                    conn.send("success");
                    break;
                }
                case "destroy":
                    destroy(conn, c, BackendServer.str(p, "auid"));
                    break;
                case "buyGrab":
                    conn.send(buyGrab(c, p));
                    break;
                default:
                    conn.send(error(order, "未知指令"));
            }
        }
    }

    /** Only the room's anchor ends it; its members are told with a "destroy" order. */
    private void destroy(WebSocket conn, Client c, String room) {
        if (!room.equals(String.valueOf(c.uid))) {
            conn.send(error("destroy", "无权解散房间"));
            return;
        }
        Set<Integer> members = rooms.remove(room);
        JsonObject out = new JsonObject(), params = new JsonObject();
        out.addProperty("order", "destroy");
        params.addProperty("auid", room);
        out.add("params", params);
        for (WebSocket other : getConnections()) {
            Client o = other.getAttachment();
            if (other != conn && o != null && members != null && members.contains(o.uid)) other.send(out.toString());
        }
        conn.send("success");
    }

    /** A gift sent as q100/buygrab sends it, by the connection's user while his session lasts. */
    private String buyGrab(Client c, JsonObject p) {
        BackendServer.Req r = new BackendServer.Req("POST", "q100/buygrab");
        for (String k : new String[]{"auid", "grabid", "num", "order_num", "send_auids", "room_uid", "camp"}) {
            r.params.put(k, BackendServer.str(p, k));
        }
        r.user = c.uid == (s.sessions.containsKey(c.session) ? s.sessions.get(c.session) : -1)
                ? s.user(String.valueOf(c.uid)) : null;
        JsonObject out = new JsonObject(), message;
        String error = "";
        try {
            message = new Gson().toJsonTree(s.routeOf("q100/buygrab").apply(r)).getAsJsonObject();
        } catch (BackendServer.ApiError e) {
            error = e.getMessage();
            message = new JsonObject();
        } catch (NumberFormatException e) {
            error = "参数错误";
            message = new JsonObject();
        }
        String ext = BackendServer.str(p, "ext");
        message.add("ext", ext.matches("\\d{1,18}") ? new JsonPrimitive(Long.parseLong(ext)) : new JsonPrimitive(ext));
        out.addProperty("order", "buyGrabCbk");
        out.addProperty("error", error);
        out.add("message", message);
        return out.toString();
    }

    private static String error(String order, String text) {
        JsonObject out = new JsonObject();
        out.addProperty("order", order);
        out.addProperty("error", text);
        return out.toString();
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
