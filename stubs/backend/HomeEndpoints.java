// Area B (home and discovery) of the backend stand-in: the room entry checks (the anchor's blacklist, the
// room password), the followed anchors, user search and recommended anchors, nearby anchors,
// ranking boards and hiding oneself from them, the home user config with the new-user gift guide (a step per
// user, claimed step by step), whether the user has recharged, daily sign-in, the activity, first-charge and Maotai
// pop-ups, new-anchor recommendations, the gold-anchor unlocks (two free unlocks a user, counted per user),
// the main screen's start-up reads, the first-charge gift bags, the guidance and gift-bag
// reports, QQ / WeChat login and the youth-mode password. State lives on the user objects of BackendServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class HomeEndpoints {
    static final int FREE_GOLD_UNLOCKS = 2;
    static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};

    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
        // entering a room: the anchor's blacklist keeps a user out, a password room wants its password
        // (managers go in with "1"); everything else is the room's own handling
        java.util.function.Function<BackendServer.Req, Object> groupManage = s.routeOf("live/groupmanage");
        s.route("live/groupmanage", r -> {
            if (!"blacklist".equals(r.param("command")) || !"search".equals(r.param("type"))) return groupManage.apply(r);
            JsonArray black = BackendServer.array(s.user(r.required("adminUid")), "blacklist");
            BackendServer.Answer a = new BackendServer.Answer("success", new JsonArray());
            a.top.addProperty("countNum", black.contains(new JsonPrimitive(Integer.parseInt(r.required("dellUid")))) ? 1 : 0);
            return a;
        });
        java.util.function.Function<BackendServer.Req, Object> enterRoom = s.routeOf("live/enterroom");
        s.route("live/enterroom", r -> {
            String password = BackendServer.str(room(s, r.required("auid")), "password");
            boolean manager = r.user != null && r.user.has("isManager") && r.user.get("isManager").getAsBoolean();
            if (!password.isEmpty() && !manager && !password.equals(r.param("secret"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "房间密码错误");
            }
            return enterRoom.apply(r);
        });

        // followed anchors: live ones open their room (topage "0"), the others their home page;
        // auid, when given, narrows them by nickname or show id
        s.route("live/guanzhuList", r -> {
            String kw = r.param("auid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement f : BackendServer.array(BackendServer.requireUser(r), "follows")) {
                JsonObject a = s.user(f.getAsString());
                if (!kw.isEmpty() && !BackendServer.str(a, "nickname").contains(kw) && !BackendServer.str(a, "showid").equals(kw)) continue;
                JsonObject room = liveRoom(s, f.getAsString());
                JsonObject m;
                if (room != null) {
                    m = s.liveModel(room);
                    m.addProperty("topage", "0");
                    m.addProperty("online_live", "1");
                } else {
                    m = new JsonObject();
                    JsonObject host = new JsonObject(), lbs = new JsonObject();
                    host.addProperty("uid", BackendServer.str(a, "uid"));
                    host.addProperty("avatar", BackendServer.str(a, "avatar"));
                    host.addProperty("username", BackendServer.str(a, "nickname"));
                    m.add("host", host);
                    lbs.addProperty("address", BackendServer.str(a, "address"));
                    m.add("lbs", lbs);
                    m.addProperty("userId", BackendServer.str(a, "uid"));
                    m.addProperty("name", BackendServer.str(a, "nickname"));
                    m.addProperty("topage", "1");
                    m.addProperty("online_live", "0");
                }
                out.add(m);
            }
            return out;
        });

        // search: recommended anchors, then users by nickname or show id
        s.route("q100/searchintlis", r -> searchModels(s, r, anchors(s)));
        s.route("q100/rwsearchintlis", r -> searchModels(s, r, anchors(s)));
        s.route("q100/search", r -> {
            String kw = r.required("kws");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : s.allUsers()) {
                if (BackendServer.str(u, "nickname").contains(kw) || BackendServer.str(u, "showid").equals(kw)) found.add(u);
            }
            return searchModels(s, r, found);
        });

        // nearby: live rooms are the online list, other anchors the offline list
        s.route("live/newNearbyList", r -> nearby(s));
        s.route("live/rwNewNearbyLists", r -> nearby(s));
        s.route("live/newAnchorTJ", r -> s.liveRooms("xr"));
        // rooms suggested on an empty page, leaving out the ones shown last time
        s.route("live/randRmListLive", r -> {
            List<String> shown = java.util.Arrays.asList(r.param("ids").split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.liveRooms(null)) if (!shown.contains(BackendServer.str(m, "userId"))) out.add(m);
            return out;
        });

        // rankings: the star board ("consume") ranks anchors by coins received, the wealth boards ("family",
        // "spend") users by coins; hidden users are left out, and is_set_btn tells the user he is hidden
        s.route("q101/chart", r -> {
            boolean charm = "consume".equals(r.param("posi"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : s.allUsers()) {
                if (u.has("hideRank") && u.get("hideRank").getAsBoolean()) continue;
                if (charm && !u.has("anchor")) continue;
                JsonObject m = new JsonObject();
                m.addProperty("uid", BackendServer.str(u, "uid"));
                m.addProperty("avatar", BackendServer.str(u, "avatar"));
                m.addProperty("nickname", BackendServer.str(u, "nickname"));
                m.addProperty("level", u.get("level").getAsInt());
                m.addProperty("numval", String.valueOf(charm ? num(u, "received") : num(u, "coins")));
                m.addProperty("familyLevel", "");
                rows.add(m);
            }
            rows.sort((a, b) -> Long.compare(Long.parseLong(b.get("numval").getAsString()), Long.parseLong(a.get("numval").getAsString())));
            BackendServer.Answer a = new BackendServer.Answer("success", rows);
            a.top.addProperty("is_set_btn", r.user != null && r.user.has("hideRank") && r.user.get("hideRank").getAsBoolean());
            return a;
        });
        s.route("v4/qiyu/setHideRank", r -> {
            BackendServer.requireUser(r).addProperty("hideRank", true);
            return null;
        });
        s.route("v4/qiyu/cancelHideRank", r -> {
            BackendServer.requireUser(r).addProperty("hideRank", false);
            return null;
        });
        // the PK board: pairs of a sender and the anchor he gave to during PKs, by the coins of the day asked
        // ("daily" or "yesterday"); the castellan is the first pair (none: an empty one)
        s.route("v4/qiyu420/pkChartList", r -> {
            String day = LocalDate.now().minusDays("yesterday".equals(r.param("type")) ? 1 : 0).toString();
            List<JsonObject> pairs = new ArrayList<>();
            for (JsonObject a : s.allUsers()) {
                JsonObject given = a.has("pk_given") ? a.getAsJsonObject("pk_given").getAsJsonObject(day) : null;
                if (given == null) continue;
                for (String su : given.keySet()) {
                    JsonObject u = s.user(su), m = new JsonObject();
                    m.addProperty("pk_number", given.get(su).getAsString());
                    m.addProperty("uid", su);
                    m.addProperty("uid_nickname", BackendServer.str(u, "nickname"));
                    m.addProperty("uid_avatar", BackendServer.str(u, "avatar"));
                    m.addProperty("auid", BackendServer.str(a, "uid"));
                    m.addProperty("auid_nickname", BackendServer.str(a, "nickname"));
                    m.addProperty("auid_avatar", BackendServer.str(a, "avatar"));
                    pairs.add(m);
                }
            }
            pairs.sort((x, y) -> Long.compare(y.get("pk_number").getAsLong(), x.get("pk_number").getAsLong()));
            JsonObject out = new JsonObject(), top = new JsonObject();
            for (String k : new String[]{"pk_number", "uid", "uid_nickname", "uid_avatar", "auid", "auid_nickname", "auid_avatar"}) {
                top.addProperty(k, pairs.isEmpty() ? "" : BackendServer.str(pairs.get(0), k));
            }
            out.add("castellanList", top);
            JsonArray list = new JsonArray();
            pairs.forEach(list::add);
            out.add("list", list);
            return out;
        });

        // home config
        s.route("v4/qiyu490/commonUserConfig", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("showagewindow", r.user != null && BackendServer.str(r.user, "age").isEmpty() ? 1 : 0); // a user without a birthday is asked for it
            c.addProperty("isShowDailyDraw", false);
            c.addProperty("enterRoomFlag", 0);
            c.addProperty("nowtime", System.currentTimeMillis() / 1000);
            JsonObject limit = new JsonObject();
            for (String k : new String[]{"gameLimitLevel", "luckyLimitLevel", "magicBoxLimitLevel", "maotaiLimitLevel",
                    "otherFloatLimitLevel", "safetySymbolLimitLevel"}) {
                limit.addProperty(k, 0);
            }
            c.add("limitLevel", limit);
            JsonObject golden = new JsonObject();
            golden.addProperty("href", s.baseUrl() + "web/golden");
            c.add("golden_autumn_card", golden);
            if (r.user != null) { // the new-user gift guide: the user's step (1-3, 0 when done) and the seed's steps
                JsonObject guide = new JsonObject();
                guide.addProperty("step", guideStep(r.user));
                guide.add("config", s.seed.getAsJsonObject("wxGuide").get("config"));
                c.add("wxGuide", guide);
            }
            return c;
        });
        // the new-user gift of the user's current step: its gift is kept in the backpack (keepGift), the guide moves on
        // (after the last step it is done)
        s.route("v4/Qiyu430/wxUserGuide", r -> {
            JsonObject u = BackendServer.requireUser(r), guide = s.seed.getAsJsonObject("wxGuide");
            int step = Integer.parseInt(r.required("step"));
            JsonArray steps = guide.getAsJsonArray("config");
            if (guideStep(u) == 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "新人礼包已领完");
            if (step != guideStep(u)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先领取上一步的礼包");
            int num = steps.get(step - 1).getAsJsonObject().get("num").getAsInt();
            String grabId = BackendServer.str(guide, "grabId");
            for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                if (BackendServer.str(e.getAsJsonObject(), "id").equals(grabId)) RoomEndpoints.keepGift(u, e.getAsJsonObject(), num, "新人礼包");
            }
            u.addProperty("guideStep", step < steps.size() ? step + 1 : 0);
            JsonObject out = new JsonObject();
            out.addProperty("grabId", Integer.parseInt(grabId));
            out.addProperty("num", num);
            return out;
        });

        // daily sign-in: seven days, the streak breaks when a day is skipped
        s.route("q101/signinlog", r -> signList(BackendServer.requireUser(r)));
        s.route("q101/signin", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String today = LocalDate.now().toString();
            if (today.equals(BackendServer.str(u, "signDay"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "今天已经签到过了");
            int streak = LocalDate.now().minusDays(1).toString().equals(BackendServer.str(u, "signDay")) ? (int) (num(u, "signStreak") % 7) : 0;
            u.addProperty("signStreak", streak + 1);
            u.addProperty("signDay", today);
            u.addProperty("coins", num(u, "coins") + SIGN_COINS[streak]);
            return null;
        });
        s.route("v5/qiyu540/luxurySignIn", r -> {
            JsonObject u = BackendServer.requireUser(r), b = new JsonObject();
            b.addProperty("popup_type", LocalDate.now().toString().equals(BackendServer.str(u, "signDay")) ? 3 : 2);
            b.addProperty("is_hh_show", 0);
            b.addProperty("surplus_time", 0);
            b.addProperty("sign_icon", "");
            b.addProperty("sign_timeIcon", "");
            return b;
        });

        // pop-ups
        s.route("activity/isRecharge", r -> {
            JsonObject u = BackendServer.requireUser(r), m = new JsonObject();
            m.addProperty("isRecharge", u.has("isrecharge") && u.get("isrecharge").getAsBoolean());
            return m;
        });
        s.route("app/oldCashConten", r -> s.seed.get("firstCharge")); // the first-charge pop-up's text
        s.route("q102/newhotrank", r -> s.seed.has("activePopup") ? s.seed.get("activePopup") : new JsonObject());
        // the Maotai guide is put to a user of the campaign's level (the app: 等级12级后解锁) once; nobody has
        // bought its package (payments never complete here)
        s.route("activity/isMaotai", r -> {
            JsonObject m = new JsonObject(), pot = s.seed.getAsJsonObject("maotai");
            boolean tune = r.user != null && r.user.get("level").getAsInt() >= pot.get("level").getAsInt() && !r.user.has("maotaiTuned");
            if (tune) r.user.addProperty("maotaiTuned", true);
            m.addProperty("isBuy", 0);
            m.addProperty("isMaotaiTune", tune);
            return m;
        });

        // gold anchors: positions 1 and 2 of the hot list; each user may unlock FREE_GOLD_UNLOCKS of them
        s.route("v5/qiyu550/getUnlockGoldAnchor", r -> {
            JsonObject out = new JsonObject();
            out.add("list", r.user == null ? new JsonArray() : BackendServer.array(r.user, "goldUnlocked"));
            return out;
        });
        s.route("v5/qiyu550/getUnlockGoldTimes", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("times", goldTimesLeft(BackendServer.requireUser(r)));
            return out;
        });
        s.route("v5/qiyu550/unlockGoldAnchor", r -> {
            JsonObject u = BackendServer.requireUser(r);
            int position = Integer.parseInt(r.required("position"));
            if (position != 1 && position != 2) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "位置不正确");
            JsonArray unlocked = BackendServer.array(u, "goldUnlocked");
            if (!unlocked.contains(new JsonPrimitive(position))) {
                if (goldTimesLeft(u) <= 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "解锁次数已用完");
                unlocked.add(position);
            }
            return null;
        });

        // the main screen's start-up reads: the url keywords of web pages reloaded when the user comes back
        // to them, the downloadable resources (by module, or by resource key), the level limits, and whether
        // the account may use the app on an emulator (the seed's selfCameraUids)
        s.route("App/NeedRefreshLists", r -> s.seed.get("needRefreshLists"));
        s.route("common/newRemoteres", r -> {
            List<String> keys = r.param("resKey").isEmpty() ? null : java.util.Arrays.asList(r.param("resKey").split(","));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("remoteRes")) {
                JsonObject module = e.getAsJsonObject();
                if (!r.param("module").isEmpty() && !r.param("module").equals(BackendServer.str(module, "module"))) continue;
                JsonArray res = new JsonArray();
                for (JsonElement x : module.getAsJsonArray("resource")) {
                    if (keys == null || keys.contains(BackendServer.str(x.getAsJsonObject(), "resKey"))) res.add(x);
                }
                if (keys != null && res.size() == 0) continue;
                JsonObject m = new JsonObject();
                m.addProperty("module", BackendServer.str(module, "module"));
                m.add("resource", res);
                out.add(m);
            }
            return out;
        });
        // the nobles' entry effects (one placeholder animation served here for each) and the beauty licence (the
        // vendor's: none here)
        s.route("common/resourcesv2", r -> {
            JsonArray effects = new JsonArray();
            for (String noble : new String[]{"qishi", "nanjue", "zijue", "bojue", "houjue", "gongjue", "junwang"}) {
                for (String name : new String[]{noble, noble + "_fans"}) {
                    JsonObject m = new JsonObject();
                    m.addProperty("name", name);
                    m.addProperty("url", s.baseUrl() + "svga/entry-effect.svga");
                    effects.add(m);
                }
            }
            JsonObject out = new JsonObject(), entry = new JsonObject(), licence = new JsonObject();
            entry.addProperty("version", String.valueOf(effects.hashCode()));
            entry.add("data", effects);
            licence.addProperty("version", "");
            licence.addProperty("androidUrl", "");
            out.add("jinchangtexiao", entry);
            out.add("sensearlic", licence);
            return out;
        });
        s.route("q103/getLimitGameLv", r -> s.seed.get("levelLimits"));
        s.route("v5/qiyu540/getAndroidSelfUid", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("is_self", s.seed.getAsJsonArray("selfCameraUids").contains(s.user(r.required("uid")).get("uid")));
            return out;
        });
        // a quality anchor pushed to the user: the most watched open room of an anchor he does not follow
        s.route("live/fineQualityAnchor", r -> {
            JsonArray follows = BackendServer.array(BackendServer.requireUser(r), "follows");
            JsonObject best = null;
            for (JsonObject m : s.liveRooms(null)) {
                if (m.get("secret").getAsBoolean() || follows.contains(new JsonPrimitive(Integer.parseInt(BackendServer.str(m, "userId"))))) continue;
                if (best == null || Long.parseLong(BackendServer.str(m, "watchCount")) > Long.parseLong(BackendServer.str(best, "watchCount"))) best = m;
            }
            if (best == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "暂无推荐主播");
            return best;
        });
        // users' names and avatars, for a comma-separated list of uids (unknown ones are left out)
        s.route("activity/batchPortraitGet", r -> {
            JsonArray out = new JsonArray();
            for (String uid : r.required("uids").split(",")) {
                JsonObject u;
                try {
                    u = s.user(uid);
                } catch (BackendServer.ApiError e) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("uid", BackendServer.str(u, "uid"));
                b.addProperty("faceUrl", BackendServer.str(u, "avatar"));
                b.addProperty("nickName", BackendServer.str(u, "nickname"));
                b.addProperty("medalsImg", "");
                out.add(b);
            }
            return out;
        });

        // the first-charge gift bags (the seed's giftBags, cheapest first): a user is offered the first one he
        // has not bought ("giftBagsBought" on the user), until the day ends; with all bought none is offered
        s.route("v5/qiyu550/getUserGiftBag", r -> {
            JsonArray bought = BackendServer.array(BackendServer.requireUser(r), "giftBagsBought");
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            for (JsonElement e : s.seed.getAsJsonArray("giftBags")) {
                JsonObject bag = e.getAsJsonObject().deepCopy();
                if (bought.contains(bag.get("cid"))) continue;
                bag.addProperty("canRecharge", 1);
                bag.addProperty("package_left_time", java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds());
                return bag;
            }
            JsonObject none = new JsonObject();
            none.addProperty("cid", 0);
            none.addProperty("canRecharge", 0);
            none.addProperty("msg", "礼包已全部购买");
            return none;
        });

        // reports: the new-user guidance steps seen and tapped, the gift-bag pages and buy buttons seen; each is
        // kept on the user, in order
        for (String path : new String[]{"v5/qiyu520/xrtjAndFirstEnter", "v5/qiyu520/buytnStatistic", "v5/qiyu520/spreeStatistic"}) {
            s.route(path, r -> {
                JsonObject report = new JsonObject();
                report.addProperty("api", path.substring(path.lastIndexOf('/') + 1));
                report.addProperty("type", r.required("type"));
                report.addProperty("action", r.param("action"));
                BackendServer.array(s.user(r.required("uid")), "reports").add(report);
                return null;
            });
        }

        // QQ / WeChat login: the account bound to the platform's openid ("<referer>Openid" on the user), else a new
        // account made from the platform's profile and bound; with hostAccount (adding an account on the switch
        // screen) the two accounts are linked, as on live/login
        s.route("live/openclientlogin", r -> {
            String key = r.required("referer") + "Openid", openid = r.required("openid");
            JsonObject u = null;
            for (JsonObject x : s.allUsers()) if (openid.equals(BackendServer.str(x, key))) u = x;
            if (u == null) {
                u = s.newUser("", r.param("nickname"));
                u.addProperty(key, openid);
                u.addProperty("avatar", r.param("headimgurl"));
                u.addProperty("sex", "女".equals(r.param("sex")) || "2".equals(r.param("sex")) ? "2" : "1");
            }
            return s.linkHost(r, s.login(u));
        });

        // youth mode: the password opens it and is needed to close it
        s.route("v4/qiyu460/startAdolescent", r -> {
            JsonObject u = BackendServer.requireUser(r);
            u.addProperty("adolescentPasswd", r.required("passwd"));
            u.addProperty("isOpenAdolescent", true);
            return null;
        });
        s.route("v4/qiyu460/closeAdolescent", r -> {
            JsonObject u = BackendServer.requireUser(r);
            if (!r.required("passwd").equals(BackendServer.str(u, "adolescentPasswd"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "密码错误");
            }
            u.addProperty("isOpenAdolescent", false);
            return null;
        });
    }

    private static JsonObject liveRoom(BackendServer s, String auid) {
        for (JsonElement e : s.seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("anchor").getAsString().equals(auid) && room.get("live").getAsBoolean()) return room;
        }
        return null;
    }

    private static JsonObject room(BackendServer s, String auid) {
        JsonObject room = liveRoom(s, auid);
        if (room == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "主播未开播");
        return room;
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    /** The user's new-user guide step: 1-3, 0 when the guide is done (users without one have none). */
    private static int guideStep(JsonObject u) {
        return u.has("guideStep") ? u.get("guideStep").getAsInt() : 0;
    }

    private static int goldTimesLeft(JsonObject u) {
        return FREE_GOLD_UNLOCKS - BackendServer.array(u, "goldUnlocked").size();
    }

    private static List<JsonObject> anchors(BackendServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.allUsers()) if (u.has("anchor")) out.add(u);
        return out;
    }

    private static List<JsonObject> searchModels(BackendServer s, BackendServer.Req r, List<JsonObject> users) {
        JsonArray follows = r.user == null ? new JsonArray() : BackendServer.array(r.user, "follows");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) {
            JsonObject m = new JsonObject();
            m.addProperty("uid", BackendServer.str(u, "uid"));
            m.addProperty("avatar", BackendServer.str(u, "avatar"));
            m.addProperty("nickname", BackendServer.str(u, "nickname"));
            m.addProperty("showid", BackendServer.str(u, "showid"));
            m.addProperty("level", u.get("level").getAsInt());
            m.addProperty("showfollowbtn", r.user == null || !r.user.get("uid").equals(u.get("uid")) ? 1 : 0);
            m.addProperty("isFollow", follows.contains(u.get("uid")));
            out.add(m);
        }
        return out;
    }

    private static JsonObject nearby(BackendServer s) {
        JsonArray online = new JsonArray(), offline = new JsonArray();
        List<String> live = new ArrayList<>();
        int i = 0;
        for (JsonObject m : s.liveRooms(null)) {
            live.add(BackendServer.str(m, "userId"));
            m.addProperty("distance", String.valueOf(++i));
            m.addProperty("state", "直播中");
            online.add(m);
        }
        for (JsonObject u : anchors(s)) {
            if (live.contains(BackendServer.str(u, "uid"))) continue;
            JsonObject m = new JsonObject(), host = new JsonObject();
            host.addProperty("uid", BackendServer.str(u, "uid"));
            host.addProperty("avatar", BackendServer.str(u, "avatar"));
            host.addProperty("username", BackendServer.str(u, "nickname"));
            m.add("host", host);
            m.addProperty("userId", BackendServer.str(u, "uid"));
            m.addProperty("distance", String.valueOf(++i));
            m.addProperty("state", "休息中");
            offline.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("online_list", online);
        out.add("offline_list", offline);
        return out;
    }

    private static JsonObject signList(JsonObject u) {
        String today = LocalDate.now().toString();
        boolean signedToday = today.equals(BackendServer.str(u, "signDay"));
        boolean streakAlive = signedToday || LocalDate.now().minusDays(1).toString().equals(BackendServer.str(u, "signDay"));
        JsonObject status = new JsonObject();
        status.addProperty("keepOn", String.valueOf(streakAlive ? num(u, "signStreak") : 0));
        status.addProperty("isTodaySignIn", signedToday);
        JsonArray items = new JsonArray();
        for (int d = 0; d < SIGN_COINS.length; d++) {
            JsonObject item = new JsonObject();
            item.addProperty("days", String.valueOf(d + 1));
            item.addProperty("coins", String.valueOf(SIGN_COINS[d]));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("status", status);
        out.add("items", items);
        return out;
    }
}
