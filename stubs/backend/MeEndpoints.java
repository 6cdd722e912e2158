// Area J and E (me, settings, wallet) of the backend stand-in: user home pages, fans and followed lists,
// level, edit info, the blacklist, feedback, phone binding and passwords (checked against the SMS codes
// BackendServer sent), and the wealth safe box (coins move between the balance and the box; the box
// password, once set, is asked for on every take-out). State lives on the user objects of BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;

final class MeEndpoints {
    private MeEndpoints() {
    }

    static void register(BackendServer s) {
        s.route("q100/homepage", r -> homePage(s, r.user, s.user(r.required("muid"))));
        s.route("q100/myfans", r -> {
            JsonObject u = s.user(r.required("uid"));
            List<JsonObject> out = new ArrayList<>();
            if (firstPage(r.s("cpi"))) for (JsonObject o : s.allUsers()) if (follows(o, u)) out.add(concern(r.user, o));
            return out;
        });
        s.route("q100/myconcern", r -> {
            JsonObject u = s.user(r.required("uid"));
            List<JsonObject> out = new ArrayList<>();
            if (firstPage(r.s("cpi"))) for (JsonObject o : s.allUsers()) if (follows(u, o)) out.add(concern(r.user, o));
            return out;
        });
        s.route("q100/ulevel", r -> {
            int lev = s.user(r.required("uid")).get("level").getAsInt();
            JsonObject m = new JsonObject();
            m.addProperty("lev", lev);
            m.addProperty("exp", lev * 100);
            m.addProperty("nextexp", 100);
            return m;
        });
        s.route("q100/getMultInfo", r -> {
            JsonObject u = BackendServer.requireUser(r), m = new JsonObject();
            m.addProperty("id", BackendServer.uid(u));
            for (String k : new String[]{"age", "sex", "voice"}) m.addProperty(k, BackendServer.str(u, k));
            m.addProperty("voice_time", u.has("voice_time") ? BackendServer.str(u, "voice_time") : "0");
            m.addProperty("remain_edit_num", 3);
            return m;
        });

        s.route("live/familyAnchorList", r -> new JsonArray());
        s.route("v5/qiyu550/getRmCity", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("name", BackendServer.str(BackendServer.requireUser(r), "city"));
            JsonArray hot = new JsonArray();
            for (String city : new String[]{"北京", "上海", "广州", "深圳", "杭州", "成都"}) hot.add(city);
            c.add("hot", hot);
            return c;
        });
        s.route("v5/qiyu550/setAddress", r -> {
            JsonObject u = BackendServer.requireUser(r);
            u.addProperty("province", r.s("province"));
            u.addProperty("city", r.required("city"));
            return null;
        });
        // rooms the user manages: his own room first
        s.route("live/mymanagergroup", r -> {
            JsonObject u = BackendServer.requireUser(r), own = new JsonObject();
            for (String k : new String[]{"uid", "avatar", "nickname"}) own.addProperty(k, BackendServer.str(u, k));
            JsonArray out = new JsonArray();
            out.add(own);
            return out;
        });

        // account switch: the accounts linked on this device; only the signed-in one here
        s.route("v5/qiyu550/accountRelationPage", r -> {
            JsonObject u = BackendServer.requireUser(r), page = new JsonObject(), row = new JsonObject();
            row.addProperty("id", BackendServer.str(u, "uid"));
            for (String k : new String[]{"avatar", "nickname", "showid"}) row.addProperty(k, BackendServer.str(u, k));
            row.addProperty("is_current", 1);
            JsonArray list = new JsonArray();
            list.add(row);
            page.add("list", list);
            page.addProperty("msg", "");
            page.addProperty("canBinding", 1);
            page.addProperty("toAuth", 0);
            return page;
        });

