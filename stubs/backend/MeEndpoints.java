// Area J and E (me, settings, wallet) of the backend stand-in: user home pages, fans and followed lists,
// level, achievements and decorations, edit info, the blacklist, feedback, phone binding and changing, WeChat
// binding and passwords (checked against the SMS codes BackendServer sent), album videos (their likes and shares),
// and the wealth safe box (coins move between the balance and the box; the box password, once set, is asked for on
// every take-out).
// State lives on the user objects of BackendServer.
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
        s.route("q100/homepage", r -> homePage(s, r.user, s.user(r.required("uid")))); // uid: the page's user, muid: the viewer
        s.route("q100/myfans", r -> {
            JsonObject u = s.user(r.required("uid"));
            List<JsonObject> out = new ArrayList<>();
            if (firstPage(r.param("cpi"))) for (JsonObject o : s.allUsers()) if (follows(o, u)) out.add(concern(r.user, o));
            return out;
        });
        s.route("q100/myconcern", r -> {
            JsonObject u = s.user(r.required("uid"));
            List<JsonObject> out = new ArrayList<>();
            if (firstPage(r.param("cpi"))) for (JsonObject o : s.allUsers()) if (follows(u, o)) out.add(concern(r.user, o));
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
            m.addProperty("remain_edit_num", Math.max(0, FREE_NICK_EDITS - num(u, "nickEdits")));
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
            u.addProperty("province", r.param("province"));
            u.addProperty("city", r.required("city"));
            u.addProperty("address", r.param("city")); // the user info's address, shown as the city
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

        // account switch: the signed-in account and the accounts linked with it (live/login with hostAccount)
        s.route("v5/qiyu550/accountRelationPage", r -> {
            JsonObject u = BackendServer.requireUser(r), page = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(accountRow(u, true));
            for (var e : BackendServer.array(u, "linked")) list.add(accountRow(s.user(e.getAsString()), false));
            page.add("list", list);
            page.addProperty("msg", "");
            page.addProperty("canBinding", 1);
            page.addProperty("toAuth", 0);
            return page;
        });
        s.route("v5/qiyu550/delAccountRelation", r -> {
            JsonObject u = BackendServer.requireUser(r), other = s.user(r.required("del_uid"));
            if (!BackendServer.array(u, "linked").remove(other.get("uid"))) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该账号未关联");
            }
            BackendServer.array(other, "linked").remove(u.get("uid"));
            return null;
        });

        // blacklist: "add" puts a user on it, "cancel" takes him off
        s.route("live/blacklist", r -> {
            JsonObject page = new JsonObject();
            JsonArray list = new JsonArray();
            if ("0".equals(r.param("inx")) || r.param("inx").isEmpty()) {
                for (var e : BackendServer.array(BackendServer.requireUser(r), "blacklist")) {
                    JsonObject b = s.user(e.getAsString()), row = new JsonObject();
                    for (String k : new String[]{"uid", "avatar", "nickname"}) row.addProperty(k, BackendServer.str(b, k));
                    list.add(row);
                }
            }
            page.addProperty("inx", 1);
            page.addProperty("seq", r.param("seq").isEmpty() ? "0" : r.param("seq"));
            page.add("list", list);
            return page;
        });
        s.route("live/dellblacklist", r -> {
            JsonArray black = BackendServer.array(BackendServer.requireUser(r), "blacklist");
            JsonPrimitive buid = new JsonPrimitive(BackendServer.uid(s.user(r.required("buid"))));
            black.remove(buid);
            if ("add".equals(r.param("command"))) black.add(buid);
            return null;
        });
        s.route("q101/feedBack", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("contact", r.param("contact"));
            f.addProperty("content", r.required("content"));
            BackendServer.array(BackendServer.requireUser(r), "feedback").add(f);
            return null;
        });

        // phone and passwords
        s.route("q100/bindMobilePhone", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String phone = r.required("cellphone");
            checkSms(s, phone, r.param("code"));
            u.addProperty("phone", phone);
            rechargeChecked(u, r.param("type")); // the recharge check binds a phone as its verification
            return null;
        });
        s.route("live/lostpasswd", r -> {
            String phone = r.required("cellphone");
            checkSms(s, phone, r.param("code"));
            JsonObject u = s.userByPhone(phone);
            if (u == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该手机号未注册");
            u.addProperty("password", r.required("password"));
            return null;
        });
        s.route("live/findpasswd", r -> {
            JsonObject u = s.user(r.required("uid"));
            if (!BackendServer.str(u, "password").equals(r.param("oldpasswd"))) {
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
            if (!pwd.matches("\\d{6}") || !pwd.equals(r.param("re_pwd"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "两次输入的密码不一致");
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
            if (!BackendServer.str(u, "boxPwd").equals(r.param("pwd"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "密码错误");
            move(u, "boxCoins", "coins", amount(r), "保险箱金币不足");
            return null;
        });
        s.route("live/findBoxPwd", r -> {
            JsonObject u = BackendServer.requireUser(r);
            checkSms(s, r.required("cellphone"), r.param("code"));
            String pwd = r.required("password");
            if (!pwd.matches("\\d{6}")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入6位数字密码");
            u.addProperty("boxPwd", pwd);
            return null;
        });
        registerDecorAndAuth(s);
        registerWalletAndProfile(s);
        registerPhoneChangeAndWeiXin(s);
    }

    // Changing the bound phone: changePhoneCheck proves the old phone with its SMS code, then changePhoneBind
    // binds a new phone (not bound to another account) with the code sent to it. WeChat binding keeps the
    // openid the app got from WeChat's sign-in (WeChat's side is not rebuilt here); one openid, one account.
    private static void registerPhoneChangeAndWeiXin(BackendServer s) {
        s.route("v5/qiyu540/changePhoneCheck", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String phone = r.required("cellphone");
            if (!phone.equals(BackendServer.str(u, "phone"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请使用当前绑定的手机号");
            if (!phone.equals(s.smsIds.get(r.param("smsid")))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先获取验证码");
            checkSms(s, phone, r.param("code"));
            u.addProperty("phoneChangeChecked", true);
            return null;
        });
        s.route("v5/qiyu540/changePhoneBind", r -> {
            JsonObject u = BackendServer.requireUser(r);
            if (!u.has("phoneChangeChecked")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先验证原手机号");
            String phone = r.required("cellphone");
            if (!phone.matches("1\\d{10}")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "手机号格式不正确");
            JsonObject other = s.userByPhone(phone);
            if (other != null && other != u) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该手机号已绑定其他账号");
            if (!phone.equals(s.smsIds.get(r.param("smsid")))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先获取验证码");
            checkSms(s, phone, r.param("code"));
            u.addProperty("phone", phone);
            u.remove("phoneChangeChecked");
            return null;
        });
        s.route("q102/uidBindWeiXin", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String openid = r.required("openid");
            for (JsonObject o : s.allUsers()) {
                if (o != u && openid.equals(BackendServer.str(o, "wx_openid"))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该微信已绑定其他账号");
            }
            u.addProperty("wx_openid", openid);
            u.addProperty("isUidBindWeiXin", true);
            u.remove("tourist");
            return null;
        });

        // a video of a user's album as the short-video screen opens it: its author, whether the viewer follows
        // him and likes it ("likers" on the album item), and what a share carries
        s.route("v4/qiyu480/enterVideo", r -> {
            JsonObject owner = s.user(r.required("targetUid")), item = albumVideo(owner, r.param("id"));
            if (item == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "视频不存在");
            JsonObject out = new JsonObject();
            out.addProperty("nickname", BackendServer.str(owner, "nickname"));
            out.addProperty("avatar", BackendServer.str(owner, "avatar"));
            out.addProperty("isFollowed", r.user != null && follows(r.user, owner) ? 1 : 0);
            JsonArray likers = BackendServer.array(item, "likers");
            out.addProperty("isLiked", r.user != null && likers.contains(r.user.get("uid")) ? 1 : 0);
            out.addProperty("like_num", likers.size());
            out.addProperty("share_num", (int) num(item, "share_num"));
            out.add("share", share(s, owner, item));
            return out;
        });
        // an album video's like (type 1 adds the viewer to its "likers", 2 takes him out) and share (counted in its
        // share_num); MomentEndpoints sends here the ids that are no moment's
        s.route("v4/qiyu480/like", r -> {
            JsonPrimitive me = new JsonPrimitive(BackendServer.uid(BackendServer.requireUser(r)));
            JsonArray likers = BackendServer.array(albumVideo(albumOwner(s, r.param("id")), r.param("id")), "likers");
            if (!"1".equals(r.param("type"))) likers.remove(me);
            else if (!likers.contains(me)) likers.add(me);
            return new JsonObject(); // the app reads an object as its MomontLike
        });
        s.route("v4/qiyu480/share", r -> {
            JsonObject owner = albumOwner(s, r.param("id")), item = albumVideo(owner, r.param("id"));
            item.addProperty("share_num", num(item, "share_num") + 1);
            return share(s, owner, item);
        });
    }

    /** The video of this id in the user's album, or null. */
    private static JsonObject albumVideo(JsonObject owner, String id) {
        for (var e : BackendServer.array(owner, "album")) {
            JsonObject a = e.getAsJsonObject();
            if ("video".equals(BackendServer.str(a, "type")) && BackendServer.str(a, "id").equals(id)) return a;
        }
        return null;
    }

    /** The user whose album has the video of this id. */
    private static JsonObject albumOwner(BackendServer s, String id) {
        for (JsonObject owner : s.allUsers()) if (albumVideo(owner, id) != null) return owner;
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "视频不存在");
    }

    /** What a share of the album video carries: its title, description, url and picture. */
    private static JsonObject share(BackendServer s, JsonObject owner, JsonObject item) {
        JsonObject share = new JsonObject();
        share.addProperty("title", BackendServer.str(owner, "nickname") + "的视频");
        share.addProperty("desc", BackendServer.str(owner, "sign"));
        share.addProperty("url", url(s, BackendServer.str(item, "path")));
        share.addProperty("img", url(s, BackendServer.str(item, "cover_path")));
        return share;
    }

    /** An album file's URL: a seeded path ("/uploads/...") is one of this server's files. */
    private static String url(BackendServer s, String path) {
        return path.startsWith("/") ? s.baseUrl() + path.substring(1) : path;
    }

    private static final long FREE_NICK_EDITS = 3, NICK_EDIT_PRICE = 100;

    // Recharge checks (seed "rechargeQuota", in yuan, over the user's paid orders of today and of this month: above
    // "day"/"month" refused, above "dayCheck"/"monthCheck" an SMS check once that day/month), coupons, paid
    // nickname changes after FREE_NICK_EDITS free ones, and the album ("album" on the user: id, not a number as a
    // moment's is, type photo|video, path, cover_path, status "1" under review, "2" passed).
    private static void registerWalletAndProfile(BackendServer s) {
        s.route("app/rechargeQuota", r -> {
            JsonObject u = BackendServer.requireUser(r), q = s.seed.getAsJsonObject("rechargeQuota"), out = new JsonObject();
            double cash = Double.parseDouble(r.required("cash"));
            double day = paid(s, u, "yyyy-MM-dd") + cash, month = paid(s, u, "yyyy-MM") + cash;
            int status = 1;
            if (month > q.get("month").getAsDouble()) status = 3;
            else if (day > q.get("day").getAsDouble()) status = 4;
            else if (month > q.get("monthCheck").getAsDouble() && !today("yyyy-MM").equals(BackendServer.str(u, "rechargeCheckMonth"))) status = 5;
            else if (day > q.get("dayCheck").getAsDouble() && !today("yyyy-MM-dd").equals(BackendServer.str(u, "rechargeCheckDay"))) status = 2;
            String phone = BackendServer.str(u, "phone");
            out.addProperty("status", status);
            out.addProperty("cellphone", phone.isEmpty() ? 0 : 1);
            out.addProperty("yc_phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            return out;
        });
        s.route("app/confirmRechargeSms", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String phone = BackendServer.str(u, "phone");
            if (!phone.equals(s.smsIds.get(r.param("smsid")))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先获取验证码");
            checkSms(s, phone, r.param("code"));
            rechargeChecked(u, r.param("type"));
            return null;
        });
        // the best of the user's unused coupons ("coupons" on the user) that the amount reaches
        s.route("coupon/calBestCoupon", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            double amount = Double.parseDouble(r.required("order_amount"));
            JsonArray list = new JsonArray();
            String bestId = "";
            double best = 0;
            for (var e : BackendServer.array(u, "coupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                boolean usable = "2".equals(BackendServer.str(c, "status_show")) && amount >= Double.parseDouble(BackendServer.str(c, "order_amount"));
                c.addProperty("can_choose", usable ? 1 : 0);
                list.add(c);
                if (usable && Double.parseDouble(BackendServer.str(c, "coupon_amount")) > best) {
                    best = Double.parseDouble(BackendServer.str(c, "coupon_amount"));
                    bestId = BackendServer.str(c, "id");
                }
            }
            out.addProperty("best_amount", String.valueOf((long) best));
            out.addProperty("best_coupon_id", bestId);
            out.add("coupon_list", list);
            return out;
        });
        s.route("live/getAlipayActivity", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("activity_name", s.seed.has("alipayActivity") ? s.seed.get("alipayActivity").getAsString() : "");
            return out;
        });

        // profile edits: a changed nickname uses a free change, then costs NICK_EDIT_PRICE coins once confirmed
        var update = s.routeOf("q100/updateUserInfo");
        s.route("q100/updateUserInfo", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String nick = r.param("nickname");
            if (!nick.isEmpty() && !nick.equals(BackendServer.str(u, "nickname"))) {
                if (num(u, "nickEdits") < FREE_NICK_EDITS) {
                    u.addProperty("nickEdits", num(u, "nickEdits") + 1);
                } else if (!"1".equals(r.param("nickname_confirm"))) {
                    throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "免费修改次数已用完，修改昵称需支付" + NICK_EDIT_PRICE + "金币");
                } else if (num(u, "coins") < NICK_EDIT_PRICE) {
                    throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "金币余额不足");
                } else {
                    u.addProperty("coins", num(u, "coins") - NICK_EDIT_PRICE);
                }
            }
            return update.apply(r);
        });

        // noble/VIP page: the user's VIP level and what he has recharged; the page itself is on the web
        s.route("q101/newviphonor", r -> {
            JsonObject u = s.user(r.required("uid")), out = new JsonObject(), vip = new JsonObject();
            vip.addProperty("vip_level", u.has("vip") ? BackendServer.str(u, "vip") : "0");
            vip.addProperty("expire_time", BackendServer.str(u, "vip_expire"));
            out.add("vip", vip);
            double total = 0;
            for (JsonObject o : s.ordersOf(BackendServer.str(u, "uid"))) if (o.get("paid").getAsBoolean()) total += Double.parseDouble(BackendServer.str(o, "money"));
            out.addProperty("rechargeMoney", String.valueOf((long) total));
            return out;
        });
        // the enterprise WeChat contact of the VIP service, in the message
        s.route("q103/qy_wx", r -> new BackendServer.Answer(s.seed.has("qyWeixin") ? s.seed.get("qyWeixin").getAsString() : "", new JsonArray()));

        s.route("v4/qiyu480/listUserPhotoVideo", r -> {
            JsonObject owner = s.user(r.required("targetUid"));
            String type = "1".equals(r.param("type")) || "video".equals(r.param("type")) ? "video" : "photo";
            List<JsonObject> out = new ArrayList<>();
            if (firstPage(r.param("cpi"))) out.addAll(album(s, owner, type));
            return out;
        });
    }

    /** The user's album items of one type, as the app's PhotoOrVideoBeen reads them. */
    private static List<JsonObject> album(BackendServer s, JsonObject owner, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (var e : BackendServer.array(owner, "album")) {
            JsonObject a = e.getAsJsonObject();
            if (!type.equals(BackendServer.str(a, "type"))) continue;
            JsonObject b = new JsonObject();
            for (String k : new String[]{"id", "status", "init_time"}) b.addProperty(k, BackendServer.str(a, k));
            for (String k : new String[]{"path", "cover_path"}) b.addProperty(k, url(s, BackendServer.str(a, k)));
            b.addProperty("uid", BackendServer.str(owner, "uid"));
            out.add(b);
        }
        return out;
    }

    private static String today(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.ROOT).format(new java.util.Date());
    }

    /** Yuan the user paid in the current day or month (by the date pattern). */
    private static double paid(BackendServer s, JsonObject u, String pattern) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.ROOT);
        String now = f.format(new java.util.Date());
        double sum = 0;
        for (JsonObject o : s.ordersOf(BackendServer.str(u, "uid"))) {
            if (o.get("paid").getAsBoolean() && now.equals(f.format(new java.util.Date(o.get("time").getAsLong())))) {
                sum += Double.parseDouble(BackendServer.str(o, "money"));
            }
        }
        return sum;
    }

    /** Check type 2 verifies the user's recharges for today, type 5 for this month. */
    private static void rechargeChecked(JsonObject u, String type) {
        if ("2".equals(type)) u.addProperty("rechargeCheckDay", today("yyyy-MM-dd"));
        if ("5".equals(type)) u.addProperty("rechargeCheckMonth", today("yyyy-MM"));
    }

    // Decorations (seed "decorations": type 1 avatar frame, worn by flag; type 2 entry effect, worn by id; "owners"
    // maps a uid to his expiry date), the anchor identity check and the anti-addiction real-name check.
    private static void registerDecorAndAuth(BackendServer s) {
        s.route("entryEffects/dressUpCenter", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject();
            JsonArray activity = new JsonArray(), starCard = new JsonArray();
            for (var e : s.seed.getAsJsonArray("decorations")) {
                JsonObject d = e.getAsJsonObject();
                ("5".equals(BackendServer.str(d, "cate_id")) ? starCard : activity).add(dressUp(u, d));
            }
            out.add("activity", activity);
            out.add("starCard", starCard);
            return out;
        });
        s.route("entryEffects/medalCenter", r -> decorCenter(s, BackendServer.requireUser(r), 1, r.param("cate_id")));
        s.route("entryEffects/effectCenter", r -> decorCenter(s, BackendServer.requireUser(r), 2, r.param("cate_id")));
        s.route("entryEffects/myDressUp", r -> {
            JsonObject u = BackendServer.requireUser(r), out = new JsonObject(), fans = new JsonObject();
            JsonArray medals = new JsonArray(), effect = new JsonArray();
            for (var e : s.seed.getAsJsonArray("decorations")) {
                JsonObject d = e.getAsJsonObject();
                if (owns(u, d)) (d.get("type").getAsInt() == 1 ? medals : effect).add(dressUp(u, d));
            }
            fans.addProperty("has_fans", false);
            fans.addProperty("switch_fans_effects", (int) num(u, "switch_fans_effects"));
            out.add("fans", fans);
            out.addProperty("onuse_medals", BackendServer.str(u, "medal_flag"));
            out.addProperty("onuse_effect", BackendServer.str(u, "effect_id"));
            out.add("medals", medals);
            out.add("effect", effect);
            return out;
        });
        s.route("q101/wearmedals", r -> {
            JsonObject u = BackendServer.requireUser(r), worn = new JsonObject();
            String flag = r.required("medals");
            if ("unweare".equals(flag)) {
                u.remove("medal_flag");
                u.remove("medals");
                return null;
            }
            JsonObject d = decoration(s, u, 1, "flag", flag);
            u.addProperty("medal_flag", flag);
            worn.addProperty("medals", flag);
            worn.addProperty("img", BackendServer.str(d, "img"));
            u.add("medals", worn);
            return null;
        });
        for (String path : new String[]{"EntryEffects/wearEffect", "EntryEffects/wearVipEffect"}) {
            s.route(path, r -> {
                JsonObject u = BackendServer.requireUser(r);
                String id = r.required("effect");
                if ("0".equals(id)) u.remove("effect_id");
                else u.addProperty("effect_id", BackendServer.str(decoration(s, u, 2, "id", id), "id"));
                return null;
            });
        }
        // achievements: the avatar frames (type 1) as medals, "process" 1 when owned, in the page's category
        // ("new_category": 0 贵族, 1 用户, 2 主播, 3 活动, 4 特别); the entry effects split into activity (cate 1) and noble (cate 2)
        s.route("q101/achievement", r -> {
            JsonObject u = s.user(r.required("uid")), out = new JsonObject(), medals = new JsonObject(), effects = new JsonObject();
            JsonArray items = new JsonArray(), activ = new JsonArray(), vip = new JsonArray();
            String worn = BackendServer.str(u, "effect_id");
            int onActiv = 0, onVip = 0;
            for (var e : s.seed.getAsJsonArray("decorations")) {
                JsonObject d = e.getAsJsonObject(), b = new JsonObject();
                if (d.get("type").getAsInt() == 1) {
                    b.addProperty("img", BackendServer.str(d, "img"));
                    b.addProperty("onimg", BackendServer.str(d, "img"));
                    b.addProperty("process", owns(u, d) ? "1" : "0");
                    b.addProperty("medals", BackendServer.str(d, "name"));
                    b.addProperty("desctxt", BackendServer.str(d, "desctxt"));
                    b.addProperty("new_category", BackendServer.str(d, "new_category"));
                    b.addProperty("field", BackendServer.str(d, "flag"));
                    items.add(b);
                    continue;
                }
                boolean noble = "2".equals(BackendServer.str(d, "cate_id"));
                b.addProperty("id", BackendServer.str(d, "id"));
                b.addProperty("effects_name", BackendServer.str(d, "name"));
                for (String k : new String[]{"img", "mp4"}) b.addProperty(k, BackendServer.str(d, k));
                b.addProperty("get_type", BackendServer.str(d, "desctxt"));
                b.addProperty("status", owns(u, d) ? "1" : "0");
                b.addProperty("last_time", owns(u, d) ? BackendServer.str(d.getAsJsonObject("owners"), BackendServer.str(u, "uid")) : "");
                b.addProperty("process", owns(u, d) ? 1 : 0);
                (noble ? vip : activ).add(b);
                if (worn.equals(BackendServer.str(d, "id"))) {
                    if (noble) onVip = Integer.parseInt(worn);
                    else onActiv = Integer.parseInt(worn);
                }
            }
            medals.add("items", items);
            effects.addProperty("onuse_activ_effects", onActiv);
            effects.addProperty("onuse_effects_vip_effects", onVip);
            effects.addProperty("switch_fans_effects", (int) num(u, "switch_fans_effects"));
            effects.add("activ_effects", activ);
            effects.add("vip_effects", vip);
            out.add("medalsItems", medals);
            out.addProperty("onuse", BackendServer.str(u, "medal_flag"));
            out.addProperty("onuse_vip_level", u.has("vip") ? BackendServer.str(u, "vip") : "0");
            out.add("entryEffectList", effects);
            return out;
        });
        s.route("EntryEffects/switchFans", r -> {
            BackendServer.requireUser(r).addProperty("switch_fans_effects", Integer.parseInt(r.required("switch")));
            return null;
        });

        // anchor identity: a submission with a photo goes to review ("2" 审核中)
        s.route("openauth/anchorRecognition", r -> {
            JsonObject u = BackendServer.requireUser(r);
            if (!r.param("cardid").matches("\\d{17}[\\dXx]")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "身份证号码格式不正确");
            if (r.param("file").isEmpty()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请上传照片");
            u.addProperty("authStatus", "2");
            u.addProperty("auth_cardname", r.required("cardname"));
            u.addProperty("auth_cellphone", r.required("cellphone"));
            return null;
        });
        // anti-addiction real name: is_new "1" until the user has sent his name and card number
        s.route("live/userAuthInfo", r -> {
            JsonObject u = s.user(r.required("uid")), out = new JsonObject();
            boolean done = u.has("realname");
            out.addProperty("is_auth", done ? "1" : "0");
            out.addProperty("is_new", done ? "0" : "1");
            out.addProperty("send_coin", "100");
            return out;
        });
        s.route("Openauth/userCardRecognition", r -> {
            JsonObject u = BackendServer.requireUser(r);
            String card = r.required("cardId");
            if (!card.matches("\\d{17}[\\dXx]")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "身份证号码格式不正确");
            if (u.has("realname")) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您已完成实名认证");
            u.addProperty("realname", r.required("name"));
            u.addProperty("realcard", card);
            return null;
        });
    }

    private static boolean owns(JsonObject u, JsonObject d) {
        return d.getAsJsonObject("owners").has(BackendServer.str(u, "uid"));
    }

    /** A decoration of this type that the user owns, found by a field; else an error. */
    private static JsonObject decoration(BackendServer s, JsonObject u, int type, String key, String value) {
        for (var e : s.seed.getAsJsonArray("decorations")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("type").getAsInt() == type && BackendServer.str(d, key).equals(value)) {
                if (!owns(u, d)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "您还没有获得该装扮");
                return d;
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "装扮不存在");
    }

    /** A decoration as the app's DressUpBean reads it, with the user's expiry and whether he wears it. */
    private static JsonObject dressUp(JsonObject u, JsonObject d) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "name", "img", "flag", "desctxt", "mp4"}) b.addProperty(k, BackendServer.str(d, k));
        int type = d.get("type").getAsInt();
        b.addProperty("type", type);
        b.addProperty("effect_type", type == 2 ? ("2".equals(BackendServer.str(d, "cate_id")) ? 2 : 1) : 0);
        b.addProperty("expire_time", owns(u, d) ? BackendServer.str(d.getAsJsonObject("owners"), BackendServer.str(u, "uid")) : "");
        boolean on = type == 1 ? BackendServer.str(d, "flag").equals(BackendServer.str(u, "medal_flag"))
                : BackendServer.str(d, "id").equals(BackendServer.str(u, "effect_id"));
        b.addProperty("onuse", on ? 1 : 0);
        b.addProperty("percent", owns(u, d) ? "1" : "0");
        b.addProperty("is_show_percent", 0);
        return b;
    }

    /** The avatar-frame (type 1) or entry-effect (type 2) center: its categories, and the items of one of them. */
    private static JsonObject decorCenter(BackendServer s, JsonObject u, int type, String cateId) {
        String[][] names = type == 1 ? new String[][]{{"3", "活动"}, {"5", "明星卡"}} : new String[][]{{"1", "活动"}, {"2", "贵族"}};
        JsonObject out = new JsonObject();
        JsonArray cats = new JsonArray(), items = new JsonArray();
        for (String[] n : names) {
            JsonObject c = new JsonObject();
            c.addProperty("cate_id", n[0]);
            c.addProperty("name", n[1]);
            cats.add(c);
        }
        String cate = cateId.isEmpty() ? names[0][0] : cateId;
        for (var e : s.seed.getAsJsonArray("decorations")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("type").getAsInt() == type && cate.equals(BackendServer.str(d, "cate_id"))) items.add(dressUp(u, d));
        }
        out.add("categoryList", cats);
        out.add("datalist", items);
        return out;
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

    private static JsonObject accountRow(JsonObject u, boolean current) {
        JsonObject row = new JsonObject();
        row.addProperty("id", BackendServer.str(u, "uid"));
        for (String k : new String[]{"avatar", "nickname", "showid"}) row.addProperty(k, BackendServer.str(u, k));
        row.addProperty("is_current", current ? 1 : 0);
        return row;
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
        for (JsonObject room : s.liveRooms(null)) if (BackendServer.str(room, "userId").equals(String.valueOf(BackendServer.uid(u)))) {
            m.addProperty("isLive", true);
            m.add("onLiving", room); // the room as the live lists give it (a LiveModel)
        }
        JsonArray photo = new JsonArray(), video = new JsonArray();
        album(s, u, "photo").forEach(photo::add);
        album(s, u, "video").forEach(video::add);
        m.add("photo", photo);
        m.add("video", video);
        m.addProperty("photo_num", m.getAsJsonArray("photo").size());
        m.addProperty("video_num", m.getAsJsonArray("video").size());
        // "moment", the user's moments: MomentEndpoints adds them from its store
        for (String k : new String[]{"invester", "liveRecord"}) m.add(k, new JsonArray());
        return m;
    }
}
