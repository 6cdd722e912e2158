// Area C (the live room), side parts, registered by RoomEndpoints: a viewer's link mic with the anchor (push
// URLs, the mix of linked viewers), friend-room seats (a seat lasts SEAT_SECONDS; renewal costs a silver or gold
// mic, else 2000 coins), PK between two anchors (request, accept, scores from gifts, end;
// the room groups get the PK messages through the IM cloud, as the real server sends them),
// room red packets (the coins leave the sender, are shared out equally, each user grabs once) and the side panels
// (guard of the week, hot rank, gifts given, family rooms, share texts), the gifts beside the panel's send (treasure
// gifts, the rookie guide's free gifts, gifts outside rooms, daily shells, magic boxes) and the activity room's talk
// queue and seats.
// State lives in memory on the anchors' and users' records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomExtraEndpoints {
    static final long SEAT_SECONDS = 600, SEAT_COINS = 2000;

    private RoomExtraEndpoints() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void register(BackendServer s, Map<String, Set<Integer>> viewers) {
        Map<String, List<String>> mix = new HashMap<>();          // anchor -> linked viewers
        int[] pkIds = {0};

        // ---------------------------------------------------------------- link mic
        s.route("slive/mypushurl", r -> pushUrl("rtmp://127.0.0.1/push/" + BackendServer.uid(BackendServer.requireUser(r))));
        s.route("slive/smpushurl", r -> pushUrl("rtmp://127.0.0.1/push/" + r.required("suid") + "_" + r.required("muid")));
        s.route("v4/qiyu/userlmlaunch", r -> {
            BackendServer.requireUser(r);
            s.user(r.required("ouid"));
            return null;
        });
        s.route("v4/qiyu/anchorlmcorresponding", r -> {
            BackendServer.requireUser(r);
            if (!"5".equals(r.param("status"))) mix.getOrDefault(r.required("uid"), new ArrayList<>()).remove(r.required("ouid"));
            return null;
        });
        s.route("live/getmixlminfo", r -> {
            JsonArray out = new JsonArray();
            for (String uid : mix.getOrDefault(r.required("uid"), new ArrayList<>())) {
                JsonObject u = s.user(uid), m = new JsonObject();
                m.addProperty("uid", uid);
                m.addProperty("nickname", BackendServer.str(u, "nickname"));
                m.addProperty("avatar", BackendServer.str(u, "avatar"));
                m.addProperty("steamurl", "rtmp://127.0.0.1/live/" + uid);
                out.add(m);
            }
            return out;
        });
        s.route("slive/mixlmstreamv2Start", r -> {
            String viewer = String.valueOf(BackendServer.uid(s.user(r.required("suid"))));
            String anchor = String.valueOf(BackendServer.uid(s.user(r.required("muid"))));
            List<String> linked = mix.computeIfAbsent(anchor, k -> new ArrayList<>());
            if (!linked.contains(viewer)) linked.add(viewer);
            return null;
        });
        s.route("slive/mixlmstreamv2Cancel", r -> {
            mix.getOrDefault(r.required("muid"), new ArrayList<>()).remove(r.required("suid"));
            return null;
        });

        // ---------------------------------------------------------------- friend-room seats
        s.route("v5/qiyu530/getJyPlayUrl", r -> {
            JsonObject anchor = s.user(r.required("auid"));
            JsonArray out = new JsonArray();
            out.add(seatUrl(anchor, "1", "rtmp://127.0.0.1/live/" + BackendServer.uid(anchor), ""));
            JsonObject seats = seats(anchor);
            for (String uid : seats.keySet()) {
                JsonObject seat = seats.getAsJsonObject(uid);
                if (seat.get("expire").getAsLong() <= now()) continue;
                JsonObject row = seatUrl(s.user(uid), "3", "rtmp://127.0.0.1/live/" + uid, String.valueOf(seat.get("expire").getAsLong()));
                row.addProperty("camera_status", BackendServer.str(seat, "camera"));
                out.add(row);
            }
            return out;
        });
        // a viewer asks the host for a seat; the host sees the applications
        s.route("v5/qiyu530/applyJyRoom", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid"));
            if (seats(anchor).has(BackendServer.str(u, "uid"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已在麦上");
            JsonArray applies = BackendServer.array(anchor, "jy_applies");
            if (!applies.contains(new JsonPrimitive(BackendServer.uid(u)))) applies.add(BackendServer.uid(u));
            return null;
        });
        // the host invites a viewer of his friend room onto a seat (type 3) or as guest (type 2)
        s.route("v5/qiyu510/sendInviteTalk", r -> {
            JsonObject admin = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid")), target = s.user(r.required("dell_uid"));
            if (BackendServer.uid(admin) != BackendServer.uid(anchor)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有主持人可以邀请上麦");
            if (!viewers.getOrDefault(BackendServer.str(anchor, "uid"), Set.of()).contains(BackendServer.uid(target))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户不在直播间");
            }
            JsonObject invite = new JsonObject(), who = new JsonObject();
            String logId = "jy" + BackendServer.str(anchor, "uid") + "_" + BackendServer.str(target, "uid") + "_" + now();
            invite.addProperty("message", "主持人邀请您上麦");
            invite.addProperty("room_uid", BackendServer.str(anchor, "uid"));
            invite.addProperty("talk_logid", logId);
            invite.addProperty("status", 1);
            invite.addProperty("invite_type", "2".equals(r.param("type")) ? 2 : 3);
            who.addProperty("dell_uid", BackendServer.str(target, "uid"));
            invite.add("invite_user_info", who);
            map(anchor, "jy_invites").add(logId, invite);
            roomMessage(anchor, activityRoom(s, anchor) ? 5100 : 5300, invite); // activity rooms (room_type 1) take 5100
            return null;
        });
        s.route("v5/qiyu530/receiveJyInviteTalk", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid"));
            JsonObject invite = takeInvite(r, u, anchor);
            if (!"2".equals(r.param("status"))) return null;
            String how = charge(u, "金币不足，无法上麦");
            JsonObject seat = new JsonObject();
            seat.addProperty("expire", now() + SEAT_SECONDS);
            seat.addProperty("camera", "open");
            seat.addProperty("mic", "open");
            seat.addProperty("talk_logid", r.param("talk_logid"));
            seat.addProperty("paid_by", how);
            seats(anchor).add(String.valueOf(BackendServer.uid(u)), seat);
            invite.addProperty("status", 5);
            roomMessage(anchor, 5300, invite);
            return null;
        });
        s.route("v5/qiyu530/renewal", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid"));
            JsonObject seat = seats(anchor).getAsJsonObject(String.valueOf(BackendServer.uid(s.user(r.required("dell_uid")))));
            if (seat == null || seat.get("expire").getAsLong() <= now()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已不在麦上");
            String how = charge(u, "金币不足");
            seat.addProperty("expire", seat.get("expire").getAsLong() + SEAT_SECONDS);
            JsonObject renewed = new JsonObject();
            renewed.addProperty("dell_uid", BackendServer.uid(u));
            renewed.addProperty("expire_time", String.valueOf(seat.get("expire").getAsLong()));
            roomMessage(anchor, 5312, renewed);
            JsonObject out = new JsonObject();
            out.addProperty("type", "ymk".equals(how) ? 1 : "jmk".equals(how) ? 2 : 3);
            return out;
        });
        s.route("v5/qiyu530/outJyRoom", r -> {
            BackendServer.requireUser(r);
            seats(s.user(r.required("room_uid"))).remove(r.required("dell_uid"));
            return null;
        });
        s.route("v5/qiyu530/changeMicroPhone", r -> {
            JsonObject seat = seats(s.user(r.required("auid"))).getAsJsonObject(r.required("uid"));
            if (seat == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已不在麦上");
            seat.addProperty("mic", r.required("type"));
            return null;
        });
        s.route("v5/qiyu530/changeCameraStatus", r -> {
            JsonObject seat = seats(s.user(r.required("auid"))).getAsJsonObject(String.valueOf(BackendServer.uid(BackendServer.requireUser(r))));
            if (seat == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已不在麦上");
            seat.addProperty("camera", r.required("type"));
            return null;
        });
        s.route("v5/qiyu530/successJyPushLog", r -> null);
        s.route("v5/qiyu530/failJyPushLog", r -> null);

        // ---------------------------------------------------------------- gifts beside the panel's ordinary send
        // a treasure gift (seed gift with is_reasure): bought through q100/buygrab once per receiver, opened here
        s.route("q100/smbuygrab", r -> {
            JsonObject u = BackendServer.requireUser(r), gift = seedGift(s, r.required("grabid"));
            if (!gift.has("is_reasure") || !gift.get("is_reasure").getAsBoolean()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "这不是宝藏礼物");
            String[] to = (r.param("send_auids").isEmpty() ? r.required("auid") : r.param("send_auids")).split(",");
            long price = gift.get("price").getAsLong();
            if (price * to.length > u.get("coins").getAsLong()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足请充值");
            JsonObject out = null;
            JsonArray other = new JsonArray();
            for (String auid : to) {
                JsonObject bought = (JsonObject) buy(s, r, auid, BackendServer.str(gift, "id"));
                JsonObject one = new JsonObject(), buygrab = new JsonObject();
                buygrab.addProperty("auid", BackendServer.str(bought, "auid"));
                buygrab.addProperty("remainCoins", BackendServer.str(bought, "remainCoins"));
                buygrab.addProperty("showMsg", BackendServer.str(bought, "showMsg"));
                buygrab.addProperty("mutil", 0);
                buygrab.addProperty("chargeAssign", String.valueOf(price));
                shell(s.user(auid), buygrab);
                one.add("buygrab", buygrab);
                one.add("grabinfo", grabInfo(gift));
                if (out == null) out = one;
                else other.add(one);
            }
            out.add("other", other);
            return out;
        });
        // the rookie guide: a new user's free gifts (seed guidanceGrab) to the host, no coins drawn
        s.route("v4/qiyu430/buyPeopleGrab", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("auid"));
            int left = u.has("guidanceGrabNumber") ? u.get("guidanceGrabNumber").getAsInt() : 0;
            if (left <= 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "免费礼物已送完");
            JsonObject gift = seedGift(s, BackendServer.str(s.seed.getAsJsonObject("guidanceGrab"), "grabId"));
            long price = gift.get("price").getAsLong();
            u.addProperty("guidanceGrabNumber", left - 1);
            anchor.addProperty("received", (anchor.has("received") ? anchor.get("received").getAsLong() : 0) + price);
            giftSent(s, u, anchor, price);
            JsonObject out = new JsonObject(), buygrab = new JsonObject();
            buygrab.addProperty("auid", BackendServer.str(anchor, "uid"));
            buygrab.addProperty("number_remain", left - 1);
            buygrab.addProperty("remainCoins", String.valueOf(u.get("coins").getAsLong()));
            buygrab.addProperty("showMsg", "");
            buygrab.addProperty("mutil", 0);
            buygrab.addProperty("chargeAssign", String.valueOf(price));
            shell(anchor, buygrab);
            out.add("buygrab", buygrab);
            out.add("grabinfo", grabInfo(gift));
            return out;
        });
        // the shells the room's anchor got today (each coin of a gift is a shell)
        s.route("v4/qiyu443/getDailyShell", r -> {
            JsonObject out = new JsonObject(), anchor = s.user(r.required("uid"));
            out.addProperty("day", today());
            out.addProperty("shell", today().equals(BackendServer.str(anchor, "shell_day")) ? anchor.get("shell").getAsInt() : 0);
            return out;
        });
        s.route("v4/qiyu/isOpenGeneral", r -> {
            JsonObject out = new JsonObject(), sw = s.seed.getAsJsonObject("switches");
            out.addProperty("is_open_general", sw.has("openGeneral") && sw.get("openGeneral").getAsBoolean());
            return out;
        });
        // gifts given outside a room (a moment, a video, a home page): the seed's gifts, the user's coins and the seed's tip
        s.route("v5/qiyu500/otherGrabList", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject(), capital = new JsonObject();
            JsonArray grabs = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                if (!e.getAsJsonObject().has("is_reasure")) grabs.add(grabInfo(e.getAsJsonObject()));
            }
            capital.addProperty("coin_remain", String.valueOf(u.get("coins").getAsLong()));
            out.add("capital", capital);
            out.add("grabs", grabs);
            out.addProperty("tips", BackendServer.str(s.seed, "outGiftTip"));
            return out;
        });
        // a gift on a moment or a short video: the room's gift, and the heat it adds to the moment (one, as a like or a comment does)
        s.route("q100/kmvideobuygrab", r -> {
            JsonObject out = (JsonObject) buy(s, r, r.required("auid"), r.required("grabid"));
            out.addProperty("addHeat", "1");
            // a gift with from_type 2 (as a private chat's panel gives it): the gift notice (userAction 66) from the giver to the receiver
            if ("2".equals(r.param("from_type"))) {
                JsonObject g = seedGift(s, r.required("grabid")), notice = new JsonObject(), value = new JsonObject();
                value.addProperty("grab_name", BackendServer.str(g, "name"));
                value.addProperty("image", BackendServer.str(g, "img"));
                value.addProperty("svga", BackendServer.str(g, "svga"));
                value.addProperty("animation", BackendServer.str(g, "animation"));
                notice.addProperty("userAction", 66);
                notice.add("value", value);
                IMCloud.sendC2CMessage(BackendServer.str(BackendServer.requireUser(r), "uid"), r.required("auid"), V2TIMManager.getMessageManager()
                        .createCustomMessage(notice.toString().getBytes(StandardCharsets.UTF_8), "", null));
            }
            // a gift from a user's home (from_type 4, "送出后会被主播关注"): the receiver follows the giver, once
            if ("4".equals(r.param("from_type"))) {
                JsonArray follows = BackendServer.array(s.user(r.required("auid")), "follows");
                JsonElement giver = BackendServer.requireUser(r).get("uid");
                if (!follows.contains(giver)) follows.add(giver);
            }
            return out;
        });
        // a magic box the user won waits to be shown once (the user record's magicBox: {id, prop, img})
        s.route("magicbox/needShowGetMagicBox", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            out.addProperty("need_show", u.has("magicBox"));
            if (u.has("magicBox")) out.add("propInfo", u.remove("magicBox"));
            return out;
        });

        // ---------------------------------------------------------------- activity-room talk (the "麦序" queue and the seats)
        // the queue: anchor.talk_list (uids in order); the seats: anchor.talk_roles {uid: {type, camera, mic, talk_logid}}
        s.route("v5/qiyu510/talkList", r -> {
            JsonObject me = BackendServer.requireUser(r), anchor = s.user(r.required("auid")), out = new JsonObject();
            JsonArray queue = new JsonArray(), activity = new JsonArray();
            for (JsonElement e : BackendServer.array(anchor, "talk_list")) queue.add(talker(s.user(e.getAsString())));
            JsonObject roles = map(anchor, "talk_roles");
            for (String uid : roles.keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("uid", uid);
                a.addProperty("type", BackendServer.str(roles.getAsJsonObject(uid), "type"));
                activity.add(a);
            }
            out.addProperty("talk_status", anchor.has("talk_status") ? BackendServer.str(anchor, "talk_status") : "start");
            out.add("uinfo", queue);
            boolean queued = BackendServer.array(anchor, "talk_list").contains(new JsonPrimitive(BackendServer.str(me, "uid")));
            out.add("self", queued ? talker(me) : new JsonObject());
            out.add("activity", activity);
            return out;
        });
        s.route("v5/qiyu510/applyTalk", r -> {
            JsonObject anchor = s.user(r.required("room_uid")), u = s.user(r.required("dell_uid"));
            JsonArray queue = BackendServer.array(anchor, "talk_list");
            if (map(anchor, "talk_roles").has(BackendServer.str(u, "uid"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已在麦上");
            if (!queue.contains(new JsonPrimitive(BackendServer.str(u, "uid")))) queue.add(BackendServer.str(u, "uid"));
            return null;
        });
        s.route("v5/qiyu510/quitTalk", r -> {
            JsonObject me = BackendServer.requireUser(r), anchor = s.user(r.required("auid"));
            String uid = String.valueOf(BackendServer.uid(s.user(r.required("uid"))));
            if (!uid.equals(BackendServer.str(me, "uid")) && BackendServer.uid(me) != BackendServer.uid(anchor)) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有主持人可以移除麦序");
            }
            if (!BackendServer.array(anchor, "talk_list").remove(new JsonPrimitive(uid))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户不在麦序中");
            return null;
        });
        s.route("v5/qiyu510/changeTalkList", r -> {
            JsonObject me = BackendServer.requireUser(r), anchor = s.user(r.required("auid"));
            if (BackendServer.uid(me) != BackendServer.uid(anchor)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有主持人可以调整麦序");
            JsonArray queue = BackendServer.array(anchor, "talk_list");
            JsonPrimitive who = new JsonPrimitive(r.required("handle_uid"));
            if (!queue.remove(who)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户不在麦序中");
            int index = (int) Math.max(0, Math.min(queue.size(), number(r.required("index"))));
            JsonArray moved = new JsonArray();
            for (int i = 0; i < queue.size(); i++) {
                if (i == index) moved.add(who);
                moved.add(queue.get(i));
            }
            if (index == queue.size()) moved.add(who);
            anchor.add("talk_list", moved);
            return null;
        });
        // the invited viewer answers the host's invite (sendInviteTalk): 2 takes the seat, 3 declines
        s.route("v5/qiyu510/receiveInviteTalk", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid"));
            JsonObject invite = takeInvite(r, u, anchor);
            if (!"2".equals(r.param("status"))) return null;
            JsonObject role = new JsonObject();
            role.addProperty("type", BackendServer.str(invite, "invite_type"));
            role.addProperty("camera", "open");
            role.addProperty("mic", "open");
            role.addProperty("talk_logid", r.param("talk_logid"));
            map(anchor, "talk_roles").add(BackendServer.str(u, "uid"), role);
            BackendServer.array(anchor, "talk_list").remove(new JsonPrimitive(BackendServer.str(u, "uid")));
            invite.addProperty("status", 5);
            roomMessage(anchor, 5100, invite);
            return null;
        });
        // the host (or the talker himself) takes a talker off his seat
        s.route("v5/qiyu510/outTalk", r -> {
            JsonObject me = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid"));
            String uid = r.required("dell_uid");
            if (!uid.equals(BackendServer.str(me, "uid")) && BackendServer.uid(me) != BackendServer.uid(anchor)) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有主持人可以让嘉宾下麦");
            }
            if (map(anchor, "talk_roles").remove(uid) == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户已不在麦上");
            return null;
        });
        s.route("v5/qiyu510/changeCameraStatus", r -> {
            BackendServer.requireUser(r);
            role(s, r.required("auid"), r.required("target_uid")).addProperty("camera", r.required("type"));
            return null;
        });
        s.route("v5/qiyu510/changePhone", r -> {
            BackendServer.requireUser(r);
            role(s, r.required("auid"), r.required("uid")).addProperty("mic", r.required("type"));
            return null;
        });
        s.route("v5/qiyu510/getActivityPlayUrl", r -> activityUrls(s, s.user(r.required("auid"))));
        // the talker's push started (his seat is live) or failed (he leaves the seat)
        s.route("v5/qiyu510/successPushLog", r -> {
            for (JsonObject a : s.allUsers()) {
                JsonObject role = a.has("talk_roles") ? a.getAsJsonObject("talk_roles").getAsJsonObject(r.required("dell_uid")) : null;
                if (role != null && BackendServer.str(role, "talk_logid").equals(r.required("talk_logid"))) {
                    role.addProperty("pushing", true);
                    roomMessage(a, 5101, activityUrls(s, a)); // the room plays the new talker
                    return null;
                }
            }
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户已不在麦上");
        });
        s.route("v5/qiyu510/failPushLog", r -> {
            JsonObject roles = map(s.user(r.required("room_uid")), "talk_roles"), role = roles.getAsJsonObject(r.required("dell_uid"));
            if (role != null && BackendServer.str(role, "talk_logid").equals(r.required("talk_logid"))) roles.remove(r.param("dell_uid"));
            return null;
        });

        // ---------------------------------------------------------------- PK (the anchors' side sends and accepts)
        s.route("live/sendPKRequest", r -> {
            JsonObject from = BackendServer.requireUser(r), to = s.user(r.required("ruid"));
            if (to.has("pk") || from.has("pk")) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "对方正在PK中");
            }
            to.addProperty("pk_request_from", BackendServer.str(from, "uid"));
            return null;
        });
        s.route("live/receivePKRequest", r -> {
            JsonObject to = BackendServer.requireUser(r), from = s.user(r.required("ruid"));
            if (!BackendServer.str(from, "uid").equals(BackendServer.str(to, "pk_request_from"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "PK邀请已失效");
            }
            to.remove("pk_request_from");
            if (!"1".equals(r.param("status"))) return null;
            JsonObject pk = new JsonObject();
            pk.addProperty("pk_id", ++pkIds[0]);
            pk.addProperty("suid", BackendServer.str(from, "uid"));
            pk.addProperty("ruid", BackendServer.str(to, "uid"));
            pk.addProperty("sScore", 0);
            pk.addProperty("rScore", 0);
            pk.addProperty("end", now() + 300);
            from.add("pk", pk);
            to.add("pk", pk);
            JsonObject start = new JsonObject();
            start.addProperty("pk_id", pk.get("pk_id").getAsInt());
            start.addProperty("is_rank", 0);
            start.addProperty("pk_grab_time", 300);
            start.addProperty("suid", BackendServer.str(from, "uid"));
            start.addProperty("ruid", BackendServer.str(to, "uid"));
            start.addProperty("sLevel", String.valueOf(from.get("level").getAsInt()));
            start.addProperty("rLevel", String.valueOf(to.get("level").getAsInt()));
            start.addProperty("sScore", "0");
            start.addProperty("rScore", "0");
            start.addProperty("sAvatar", BackendServer.str(from, "avatar"));
            start.addProperty("rAvatar", BackendServer.str(to, "avatar"));
            start.add("splayUrl", playUrls(from));
            start.add("rplayUrl", playUrls(to));
            roomMessage(from, 90006, start);
            roomMessage(to, 90006, start);
            return null;
        });
        s.route("pk/getPKsteamurl", r -> {
            JsonObject pk = pk(s.user(r.required("auid"))), out = new JsonObject();
            out.addProperty("suid", BackendServer.str(pk, "suid"));
            out.add("splayUrl", playUrls(s.user(BackendServer.str(pk, "suid"))));
            out.add("rplayUrl", playUrls(s.user(BackendServer.str(pk, "ruid"))));
            return out;
        });
        s.route("pk/getPKProgress", r -> progress(s, pk(s.user(r.required("auid")))));
        s.route("live/getPKBuyGrabTopUid", r -> {
            JsonObject a = s.user(r.required("auid")), pk = a.has("pk") ? a.getAsJsonObject("pk") : null, out = new JsonObject();
            out.addProperty("suid", pk == null ? "" : BackendServer.str(pk, "suid"));
            out.addProperty("isOnPunishment", false);
            out.addProperty("timeout", pk == null ? 0 : Math.max(0, pk.get("end").getAsLong() - now()));
            return out;
        });
        s.route("live/endPKRequest", r -> {
            JsonObject pk = pk(BackendServer.requireUser(r));
            JsonObject sender = s.user(BackendServer.str(pk, "suid")), receiver = s.user(BackendServer.str(pk, "ruid"));
            sender.remove("pk");
            receiver.remove("pk");
            long ss = pk.get("sScore").getAsLong(), rs = pk.get("rScore").getAsLong();
            JsonObject fin = new JsonObject();
            fin.add("sInfo", pkSide(sender, ss, ss > rs));
            fin.add("rInfo", pkSide(receiver, rs, rs > ss));
            roomMessage(sender, 90019, fin);
            roomMessage(receiver, 90019, fin);
            return null;
        });

        // ---------------------------------------------------------------- red packets
        s.route("milliseconds", r -> new BackendServer.Answer(String.valueOf(System.currentTimeMillis()), new JsonArray()));
        s.route("q102/redpacket", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("auid"));
            long coin = number(r.required("coin")), num = number(r.required("num"));
            if (num < 5) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "红包个数最少5个");
            if (coin < 1000 || coin / num < 100) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "红包金额最少1000，单个红包不少于100");
            long coins = u.get("coins").getAsLong();
            if (coin > coins) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "金币不足，请先充值！");
            u.addProperty("coins", coins - coin);
            long t = now(), open = t + Math.max(0, number(r.param("diff_time").isEmpty() ? "0" : r.param("diff_time")));
            JsonObject p = new JsonObject();
            p.addProperty("flag", "rp" + BackendServer.uid(u) + t + (map(anchor, "red_packets").size() % 10));
            p.addProperty("endTS", String.valueOf(open + 120));
            p.addProperty("type", 0);
            p.addProperty("min_open_time", String.valueOf(open));
            p.addProperty("can_get_second", String.valueOf(open - t));
            p.addProperty("coin_remain", String.valueOf(coins - coin));
            JsonObject kept = p.deepCopy();
            kept.addProperty("auid", BackendServer.str(anchor, "uid"));
            kept.addProperty("left_coin", coin);
            kept.addProperty("left_num", num);
            kept.add("got", new JsonArray());
            map(anchor, "red_packets").add(BackendServer.str(p, "flag"), kept);
            return p;
        });
        s.route("q102/openredpacket", r -> {
            JsonObject u = BackendServer.requireUser(r), p = packet(s, r.required("flag"));
            if (p == null || now() > Long.parseLong(BackendServer.str(p, "endTS"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "红包已过期");
            if (now() < Long.parseLong(BackendServer.str(p, "min_open_time"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "倒计时结束可领取");
            JsonPrimitive me = new JsonPrimitive(BackendServer.uid(u));
            if (p.getAsJsonArray("got").contains(me)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已经抢过这个红包了");
            long leftNum = p.get("left_num").getAsLong(), leftCoin = p.get("left_coin").getAsLong();
            if (leftNum <= 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "手慢了，红包已抢完");
            long got = leftNum == 1 ? leftCoin : leftCoin / leftNum;
            p.addProperty("left_num", leftNum - 1);
            p.addProperty("left_coin", leftCoin - got);
            p.getAsJsonArray("got").add(me);
            u.addProperty("coins", u.get("coins").getAsLong() + got);
            JsonObject out = new JsonObject();
            out.addProperty("coin", String.valueOf(got));
            out.addProperty("coin_remain", String.valueOf(u.get("coins").getAsLong()));
            return out;
        });

        // ---------------------------------------------------------------- side panels
        s.route("q103/guardweek", r -> {
            JsonObject anchor = s.user(r.required("uid")), out = new JsonObject();
            String top = "";
            long best = 0;
            JsonObject by = map(anchor, "given_by");
            for (String uid : by.keySet()) {
                if (by.get(uid).getAsLong() > best) {
                    best = by.get(uid).getAsLong();
                    top = uid;
                }
            }
            out.addProperty("uid", top);
            out.addProperty("avatar", top.isEmpty() ? "" : BackendServer.str(s.user(top), "avatar"));
            out.addProperty("nickname", top.isEmpty() ? "" : BackendServer.str(s.user(top), "nickname"));
            return out;
        });
        s.route("v4/qiyu490/giveGiftList", r -> {
            JsonObject to = map(s.user(r.required("uid")), "given_to");
            List<String> ids = new ArrayList<>(to.keySet());
            ids.sort((a, b) -> Long.compare(to.get(b).getAsLong(), to.get(a).getAsLong()));
            JsonArray out = new JsonArray();
            for (String uid : ids) {
                JsonObject row = new JsonObject();
                row.addProperty("avatar", BackendServer.str(s.user(uid), "avatar"));
                row.addProperty("nickname", BackendServer.str(s.user(uid), "nickname"));
                row.addProperty("numval", String.valueOf(to.get(uid).getAsLong()));
                out.add(row);
            }
            return out;
        });
        // the live rooms of the anchor's family ("data empty" when he has none)
        s.route("live/familyliver", r -> {
            JsonArray out = new JsonArray();
            JsonObject family = family(s, s.user(r.required("uid")));
            if (family == null) return new BackendServer.Answer("data empty", out);
            for (JsonObject m : s.liveRooms(null)) {
                JsonObject f = family(s, s.user(BackendServer.str(m, "userId")));
                if (f != null && BackendServer.str(f, "familyname").equals(BackendServer.str(family, "familyname"))) out.add(m);
            }
            BackendServer.Answer a = new BackendServer.Answer("success", out);
            a.top.addProperty("familyname", BackendServer.str(family, "familyname"));
            a.top.addProperty("familyLevel", BackendServer.str(family, "level"));
            return a;
        });
        s.route("v4/qiyu/wxShareTitle", r -> {
            JsonObject anchor = s.user(r.required("auid")), out = new JsonObject();
            out.addProperty("title", BackendServer.str(anchor, "nickname") + "正在直播");
            out.addProperty("desc", BackendServer.str(anchor, "sign"));
            out.addProperty("shareUrl", s.baseUrl() + "share/live?auid=" + BackendServer.str(anchor, "uid"));
            return out;
        });
        s.route("v5/qiyu530/jyShare", r -> {
            JsonObject anchor = s.user(r.required("auid")), out = new JsonObject();
            out.addProperty("image", BackendServer.str(anchor, "avatar"));
            out.addProperty("url", s.baseUrl() + "share/jy?auid=" + BackendServer.str(anchor, "uid") + "&uid=" + r.param("uid"));
            return out;
        });
        s.route("q101/sharecallback", r -> {
            JsonObject sharer = s.user(r.required("sharer"));
            s.user(r.required("uid"));
            sharer.addProperty("shares", (sharer.has("shares") ? sharer.get("shares").getAsInt() : 0) + 1);
            GameEndpoints.taskDone(sharer, "share", 1);
            JsonObject out = new JsonObject();
            out.addProperty("yaMedals", false);
            return out;
        });
    }

    /** For q100/buygrab: a gift's coins count for the anchor's daily shells, the guard and gifts-given lists, and for a running PK. */
    static void giftSent(BackendServer s, JsonObject sender, JsonObject anchor, long cost) {
        long shells = today().equals(BackendServer.str(anchor, "shell_day")) ? anchor.get("shell").getAsLong() : 0;
        anchor.addProperty("shell_day", today());
        anchor.addProperty("shell", shells + cost);
        JsonObject by = map(anchor, "given_by"), to = map(sender, "given_to");
        String su = BackendServer.str(sender, "uid"), au = BackendServer.str(anchor, "uid");
        by.addProperty(su, (by.has(su) ? by.get(su).getAsLong() : 0) + cost);
        to.addProperty(au, (to.has(au) ? to.get(au).getAsLong() : 0) + cost);
        if (anchor.has("pk")) {
            JsonObject pk = anchor.getAsJsonObject("pk");
            String side = au.equals(BackendServer.str(pk, "suid")) ? "sScore" : "rScore";
            pk.addProperty(side, pk.get(side).getAsLong() + cost);
            JsonObject day = map(map(anchor, "pk_given"), today()); // the PK board's pairs: sender -> coins given in PKs that day
            day.addProperty(su, (day.has(su) ? day.get(su).getAsLong() : 0) + cost);
            JsonObject progress = progress(s, pk);
            roomMessage(s.user(BackendServer.str(pk, "suid")), 90008, progress);
            roomMessage(s.user(BackendServer.str(pk, "ruid")), 90008, progress);
        }
    }

    /** The seed family the user joined (by name) or that lists him among its anchors; null if none. */
    private static JsonObject family(BackendServer s, JsonObject u) {
        for (JsonElement e : s.seed.getAsJsonArray("families")) {
            JsonObject f = e.getAsJsonObject();
            if (BackendServer.str(f, "familyname").equals(BackendServer.str(u, "familyname"))
                    || BackendServer.array(f, "anchors").contains(u.get("uid"))) return f;
        }
        return null;
    }

    private static JsonObject packet(BackendServer s, String flag) {
        for (JsonObject a : s.allUsers()) {
            if (a.has("red_packets") && a.getAsJsonObject("red_packets").has(flag)) return a.getAsJsonObject("red_packets").getAsJsonObject(flag);
        }
        return null;
    }

    /** For live/enterroom: the room's red packets that can still be grabbed, as the app's RedpacketModel. */
    static JsonArray packetQueue(JsonObject anchor) {
        JsonArray out = new JsonArray();
        for (String flag : map(anchor, "red_packets").keySet()) {
            JsonObject p = anchor.getAsJsonObject("red_packets").getAsJsonObject(flag);
            if (p.get("left_num").getAsLong() <= 0 || now() > Long.parseLong(BackendServer.str(p, "endTS"))) continue;
            JsonObject m = new JsonObject();
            for (String k : new String[]{"flag", "endTS", "type", "min_open_time"}) m.add(k, p.get(k));
            m.addProperty("can_get_second", String.valueOf(Math.max(0, Long.parseLong(BackendServer.str(p, "min_open_time")) - now())));
            out.add(m);
        }
        return out;
    }

    /** For live/enterroom: the user's silver and gold mics, each good for one friend-room seat. */
    static JsonObject micCounts(JsonObject u) {
        JsonObject m = new JsonObject();
        m.addProperty("ymk", u.has("ymk") ? u.get("ymk").getAsInt() : 0);
        m.addProperty("jmk", u.has("jmk") ? u.get("jmk").getAsInt() : 0);
        m.addProperty("free", 0);
        return m;
    }

    /** One gift bought through q100/buygrab (coins drawn, the receiver's total and the gift lists kept there). */
    private static Object buy(BackendServer s, BackendServer.Req r, String auid, String grabid) {
        BackendServer.Req one = new BackendServer.Req(r.method, "q100/buygrab");
        one.user = r.user;
        one.params.put("auid", auid);
        one.params.put("grabid", grabid);
        one.params.put("num", "1");
        return s.routeOf("q100/buygrab").apply(one);
    }

    /** The gifts q100/buygrab sells and the room's panel lists: the seed's gifts and its roomOnlyGifts (treasure gifts, the user home's gift). */
    static JsonArray roomGifts(BackendServer s) {
        JsonArray all = s.seed.getAsJsonArray("gifts").deepCopy();
        if (s.seed.has("roomOnlyGifts")) all.addAll(s.seed.getAsJsonArray("roomOnlyGifts"));
        return all;
    }

    private static JsonObject seedGift(BackendServer s, String id) {
        for (JsonElement e : roomGifts(s)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "礼物不存在");
    }

    /** A seed gift as the app's GrabinfoBean and GrabsBean read it. */
    private static JsonObject grabInfo(JsonObject g) {
        JsonObject v = new JsonObject();
        v.addProperty("id", BackendServer.str(g, "id"));
        v.addProperty("grab_name", BackendServer.str(g, "name"));
        v.addProperty("grab_price", BackendServer.str(g, "price"));
        v.addProperty("charge_assign", BackendServer.str(g, "price"));
        v.addProperty("cid", BackendServer.str(g, "cid"));
        for (String k : new String[]{"img", "svga", "webp", "animation"}) v.addProperty(k, BackendServer.str(g, k));
        v.addProperty("silver", "0");
        v.addProperty("is_luck", "0");
        return v;
    }

    static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** The anchor's shells of today into a gift answer. */
    private static void shell(JsonObject anchor, JsonObject buygrab) {
        buygrab.addProperty("day", today());
        buygrab.addProperty("dailyShell", today().equals(BackendServer.str(anchor, "shell_day")) ? BackendServer.str(anchor, "shell") : "0");
    }

    /** The activity room's streams: the anchor's (type 1) and each seated talker's, as the app's ActivityPlayUrlBean. */
    private static JsonArray activityUrls(BackendServer s, JsonObject anchor) {
        JsonArray out = new JsonArray();
        out.add(seatUrl(anchor, "1", "rtmp://127.0.0.1/live/" + BackendServer.uid(anchor), ""));
        JsonObject roles = map(anchor, "talk_roles");
        for (String uid : roles.keySet()) {
            JsonObject role = roles.getAsJsonObject(uid);
            JsonObject row = seatUrl(s.user(uid), BackendServer.str(role, "type"), "rtmp://127.0.0.1/live/" + uid, "");
            row.addProperty("camera_status", BackendServer.str(role, "camera"));
            out.add(row);
        }
        return out;
    }

    private static boolean activityRoom(BackendServer s, JsonObject anchor) {
        for (JsonElement e : s.seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (BackendServer.str(room, "anchor").equals(BackendServer.str(anchor, "uid"))) return "1".equals(BackendServer.str(room, "room_type"));
        }
        return false;
    }

    /** A queued or seated talker of an activity room, as the app's TalkListBean. */
    private static JsonObject talker(JsonObject u) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"uid", "avatar", "nickname", "showid"}) t.addProperty(k, BackendServer.str(u, k));
        return t;
    }

    private static JsonObject role(BackendServer s, String auid, String uid) {
        JsonObject role = map(s.user(auid), "talk_roles").getAsJsonObject(uid);
        if (role == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该用户已不在麦上");
        return role;
    }

    /** Takes the anchor's pending invite named by talk_logid, which must be to this user. */
    private static JsonObject takeInvite(BackendServer.Req r, JsonObject u, JsonObject anchor) {
        JsonObject invite = map(anchor, "jy_invites").getAsJsonObject(r.required("talk_logid"));
        if (invite == null || !BackendServer.str(invite.getAsJsonObject("invite_user_info"), "dell_uid").equals(BackendServer.str(u, "uid"))) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "邀请已失效");
        }
        anchor.getAsJsonObject("jy_invites").remove(r.param("talk_logid"));
        return invite;
    }

    private static JsonObject map(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonObject pushUrl(String url) {
        JsonObject m = new JsonObject();
        m.addProperty("url", url);
        return m;
    }

    private static JsonObject seats(JsonObject anchor) {
        return map(anchor, "jy_seats");
    }

    private static JsonObject seatUrl(JsonObject u, String type, String url, String expire) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", BackendServer.str(u, "uid"));
        row.addProperty("avatar", BackendServer.str(u, "avatar"));
        row.addProperty("nickname", BackendServer.str(u, "nickname"));
        row.addProperty("type", type);
        row.addProperty("url", url);
        row.addProperty("camera_status", "open");
        row.addProperty("expire_time", expire);
        return row;
    }

    /** A seat is paid with a silver mic, else a gold mic, else SEAT_COINS coins; returns which. */
    private static String charge(JsonObject u, String shortMessage) {
        for (String mic : new String[]{"ymk", "jmk"}) {
            if (u.has(mic) && u.get(mic).getAsInt() > 0) {
                u.addProperty(mic, u.get(mic).getAsInt() - 1);
                return mic;
            }
        }
        long coins = u.get("coins").getAsLong();
        if (coins < SEAT_COINS) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, shortMessage);
        u.addProperty("coins", coins - SEAT_COINS);
        return "coin";
    }

    private static long number(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入正确的数字");
        }
    }

    private static JsonArray playUrls(JsonObject anchor) {
        JsonArray a = new JsonArray();
        a.add("rtmp://127.0.0.1/live/" + BackendServer.uid(anchor));
        return a;
    }

    private static JsonObject pk(JsonObject anchor) {
        if (!anchor.has("pk")) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "当前没有PK");
        return anchor.getAsJsonObject("pk");
    }

    private static JsonObject progress(BackendServer s, JsonObject pk) {
        JsonObject out = new JsonObject(), stage = new JsonObject();
        out.addProperty("pk_id", BackendServer.str(pk, "pk_id"));
        out.add("send", pkValue(s.user(BackendServer.str(pk, "suid")), pk.get("sScore").getAsLong()));
        out.add("receive", pkValue(s.user(BackendServer.str(pk, "ruid")), pk.get("rScore").getAsLong()));
        stage.addProperty("stage", 1);
        stage.addProperty("time", Math.max(0, pk.get("end").getAsLong() - now()));
        out.add("pkstage", stage);
        return out;
    }

    private static JsonObject pkValue(JsonObject anchor, long score) {
        JsonObject v = new JsonObject();
        v.addProperty("auid", BackendServer.str(anchor, "uid"));
        v.addProperty("avatar", BackendServer.str(anchor, "avatar"));
        v.addProperty("contribution", String.valueOf(score));
        v.addProperty("minContribution", "0");
        v.addProperty("level", anchor.get("level").getAsInt());
        v.addProperty("is_rank", 0);
        v.addProperty("winTimes", 0);
        return v;
    }

    private static JsonObject pkSide(JsonObject anchor, long score, boolean win) {
        JsonObject v = new JsonObject();
        v.addProperty("uid", BackendServer.uid(anchor));
        v.addProperty("avatar", BackendServer.str(anchor, "avatar"));
        v.addProperty("nickname", BackendServer.str(anchor, "nickname"));
        v.addProperty("score", score);
        v.addProperty("is_win", win ? 1 : 0);
        v.addProperty("winTimes", win ? 1 : 0);
        v.addProperty("level", anchor.get("level").getAsInt());
        v.add("uidOfData", new com.google.gson.JsonArray()); // the side's top senders: none kept here
        return v;
    }

    /** A room message from the server into the anchor's room group, as the app reads them (userAction, actionParam). */
    static void roomMessage(JsonObject anchor, int action, JsonElement param) {
        JsonObject body = new JsonObject();
        body.addProperty("userAction", action);
        body.addProperty("actionParam", param.toString());
        body.addProperty("talkParam", param.toString());
        body.addProperty("luckParam", param.toString());
        String uid = BackendServer.str(anchor, "uid");
        IMCloud.sendGroupMessage(uid, uid, V2TIMManager.getMessageManager()
                .createCustomMessage(body.toString().getBytes(StandardCharsets.UTF_8), "", null));
    }
}
