// Area C (the live room) of the backend stand-in: entering and leaving a room, room info, the gift list,
// sending a gift (the balance is checked and drawn from the sender, the anchor's received total grows),
// the backpack and using a prop, chat props (paid danmaku, transfer tags), the user card and reports, the room's
// carousel, notices and head tasks, whispers, and the super managers' mutes and bans (a muted user is refused
// whispers and enters rooms muted; a banned user is signed out and refused sign-in). Viewers in a room are
// kept per room in memory; a user's record names the room he watches ("watching").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class RoomEndpoints {
    private static final Random RANDOM = new Random();

    private RoomEndpoints() {
    }

    static void register(BackendServer s) {
        Map<String, Set<Integer>> viewers = new HashMap<>();

        s.route("v5/qiyu500/enterlive", r -> s.liveModel(room(s, r.required("auid"))));
        s.route("live/enterroom", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonObject room = room(s, r.required("auid"));
            JsonObject anchor = s.user(r.param("auid"));
            viewers.computeIfAbsent(BackendServer.str(anchor, "uid"), k -> new LinkedHashSet<>()).add(BackendServer.uid(u));
            u.addProperty("watching", BackendServer.str(anchor, "uid"));
            JsonObject m = new JsonObject();
            m.addProperty("followed", BackendServer.array(u, "follows").contains(anchor.get("uid")));
            m.addProperty("room_type", room.has("room_type") ? room.get("room_type").getAsInt() : 0);
            m.addProperty("room_activities", GameEndpoints.raceOn(anchor) ? 1 : 0); // a lucky race is on: viewers get its entry
            m.add("steamurl", s.liveModel(room).get("steamurl"));
            m.addProperty("isnowords", muted(s, u, anchor));
            m.addProperty("ismanager", false);
            m.addProperty("vipLevel", String.valueOf(u.has("vip") ? u.get("vip").getAsInt() : 0));
            m.addProperty("wapurl", "");
            m.add("redpacketqueue", RoomExtraEndpoints.packetQueue(anchor));
            m.add("jyRoomMkNum", RoomExtraEndpoints.micCounts(u));
            m.add("startCardInfo", s.userInfo(u).get("startCardInfo"));
            m.addProperty("isLive", "1");
            m.addProperty("isBuyYiyuan", yiyuanOffered(u)); // the room offers the one-yuan dialog after 60 s
            m.addProperty("guidanceGrabNumber", u.has("guidanceGrabNumber") ? u.get("guidanceGrabNumber").getAsInt() : 0); // the rookie guide's free gifts left
            m.addProperty("gifShellValue", String.valueOf(anchor.has("received") ? anchor.get("received").getAsLong() : 0));
            m.addProperty("fansName", ""); // an anchor without a fan group
            m.addProperty("isFans", 0);
            m.addProperty("isFamilyAuth", familyHead(s, u, anchor));
            for (JsonElement e : BackendServer.array(s.seed, "fanGroups")) {
                JsonObject f = e.getAsJsonObject();
                if (!BackendServer.str(f, "auid").equals(BackendServer.str(anchor, "uid"))) continue;
                m.addProperty("fansName", BackendServer.str(f, "fans_name"));
                m.addProperty("isFans", BackendServer.array(f, "members").contains(u.get("uid")) ? 1 : 0);
            }
            // the entry effect he wears (EntryEffects/wearEffect): its animation, which his own room plays
            for (JsonElement e : BackendServer.array(s.seed, "decorations")) {
                JsonObject d = e.getAsJsonObject(), worn = new JsonObject();
                if (d.get("type").getAsInt() != 2 || !BackendServer.str(d, "id").equals(BackendServer.str(u, "effect_id"))) continue;
                worn.addProperty("choose", BackendServer.str(d, "effect"));
                m.add("inEntryEffect", worn);
            }
            return m;
        });
        s.route("live/outroom", r -> {
            JsonObject u = BackendServer.requireUser(r);
            Set<Integer> in = viewers.get(r.param("rid"));
            if (in != null) in.remove(BackendServer.uid(u));
            if (BackendServer.str(u, "watching").equals(r.param("rid"))) u.remove("watching");
            return null;
        });
        s.route("live/groupmanage", r -> new JsonArray());
        s.route("live/getRoomInfo", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("is_show_xx", 0);
            info.addProperty("is_new_pk", 0);
            info.addProperty("isBuyYuan", yiyuanOffered(BackendServer.requireUser(r)));
            info.add("roomGameList", new JsonArray());
            // the anchor's PK rank (the room head shows its badge)
            JsonObject anchor = s.user(r.required("auid")), pk = new JsonObject();
            pk.addProperty("level", anchor.has("pkLevel") ? anchor.get("pkLevel").getAsInt() : 0);
            pk.addProperty("score", anchor.has("pkScore") ? anchor.get("pkScore").getAsLong() : 0);
            pk.addProperty("new_jump", s.baseUrl() + "h5/pk/rule.html");
            info.add("pkInfo", pk);
            return info;
        });
        // the viewers a page (cpi from 1, 10 a page; npi the next page, -1 after the last); count: the room's
        // watchCount, as the hot list shows it
        s.route("live/roommember", r -> {
            java.util.List<Integer> in = new java.util.ArrayList<>(viewers.getOrDefault(r.param("rid"), new LinkedHashSet<>()));
            int cpi = r.param("cpi").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("cpi")));
            JsonArray out = new JsonArray();
            for (int uid : in.subList(Math.min(in.size(), (cpi - 1) * 10), Math.min(in.size(), cpi * 10))) {
                out.add(s.userInfo(s.user(String.valueOf(uid))));
            }
            BackendServer.Answer a = new BackendServer.Answer("success", out);
            a.top.addProperty("npi", in.size() > cpi * 10 ? cpi + 1 : -1);
            a.top.addProperty("count", Long.parseLong(BackendServer.str(room(s, r.param("rid")), "watchCount")));
            return a;
        });
        s.route("live/getTjAnchorList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : s.liveRooms(null)) if (!BackendServer.str(m, "userId").equals(r.param("auid"))) out.add(m);
            return out;
        });
        s.route("live/destroyGroup", r -> "ok");
        s.route("v4/qiyu430/isSendWhisper", r -> null);

        // the room's carousel (LunboBean): the first-charge offer while the user has not recharged, the one-yuan
        // offer while he has not bought it, the Maotai entry while its period is open, and the seed's room banners
        s.route("v5/qiyu530/lunboConfig", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            boolean firstCharge = !(u.has("isrecharge") && u.get("isrecharge").getAsBoolean());
            out.addProperty("isNewAdorable", firstCharge);
            out.add("newAdorable", lunboItem(firstCharge, s.baseUrl() + "h5/firstCharge.html"));
            out.add("yiyuan", lunboItem(yiyuanOffered(u), s.baseUrl() + "small/letterRecharge"));
            JsonObject maotai = new JsonObject();
            maotai.addProperty("status", String.valueOf(tsTicket(s, r).get("status").getAsInt()));
            out.add("maotaiData", maotai);
            JsonArray others = new JsonArray();
            for (JsonElement e : BackendServer.array(s.seed, "roomBanners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                String href = BackendServer.str(b, "href");
                if (href.startsWith("/")) b.addProperty("href", s.baseUrl() + href.substring(1));
                b.addProperty("uid", BackendServer.str(u, "uid"));
                b.addProperty("complete", false);
                others.add(b);
            }
            out.add("others", others);
            return out;
        });
        // the room's notices, shown as system lines in its chat
        s.route("q100/announce", r -> BackendServer.array(s.seed, "roomAnnounce"));
        // the room's seasonal activity entry: the seed runs none, so no expiry is given and the entry stays hidden
        s.route("activity/getRoomChristmas", r -> {
            room(s, r.required("auid"));
            JsonObject out = new JsonObject();
            out.addProperty("is_end", true);
            out.addProperty("expire_time", "");
            return out;
        });
        s.route("live/getTsTicket", r -> tsTicket(s, r));
        // the anchor's daily tasks in the room head: the seed's coin and shell targets against what he received
        s.route("task/everydayanchortask", r -> {
            JsonObject anchor = s.user(r.required("uid")), tasks = s.seed.getAsJsonObject("anchorTasks"), out = new JsonObject();
            long received = anchor.has("received") ? anchor.get("received").getAsLong() : 0;
            out.add("coinList", taskList(tasks.getAsJsonArray("coin"), received, "金币任务"));
            out.add("shellList", taskList(tasks.getAsJsonArray("shell"), 0, "贝壳任务"));
            out.addProperty("day", java.time.LocalDate.now().toString());
            out.addProperty("gold_num", received);
            return out;
        });
        // the "资深" watch medal, given once when the watch time reaches its mark
        s.route("q101/zscallback", r -> {
            JsonArray medals = BackendServer.array(BackendServer.requireUser(r), "medalsGot");
            if (medals.contains(new JsonPrimitive("zs"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "已获得该勋章");
            medals.add("zs");
            return null;
        });

        // whispers: refused while the user is muted in the room he watches or site-wide; opened and sent counts kept
        s.route("q103/isSendWhisper", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String room = BackendServer.str(u, "watching");
            if (muted(s, u, room.isEmpty() ? null : s.user(room))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已经被禁言了");
            return null;
        });
        s.route("q103/whisperStatistics", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonObject stats = u.has("whisperStats") ? u.getAsJsonObject("whisperStats") : new JsonObject();
            String key = "1".equals(r.param("is_send")) ? "sent" : "opened";
            stats.addProperty(key, (stats.has(key) ? stats.get(key).getAsInt() : 0) + 1);
            u.add("whisperStats", stats);
            return null;
        });
        // the transfer ("传送") danmaku tags; sending one goes through q100/useprop (field "transfer")
        s.route("q100/chooseTransfer", r -> BackendServer.array(s.seed, "transfers"));

        // super managers (isManager): mute a user in one room (the anchor's "nowords") or site-wide for timespan
        // seconds ("nospeak_until"), ban an account (it is signed out and can no longer sign in)
        s.route("live/setnospeaking", r -> {
            requireManager(r);
            JsonObject target = s.user(r.required("uid"));
            if ("oneroom".equals(r.param("type"))) {
                JsonArray nowords = BackendServer.array(s.user(r.required("crid")), "nowords");
                if (!nowords.contains(target.get("uid"))) nowords.add(target.get("uid"));
            } else {
                long span = Long.parseLong(r.required("timespan"));
                target.addProperty("nospeak_until", System.currentTimeMillis() / 1000 + span);
            }
            return null;
        });
        s.route("q101/setnologin", r -> {
            requireManager(r);
            JsonObject target = s.user(r.required("uid"));
            target.addProperty("banned", true);
            s.sessions.values().removeIf(id -> id == BackendServer.uid(target));
            return null;
        });
        for (String path : new String[]{"live/login", "live/autoLogin"}) {
            java.util.function.Function<BackendServer.Req, Object> login = s.routeOf(path);
            s.route(path, r -> {
                Object m = login.apply(r);
                JsonObject u = s.user(((JsonObject) m).get("uid").getAsString());
                if (u.has("banned") && u.get("banned").getAsBoolean()) {
                    s.sessions.values().removeIf(id -> id == BackendServer.uid(u));
                    throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该账号已被封停");
                }
                return m;
            });
        }
        // the head of the anchor's family (or a super manager) ends his show
        s.route("slive/agentEndlive", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("auid"));
            if (!familyHead(s, u, anchor) && !(u.has("isManager") && u.get("isManager").getAsBoolean())) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有权限");
            }
            room(s, BackendServer.str(anchor, "uid")).addProperty("live", false);
            viewers.remove(BackendServer.str(anchor, "uid"));
            return null;
        });
        // a seated user confirms the mic change the host or an admin made (5107 activity room, 5306 friend room)
        s.route("v5/qiyu510/actPhoneMsg", r -> seatMic(s, r, "talk_roles"));
        s.route("v5/qiyu530/actPhoneMsg", r -> seatMic(s, r, "jy_seats"));

        RoomExtraEndpoints.register(s, viewers);

        // chat: quick phrases; paid danmaku ("barrage") and transfers ("transfer") cost the seed's propPrices
        s.route("live/getKeySpeech", r -> BackendServer.array(s.seed, "keySpeech"));
        s.route("v4/qiyu490/speechStatistics", r -> null);
        s.route("q100/allprice", r -> propConfig(s, BackendServer.requireUser(r)));
        s.route("q100/useprop", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String field = r.required("field");
            JsonObject prices = s.seed.getAsJsonObject("propPrices");
            if (!prices.has(field)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "道具不存在");
            JsonObject transfer = "transfer".equals(field) ? transferTag(s, r.required("contents")) : null;
            JsonObject free = u.has("freeTimes") ? u.getAsJsonObject("freeTimes") : new JsonObject();
            if (free.has(field) && free.get(field).getAsInt() > 0) {
                free.addProperty(field, free.get(field).getAsInt() - 1);
                u.add("freeTimes", free);
            } else {
                long price = prices.get(field).getAsLong(), coins = u.get("coins").getAsLong();
                if (price > coins) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足请充值");
                u.addProperty("coins", coins - price);
            }
            if (transfer != null) { // the transfer danmaku sent from the anchor's room, kept on the anchor
                JsonObject sent = new JsonObject();
                sent.addProperty("uid", BackendServer.uid(u));
                sent.addProperty("text", BackendServer.str(transfer, "text"));
                BackendServer.array(s.user(r.required("auid")), "transfers").add(sent);
            }
            return propConfig(s, u);
        });

        // gifts: the seed's gifts are the ordinary (lucky) tab, those of 1000 coins or more the luxurious tab
        s.route("v5/qiyu540/allgrab", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonArray lucky = new JsonArray(), luxurious = new JsonArray();
            for (JsonElement e : RoomExtraEndpoints.roomGifts(s)) {
                JsonObject g = grab(e.getAsJsonObject());
                (e.getAsJsonObject().get("price").getAsLong() >= 1000 ? luxurious : lucky).add(g);
            }
            JsonObject grabs = new JsonObject();
            grabs.add("lucklist", lucky);
            grabs.add("luxuriouslist", luxurious);
            for (String k : new String[]{"xxhlist", "pklist", "memberlist"}) grabs.add(k, new JsonArray());
            JsonObject capital = new JsonObject();
            capital.addProperty("coin_remain", String.valueOf(u.get("coins").getAsLong()));
            JsonObject out = new JsonObject();
            out.add("grabs", grabs);
            out.add("capital", capital);
            return out;
        });
        s.route("q100/buygrab", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonObject gift = gift(s, r.required("grabid"));
            JsonObject anchor = s.user(r.required("auid"));
            int num = Math.max(1, Integer.parseInt(r.param("num").isEmpty() ? "1" : r.param("num")));
            int receivers = Math.max(1, r.param("send_auids").isEmpty() ? 1 : r.param("send_auids").split(",").length);
            long cost = gift.get("price").getAsLong() * num * receivers;
            long coins = u.get("coins").getAsLong();
            if (cost > coins) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足请充值");
            u.addProperty("coins", coins - cost);
            anchor.addProperty("received", (anchor.has("received") ? anchor.get("received").getAsLong() : 0) + cost);
            RoomExtraEndpoints.giftSent(s, u, anchor, cost);
            GameEndpoints.maotaiGiven(s, u, BackendServer.str(gift, "id"), num * receivers);
            GameEndpoints.roomGiftGiven(u, anchor, gift, num * receivers);
            JsonObject d = new JsonObject();
            d.addProperty("uid", String.valueOf(BackendServer.uid(u)));
            d.addProperty("auid", BackendServer.str(anchor, "uid"));
            d.addProperty("grabid", BackendServer.str(gift, "id"));
            d.addProperty("remainCoins", String.valueOf(u.get("coins").getAsLong()));
            d.addProperty("showMsg", "");
            return d;
        });

        // backpack: the user's "rucksack" items {prid, name, num}
        s.route("v4/qiyu450/rucksack", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : BackendServer.array(BackendServer.requireUser(r), "rucksack")) {
                if (e.getAsJsonObject().get("num").getAsInt() > 0) out.add(e);
            }
            return out;
        });
        s.route("q101/useprop", r -> {
            JsonObject u = BackendServer.requireUser(r);
            int n = Math.max(1, r.param("useNum").isEmpty() ? 1 : Integer.parseInt(r.param("useNum")));
            for (JsonElement e : BackendServer.array(u, "rucksack")) {
                JsonObject p = e.getAsJsonObject();
                String pid = BackendServer.str(p, "pid");
                if (BackendServer.str(p, "prid").equals(r.param("prid")) && (pid.equals("126") || pid.equals("131"))) return new BackendServer.Answer("使用成功", openMagicBoxes(s, u, n));
                if (BackendServer.str(p, "prid").equals(r.param("prid")) && p.get("num").getAsInt() >= n) {
                    p.addProperty("num", p.get("num").getAsInt() - n);
                    return new BackendServer.Answer("使用成功", p);
                }
            }
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "道具不足");
        });
        // a gift kept in the backpack is given: its count drops, the receivers' totals grow, no coins are drawn
        s.route("q100/rucksackBuyGrab", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String[] to = (r.param("send_auids").isEmpty() ? r.required("auid") : r.param("send_auids")).split(",");
            int n = Math.max(1, Integer.parseInt(r.param("num").isEmpty() ? "1" : r.param("num"))) * to.length;
            for (JsonElement e : BackendServer.array(u, "rucksack")) {
                JsonObject p = e.getAsJsonObject(), g = p.getAsJsonObject("rucksackGrab");
                if (g == null || !BackendServer.str(g, "grab_id").equals(r.required("grabid"))) continue;
                if (p.get("num").getAsInt() < n) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "数量不足");
                p.addProperty("num", p.get("num").getAsInt() - n);
                g.addProperty("num", String.valueOf(p.get("num").getAsInt()));
                long each = gift(s, BackendServer.str(g, "grab_id")).get("price").getAsLong() * (n / to.length);
                GameEndpoints.maotaiGiven(s, u, BackendServer.str(g, "grab_id"), n);
                JsonObject d = new JsonObject();
                JsonArray other = new JsonArray();
                for (String id : to) {
                    JsonObject a = s.user(id);
                    a.addProperty("received", (a.has("received") ? a.get("received").getAsLong() : 0) + each);
                    JsonObject one = new JsonObject();
                    one.addProperty("auid", BackendServer.str(a, "uid"));
                    if (d.has("auid")) other.add(one);
                    else d.addProperty("auid", BackendServer.str(a, "uid"));
                }
                d.add("other", other);
                d.addProperty("remainCoins", String.valueOf(u.get("coins").getAsLong()));
                d.addProperty("showMsg", "");
                return d;
            }
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "背包里没有这个礼物");
        });

        // user card
        s.route("q100/report", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonObject report = new JsonObject();
            report.addProperty("uid", BackendServer.uid(u));
            report.addProperty("reason", r.required("reason"));
            if (!r.param("video_id").isEmpty()) report.addProperty("video_id", r.param("video_id"));
            BackendServer.array(s.user(r.required("ruid")), "reports").add(report);
            return null;
        });
        s.route("q100/uinfo", r -> {
            JsonObject me = BackendServer.requireUser(r);
            JsonObject peer = s.user(r.required("uid"));
            JsonObject out = s.userInfo(peer);
            boolean follows = BackendServer.array(me, "follows").contains(peer.get("uid"));
            out.addProperty("isfollow", follows);
            // the room card (UinfoModel): follow state, noble level, guild, medals and gift wall
            out.addProperty("myconcern", follows);
            out.addProperty("showfollowbtn", follows || me.get("uid").equals(peer.get("uid")) ? 0 : 1);
            out.addProperty("isAnchor", peer.has("anchor") && peer.get("anchor").getAsBoolean());
            out.addProperty("vip_level", BackendServer.str(peer, "vip"));
            // the peer may be invited to open a star card unless he turned invitations off for today
            out.addProperty("cardInvitedOpen", !java.time.LocalDate.now().toString().equals(BackendServer.str(peer, "starCardIgnoreDay")));
            if (BackendServer.str(peer, "avatar").isEmpty()) out.addProperty("avatar", s.baseUrl() + "uploads/default-avatar.png");
            out.addProperty("gain", String.valueOf(peer.has("received") ? peer.get("received").getAsLong() : 0));
            long give = 0; // what the peer gave, as the anchors' guard lists keep it ("given_by")
            for (JsonObject a : s.allUsers()) {
                JsonObject by = a.has("given_by") ? a.getAsJsonObject("given_by") : new JsonObject();
                if (by.has(BackendServer.str(peer, "uid"))) give += by.get(BackendServer.str(peer, "uid")).getAsLong();
            }
            out.addProperty("give", String.valueOf(give));
            JsonObject organize = new JsonObject(), medals = new JsonObject(), wall = new JsonObject();
            organize.addProperty("level", 0);
            organize.addProperty("name", "");
            medals.addProperty("img", "");
            medals.addProperty("onimg", "");
            wall.addProperty("light", 0);
            wall.add("list", new com.google.gson.JsonArray());
            out.add("organize", organize);
            out.add("medals", medals);
            out.add("grab_wall", wall);
            return out;
        });
    }

    /** Muted: site-wide until "nospeak_until", or in the anchor's room ("nowords"). */
    static boolean muted(BackendServer s, JsonObject u, JsonObject anchor) {
        if (u.has("nospeak_until") && u.get("nospeak_until").getAsLong() > System.currentTimeMillis() / 1000) return true;
        return anchor != null && BackendServer.array(anchor, "nowords").contains(u.get("uid"));
    }

    /** The user heads the family the anchor belongs to. */
    private static boolean familyHead(BackendServer s, JsonObject u, JsonObject anchor) {
        for (JsonElement e : BackendServer.array(s.seed, "families")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("owner") && f.get("owner").equals(u.get("uid")) && BackendServer.array(f, "anchors").contains(anchor.get("uid"))) return true;
        }
        return false;
    }

    private static void requireManager(BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        if (!(u.has("isManager") && u.get("isManager").getAsBoolean())) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有权限");
    }

    private static JsonObject transferTag(BackendServer s, String id) {
        for (JsonElement e : BackendServer.array(s.seed, "transfers")) {
            if (BackendServer.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "传送门不存在");
    }

    /**
     * The one-yuan offer stands until the user has bought it (his record's "boughtYiyuan"; its payment never
     * completes here, so only a test sets it).
     */
    private static boolean yiyuanOffered(JsonObject u) {
        return !(u.has("boughtYiyuan") && u.get("boughtYiyuan").getAsBoolean());
    }

    private static JsonObject lunboItem(boolean show, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("show", show);
        item.addProperty("url", url);
        item.addProperty("img", "");
        return item;
    }

    /** The Maotai period as the room's HttpTsBean reads it (from the campaign head), with the user's tickets. */
    private static JsonObject tsTicket(BackendServer s, BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        JsonObject head = (JsonObject) s.routeOf("maotai/maotaiPageHeadInfo").apply(r), out = new JsonObject();
        int num = head.get("num").getAsInt(), open = head.get("open_num").getAsInt(), award = head.get("myAward").getAsInt();
        out.addProperty("title", "茅台");
        out.addProperty("num", num);
        out.addProperty("open_num", open);
        out.addProperty("periodical", head.get("periodical").getAsInt());
        out.addProperty("my_award", award);
        out.addProperty("point", award > 0 ? 1 : 0);
        out.addProperty("status", num < open ? 1 : 0); // the period is open until its gifts are all given
        for (String k : new String[]{"TB", "TF", "TL", "TX"}) out.addProperty(k, u.has(k) ? BackendServer.str(u, k) : "0");
        return out;
    }

    /** A head task list (ShellList): each task complete ("1") once the progress reaches its target. */
    private static JsonObject taskList(JsonArray tasks, long progress, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("progress", progress);
            t.addProperty("complete", progress >= Long.parseLong(BackendServer.str(t, "target")) ? "1" : "0");
            list.add(t);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("num", progress);
        out.addProperty("type", type);
        return out;
    }

    /** The signed-in user's seat in the anchor's room (auid is the room's group id) takes the mic state. */
    private static Object seatMic(BackendServer s, BackendServer.Req r, String seatsKey) {
        JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("auid").replaceFirst("^room_", ""));
        JsonObject seats = anchor.has(seatsKey) ? anchor.getAsJsonObject(seatsKey) : new JsonObject();
        JsonObject seat = seats.getAsJsonObject(BackendServer.str(u, "uid"));
        if (seat == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已不在麦上");
        seat.addProperty("mic", r.required("type"));
        return null;
    }

    /** The prices of the chat props and the user's free uses left, as the app's UsepropConfigModel reads them. */
    private static JsonObject propConfig(BackendServer s, JsonObject u) {
        JsonObject prices = s.seed.getAsJsonObject("propPrices"), out = new JsonObject(), free = new JsonObject();
        JsonObject left = u.has("freeTimes") ? u.getAsJsonObject("freeTimes") : new JsonObject();
        for (String k : prices.keySet()) {
            out.addProperty(k, prices.get(k).getAsString());
            free.addProperty(k, left.has(k) ? left.get(k).getAsString() : "0");
        }
        out.add("freeTimes", free);
        return out;
    }

    private static JsonObject room(BackendServer s, String auid) {
        for (JsonElement e : s.seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("anchor").getAsString().equals(auid) && room.get("live").getAsBoolean()) return room;
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "主播未开播");
    }

    /**
     * Opens n magic boxes (pid 126), each with a key (pid 131); too few keys is code 123, which the app answers with its
     * not-enough tip. Each box draws one of the seed's gifts at random, kept in the backpack as a gift that can be given.
     */
    private static JsonObject openMagicBoxes(BackendServer s, JsonObject u, int n) {
        JsonObject box = null, key = null;
        for (JsonElement e : BackendServer.array(u, "rucksack")) {
            String pid = BackendServer.str(e.getAsJsonObject(), "pid");
            if (pid.equals("126")) box = e.getAsJsonObject();
            if (pid.equals("131")) key = e.getAsJsonObject();
        }
        if (box == null || box.get("num").getAsInt() < n) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "魔盒不足");
        if (key == null || key.get("num").getAsInt() < n) throw new BackendServer.ApiError(123, "魔法钥匙不足");
        box.addProperty("num", box.get("num").getAsInt() - n);
        key.addProperty("num", key.get("num").getAsInt() - n);
        JsonArray gifts = s.seed.getAsJsonArray("gifts"), awards = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject g = gifts.get(RANDOM.nextInt(gifts.size())).getAsJsonObject();
            keepGift(u, g, 1, "魔盒开出");
            JsonObject a = new JsonObject();
            a.addProperty("prop", BackendServer.str(g, "name"));
            a.addProperty("type", 1); // a gift
            a.addProperty("icon", BackendServer.str(g, "img"));
            a.addProperty("num", 1);
            awards.add(a);
        }
        JsonObject d = new JsonObject();
        d.addProperty("magic_box_remain", box.get("num").getAsInt());
        d.addProperty("magic_key_remain", key.get("num").getAsInt());
        d.add("magic_box_award_list", awards);
        return d;
    }

    /** num more of a seed gift in the backpack: on the entry that keeps that gift, or a new one shaped as the seed's, its desc telling where it came from. */
    static void keepGift(JsonObject u, JsonObject g, int num, String desc) {
        String id = BackendServer.str(g, "id");
        int prid = 0;
        for (JsonElement e : BackendServer.array(u, "rucksack")) {
            JsonObject p = e.getAsJsonObject(), grab = p.getAsJsonObject("rucksackGrab");
            if (grab != null && BackendServer.str(grab, "grab_id").equals(id)) {
                p.addProperty("num", p.get("num").getAsInt() + num);
                grab.addProperty("num", String.valueOf(p.get("num").getAsInt()));
                return;
            }
            try {
                prid = Math.max(prid, Integer.parseInt(BackendServer.str(p, "prid")));
            } catch (NumberFormatException ignored) {
                // a prid that is no number takes no part in the next one
            }
        }
        JsonObject grab = new JsonObject();
        grab.addProperty("grab_id", id);
        grab.addProperty("grab_name", BackendServer.str(g, "name"));
        grab.addProperty("grab_price", BackendServer.str(g, "price"));
        grab.addProperty("img", BackendServer.str(g, "img"));
        grab.addProperty("num", String.valueOf(num));
        grab.addProperty("cid", BackendServer.str(g, "cid"));
        grab.addProperty("tag_type", "0");
        grab.addProperty("category", "1");
        grab.addProperty("is_luck", "0");
        grab.addProperty("is_intensify", "0");
        grab.addProperty("camp", 0);
        JsonArray counts = new JsonArray();
        counts.add("1");
        counts.add("10");
        grab.add("newMultiLick", counts);
        JsonObject p = new JsonObject();
        p.addProperty("prid", String.valueOf(prid + 1));
        p.addProperty("pid", String.valueOf(prid + 1));
        p.addProperty("cateid", "1");
        p.addProperty("prop", BackendServer.str(g, "name"));
        p.addProperty("img", BackendServer.str(g, "img"));
        p.addProperty("desctxt", desc);
        p.addProperty("num", num);
        p.add("rucksackGrab", grab);
        BackendServer.array(u, "rucksack").add(p);
    }

    private static JsonObject gift(BackendServer s, String id) {
        for (JsonElement e : RoomExtraEndpoints.roomGifts(s)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "礼物不存在");
    }

    /** A seed gift as the app's GrabValueBean reads it. */
    private static JsonObject grab(JsonObject g) {
        JsonObject v = new JsonObject();
        v.addProperty("id", g.get("id").getAsString());
        v.addProperty("grab_name", BackendServer.str(g, "name"));
        v.addProperty("grab_price", g.get("price").getAsString());
        v.addProperty("cid", BackendServer.str(g, "cid")); // the gift's kind: "2" big gifts close the panel to show their animation
        v.addProperty("img", BackendServer.str(g, "img"));
        v.addProperty("webp", BackendServer.str(g, "webp")); // the animated icon, "" when the gift has none
        v.addProperty("silver", "0");
        v.addProperty("is_luck", "0");
        v.addProperty("is_reasure", g.has("is_reasure") && g.get("is_reasure").getAsBoolean()); // a treasure gift goes through q100/smbuygrab
        v.add("camp", new JsonPrimitive(""));
        return v;
    }
}
