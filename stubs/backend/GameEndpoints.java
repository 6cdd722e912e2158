// Area D (in-room games and the mailbox) of the backend stand-in. The lucky turntable draws from the seed's
// gifts, charges coins per draw and puts the prizes in the user's rucksack; the mailbox moves rucksack props
// from the sender into a mail and, when the recipient claims it, into the recipient's rucksack.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class GameEndpoints {
    private GameEndpoints() {
    }

    /** Coins one draw costs, by turntable type (1 silver, 2 gold, 3 lucky). */
    private static final int[] DRAW_PRICE = {0, 20, 100, 500};
    private static final int SECTORS = 7;

    static void register(BackendServer s) {
        List<JsonObject> mails = new ArrayList<>();
        Random random = new Random();

        // lucky turntable and furnace points
        s.route("v4/qiyu460/getMopoints", r -> {
            JsonObject out = new JsonObject();
            JsonObject u = BackendServer.requireUser(r);
            out.addProperty("num", u.has("mopoints") ? u.get("mopoints").getAsInt() : 0);
            return out;
        });
        s.route("v4/qiyu450/buyTurnplate", r -> {
            JsonObject u = BackendServer.requireUser(r);
            int type = Integer.parseInt(r.required("type")), num = Math.max(1, Integer.parseInt(r.required("num")));
            if (type < 1 || type >= DRAW_PRICE.length) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "转盘类型错误");
            long cost = (long) DRAW_PRICE[type] * num, coins = u.get("coins").getAsLong();
            if (coins < cost) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足");
            u.addProperty("coins", coins - cost);
            JsonArray gifts = s.seed.getAsJsonArray("gifts"), list = new JsonArray(), total = new JsonArray();
            for (int i = 0; i < num; i++) {
                int order = 1 + random.nextInt(SECTORS);
                JsonObject gift = gifts.get(order % gifts.size()).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("order", order);
                item.addProperty("msg", BackendServer.str(gift, "name"));
                list.add(item);
                addProp(u, BackendServer.str(gift, "id"), BackendServer.str(gift, "name"), BackendServer.str(gift, "img"), 1);
                JsonObject t = null;
                for (JsonElement e : total) if (e.getAsJsonObject().get("order").getAsInt() == order) t = e.getAsJsonObject();
                if (t == null) {
                    t = item.deepCopy();
                    t.addProperty("price", gift.get("price").getAsInt());
                    t.addProperty("img", BackendServer.str(gift, "img"));
                    t.addProperty("num", 0);
                    total.add(t);
                }
                t.addProperty("num", t.get("num").getAsInt() + 1);
            }
            int energy = (u.has("techfit") ? u.get("techfit").getAsInt() : 0) + num;
            u.addProperty("techfit", energy);
            JsonObject info = new JsonObject();
            info.addProperty("remain", (double) u.get("coins").getAsLong());
            info.addProperty("techfitNum", energy);
            info.addProperty("maxTechfitNum", 100);
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("total", total);
            out.add("info", info);
            return out;
        });

        // mailbox
        s.route("mail/myCanSendMailProp", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : BackendServer.array(BackendServer.requireUser(r), "rucksack")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("num").getAsInt() <= 0) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", BackendServer.str(p, "prid"));
                m.addProperty("name", BackendServer.str(p, "name"));
                m.addProperty("img", BackendServer.str(p, "img"));
                m.addProperty("num", p.get("num").getAsInt());
                out.add(m);
            }
            return out;
        });
        s.route("mail/searchUserByUid", r -> {
            JsonObject u = s.user(r.required("search_uid")), out = new JsonObject();
            out.addProperty("id", BackendServer.str(u, "uid"));
            for (String k : new String[]{"nickname", "avatar", "showid"}) out.addProperty(k, BackendServer.str(u, k));
            return out;
        });
        s.route("mail/sendMail", r -> {
            JsonObject me = BackendServer.requireUser(r), to = s.user(r.required("ruid"));
            JsonArray items = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.required("prop_msg")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject(), item = new JsonObject();
                String id = BackendServer.str(p, "id");
                int n = p.get("selectNum").getAsInt();
                JsonObject owned = prop(me, id);
                if (n <= 0 || owned == null || owned.get("num").getAsInt() < n) {
                    throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "道具数量不足");
                }
                item.addProperty("id", id);
                item.addProperty("name", BackendServer.str(owned, "name"));
                item.addProperty("img", BackendServer.str(owned, "img"));
                item.addProperty("num", n);
                items.add(item);
            }
            if (items.size() == 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请选择道具");
            for (JsonElement e : items) {
                JsonObject owned = prop(me, BackendServer.str(e.getAsJsonObject(), "id"));
                owned.addProperty("num", owned.get("num").getAsInt() - e.getAsJsonObject().get("num").getAsInt());
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("id", mails.size() + 1);
            mail.addProperty("suid", BackendServer.uid(me));
            mail.addProperty("ruid", BackendServer.uid(to));
            mail.addProperty("status", 0);
            mail.addProperty("time", System.currentTimeMillis());
            mail.add("items", items);
            mails.add(mail);
            JsonObject out = new JsonObject();
            out.addProperty("mail_id", mail.get("id").getAsInt());
            return out;
        });
        s.route("mail/receiveMailList", r -> {
            int me = BackendServer.uid(BackendServer.requireUser(r));
            JsonArray out = new JsonArray();
            for (JsonObject m : page(mails, me, false, r)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m.get("id").getAsInt());
                o.addProperty("from_nickname", BackendServer.str(s.user(BackendServer.str(m, "suid")), "nickname"));
                o.addProperty("status", m.get("status").getAsInt());
                o.addProperty("init_time", m.get("time").getAsLong() / 1000.0);
                out.add(o);
            }
            return out;
        });
        s.route("mail/sendMailList", r -> {
            int me = BackendServer.uid(BackendServer.requireUser(r));
            JsonArray out = new JsonArray();
            for (JsonObject m : page(mails, me, true, r)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", BackendServer.str(m, "id"));
                o.addProperty("to_nickname", BackendServer.str(s.user(BackendServer.str(m, "ruid")), "nickname"));
                o.addProperty("init_time", date(m.get("time").getAsLong()));
                o.addProperty("status", BackendServer.str(m, "status"));
                out.add(o);
            }
            return out;
        });
        s.route("mail/mailDetail", r -> {
            JsonObject m = mail(mails, BackendServer.requireUser(r), r.required("mail_id")), out = new JsonObject();
            out.addProperty("status", m.get("status").getAsInt());
            out.addProperty("msg", "");
            out.addProperty("init_time", date(m.get("time").getAsLong()));
            out.addProperty("expire_time", date(m.get("time").getAsLong() + 7L * 24 * 3600 * 1000));
            out.add("s_user_data", userData(s.user(BackendServer.str(m, "suid"))));
            out.add("r_user_data", userData(s.user(BackendServer.str(m, "ruid"))));
            out.add("items", m.get("items"));
            return out;
        });
        s.route("mail/receiveMail", r -> {
            JsonObject me = BackendServer.requireUser(r), m = mail(mails, me, r.required("mail_id"));
            if (m.get("ruid").getAsInt() != BackendServer.uid(me) || m.get("status").getAsInt() != 0) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "邮件不可领取");
            }
            m.addProperty("status", 2);
            for (JsonElement e : m.getAsJsonArray("items")) {
                JsonObject p = e.getAsJsonObject();
                addProp(me, BackendServer.str(p, "id"), BackendServer.str(p, "name"), BackendServer.str(p, "img"), p.get("num").getAsInt());
            }
            return null;
        });
        s.route("mail/deleteMail", r -> {
            JsonObject m = mail(mails, BackendServer.requireUser(r), r.required("mail_id"));
            m.addProperty("1".equals(r.s("is_sender")) ? "sdel" : "rdel", true);
            return null;
        });
        s.route("mail/deleteAllMail", r -> {
            int me = BackendServer.uid(BackendServer.requireUser(r));
            boolean sender = "1".equals(r.s("is_sender"));
            for (JsonObject m : mails) if (m.get(sender ? "suid" : "ruid").getAsInt() == me) m.addProperty(sender ? "sdel" : "rdel", true);
            return null;
        });
        s.route("mail/haveNotReadMail", r -> {
            int me = BackendServer.uid(BackendServer.requireUser(r));
            boolean unread = false;
            for (JsonObject m : mails) unread |= m.get("ruid").getAsInt() == me && !m.has("rdel") && m.get("status").getAsInt() == 0;
            JsonObject out = new JsonObject();
            out.addProperty("have_not_read_mail", unread);
            return out;
        });
    }

    private static JsonObject prop(JsonObject u, String prid) {
        for (JsonElement e : BackendServer.array(u, "rucksack")) {
            if (BackendServer.str(e.getAsJsonObject(), "prid").equals(prid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void addProp(JsonObject u, String prid, String name, String img, int num) {
        JsonObject p = prop(u, prid);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("prid", prid);
            p.addProperty("name", name);
            p.addProperty("img", img);
            p.addProperty("num", 0);
            BackendServer.array(u, "rucksack").add(p);
        }
        p.addProperty("num", p.get("num").getAsInt() + num);
    }

    /** The newest-first page (cpi from 1, 20 a page) of the user's inbox or sent box. */
    private static List<JsonObject> page(List<JsonObject> mails, int uid, boolean sent, BackendServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = mails.size() - 1; i >= 0; i--) {
            JsonObject m = mails.get(i);
            if (m.get(sent ? "suid" : "ruid").getAsInt() == uid && !m.has(sent ? "sdel" : "rdel")) mine.add(m);
        }
        int cpi = r.s("cpi").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.s("cpi")));
        return mine.subList(Math.min(mine.size(), (cpi - 1) * 20), Math.min(mine.size(), cpi * 20));
    }

    private static JsonObject mail(List<JsonObject> mails, JsonObject u, String id) {
        for (JsonObject m : mails) {
            if (BackendServer.str(m, "id").equals(id)
                    && (m.get("ruid").getAsInt() == BackendServer.uid(u) || m.get("suid").getAsInt() == BackendServer.uid(u))) {
                return m;
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "邮件不存在");
    }

    private static JsonObject userData(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("id", BackendServer.uid(u));
        d.addProperty("nickname", BackendServer.str(u, "nickname"));
        d.addProperty("avatar", BackendServer.str(u, "avatar"));
        return d;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
