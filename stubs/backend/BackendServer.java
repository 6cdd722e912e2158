// Stand-in for the app's own backend: the HTTP API of com/galmeto/base/service/** (form POSTs and GETs,
// answered as {"code":200,"message":..,"data":..}; other codes are errors, 500001 = session invalid) and
// the multipart uploads to HOST_URL. It runs on the JDK's HTTP server on 127.0.0.1, keeps its state in
// memory, seeded from seed.json beside this file, and ignores the request signature (_sign). Its host
// config (GET hostConfigUrl()) names this server for every host. SMS codes are not sent: they are
// logged and kept (lastSmsCode). Payments are never completed here: orders stay unpaid unless a test
// calls markOrderPaid.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public final class BackendServer {
    static final int OK = 200, BAD_REQUEST = 400, NOT_FOUND = 404, SESSION_INVALID = 500001;
    static final String HOST_CONFIG_PATH = "config/host";

    /** An answer with a code other than 200. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer whose message carries a value (the app reads an uploaded file's URL from it). */
    static final class Answer {
        final String message;
        final Object data;
        final JsonObject top = new JsonObject(); // fields beside code/message/data (CommonModel's countNum, ...)

        Answer(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** One request: its path, its query, form or multipart fields, and the session's user if any. */
    static final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        JsonObject user;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String required(String key) {
            String v = param(key);
            if (v.isEmpty()) throw new ApiError(BAD_REQUEST, "缺少参数 " + key);
            return v;
        }
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();

    final JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>(); // session token -> uid (SocketEndpoints checks signatures with them)
    private final Map<String, String> switchedFrom = new HashMap<>(); // session opened by live/switchLogin -> the one it replaced
    final Map<String, String> smsCodes = new HashMap<>(), smsIds = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextUid, nextOrder = 1;
    private SocketEndpoints socket; // the room websocket, on its own port

    private BackendServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(openSeed(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        nextUid = 10000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("uid").getAsInt(), u);
            nextUid = Math.max(nextUid, u.get("uid").getAsInt());
            imAccount(u);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        registerRoutes();
    }

    private static InputStream openSeed() throws IOException {
        String file = System.getProperty("backend.seed");
        if (file != null) return new java.io.FileInputStream(file);
        return openFile("seed.json");
    }

    /** The files this server serves (path -> file beside this one): placeholders, not the real art or app. */
    static final Map<String, String> FILES = Map.of("uploads/default-avatar.png", "default-avatar.png",
            "download/app-release.apk", "app-release.apk", "lottie/flower-ripe.json", "flower-ripe.json",
            "svga/entry-effect.svga", "entry-effect.svga");

    private static InputStream openFile(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in != null) return in;
        return new java.io.FileInputStream("stubs/backend/" + name);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer b = new BackendServer(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The URL the app's EnvironmentConfig.HOST_CONFIG should name. */
    public String hostConfigUrl() {
        return baseUrl() + HOST_CONFIG_PATH;
    }

    public void stop() {
        server.stop(0);
        socket.close();
    }

    /** The room websocket (its rooms' members). */
    public SocketEndpoints socket() {
        return socket;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** For tests: the order is paid, and its coins go to its user. */
    public synchronized void markOrderPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.get("paid").getAsBoolean()) return;
        o.addProperty("paid", true);
        JsonObject u = users.get(o.get("uid").getAsInt());
        u.addProperty("coins", u.get("coins").getAsLong() + o.get("coin").getAsLong());
        u.addProperty("isrecharge", true);
    }

    /** A user's orders (uid or show id), oldest first; tests read the order ids from them. */
    public synchronized List<JsonObject> ordersOf(String uid) {
        int id = uid(user(uid));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) if (o.get("uid").getAsInt() == id) out.add(o);
        return out;
    }

    /** For tests: a user's stored record (uid or show id), as the routes keep it. */
    public synchronized JsonObject userRecord(String uid) {
        return user(uid);
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.baseUrl());
        System.out.println("host config: " + b.hostConfigUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        Req req = new Req(ex.getRequestMethod(), path);
        byte[] body = ex.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) parseMultipart(type, body, req.params);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        String auth = ex.getRequestHeaders().getFirst("AUTHORIZECODE");
        if (req.param("token").isEmpty() && auth != null) req.params.put("token", auth);

        if (path.startsWith("uploads/") && uploads.containsKey(path)) {
            sendFile(ex, uploads.get(path));
            return;
        }
        if (FILES.containsKey(path)) {
            try (InputStream in = openFile(FILES.get(path))) {
                sendFile(ex, in.readAllBytes());
            }
            return;
        }
        Function<Req, Object> route = routes.get(path);
        JsonObject out = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            out.addProperty("code", NOT_FOUND);
            out.addProperty("message", "no such api: " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    req.user = userOf(req.param("token"));
                    if (req.user == null && auth != null) req.user = userOf(auth); // a form "token" (WeChat's) hides the header's session
                    data = route.apply(req);
                }
                Answer a = data instanceof Answer ? (Answer) data : new Answer("success", data);
                out.addProperty("code", OK);
                out.addProperty("message", a.message);
                out.add("data", gson.toJsonTree(a.data));
                a.top.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            } catch (ApiError e) {
                out.addProperty("code", e.code);
                out.addProperty("message", e.getMessage());
            }
        }
        System.out.println("[backend] " + req.method + " /" + path + " -> " + out.get("code"));
        send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A file as a web server serves it: HEAD tells its length, "Range: bytes=a-b" gets that part (206 with
     * Content-Range), so that a resuming downloader (okdownload) learns the length and offsets it writes at.
     */
    private static void sendFile(HttpExchange ex, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!range.matches()) {
            send(ex, 200, "application/octet-stream", bytes);
            return;
        }
        int from = Integer.parseInt(range.group(1));
        int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(bytes, from, to + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v); // a value sent unencoded that is not valid %-escaping
            }
        }
    }

    /** Text parts become fields; file parts are kept and their field holds the URL they are served at. */
    private void parseMultipart(String type, byte[] body, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file == null) {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String key = "uploads/" + UUID.randomUUID().toString().substring(0, 8) + "_" + file.replaceAll("[^\\w.]", "_");
                uploads.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
                into.merge(name, baseUrl() + key, (a, b) -> a + "," + b);
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject userOf(String token) {
        Integer uid = token.isEmpty() ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    static JsonObject requireUser(Req r) {
        if (r.user == null) throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
        return r.user;
    }

    Iterable<JsonObject> allUsers() {
        return users.values();
    }

    JsonObject user(String uid) {
        try {
            JsonObject u = users.get(Integer.parseInt(uid.trim()));
            if (u != null) return u;
        } catch (NumberFormatException ignored) {
            // not a uid: look the user up by show id below
        }
        for (JsonObject u : users.values()) if (uid.equals(str(u, "showid"))) return u;
        throw new ApiError(NOT_FOUND, "用户不存在");
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phone"))) return u;
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int uid(JsonObject u) {
        return u.get("uid").getAsInt();
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    JsonObject newUser(String phone, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", ++nextUid);
        u.addProperty("showid", String.valueOf(nextUid));
        u.addProperty("phone", phone);
        u.addProperty("password", "");
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", "");
        u.addProperty("sex", "0");
        u.addProperty("level", 1);
        u.addProperty("coins", 0);
        u.addProperty("isNew", true);
        u.addProperty("guideStep", 1); // a new user starts the new-user gift guide
        users.put(nextUid, u);
        return u;
    }

    /** Imports the account into the IM cloud with its nickname and avatar, as the app's server does. */
    static void imAccount(JsonObject u) {
        com.tencent.imsdk.v2.IMCloud.importAccount(String.valueOf(uid(u)), str(u, "nickname"), str(u, "avatar"));
    }

    /** Opens a session for the user and answers with the LoginModel the app keeps. */
    JsonObject login(JsonObject u) {
        imAccount(u);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid(u));
        JsonObject m = loginModel(u, token);
        u.remove("isNew");
        return m;
    }

    /** A login with hostAccount (adding an account on the switch screen) links it with the signed-in host account. */
    JsonObject linkHost(Req r, JsonObject m) {
        if (r.param("hostAccount").isEmpty()) return m;
        JsonObject host = user(r.param("hostAccount")), u = users.get(m.get("uid").getAsInt());
        if (uid(host) != uid(u)) {
            if (!array(host, "linked").contains(u.get("uid"))) array(host, "linked").add(u.get("uid"));
            if (!array(u, "linked").contains(host.get("uid"))) array(u, "linked").add(host.get("uid"));
        }
        return m;
    }

    private JsonObject loginModel(JsonObject u, String token) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid(u));
        for (String k : new String[]{"nickname", "avatar", "sex", "age", "utype"}) m.addProperty(k, str(u, k));
        m.addProperty("cellphone", str(u, "phone"));
        JsonObject level = new JsonObject();
        int lev = u.get("level").getAsInt();
        level.addProperty("lev", lev);
        level.addProperty("exp", lev * 100L);
        level.addProperty("nextexp", (lev + 1) * 100);
        m.add("level", level);
        m.addProperty("token", token);
        m.addProperty("sig", "usersig-" + uid(u));
        m.addProperty("new", u.has("isNew"));
        m.addProperty("xAnchor", u.has("anchor") && u.get("anchor").getAsBoolean());
        m.addProperty("isrecharge", u.has("isrecharge") && u.get("isrecharge").getAsBoolean());
        m.addProperty("isOpenAdolescent", u.has("isOpenAdolescent") && u.get("isOpenAdolescent").getAsBoolean());
        m.add("jyInviteInfo", jyInvite(u));
        return m;
    }

    /** A friend room's host's invitation to the user still unanswered (v5/qiyu510/sendInviteTalk), shown at start-up; null if none. */
    private JsonObject jyInvite(JsonObject u) {
        for (JsonObject a : users.values()) {
            if (!a.has("jy_invites")) continue;
            for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("jy_invites").entrySet()) {
                if (!str(e.getValue().getAsJsonObject().getAsJsonObject("invite_user_info"), "dell_uid").equals(String.valueOf(uid(u)))) continue;
                boolean live = false;
                for (JsonElement r : seed.getAsJsonArray("rooms")) {
                    JsonObject room = r.getAsJsonObject();
                    if (room.get("anchor").getAsInt() == uid(a)) live = room.get("live").getAsBoolean() && "2".equals(str(room, "room_type"));
                }
                JsonObject i = new JsonObject();
                i.addProperty("auid", String.valueOf(uid(a)));
                i.addProperty("avatar", str(a, "avatar"));
                i.addProperty("nickname", str(a, "nickname"));
                i.addProperty("is_jylive", live ? 1 : 0);
                return i;
            }
        }
        return null;
    }

    /** The user as the app's UserInfo reads it (no password). */
    JsonObject userInfo(JsonObject u) {
        JsonObject i = u.deepCopy();
        i.remove("password");
        i.remove("follows");
        i.addProperty("cellphone", str(u, "phone"));
        if (!u.has("isOfficial")) i.addProperty("isOfficial", "0");
        i.addProperty("coin", u.get("coins").getAsLong());
        i.addProperty("inviteUrl", "http://127.0.0.1:" + port() + "/inviteFriends?uid=" + uid(u)); // the H5 invite page
        if (!i.has("authStatus")) i.addProperty("authStatus", "3"); // not verified (AuthType.NotSubmit)
        i.addProperty("is_tourist", u.has("tourist") && u.get("tourist").getAsBoolean() ? 1 : 0);
        JsonObject vip = new JsonObject();
        vip.addProperty("level", u.has("vip") ? str(u, "vip") : "0");
        i.add("vip", vip);
        if (!u.has("startCardInfo")) { // the star card worn: none
            JsonObject card = new JsonObject();
            card.addProperty("cardImg", "");
            card.addProperty("cardType", "0"); // "0": no card (UserInfoManager.isStarCard)
            i.add("startCardInfo", card);
        }
        i.addProperty("follow_num", array(u, "follows").size());
        i.addProperty("concern", String.valueOf(array(u, "follows").size()));
        int fans = 0;
        for (JsonObject o : users.values()) if (o.has("follows") && o.getAsJsonArray("follows").contains(u.get("uid"))) fans++;
        i.addProperty("fans_num", fans);
        i.addProperty("fans", String.valueOf(fans));
        i.addProperty("isOrgLeader", MessageEndpoints.ownsGuild(u)); // the owner of a guild
        boolean famLeader = false; // the owner of a family
        for (JsonElement e : array(seed, "families")) famLeader |= e.getAsJsonObject().get("owner").equals(u.get("uid"));
        i.addProperty("isFamLeader", famLeader);
        return i;
    }

    /** A room as the app's LiveModel reads it. */
    JsonObject liveModel(JsonObject room) {
        JsonObject a = users.get(room.get("anchor").getAsInt());
        String auid = String.valueOf(uid(a));
        JsonObject m = new JsonObject();
        m.addProperty("userId", auid);
        m.addProperty("name", str(a, "nickname"));
        m.addProperty("group_id", "room_" + auid);
        m.addProperty("chatRoomId", "room_" + auid);
        m.addProperty("avRoomId", auid);
        m.addProperty("title", str(room, "title"));
        m.addProperty("cover", str(room, "cover"));
        m.addProperty("watchCount", str(room, "watchCount"));
        m.addProperty("level", a.get("level").getAsInt());
        m.addProperty("room_type", room.has("room_type") ? room.get("room_type").getAsInt() : 0);
        m.addProperty("secret", room.has("password") && !str(room, "password").isEmpty());
        m.addProperty("isShow", true);
        if (!room.has("createTime")) room.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000)); // when it went live
        m.add("createTime", room.get("createTime"));
        JsonArray stream = new JsonArray();
        stream.add("rtmp://127.0.0.1/live/" + auid);
        m.add("steamurl", stream);
        JsonObject host = new JsonObject();
        host.addProperty("uid", auid);
        host.addProperty("avatar", str(a, "avatar"));
        host.addProperty("username", str(a, "nickname"));
        host.addProperty("showid", str(a, "showid"));
        m.add("host", host);
        JsonObject lbs = new JsonObject(); // the anchor's location; the seed has none
        lbs.addProperty("address", str(a, "address"));
        m.add("lbs", lbs);
        return m;
    }

    List<JsonObject> liveRooms(String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("live").getAsBoolean() && (tag == null || array(room, "tags").contains(new com.google.gson.JsonPrimitive(tag)))) {
                out.add(liveModel(room));
            }
        }
        return out;
    }

    private JsonObject hostConfig() {
        JsonObject c = seed.getAsJsonObject("config").deepCopy();
        // hosts go without a trailing slash: the app appends "/path" to them
        String hostPort = "127.0.0.1:" + port(), base = "http://" + hostPort;
        c.addProperty("main", base);
        c.addProperty("static", base);
        c.addProperty("qyweb", base);
        c.addProperty("qywebnew", base);
        c.addProperty("gurl", base);
        c.addProperty("socket", hostPort);
        c.addProperty("wsurl", socket.hostPort());
        return c;
    }

    private JsonObject order(JsonObject u, String channel, long coin, String money) {
        String id = "ord" + System.currentTimeMillis() + (nextOrder++);
        JsonObject o = new JsonObject();
        o.addProperty("orderid", id);
        o.addProperty("uid", uid(u));
        o.addProperty("paychannel", channel);
        o.addProperty("coin", coin);
        o.addProperty("money", money);
        o.addProperty("paid", false);
        o.addProperty("time", System.currentTimeMillis());
        orders.put(id, o);
        return o;
    }

    private JsonObject rechargeItem(String cid) {
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            if (str(e.getAsJsonObject(), "cid").equals(cid)) return e.getAsJsonObject();
        }
        throw new ApiError(BAD_REQUEST, "充值档位不存在");
    }

    // ---------------------------------------------------------------- API

    void route(String path, Function<Req, Object> f) {
        routes.put(path, f);
    }

    Function<Req, Object> routeOf(String path) {
        return routes.get(path);
    }

    private void registerRoutes() {
        // start-up
        route(HOST_CONFIG_PATH, r -> hostConfig());
        route("skin/skin", r -> seed.get("skin"));
        route("q101/bootimg", r -> seed.get("bootimg"));
        route("q100/switchs", r -> {
            JsonObject sw = seed.getAsJsonObject("switches");
            JsonObject out = new JsonObject();
            out.addProperty("switch", sw.has(r.param("posi")) && sw.get(r.param("posi")).getAsBoolean());
            return out;
        });

        // account
        route("live/autoLogin", r -> {
            JsonObject u = requireUser(r);
            if (!r.param("uid").isEmpty() && !r.param("uid").equals(String.valueOf(uid(u)))) {
                throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
            }
            return loginModel(u, r.param("token"));
        });
        route("live/sendsms", r -> {
            String phone = r.required("cellphone");
            if (!phone.matches("1\\d{10}")) throw new ApiError(BAD_REQUEST, "手机号格式不正确");
            // recharge checks (type 10) use 4-digit codes: the app's code box holds 4
            String code = "10".equals(r.param("type")) ? String.format("%04d", random.nextInt(10_000)) : String.format("%06d", random.nextInt(1_000_000));
            String smsid = "sms" + System.nanoTime();
            smsCodes.put(phone, code);
            smsIds.put(smsid, phone);
            System.out.println("[backend] SMS to " + phone + " (type " + r.param("type") + "): " + code);
            JsonObject out = new JsonObject();
            out.addProperty("smsid", smsid);
            return out;
        });
        route("live/login", r -> {
            if (!r.param("cellphone").isEmpty()) {
                String phone = r.param("cellphone");
                if (!r.param("code").equals(smsCodes.get(phone)) || !phone.equals(smsIds.get(r.param("cid")))) {
                    throw new ApiError(BAD_REQUEST, "验证码错误");
                }
                smsCodes.remove(phone);
                JsonObject u = userByPhone(phone);
                return linkHost(r, login(u != null ? u : newUser(phone, "用户" + phone.substring(7))));
            }
            String account = r.required("account"), password = r.required("password");
            JsonObject u = userByPhone(account);
            if (u == null) {
                try {
                    u = user(account);
                } catch (ApiError e) {
                    u = null;
                }
            }
            if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(password)) {
                throw new ApiError(BAD_REQUEST, "账号或密码错误");
            }
            return linkHost(r, login(u));
        });
        route("live/touristlogin", r -> {
            String imei = r.required("imei");
            for (JsonObject u : users.values()) {
                if (u.has("tourist") && imei.equals(str(u, "imei"))) return login(u);
            }
            JsonObject u = newUser("", "游客" + (nextUid + 1));
            u.addProperty("tourist", true);
            u.addProperty("imei", imei);
            return login(u);
        });
        // after a switch the app logs out with the new session: that ends the account switched away from
        route("live/logout", r -> {
            String previous = switchedFrom.remove(r.param("token"));
            sessions.remove(previous != null ? previous : r.param("token"));
            return null;
        });
        route("live/switchLogin", r -> {
            JsonObject u = requireUser(r), to = user(r.required("uid"));
            if (!array(u, "linked").contains(to.get("uid"))) throw new ApiError(BAD_REQUEST, "该账号未关联");
            JsonObject m = login(to);
            switchedFrom.put(str(m, "token"), r.param("token"));
            return m;
        });
        route("q102/settingcenter", r -> userInfo(requireUser(r)));
        route("q101/mycoinremain", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("coin", requireUser(r).get("coins").getAsLong());
            out.addProperty("coin_ramin", requireUser(r).get("coins").getAsString());
            return out;
        });

        route("q102/wallet", r -> {
            JsonObject u = requireUser(r), w = new JsonObject();
            w.addProperty("coin_remain", String.valueOf(u.get("coins").getAsLong()));
            for (String k : new String[]{"shell_remain", "silver_remain", "diamond_remain", "zhuli_remain", "tongyong_remain"}) {
                w.addProperty(k, u.has(k) ? str(u, k) : "0");
            }
            w.addProperty("user_type", str(u, "utype"));
            if (u.has("isShowShop")) w.add("isShowShop", u.get("isShowShop")); // 1: the mall is open to the user
            return w;
        });
        route("live/setUserOnlineStatus", r -> {
            requireUser(r).addProperty("online_status", Integer.parseInt(r.required("status")));
            JsonObject out = new JsonObject();
            out.addProperty("have_not_read_mail", false);
            return out;
        });
        route("q100/updateUserInfo", r -> {
            JsonObject u = requireUser(r);
            for (String k : new String[]{"nickname", "age", "sign", "sex", "constellation", "avatar"}) {
                if (!r.param(k).isEmpty()) u.addProperty(k, r.param(k));
            }
            imAccount(u);
            return userInfo(u);
        });
        route("q100/uploadimg", r -> {
            requireUser(r);
            String url = r.params.values().stream().filter(v -> v.startsWith(baseUrl() + "uploads/")).findFirst()
                    .orElseThrow(() -> new ApiError(BAD_REQUEST, "没有上传文件"));
            return new Answer(url, url);
        });

        // home
        Function<Req, Object> liveList = r -> liveRooms(r.param("posi").isEmpty() ? null : r.param("posi"));
        route("live/livelist", liveList);
        route("live/rwlivelist", liveList);
        route("live/newFollowList", r -> {
            JsonArray follows = array(requireUser(r), "follows");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : liveRooms(null)) {
                if (follows.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(str(m, "userId"))))) out.add(m);
            }
            return out;
        });
        route("live/liveRoomScrollList", r -> {
            List<String> out = new ArrayList<>();
            for (JsonObject m : liveRooms(null)) out.add(str(m, "userId"));
            return out;
        });
        route("q100/lunbo", r -> seed.get("banners"));
        route("v5/qiyu500/homeText", r -> seed.get("homeText"));
        route("v5/qiyu550/getUnlockGoldAnchor", r -> {
            JsonObject out = new JsonObject();
            out.add("list", new JsonArray());
            return out;
        });
        route("q100/follow", r -> {
            JsonObject u = requireUser(r);
            JsonObject target = user(r.required("followuid"));
            JsonArray follows = array(u, "follows");
            follows.remove(target.get("uid"));
            if ("follow".equals(r.param("type"))) follows.add(target.get("uid"));
            return true; // data: the change was made (the app reads it as success for follow and cancel)
        });

        // wallet: orders are created unpaid
        route("activity/getRechargeList", r -> seed.get("recharge"));
        route("alipay/submitorder", r -> {
            JsonObject item = rechargeItem(r.required("cid"));
            JsonObject o = order(requireUser(r), "alipay", item.get("coins").getAsLong(), str(item, "rmb"));
            JsonObject out = new JsonObject();
            out.addProperty("orderid", str(o, "orderid"));
            out.addProperty("mdata", "out_trade_no=" + str(o, "orderid") + "&total_amount=" + str(o, "money"));
            return out;
        });
        route("wxpay/wxpaytradeapi", r -> {
            JsonObject item = rechargeItem(r.required("cid"));
            JsonObject o = order(requireUser(r), "wxpay", item.get("coins").getAsLong(), str(item, "rmb"));
            JsonObject out = new JsonObject();
            out.addProperty("orderid", str(o, "orderid"));
            out.addProperty("prepayid", "prepay_" + str(o, "orderid"));
            out.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return out;
        });

        // statistics the app reports; nothing to answer
        route("live/buryStatistic", r -> { // a signed-in user's reported points, in order
            if (r.user != null) array(r.user, "buryPoints").add(Integer.parseInt(r.required("bury_type")));
            return null;
        });
        route("v4/qiyu/liveListStatistics", r -> null);
        RoomEndpoints.register(this);
        GameEndpoints.register(this);
        HomeEndpoints.register(this);
        MeEndpoints.register(this);
        UpdateEndpoints.register(this);
        MomentEndpoints.register(this);
        MessageEndpoints.register(this);
        socket = SocketEndpoints.register(this);
    }
}
