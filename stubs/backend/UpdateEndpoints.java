// Area A and J9-J13 routes of the backend stand-in.
// App update: live/version answers the newest published version. The seed's "appVersion" object (code,
// version, url, destxt, publish_time, update_type, update_users) publishes one (a url starting with "/" is
// on this server); without it nothing is published, and the answer's code "0" is never newer than the app.
// Family: q101/joinfamily joins the seed's family whose invite code is given (a user is in one family).
// Room admins: live/groupadmin keeps the managers of the user's own room ("managers" on the user);
// live/groupmanage lists, searches and removes a room's muted users ("nowords") and blacklist
// ("blacklist") kept on the room's anchor (other commands go to the room's own handling).
// Network check: common/unetenv takes the diagnostic report image.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.Function;

final class UpdateEndpoints {
    private UpdateEndpoints() {
    }

    static void register(BackendServer s) {
        s.route("live/version", r -> {
            if (s.seed.has("appVersion")) {
                JsonObject v = s.seed.getAsJsonObject("appVersion").deepCopy();
                String url = BackendServer.str(v, "url");
                if (url.startsWith("/")) v.addProperty("url", s.baseUrl() + url.substring(1));
                return v;
            }
            JsonObject none = new JsonObject();
            none.addProperty("code", "0");
            none.addProperty("version", "");
            none.addProperty("url", "");
            none.addProperty("destxt", "");
            none.addProperty("publish_time", "");
            none.addProperty("update_type", "3");
            none.addProperty("update_users", "");
            return none;
        });

        s.route("q101/joinfamily", r -> {
            JsonObject u = BackendServer.requireUser(r);
            if (!BackendServer.str(u, "familyname").isEmpty()) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已加入家族");
            }
            for (JsonElement e : s.seed.getAsJsonArray("families")) {
                JsonObject f = e.getAsJsonObject();
                if (BackendServer.str(f, "code").equals(r.required("code"))) {
                    u.addProperty("familyname", BackendServer.str(f, "familyname"));
                    JsonObject out = new JsonObject();
                    out.addProperty("familyname", BackendServer.str(f, "familyname"));
                    return out;
                }
            }
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "邀请码错误");
        });

        // managers of the signed-in user's room; adminUid is the user looked up, added or removed
        s.route("live/groupadmin", r -> {
            JsonObject owner = BackendServer.requireUser(r);
            JsonArray managers = BackendServer.array(owner, "managers");
            String type = r.param("type");
            if ("get".equals(type)) {
                JsonArray out = new JsonArray();
                for (JsonElement e : managers) out.add(managerRow(s.user(e.getAsString()), since(owner, e.getAsString())));
                return out;
            }
            JsonObject who = s.user(r.required("adminUid"));
            switch (type) {
                case "search": {
                    JsonArray out = new JsonArray();
                    out.add(managerRow(who, since(owner, BackendServer.str(who, "uid"))));
                    return out;
                }
                case "add":
                    if (BackendServer.uid(who) == BackendServer.uid(owner)) {
                        throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "不能设置自己为管理员");
                    }
                    if (managers.contains(who.get("uid"))) {
                        throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户已是管理员");
                    }
                    managers.add(who.get("uid"));
                    times(owner).addProperty(BackendServer.str(who, "uid"), System.currentTimeMillis() / 1000);
                    return managerRow(who, since(owner, BackendServer.str(who, "uid")));
                case "del":
                    managers.remove(who.get("uid"));
                    times(owner).remove(BackendServer.str(who, "uid"));
                    return null;
                default:
                    throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "未知操作 " + type);
            }
        });

        // a room's muted users and blacklist: uid is the room's anchor, dellUid the user searched or removed
        Function<BackendServer.Req, Object> groupManage = s.routeOf("live/groupmanage");
        s.route("live/groupmanage", r -> {
            String command = r.param("command"), type = r.param("type");
            boolean list = "nowords".equals(command) || "blacklist".equals(command);
            if (!list || !("get".equals(type) || "search".equals(type) || "del".equals(type))) {
                return groupManage.apply(r);
            }
            JsonArray kept = BackendServer.array(s.user(r.required("uid")), command);
            if ("del".equals(type)) {
                JsonObject who = s.user(r.required("dellUid"));
                kept.remove(who.get("uid"));
                return managerRow(who, 0);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : kept) {
                if ("get".equals(type) || e.getAsString().equals(r.param("dellUid"))) out.add(managerRow(s.user(e.getAsString()), 0));
            }
            BackendServer.Answer a = new BackendServer.Answer("success", out);
            a.top.addProperty("countNum", out.size());
            return a;
        });

        s.route("common/unetenv", r -> {
            s.user(r.required("uid"));
            if (!r.param("img").startsWith(s.baseUrl() + "uploads/")) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有上传文件");
            }
            BackendServer.array(s.seed, "netReports").add(r.param("img"));
            return null;
        });
    }

    /** When each manager was set, in seconds, kept on the room's owner. */
    private static JsonObject times(JsonObject owner) {
        if (!owner.has("managerTimes")) owner.add("managerTimes", new JsonObject());
        return owner.getAsJsonObject("managerTimes");
    }

    private static long since(JsonObject owner, String uid) {
        return times(owner).has(uid) ? times(owner).get(uid).getAsLong() : 0;
    }

    private static JsonObject managerRow(JsonObject u, long joinTime) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"uid", "avatar", "nickname"}) m.addProperty(k, BackendServer.str(u, k));
        m.addProperty("join_time", String.valueOf(joinTime));
        return m;
    }
}
