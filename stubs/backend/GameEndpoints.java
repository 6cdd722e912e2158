// Area D (in-room activities, games, tasks and the mailbox) of the backend stand-in. The lucky turntable draws
// from the seed's gifts, charges coins (or points) per draw and puts the prizes in the user's rucksack; the
// furnace upgrades a rucksack prop to the next dearer gift or keeps it; tasks count progress and pay points
// once; the flower field plants bought seeds and harvests roses; a room's game list is added to its room info;
// a lucky race holds the publisher's reward coins, is told to the room and paid to its first winner; each 干杯 given is told to all with
// the Maotai pot, and so is the winner of a full pot; Maotai orders are made and stay unpaid; a safety symbol
// protects a gift for a day; star-card invitations are told to the invitee's room and opened or refused, which
// the inviter's room is told; the mailbox moves rucksack props from the sender into a mail and, when the
// recipient claims it, into the recipient's rucksack.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.IMCloud;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

final class GameEndpoints {
    private GameEndpoints() {
    }

    /** Coins one draw costs, by turntable type (1 lucky, 2 silver, 3 gold), as the pages' coin checks ask. */
    private static final int[] DRAW_PRICE = {0, 1000, 1000, 100000};
    private static final int SECTORS = 7, TURNPLATE_LEVEL = 3;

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
        // level gate of the turntable: users below this level do not see it
        s.route("v4/qiyu450/gameLevel", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("turnplate", TURNPLATE_LEVEL);
            return out;
        });
        s.route("v4/qiyu450/getTurnplateRecordLog", r -> {
            JsonArray log = BackendServer.array(BackendServer.requireUser(r), "turnplateLog"), out = new JsonArray();
            int cpi = r.param("cpi").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("cpi")));
            for (int i = log.size() - 1 - (cpi - 1) * 20; i >= 0 && i > log.size() - 1 - cpi * 20; i--) out.add(log.get(i));
            return out;
        });
        s.route("v4/qiyu450/buyTurnplate", r -> {
            JsonObject u = BackendServer.requireUser(r);
            int type = Integer.parseInt(r.required("type")), num = Math.max(1, Integer.parseInt(r.required("num")));
            if (type < 1 || type >= DRAW_PRICE.length) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "转盘类型错误");
            if ("1".equals(r.param("is_free"))) {
                // a free draw spends one point per draw instead of coins
                int points = u.has("mopoints") ? u.get("mopoints").getAsInt() : 0;
                if (points < num) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "积分不足");
                u.addProperty("mopoints", points - num);
            } else {
                long cost = (long) DRAW_PRICE[type] * num, coins = u.get("coins").getAsLong();
                if (coins < cost) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足");
                u.addProperty("coins", coins - cost);
            }
            JsonArray gifts = s.seed.getAsJsonArray("gifts"), list = new JsonArray(), total = new JsonArray();
            for (int i = 0; i < num; i++) {
                // sectors 1-6 hold the seed's gifts in turn; sector 7 (the pan's default order) wins nothing
                int order = 1 + random.nextInt(SECTORS);
                JsonObject gift = order == SECTORS ? null : gifts.get((order - 1) % gifts.size()).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("order", order);
                item.addProperty("msg", gift == null ? "很遗憾，本次未获得奖励" : "恭喜获得" + BackendServer.str(gift, "name") + "x1");
                list.add(item);
                if (gift == null) continue;
                RoomEndpoints.keepGift(u, gift, 1, "幸运转盘抽中");
                // one total a prize (sectors holding the same gift share it), its order the first sector it came from
                JsonObject t = null;
                for (JsonElement e : total) if (BackendServer.str(e.getAsJsonObject(), "msg").equals(BackendServer.str(gift, "name"))) t = e.getAsJsonObject();
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("order", order);
                    t.addProperty("msg", BackendServer.str(gift, "name"));
                    t.addProperty("price", gift.get("price").getAsInt());
                    t.addProperty("img", img(s, gift));
                    t.addProperty("num", 0);
                    total.add(t);
                }
                t.addProperty("num", t.get("num").getAsInt() + 1);
            }
            StringBuilder won = new StringBuilder();
            for (JsonElement e : total) {
                // the total's msg is the prize's name with its count, as the list's msg has it (玫瑰x4)
                JsonObject t = e.getAsJsonObject();
                t.addProperty("msg", BackendServer.str(t, "msg") + "x" + t.get("num").getAsInt());
                won.append(won.length() == 0 ? "" : "、").append(BackendServer.str(t, "msg"));
            }
            if (won.length() == 0) won.append("无");
            JsonObject record = new JsonObject();
            record.addProperty("content", "抽奖" + num + "次，获得" + won);
            record.addProperty("init_time", String.valueOf(System.currentTimeMillis() / 1000));
            BackendServer.array(u, "turnplateLog").add(record);
            int energy = (u.has("techfit" + type) ? u.get("techfit" + type).getAsInt() : 0) + num;
            u.addProperty("techfit" + type, energy);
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

        // energy of the silver (2) and gold (3) turntables, grown by each draw on them
        s.route("v4/qiyu450/getTurnplateTechfit", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            String[] keys = {"two", "three"};
            for (int type = 2; type <= 3; type++) {
                JsonObject t = new JsonObject();
                t.addProperty("techfitNum", String.valueOf(u.has("techfit" + type) ? u.get("techfit" + type).getAsInt() : 0));
                t.addProperty("maxTechfitNum", "100");
                out.add(keys[type - 2], t);
            }
            return out;
        });

        // tasks: the day's tasks, progress per user; a finished task's points are claimed once
        Function<BackendServer.Req, Object> taskCenter = r -> tasks(BackendServer.requireUser(r));
        s.route("task/taskCenter", taskCenter);
        s.route("v4/qiyu490/roomtask", taskCenter);
        s.route("task/watchLiveTask", r -> {
            JsonObject u = BackendServer.requireUser(r);
            progress(u).addProperty("watch", progress(u).has("watch") ? progress(u).get("watch").getAsInt() + 1 : 1);
            return tasks(u);
        });
        // the room reports watch time as keys 4, 5 and 8 (10, 30 and 60 minutes watched)
        s.route("q102/finishtasklog", r -> {
            JsonObject u = BackendServer.requireUser(r), p = progress(u);
            for (String key : r.required("flag").split(",")) {
                int minutes = "4".equals(key) ? 10 : "5".equals(key) ? 30 : "8".equals(key) ? 60 : 0;
                if (minutes > (p.has("watch") ? p.get("watch").getAsInt() : 0)) p.addProperty("watch", minutes);
            }
            return null;
        });
        s.route("v4/qiyu490/finishroomtask", r -> {
            JsonObject u = BackendServer.requireUser(r);
            claim(u, r.required("flag"));
            return tasks(u);
        });
        s.route("task/finishTask", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            out.addProperty("totalGetAmount", claim(u, r.required("flag")));
            out.addProperty("hasUnGetAward", tasks(u).get("hasUnGetAward").getAsInt());
            return out;
        });

        // fortified furnace: a rucksack prop is upgraded to the next dearer gift, or kept
        s.route("v4/qiyu450/getIntensifyPot", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : BackendServer.array(BackendServer.requireUser(r), "rucksack")) {
                JsonObject p = e.getAsJsonObject(), g = gift(s, grabOf(p)), next = upgrade(s, grabOf(p));
                if (p.get("num").getAsInt() <= 0 || next == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", BackendServer.str(p, "prid"));
                o.addProperty("num", BackendServer.str(p, "num"));
                o.addProperty("grab_name", BackendServer.str(g, "name"));
                o.addProperty("img", BackendServer.str(p, "img"));
                o.addProperty("grab_id", grabOf(p));
                o.addProperty("grab_price", BackendServer.str(g, "price"));
                o.addProperty("intensify_grab_id", BackendServer.str(next, "id"));
                o.addProperty("intensify_price", next.get("price").getAsDouble() / 10);
                out.add(o);
            }
            return out;
        });
        s.route("v4/qiyu450/setIntensifyPot", r -> {
            JsonObject u = BackendServer.requireUser(r), p = prop(u, r.required("recordId"));
            JsonObject next = p == null ? null : upgrade(s, grabOf(p));
            if (next == null || p.get("num").getAsInt() <= 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "道具不可强化");
            if ("1".equals(r.param("is_free"))) {
                int points = u.has("mopoints") ? u.get("mopoints").getAsInt() : 0;
                if (points <= 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "强化券不足");
                u.addProperty("mopoints", points - 1);
            } else {
                long cost = next.get("price").getAsLong() / 10, coins = u.get("coins").getAsLong();
                if (coins < cost) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足");
                u.addProperty("coins", coins - cost);
            }
            boolean success = random.nextBoolean();
            if (success) {
                p.addProperty("num", p.get("num").getAsInt() - 1);
                p.getAsJsonObject("rucksackGrab").addProperty("num", String.valueOf(p.get("num").getAsInt()));
                RoomEndpoints.keepGift(u, next, 1, "强化炉强化所得");
            }
            JsonObject out = new JsonObject();
            out.addProperty("remain", (double) u.get("coins").getAsLong());
            out.addProperty("is_success", success);
            out.addProperty("grab_img", img(s, next));
            out.addProperty("grab_name", BackendServer.str(next, "name"));
            return out;
        });

        // flower field: four plots (1 free, 2 unlocked with 100 roses, 3 and 4 by invitation); seeds are
        // bought in the shop, planted, and harvested as roses once ripe
        s.route("v4/qiyu490/hanadaShopList", r -> {
            BackendServer.requireUser(r);
            JsonArray out = new JsonArray();
            for (String[] seed : SEEDS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", seed[0]);
                o.addProperty("name", seed[1]);
                o.addProperty("describe", seed[1] + "，成熟后收获" + seed[3] + "朵玫瑰");
                o.addProperty("big_image", "");
                o.addProperty("is_free", "0".equals(seed[2]) ? "1" : "0");
                o.addProperty("price", seed[2]);
                o.addProperty("priceDec", "0".equals(seed[2]) ? "免费" : seed[2] + "金币");
                out.add(o);
            }
            return out;
        });
        s.route("v4/qiyu490/coinBuySeed", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String[] seed = seed(r.required("shop_id"));
            int num = Math.max(1, Integer.parseInt(r.required("num")));
            long cost = Long.parseLong(seed[2]) * num, coins = u.get("coins").getAsLong();
            if (coins < cost) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足");
            u.addProperty("coins", coins - cost);
            JsonObject seeds = obj(u, "seeds");
            seeds.addProperty(seed[0], (seeds.has(seed[0]) ? seeds.get(seed[0]).getAsInt() : 0) + num);
            JsonObject out = new JsonObject();
            out.addProperty("coin_remain", String.valueOf(coins - cost));
            out.addProperty("describe", seed[1] + "x" + num);
            out.addProperty("image", "");
            out.addProperty("info", "购买成功");
            return out;
        });
        s.route("v4/qiyu490/seedList", r -> {
            JsonObject seeds = obj(BackendServer.requireUser(r), "seeds");
            JsonArray out = new JsonArray();
            for (String[] seed : SEEDS) {
                int n = seeds.has(seed[0]) ? seeds.get(seed[0]).getAsInt() : 0;
                if (n <= 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("shop_id", seed[0]);
                o.addProperty("name", seed[1]);
                o.addProperty("seed_image", "");
                o.addProperty("num", String.valueOf(n));
                o.addProperty("is_free", "0".equals(seed[2]));
                out.add(o);
            }
            return out;
        });
        s.route("v4/qiyu490/hanadaList", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : plots(u)) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("uid", BackendServer.str(u, "uid"));
                if (p.has("plantInfo")) {
                    JsonObject info = p.getAsJsonObject("plantInfo");
                    long left = info.get("ripeAt").getAsLong() - System.currentTimeMillis();
                    info.addProperty("countdown", (int) Math.max(0, left / 1000));
                    info.remove("ripeAt");
                    p.addProperty("status", left <= 0 ? "5" : "2");
                }
                list.add(p);
            }
            out.add("list", list);
            out.addProperty("complete", "0");
            out.addProperty("shareImage", "");
            out.addProperty("isFirstEntry", !u.has("plots_seen"));
            u.addProperty("plots_seen", true);
            return out;
        });
        s.route("v4/qiyu490/hanadaPlant", r -> {
            JsonObject u = BackendServer.requireUser(r), plot = plot(u, r.required("hanada_id"));
            String[] seed = seed(r.required("shop_id"));
            JsonObject seeds = obj(u, "seeds");
            if (!"1".equals(BackendServer.str(plot, "status"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "这块土地不能种植");
            if (!seeds.has(seed[0]) || seeds.get(seed[0]).getAsInt() <= 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "种子不足");
            seeds.addProperty(seed[0], seeds.get(seed[0]).getAsInt() - 1);
            int logId = u.has("plantLog") ? u.get("plantLog").getAsInt() + 1 : 1;
            u.addProperty("plantLog", logId);
            JsonObject info = new JsonObject();
            info.addProperty("plant_log_id", String.valueOf(logId));
            info.addProperty("shop_id", seed[0]);
            info.addProperty("name", seed[1]);
            info.addProperty("image", "");
            info.addProperty("big_image_lot", s.baseUrl() + "lottie/flower-ripe.json"); // the ripe flower's animation (a placeholder)
            info.addProperty("deaily_minus", 0);
            info.addProperty("ripeTime", RIPE_SECONDS);
            info.addProperty("ripeAt", System.currentTimeMillis() + RIPE_SECONDS * 1000L);
            plot.add("plantInfo", info);
            plot.addProperty("status", "2");
            JsonObject out = new JsonObject();
            out.addProperty("plant_log_id", logId);
            out.addProperty("deaily_minus", 0);
            out.addProperty("image", "");
            return out;
        });
        s.route("v4/qiyu490/hanadaGain", r -> {
            JsonObject u = BackendServer.requireUser(r), plot = plot(u, r.required("hanada_id"));
            JsonObject info = plot.getAsJsonObject("plantInfo");
            if (info == null || !BackendServer.str(info, "plant_log_id").equals(r.param("plant_log_id"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有可收获的花");
            }
            if (info.get("ripeAt").getAsLong() > System.currentTimeMillis()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "花还没有成熟");
            int roses = Integer.parseInt(seed(BackendServer.str(info, "shop_id"))[3]);
            u.addProperty("roses", (u.has("roses") ? u.get("roses").getAsInt() : 0) + roses);
            plot.remove("plantInfo");
            plot.addProperty("status", "1");
            JsonObject out = new JsonObject();
            out.addProperty("message", "收获了" + roses + "朵玫瑰");
            return out;
        });
        s.route("v4/qiyu490/hanadaUnlock", r -> {
            JsonObject u = BackendServer.requireUser(r), plot = plot(u, r.required("shop_id"));
            int roses = u.has("roses") ? u.get("roses").getAsInt() : 0;
            if (!"3".equals(BackendServer.str(plot, "status"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "这块土地不能解锁");
            if (roses < 100) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "玫瑰不足100朵");
            u.addProperty("roses", roses - 100);
            plot.addProperty("status", "1");
            plot.addProperty("is_unlock", true);
            return null;
        });
        s.route("v4/qiyu490/hanadaNotice", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            out.addProperty("message", "你共有" + (u.has("roses") ? u.get("roses").getAsInt() : 0) + "朵玫瑰");
            return out;
        });

        // Maotai campaign (the seed's "maotai" period): each 干杯 given fills the period's pot; a full pot goes to
        // one of its givers (by the 干杯 each gave), told to every user, and the next period starts. The package
        // stays unpaid here, so the records' lists are empty
        s.route("maotai/grabFlow", r -> new JsonArray());
        s.route("maotai/luckyUserList", r -> new JsonArray());
        s.route("maotai/maotaiPageHeadInfo", r -> {
            JsonObject u = BackendServer.requireUser(r), pot = s.seed.getAsJsonObject("maotai"), given = obj(pot, "given");
            JsonObject out = new JsonObject(), lucky = new JsonObject(), last = pot.has("lucky") ? pot.getAsJsonObject("lucky") : new JsonObject();
            for (String k : new String[]{"uid", "nickname", "avatar", "showid"}) lucky.addProperty(k, BackendServer.str(last, k));
            lucky.addProperty("grab_num", last.has("grab_num") ? last.get("grab_num").getAsInt() : 0);
            out.addProperty("myAward", given.has(BackendServer.str(u, "uid")) ? given.get(BackendServer.str(u, "uid")).getAsInt() : 0);
            out.addProperty("num", pot.has("num") ? pot.get("num").getAsInt() : 0);
            out.addProperty("open_num", BackendServer.str(pot, "open_num"));
            out.addProperty("periodical", pot.get("periodical").getAsInt());
            out.addProperty("totalJoin", given.size());
            out.add("lastLuckyUser", lucky);
            return out;
        });

        // the games a room offers (its game banner): flower field (1), the XuanXiu web game (2), the lucky
        // turntable (3), the SanGuo web game (4); the room info of the room part is given this list
        Function<BackendServer.Req, Object> roomInfo = s.routeOf("live/getRoomInfo");
        s.route("live/getRoomInfo", r -> {
            JsonObject info = ((JsonObject) roomInfo.apply(r)).deepCopy();
            JsonArray games = new JsonArray();
            String[][] catalogue = {{"1", "花田"}, {"2", "玄修"}, {"3", "幸运转盘"}, {"4", "三国"}};
            for (String[] g : catalogue) {
                JsonObject game = new JsonObject();
                game.addProperty("type", Integer.parseInt(g[0]));
                game.addProperty("title", g[1]);
                game.addProperty("img", "");
                game.addProperty("href", "2".equals(g[0]) ? s.baseUrl() + "h5/xuanxiu/index.html" : "4".equals(g[0]) ? s.baseUrl() + "h5/sanguo/index.html" : "");
                game.addProperty("is_half_screen", 0);
                game.addProperty("open_type", 0);
                game.addProperty("onclick", 1);
                game.addProperty("isComplete", false);
                games.add(game);
            }
            info.add("roomGameList", games);
            info.addProperty("is_show_xx", 1);
            return info;
        });

        // lucky race: a viewer puts up 10000-10000000 coins as the reward for the first user who meets the
        // race's condition in the room; the race starts a minute after it is announced, one at a time a room
        s.route("v5/qiyu540/luckView", r -> {
            BackendServer.requireUser(r);
            JsonArray grabs = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                JsonObject g = new JsonObject();
                g.addProperty("id", BackendServer.str(e.getAsJsonObject(), "id"));
                g.addProperty("grab_name", BackendServer.str(e.getAsJsonObject(), "name"));
                grabs.add(g);
            }
            JsonArray list = new JsonArray(), limits = new JsonArray();
            String[] types = {"送礼不限", "第一位送出指定礼物"};
            for (int i = 0; i < types.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("type_id", i + 1);
                t.addProperty("name", types[i]);
                t.add("grabs", grabs);
                list.add(t);
            }
            for (int i = 0; i < RACE_NUMS.length; i++) {
                JsonObject n = new JsonObject();
                n.addProperty("id", i + 1);
                n.addProperty("num", RACE_NUMS[i]);
                limits.add(n);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("num_limit", limits);
            out.addProperty("content", "奖励金币在活动发布时扣除，活动开始后第一位达成条件的用户获得全部奖励");
            return out;
        });
        s.route("v5/qiyu540/luckAnnounce", r -> {
            JsonObject u = BackendServer.requireUser(r), anchor = s.user(r.required("room_uid"));
            long coin = Long.parseLong(r.required("coin_num")), coins = u.get("coins").getAsLong();
            if (coin < 10000 || coin > 10000000) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "奖励需在10000到10000000金币之间");
            if (raceOn(anchor)) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "当前直播间已有活动");
            }
            if (coins < coin) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "余额不足");
            int type = Integer.parseInt(r.required("type_id")), limit = Integer.parseInt(r.required("num_limit_id"));
            JsonObject gift = gift(s, r.required("grab_id"));
            if (type < 1 || type > 2 || limit < 1 || limit > RACE_NUMS.length || gift == null) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "活动信息有误");
            }
            u.addProperty("coins", coins - coin);
            JsonObject race = new JsonObject();
            race.addProperty("uid", BackendServer.str(u, "uid"));
            race.addProperty("nickname", BackendServer.str(u, "nickname"));
            race.addProperty("expire_time", System.currentTimeMillis() / 1000 + 60);
            race.addProperty("coin", coin);
            race.addProperty("type_id", type);
            race.addProperty("grab", BackendServer.str(gift, "name"));
            race.addProperty("num", RACE_NUMS[limit - 1]);
            anchor.add("race", race);
            // the room is told (5401, the race as luckDexctxt gives it): its viewers see the race
            RoomExtraEndpoints.roomMessage(anchor, 5401, (JsonObject) s.routeOf("v5/qiyu540/luckDexctxt").apply(r));
            return null;
        });
        s.route("v5/qiyu540/luckDexctxt", r -> {
            JsonObject anchor = s.user(r.required("room_uid"));
            if (!anchor.has("race")) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "暂无活动");
            JsonObject race = anchor.getAsJsonObject("race"), content = new JsonObject(), out = new JsonObject();
            String coin = BackendServer.str(race, "coin"), grab = BackendServer.str(race, "grab"), num = BackendServer.str(race, "num");
            content.addProperty("explain", BackendServer.str(race, "nickname") + "发布了" + coin + "金币的奖励");
            JsonArray explainParams = new JsonArray(), conditionParams = new JsonArray();
            explainParams.add(coin);
            content.add("explainParams", explainParams);
            boolean anyGift = race.get("type_id").getAsInt() == 1;
            content.addProperty("condition", anyGift ? "第一位累计送礼达" + num + "个的用户获得奖励" : "第一位送出" + grab + "x" + num + "的用户获得奖励");
            conditionParams.add(anyGift ? num : grab + "x" + num);
            content.add("conditionParams", conditionParams);
            out.addProperty("uid", BackendServer.str(race, "uid"));
            out.addProperty("nickname", BackendServer.str(race, "nickname"));
            out.addProperty("expire_time", race.get("expire_time").getAsLong());
            out.add("content", content);
            return out;
        });

        // the Maotai package on sale, and its orders: created unpaid (payments never complete here)
        s.route("maotai/maotaiPackageDesc", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("title", "茅台礼包");
            out.addProperty("descTitle", "礼包内容");
            out.addProperty("desc", "购买礼包获得干杯礼物，在直播间赠送干杯后获得茅台提货券");
            out.addProperty("vipImageUrl", "");
            out.addProperty("ticketImageUrl", "");
            return out;
        });
        s.route("smallPackagePay/makeOrder", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonArray orders = BackendServer.array(u, "maotaiOrders");
            String id = "mt" + BackendServer.uid(u) + "_" + (orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("orderid", id);
            order.addProperty("pay_type", r.required("pay_type"));
            order.addProperty("buy_type", r.required("buy_type"));
            order.addProperty("auid", r.param("auid"));
            order.addProperty("paid", false);
            orders.add(order);
            JsonObject out = new JsonObject();
            if ("wxPay".equals(r.param("pay_type"))) {
                out.addProperty("appid", "");
                out.addProperty("partnerid", "");
                out.addProperty("prepayid", "prepay_" + id);
                out.addProperty("noncestr", Long.toHexString(random.nextLong()));
                out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                out.addProperty("package", "Sign=WXPay");
                out.addProperty("sign", "");
            } else {
                out.addProperty("mdata", "out_trade_no=" + id + "&subject=mao_tai_gift");
            }
            return out;
        });
        s.route("maotai/shareContent", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("title", "53°飞天茅台等你来领");
            out.addProperty("content", "购买茅台礼包，在直播间赠送干杯即可获得茅台提货券");
            out.addProperty("cover", "");
            return out;
        });
        // after a purchase the buyer is sent to a live room to give the gift
        s.route("maotai/getRoomAfterBuyMaoTaiGift", r -> {
            BackendServer.requireUser(r);
            List<JsonObject> rooms = s.liveRooms(null);
            if (rooms.isEmpty()) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "暂无直播");
            return rooms.get(0);
        });

        // safety symbol: the gifts a symbol can protect; one already protected is marked used
        s.route("v5/qiyu550/chooseSafetyGrab", r -> {
            JsonObject safety = r.user == null ? new JsonObject() : obj(r.user, "safety");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("id", BackendServer.str(g, "id"));
                o.addProperty("grab_name", BackendServer.str(g, "name"));
                o.addProperty("img", BackendServer.str(g, "img"));
                o.addProperty("grab_price", BackendServer.str(g, "price"));
                String id = BackendServer.str(g, "id");
                o.addProperty("is_used", safety.has(id) && safety.get(id).getAsLong() > System.currentTimeMillis() ? 1 : 0);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("words", "选择一个礼物，平安符为它保驾护航");
            out.add("list", list);
            return out;
        });

        // using a safety symbol (q101/useprop with the chosen gift): the prop is used as any other, and the
        // gift is protected for 24 hours; a gift already protected takes no second symbol
        Function<BackendServer.Req, Object> useProp = s.routeOf("q101/useprop");
        s.route("q101/useprop", r -> {
            if (r.param("chooseId").isEmpty()) return useProp.apply(r);
            JsonObject u = BackendServer.requireUser(r), safety = obj(u, "safety");
            String gift = r.param("chooseId");
            if (safety.has(gift) && safety.get(gift).getAsLong() > System.currentTimeMillis()) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "平安福不能叠加使用");
            }
            Object used = useProp.apply(r);
            if (used instanceof BackendServer.Answer) used = ((BackendServer.Answer) used).data;
            JsonObject out = ((JsonObject) used).deepCopy();
            long expire = System.currentTimeMillis() + 24L * 3600 * 1000;
            safety.addProperty(gift, expire);
            out.addProperty("safty_expire_time", date(expire));
            return out;
        });

        // star card invitations: a user invites another to open a star card; the invitee sees (setInvite type 1),
        // refuses (2) or opens (3) it, or turns invitations off for the day
        s.route("autumnCards/inviteOpenStarCard", r -> {
            JsonObject u = BackendServer.requireUser(r), to = s.user(r.required("invite_uid"));
            if (to == u) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "不能邀请自己");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(BackendServer.str(to, "starCardIgnoreDay"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "对方今日不再接受邀请");
            }
            JsonArray invites = BackendServer.array(to, "starCardInvites");
            JsonObject invite = new JsonObject();
            invite.addProperty("log_id", BackendServer.uid(to) + "_" + (invites.size() + 1));
            invite.addProperty("uid", BackendServer.uid(u));
            invite.addProperty("room_id", r.param("room_id"));
            invite.addProperty("type", 0);
            invites.add(invite);
            // the room is told (type 1 an invitation): the invitee's room shows the card
            starCardNotice(invite, u, to, 1, "<font color='#FFE2A1'>" + BackendServer.str(u, "nickname") + "</font>邀请你开通明星卡");
            return null;
        });
        s.route("autumnCards/setInvite", r -> {
            JsonObject u = BackendServer.requireUser(r);
            int type = Integer.parseInt(r.required("type"));
            for (JsonElement e : BackendServer.array(u, "starCardInvites")) {
                JsonObject invite = e.getAsJsonObject();
                if (BackendServer.str(invite, "log_id").equals(r.required("log_id"))) {
                    invite.addProperty("type", type);
                    // an answer (2 refused, 3 opened) is told to the room: the inviter's room shows it
                    if (type > 1) {
                        starCardNotice(invite, s.user(BackendServer.str(invite, "uid")), u, type,
                                "<font color='#FFE2A1'>" + BackendServer.str(u, "nickname") + "</font>" + (type == 2 ? "拒绝了你的明星卡邀请" : "开通了明星卡"));
                    }
                    return null;
                }
            }
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "邀请不存在");
        });
        s.route("autumnCards/todayIngoreInvite", r -> {
            JsonObject u = BackendServer.requireUser(r);
            if ("1".equals(r.param("ingore"))) u.addProperty("starCardIgnoreDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            else u.remove("starCardIgnoreDay");
            return null;
        });

        // mailbox
        s.route("mail/myCanSendMailProp", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : BackendServer.array(BackendServer.requireUser(r), "rucksack")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("num").getAsInt() <= 0) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", BackendServer.str(p, "prid"));
                m.addProperty("name", BackendServer.str(p, "prop"));
                m.addProperty("img", img(s, p));
                m.addProperty("num", p.get("num").getAsInt());
                out.add(m);
            }
            return out;
        });
        // nobody found is answered with id 0, which the app shows as "未找到收件人"
        s.route("mail/searchUserByUid", r -> {
            JsonObject u, out = new JsonObject();
            try {
                u = s.user(r.required("search_uid"));
            } catch (BackendServer.ApiError notFound) {
                out.addProperty("id", "0");
                return out;
            }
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
                item.addProperty("name", BackendServer.str(owned, "prop"));
                item.addProperty("img", img(s, owned));
                item.addProperty("grab_id", grabOf(owned)); // the gift the prop keeps, "" for none
                item.addProperty("pid", BackendServer.str(owned, "pid"));
                item.addProperty("cateid", BackendServer.str(owned, "cateid"));
                item.addProperty("num", n);
                items.add(item);
            }
            if (items.size() == 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请选择道具");
            for (JsonElement e : items) {
                JsonObject owned = prop(me, BackendServer.str(e.getAsJsonObject(), "id"));
                owned.addProperty("num", owned.get("num").getAsInt() - e.getAsJsonObject().get("num").getAsInt());
                if (owned.has("rucksackGrab")) owned.getAsJsonObject("rucksackGrab").addProperty("num", String.valueOf(owned.get("num").getAsInt()));
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("id", mails.size() + 1);
            mail.addProperty("suid", BackendServer.uid(me));
            mail.addProperty("ruid", BackendServer.uid(to));
            mail.addProperty("status", 0);
            mail.addProperty("time", System.currentTimeMillis());
            mail.add("items", items);
            mails.add(mail);
            BackendServer.array(me, "sentMails").add(mail);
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
                JsonObject p = e.getAsJsonObject(), g = gift(s, BackendServer.str(p, "grab_id"));
                if (g != null) (g = g.deepCopy()).addProperty("name", BackendServer.str(p, "name")); // kept under the name it was mailed with (真爱跑车 keeps the seed's 跑车)
                if (g != null) RoomEndpoints.keepGift(me, g, p.get("num").getAsInt(), "邮件领取");
                else addProp(me, p);
            }
            return null;
        });
        s.route("mail/deleteMail", r -> {
            JsonObject m = mail(mails, BackendServer.requireUser(r), r.required("mail_id"));
            m.addProperty("1".equals(r.param("is_sender")) ? "sdel" : "rdel", true);
            return null;
        });
        s.route("mail/deleteAllMail", r -> {
            int me = BackendServer.uid(BackendServer.requireUser(r));
            boolean sender = "1".equals(r.param("is_sender"));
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

    /** The gift counts a lucky race can ask for. */
    private static final String[] RACE_NUMS = {"1", "10", "99"};

    /** Seeds in the shop: id, name, price in coins, roses harvested. */
    private static final String[][] SEEDS = {{"1", "玫瑰种子", "0", "10"}, {"2", "蓝色妖姬种子", "10", "30"}};
    private static final int RIPE_SECONDS = 60;

    private static String[] seed(String id) {
        for (String[] seed : SEEDS) if (seed[0].equals(id)) return seed;
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "种子不存在");
    }

    /** Whether the room's race is on: from its announcement until an hour after it starts. */
    static boolean raceOn(JsonObject anchor) {
        return anchor.has("race") && anchor.getAsJsonObject("race").get("expire_time").getAsLong() * 1000 + 3600_000L > System.currentTimeMillis();
    }

    /**
     * For q100/buygrab (which the socket's buyGrab goes through too): a gift given in a room counts for the giver's "gift"
     * task and for the room's race while it is on (its gift, or any where it says 送礼不限); the first giver to reach its
     * count gets its coins, the race ends and the room is told (5402, the winner and the coins).
     */
    static void roomGiftGiven(JsonObject u, JsonObject anchor, JsonObject gift, int num) {
        taskDone(u, "gift", num);
        if (!raceOn(anchor)) return;
        JsonObject race = anchor.getAsJsonObject("race"), given = obj(race, "given");
        if (race.get("type_id").getAsInt() != 1 && !BackendServer.str(race, "grab").equals(BackendServer.str(gift, "name"))) return;
        String uid = BackendServer.str(u, "uid");
        given.addProperty(uid, (given.has(uid) ? given.get(uid).getAsInt() : 0) + num);
        if (given.get(uid).getAsInt() < race.get("num").getAsInt()) return;
        u.addProperty("coins", u.get("coins").getAsLong() + race.get("coin").getAsLong());
        anchor.remove("race");
        JsonObject result = new JsonObject();
        for (String k : new String[]{"uid", "avatar", "nickname"}) result.addProperty(k, BackendServer.str(u, k));
        result.addProperty("coin", BackendServer.str(race, "coin"));
        RoomExtraEndpoints.roomMessage(anchor, 5402, result);
    }

    /** Progress on one of the user's tasks ("gift" for a gift given in a room, "share" for a room shared). */
    static void taskDone(JsonObject u, String flag, int n) {
        progress(u).addProperty(flag, (progress(u).has(flag) ? progress(u).get(flag).getAsInt() : 0) + n);
    }

    /** For the gift routes: 干杯 (the campaign's gift) given by the user fill the Maotai pot. */
    static void maotaiGiven(BackendServer s, JsonObject u, String grabId, int num) {
        JsonObject pot = s.seed.getAsJsonObject("maotai"), given = obj(pot, "given");
        if (!BackendServer.str(pot, "grab_id").equals(grabId)) return;
        String uid = BackendServer.str(u, "uid");
        given.addProperty(uid, (given.has(uid) ? given.get(uid).getAsInt() : 0) + num);
        int filled = (pot.has("num") ? pot.get("num").getAsInt() : 0) + num, open = pot.get("open_num").getAsInt();
        pot.addProperty("num", filled);
        if (filled < open) {
            maotaiNotice(s, pot, uid);
            return;
        }
        int draw = new Random().nextInt(filled);
        for (String giver : given.keySet()) {
            draw -= given.get(giver).getAsInt();
            if (draw >= 0) continue;
            JsonObject w = s.user(giver), lucky = new JsonObject();
            for (String k : new String[]{"uid", "nickname", "avatar", "showid"}) lucky.addProperty(k, BackendServer.str(w, k));
            lucky.addProperty("grab_num", given.get(giver).getAsInt());
            pot.add("lucky", lucky);
            break;
        }
        pot.addProperty("periodical", pot.get("periodical").getAsInt() + 1);
        pot.addProperty("num", filled - open);
        JsonObject next = new JsonObject(); // 干杯 past the full pot count in the next period, for their giver
        if (filled > open) next.addProperty(uid, filled - open);
        pot.add("given", next);
        // the winner and the next period, to every user (normal_MaotaiGrabAward in the big group)
        JsonObject award = pot.getAsJsonObject("lucky").deepCopy();
        award.addProperty("open_num", open);
        award.addProperty("periodical", pot.get("periodical").getAsInt() - 1);
        award.addProperty("nextPeriodical", pot.get("periodical").getAsInt());
        award.addProperty("ver", 0);
        groupNotice(BackendServer.str(s.seed.getAsJsonObject("config"), "qyimBigGroupID"), "normal_MaotaiGrabAward", award);
        maotaiNotice(s, pot, uid);
    }

    /** The pot as it now stands, to every user (normal_SendMaotaiGrab in the big group), with the giver's 干杯 in it. */
    private static void maotaiNotice(BackendServer s, JsonObject pot, String giver) {
        JsonObject given = obj(pot, "given"), notice = new JsonObject();
        notice.addProperty("maotai_num", pot.get("num").getAsInt());
        notice.addProperty("open_num", pot.get("open_num").getAsInt());
        notice.addProperty("periodical", pot.get("periodical").getAsInt());
        notice.addProperty("my_award", given.has(giver) ? given.get(giver).getAsInt() : 0);
        notice.addProperty("send_uid", Integer.parseInt(giver));
        groupNotice(BackendServer.str(s.seed.getAsJsonObject("config"), "qyimBigGroupID"), "normal_SendMaotaiGrab", notice);
    }

    /** A star-card invitation (type 1) or its answer (normal_inviteStarCard), from the inviter to the invitee, to the invitation's room. */
    private static void starCardNotice(JsonObject invite, JsonObject from, JsonObject to, int type, String htmlmsg) {
        JsonObject notice = new JsonObject();
        notice.addProperty("log_id", BackendServer.str(invite, "log_id"));
        notice.addProperty("uid", BackendServer.str(from, "uid"));
        notice.addProperty("uid_nickname", BackendServer.str(from, "nickname"));
        notice.addProperty("invite_uid", BackendServer.str(to, "uid"));
        notice.addProperty("invite_uid_nickname", BackendServer.str(to, "nickname"));
        notice.addProperty("type", type);
        notice.addProperty("roomid", BackendServer.str(invite, "room_id"));
        notice.addProperty("htmlmsg", htmlmsg);
        notice.addProperty("get_award_desc", "开通明星卡获得明星卡头像框");
        groupNotice(BackendServer.str(invite, "room_id"), "normal_inviteStarCard", notice);
    }

    /** A server notice as the app's rooms read them: a group system notification, {type, msgBody} in base64. */
    private static void groupNotice(String groupID, String type, JsonObject body) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("msgBody", body.toString());
        IMCloud.sendGroupSystemNotification(groupID, Base64.getEncoder().encodeToString(notice.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject obj(JsonObject u, String key) {
        if (!u.has(key)) u.add(key, new JsonObject());
        return u.getAsJsonObject(key);
    }

    private static JsonArray plots(JsonObject u) {
        if (!u.has("plots")) {
            JsonArray plots = new JsonArray();
            String[] status = {"1", "3", "4", "4"};
            for (int i = 0; i < status.length; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("hanada_id", String.valueOf(i + 1));
                p.addProperty("status", status[i]);
                p.addProperty("is_unlock", i == 0);
                p.addProperty("invite_num", "0");
                p.addProperty("max_invite_num", "3");
                plots.add(p);
            }
            u.add("plots", plots);
        }
        return u.getAsJsonArray("plots");
    }

    private static JsonObject plot(JsonObject u, String id) {
        for (JsonElement e : plots(u)) if (BackendServer.str(e.getAsJsonObject(), "hanada_id").equals(id)) return e.getAsJsonObject();
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "土地不存在");
    }

    /** The day's tasks: flag, title, target and points. */
    private static final String[][] TASKS = {{"watch", "观看直播10分钟", "10", "10"}, {"gift", "送出1个礼物", "1", "20"}, {"share", "分享直播间", "1", "10"}};

    private static JsonObject progress(JsonObject u) {
        if (!u.has("taskProgress")) u.add("taskProgress", new JsonObject());
        return u.getAsJsonObject("taskProgress");
    }

    private static JsonObject tasks(JsonObject u) {
        JsonArray daily = new JsonArray();
        int unclaimed = 0;
        for (String[] t : TASKS) {
            JsonObject p = progress(u), o = new JsonObject();
            int done = p.has(t[0]) ? p.get(t[0]).getAsInt() : 0, target = Integer.parseInt(t[2]);
            int status = p.has(t[0] + "_got") ? 2 : done >= target ? 1 : 0;
            if (status == 1) unclaimed++;
            o.addProperty("flag", t[0]);
            o.addProperty("desc", t[1]);
            o.addProperty("type", "1");
            o.addProperty("complete", Math.min(done, target));
            o.addProperty("target", target);
            o.addProperty("baseAmount", Integer.parseInt(t[3]));
            o.addProperty("canGetAmount", Integer.parseInt(t[3]));
            o.addProperty("status", status);
            daily.add(o);
        }
        JsonObject info = new JsonObject();
        int point = u.has("taskPoint") ? u.get("taskPoint").getAsInt() : 0;
        info.addProperty("level", 1 + point / 100);
        info.addProperty("point", point);
        info.addProperty("thisPoint", point % 100);
        info.addProperty("nextLevelPoint", 100);
        JsonObject out = new JsonObject();
        out.add("userInfo", info);
        out.add("dailyTask", daily);
        out.add("onceTask", new JsonArray());
        out.addProperty("hasUnGetAward", unclaimed > 0 ? 1 : 0);
        out.addProperty("dailyRedPoint", unclaimed > 0 ? 1 : 0);
        return out;
    }

    /** Claims a finished task's points; answers the points claimed so far today. */
    private static int claim(JsonObject u, String flag) {
        for (String[] t : TASKS) {
            if (!t[0].equals(flag)) continue;
            JsonObject p = progress(u);
            if (p.has(flag + "_got") || !p.has(flag) || p.get(flag).getAsInt() < Integer.parseInt(t[2])) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "任务未完成");
            }
            p.addProperty(flag + "_got", true);
            int point = (u.has("taskPoint") ? u.get("taskPoint").getAsInt() : 0) + Integer.parseInt(t[3]);
            u.addProperty("taskPoint", point);
            int total = 0;
            for (String[] x : TASKS) if (p.has(x[0] + "_got")) total += Integer.parseInt(x[3]);
            return total;
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "任务不存在");
    }

    private static JsonObject gift(BackendServer s, String id) {
        for (JsonElement e : s.seed.getAsJsonArray("gifts")) if (BackendServer.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The cheapest gift dearer than the given one, or null when it is the dearest. */
    private static JsonObject upgrade(BackendServer s, String id) {
        JsonObject from = gift(s, id), best = null;
        if (from == null) return null;
        for (JsonElement e : s.seed.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("price").getAsLong() > from.get("price").getAsLong() && (best == null || g.get("price").getAsLong() < best.get("price").getAsLong())) best = g;
        }
        return best;
    }

    /** The gift a rucksack prop keeps (its rucksackGrab's grab_id), "" for a prop that keeps none. */
    private static String grabOf(JsonObject p) {
        return p.has("rucksackGrab") ? BackendServer.str(p.getAsJsonObject("rucksackGrab"), "grab_id") : "";
    }

    private static JsonObject prop(JsonObject u, String prid) {
        for (JsonElement e : BackendServer.array(u, "rucksack")) {
            if (BackendServer.str(e.getAsJsonObject(), "prid").equals(prid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A mail's item that keeps no gift, added to the rucksack in its shape ({prid, pid, cateid, prop, img, desctxt, num}). */
    private static void addProp(JsonObject u, JsonObject item) {
        String prid = BackendServer.str(item, "id");
        JsonObject p = prop(u, prid);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("prid", prid);
            p.addProperty("pid", BackendServer.str(item, "pid"));
            p.addProperty("cateid", BackendServer.str(item, "cateid"));
            p.addProperty("prop", BackendServer.str(item, "name"));
            p.addProperty("img", BackendServer.str(item, "img"));
            p.addProperty("desctxt", "邮件领取");
            p.addProperty("num", 0);
            BackendServer.array(u, "rucksack").add(p);
        }
        p.addProperty("num", p.get("num").getAsInt() + item.get("num").getAsInt());
    }

    /** The prop's picture, or for a prop that has none the served placeholder (as a user's avatar has). */
    private static String img(BackendServer s, JsonObject p) {
        String img = BackendServer.str(p, "img");
        return img.isEmpty() ? s.baseUrl() + "uploads/default-avatar.png" : img;
    }

    /** The newest-first page (cpi from 1, 20 a page) of the user's inbox or sent box. */
    private static List<JsonObject> page(List<JsonObject> mails, int uid, boolean sent, BackendServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = mails.size() - 1; i >= 0; i--) {
            JsonObject m = mails.get(i);
            if (m.get(sent ? "suid" : "ruid").getAsInt() == uid && !m.has(sent ? "sdel" : "rdel")) mine.add(m);
        }
        int cpi = r.param("cpi").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("cpi")));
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