        // blacklist: "add" puts a user on it, "cancel" takes him off
        s.route("live/blacklist", r -> {
            JsonObject page = new JsonObject();
            JsonArray list = new JsonArray();
            if ("0".equals(r.s("inx")) || r.s("inx").isEmpty()) {
                for (var e : BackendServer.array(BackendServer.requireUser(r), "blacklist")) {
                    JsonObject b = s.user(e.getAsString()), row = new JsonObject();
                    for (String k : new String[]{"uid", "avatar", "nickname"}) row.addProperty(k, BackendServer.str(b, k));
                    list.add(row);
                }
            }
            page.addProperty("inx", 1);
            page.addProperty("seq", r.s("seq").isEmpty() ? "0" : r.s("seq"));
            page.add("list", list);
            return page;
        });
        s.route("live/dellblacklist", r -> {
            JsonArray black = BackendServer.array(BackendServer.requireUser(r), "blacklist");
            JsonPrimitive buid = new JsonPrimitive(BackendServer.uid(s.user(r.required("buid"))));
            black.remove(buid);
            if ("add".equals(r.s("command"))) black.add(buid);
            return null;
        });
        s.route("q101/feedBack", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("contact", r.s("contact"));
            f.addProperty("content", r.required("content"));
            BackendServer.array(BackendServer.requireUser(r), "feedback").add(f);
            return null;
        });

        // phone and passwords
        s.route("q100/bindMobilePhone", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String phone = r.required("cellphone");
            checkSms(s, phone, r.s("code"));
            u.addProperty("phone", phone);
            return null;
        });
        s.route("live/lostpasswd", r -> {
            String phone = r.required("cellphone");
            checkSms(s, phone, r.s("code"));
            JsonObject u = s.userByPhone(phone);
            if (u == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该手机号未注册");
            u.addProperty("password", r.required("password"));
            return null;
        });
        s.route("live/findpasswd", r -> {
            JsonObject u = s.user(r.required("uid"));
            if (!BackendServer.str(u, "password").equals(r.s("oldpasswd"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "原密码错误");
            }
            u.addProperty("password", r.required("newpasswd"));
            return null;
        });

        // wealth safe box
        s.route("v4/qiyu490/myWealthBox", r -> {
            JsonObject u = BackendServer.requireUser(r), b = new JsonObject();
            b.addProperty("hasBox", u.has("boxPwd"));
            b.addProperty("coin_box", String.valueOf(num(u, "boxCoins")));
            b.addProperty("coin_remain", String.valueOf(num(u, "coins")));
            b.addProperty("cellphone", BackendServer.str(u, "phone"));
            return b;
        });
        s.route("v4/qiyu490/lockBox", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String pwd = r.required("pwd");
            if (!pwd.matches("\\d{6}") || !pwd.equals(r.s("re_pwd"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "两次输入的密码不一致");
            u.addProperty("boxPwd", pwd);
            return null;
        });
        s.route("v4/qiyu490/saveCoin", r -> {
            JsonObject u = BackendServer.requireUser(r);
            move(u, "coins", "boxCoins", amount(r), "金币不足");
            return null;
        });
        s.route("v4/qiyu490/takeoutCoin", r -> {
            JsonObject u = BackendServer.requireUser(r);
            if (!BackendServer.str(u, "boxPwd").equals(r.s("pwd"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "密码错误");
            move(u, "boxCoins", "coins", amount(r), "保险箱金币不足");
            return null;
        });
        s.route("live/findBoxPwd", r -> {
            JsonObject u = BackendServer.requireUser(r);
            checkSms(s, r.required("cellphone"), r.s("code"));
            String pwd = r.required("password");
            if (!pwd.matches("\\d{6}")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入6位数字密码");
            u.addProperty("boxPwd", pwd);
            return null;
        });
    }

    /** The code BackendServer sent to the phone; used once. */
    private static void checkSms(BackendServer s, String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "验证码错误");
        s.smsCodes.remove(phone);
    }

    private static boolean firstPage(String cpi) {
        return cpi.isEmpty() || "0".equals(cpi) || "1".equals(cpi);
    }

    private static boolean follows(JsonObject who, JsonObject whom) {
        return who.has("follows") && who.getAsJsonArray("follows").contains(whom.get("uid"));
    }

    private static long num(JsonObject u, String key) {
        return u.has(key) ? u.get(key).getAsLong() : 0;
    }

    private static long amount(BackendServer.Req r) {
        try {
            long n = Long.parseLong(r.required("save_coin"));
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入正确的金币数");
    }

    private static void move(JsonObject u, String from, String to, long n, String shortMessage) {
        if (num(u, from) < n) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, shortMessage);
        u.addProperty(from, num(u, from) - n);
        u.addProperty(to, num(u, to) + n);
    }

    private static JsonObject concern(JsonObject viewer, JsonObject o) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"uid", "avatar", "nickname", "sign"}) m.addProperty(k, BackendServer.str(o, k));
        m.addProperty("level", o.get("level").getAsInt());
        m.addProperty("is_concern", viewer != null && follows(viewer, o));
        m.addProperty("isFollow", viewer != null && follows(viewer, o));
        return m;
    }

    private static JsonObject homePage(BackendServer s, JsonObject viewer, JsonObject u) {
        JsonObject info = s.userInfo(u), m = new JsonObject();
        for (String k : new String[]{"showid", "nickname", "avatar", "sex", "sign", "age", "constellation", "voice", "online_status"}) {
            m.addProperty(k, BackendServer.str(info, k));
        }
        m.addProperty("uid", BackendServer.uid(u));
        m.addProperty("level", u.get("level").getAsInt());
        m.addProperty("fans", info.get("fans_num").getAsString());
        m.addProperty("concern", info.get("follow_num").getAsString());
        m.addProperty("coin", String.valueOf(num(u, "coins")));
        m.addProperty("myconcern", viewer != null && follows(viewer, u));
        m.addProperty("showfollowbtn", viewer != null && BackendServer.uid(viewer) != BackendServer.uid(u) ? 1 : 0);
        m.addProperty("isAnchor", u.has("anchor") && u.get("anchor").getAsBoolean());
        m.addProperty("isLive", false);
        for (JsonObject room : s.liveRooms(null)) if (BackendServer.str(room, "userId").equals(String.valueOf(BackendServer.uid(u)))) m.addProperty("isLive", true);
        m.addProperty("photo_num", 0);
        m.addProperty("video_num", 0);
        JsonObject moment = new JsonObject();
        moment.addProperty("count", 0);
        moment.add("list", new JsonArray());
        m.add("moment", moment);
        for (String k : new String[]{"invester", "photo", "video", "liveRecord"}) m.add(k, new JsonArray());
        return m;
    }
}
