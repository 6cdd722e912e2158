// Area F (moments) of the backend stand-in: the moment feed (new, follow, by author, by topic, paged by
// last_id), likes, views, shares, reports, deleting and pinning one's own moments, publishing (form or
// multipart with photo[]/video[] files), comments and replies with their likes and deletion, the topic
// list, the short-video feed (the video moments), the gifts given on a moment and the moment notifications
// a like, comment or reply leaves for the author, a private chat peer's moment of the last three days and the
// moments on a user's home page.
// State is kept here in memory, seeded from seed.json's "moments" and "topics".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MomentEndpoints {
    private static final int PAGE = 10;

    private final BackendServer s;
    /** Moments newest first, in the shape the app's MomentModel reads, plus "likers" and "top". */
    private final List<JsonObject> moments = new ArrayList<>();
    /** Comments and replies by id; a reply has "parent", a comment has "authid". */
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    /** Notifications per user, newest first, as MomentMsg. */
    private final Map<Integer, List<JsonObject>> notices = new HashMap<>();
    private int nextId = 1, nextComment = 1, nextNotice = 1;

    private MomentEndpoints(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("moments")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject out = newMoment(s.user(BackendServer.str(m, "uid")), BackendServer.str(m, "content"),
                    m.getAsJsonArray("imgs"), BackendServer.str(m, "video"), "", "", BackendServer.str(m, "topic_id"));
            out.addProperty("like_num", m.get("likes").getAsInt());
            out.addProperty("status", 2); // seeded moments have passed review
        }
    }

    static void register(BackendServer s) {
        MomentEndpoints m = new MomentEndpoints(s);
        s.route("v5/qiyu500/momentList", m::list);
        s.route("app/rwmomentList", m::list);
        s.route("v5/qiyu500/singmoment", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject mo = m.find(r.param("singleid"));
            if (mo != null) list.add(m.view(mo, r.user));
            out.add("list", list);
            return out;
        });
        s.route("v5/qiyu500/like", m::like);
        s.route("v5/qiyu510/viewCount", r -> {
            for (String id : r.param("authids").split(",")) {
                JsonObject mo = m.find(id);
                if (mo != null) mo.addProperty("view_num", String.valueOf(Integer.parseInt(BackendServer.str(mo, "view_num")) + 1));
            }
            return new JsonObject(); // the app reads an object as its Unit data
        });
        // a gift on a moment (q100/kmvideobuygrab, the room's gift with the heat it adds) counts on the moment
        java.util.function.Function<BackendServer.Req, Object> momentGift = s.routeOf("q100/kmvideobuygrab");
        s.route("q100/kmvideobuygrab", r -> {
            JsonObject out = (JsonObject) momentGift.apply(r), mo = m.find(r.param("authid"));
            if (mo != null) {
                mo.addProperty("gift_num", mo.get("gift_num").getAsInt() + 1);
                m.heat(mo, Integer.parseInt(BackendServer.str(out, "addHeat")));
            }
            return out;
        });
        s.route("v5/qiyu500/share", r -> {
            JsonObject mo = m.require(r.param("authid")), a = s.user(BackendServer.str(mo, "uid"));
            JsonObject out = new JsonObject();
            out.addProperty("authRandStr", "share-" + BackendServer.str(mo, "authid"));
            out.addProperty("addHeat", "0");
            out.addProperty("title", BackendServer.str(a, "nickname") + "的动态");
            out.addProperty("desc", BackendServer.str(mo, "content"));
            out.addProperty("avatar", BackendServer.str(a, "avatar"));
            return out;
        });
        s.route("v5/qiyu500/shareConfirm", r -> {
            JsonObject mo = m.require(r.param("authid"));
            mo.addProperty("share_num", mo.get("share_num").getAsInt() + 1);
            m.heat(mo, 1);
            JsonObject out = new JsonObject();
            out.addProperty("num", "1");
            return out;
        });
        s.route("v5/qiyu500/reportMoment", r -> {
            BackendServer.requireUser(r);
            BackendServer.array(m.require(r.param("authid")), "reports").add(r.param("content"));
            return new JsonObject();
        });
        s.route("v5/qiyu500/destroy", r -> {
            JsonObject mo = m.own(r);
            m.moments.remove(mo);
            return new JsonObject();
        });
        s.route("v5/qiyu500/momentToTop", r -> {
            r.params.put("authid", r.param("moment_id"));
            m.own(r).addProperty("top", "1".equals(r.param("is_top")));
            return new JsonObject();
        });
        s.route("v5/qiyu500/pubMoment", m::publish);
        // the private chat's peer (LastMomentBean): whether an anchor, and his newest moment of the last three days
        s.route("v5/qiyu500/getMomentThreeBefore", r -> {
            JsonObject a = s.user(r.required("auid")), out = new JsonObject();
            out.addProperty("isAnchor", a.has("anchor") && a.get("anchor").getAsBoolean());
            long since = System.currentTimeMillis() / 1000 - 3 * 24 * 3600;
            for (JsonObject mo : m.moments) {
                if (mo.get("uid").getAsInt() != BackendServer.uid(a) || Long.parseLong(BackendServer.str(mo, "init_time")) < since) continue;
                JsonObject moment = new JsonObject();
                moment.addProperty("id", BackendServer.str(mo, "authid"));
                moment.addProperty("uid", BackendServer.str(mo, "uid"));
                moment.addProperty("nickname", BackendServer.str(a, "nickname"));
                moment.addProperty("content", BackendServer.str(mo, "content"));
                moment.addProperty("path", BackendServer.str(a, "avatar")); // the chat item shows it as the author's avatar
                out.add("moment", moment);
                break;
            }
            return out;
        });
        // a user's home page (q100/homepage, MeEndpoints) carries his moments
        java.util.function.Function<BackendServer.Req, Object> homePage = s.routeOf("q100/homepage");
        s.route("q100/homepage", r -> {
            JsonObject out = (JsonObject) homePage.apply(r);
            out.add("moment", m.homeMoments(s.user(r.required("uid"))));
            return out;
        });
        s.route("v5/qiyu500/topicList", r -> s.seed.getAsJsonArray("topics"));
        s.route("v5/qiyu500/getaddress", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("address", "本地");
            return out;
        });
        s.route("v5/qiyu520/comment", m::comment);
        s.route("v5/qiyu520/commentList", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject mo = m.require(r.param("authid"));
            for (JsonObject c : m.comments.values()) {
                if (!c.has("root") && BackendServer.str(mo, "authid").equals(BackendServer.str(c, "authid"))) list.add(m.commentView(c, r.user));
            }
            out.addProperty("comment_num", mo.get("comment_num").getAsInt());
            // one page holds every comment: a later page is empty
            out.add("list", "1".equals(r.param("cpi")) || r.param("cpi").isEmpty() ? list : new JsonArray());
            return out;
        });
        s.route("v5/qiyu520/reply", m::reply);
        s.route("v5/qiyu520/replyList", r -> {
            JsonArray list = new JsonArray();
            if ("1".equals(r.param("cpi")) || r.param("cpi").isEmpty()) {
                for (JsonObject c : m.comments.values()) if (r.param("id").equals(BackendServer.str(c, "root"))) list.add(m.commentView(c, r.user));
            }
            return list;
        });
        s.route("v5/qiyu520/delcomment", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonObject c = m.comments.get(r.param("id"));
            if (c == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "评论不存在");
            JsonObject mo = m.require(BackendServer.str(c, "authid"));
            if (c.get("uid").getAsInt() != BackendServer.uid(u) && mo.get("uid").getAsInt() != BackendServer.uid(u)) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "无权删除");
            }
            m.comments.values().removeIf(x -> x == c || r.param("id").equals(BackendServer.str(x, "root")));
            m.recount(mo);
            JsonObject out = new JsonObject();
            out.addProperty("comment_num", mo.get("comment_num").getAsString());
            return out;
        });
        s.route("v5/qiyu520/like", r -> {
            JsonObject u = BackendServer.requireUser(r);
            JsonObject c = m.comments.get(r.param("id"));
            if (c == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "评论不存在");
            JsonArray likers = BackendServer.array(c, "likers");
            JsonPrimitive me = new JsonPrimitive(BackendServer.uid(u));
            if (!likers.remove(me)) {
                likers.add(me);
                m.notice(c.get("uid").getAsInt(), m.require(BackendServer.str(c, "authid")), u, "1", "");
            }
            return new JsonArray();
        });
        s.route("v5/qiyu500/shortVideo", r -> m.page(r, mo -> "2".equals(BackendServer.str(mo, "mine_type")), true));
        s.route("v5/qiyu500/singleShortVideo", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject mo = m.find(r.param("authid"));
            if (mo != null) list.add(m.video(mo, r.user));
            out.add("list", list);
            return out;
        });
        // the same two routes serve the album videos (MeEndpoints), whose ids are no moment's
        java.util.function.Function<BackendServer.Req, Object> albumLike = s.routeOf("v4/qiyu480/like");
        java.util.function.Function<BackendServer.Req, Object> albumShare = s.routeOf("v4/qiyu480/share");
        s.route("v4/qiyu480/like", r -> {
            if (m.find(r.param("id")) == null) return albumLike.apply(r);
            r.params.put("authid", r.param("id"));
            return m.like(r);
        });
        s.route("v4/qiyu480/share", r -> {
            if (m.find(r.param("id")) == null) return albumShare.apply(r);
            JsonObject mo = m.require(r.param("id")), a = s.user(BackendServer.str(mo, "uid"));
            mo.addProperty("share_num", mo.get("share_num").getAsInt() + 1);
            JsonObject out = new JsonObject();
            out.addProperty("title", BackendServer.str(a, "nickname") + "的视频");
            out.addProperty("desc", BackendServer.str(mo, "content"));
            out.addProperty("url", s.baseUrl() + "shareDynamics?singleid=" + BackendServer.str(mo, "authid"));
            out.addProperty("img", BackendServer.str(a, "avatar"));
            return out;
        });
        // the notices a page (cpi from 0, 5 a page; npi the next page, -1 after the last)
        s.route("v5/qiyu520/momentActivity", r -> {
            List<JsonObject> mine = m.notices.getOrDefault(BackendServer.uid(BackendServer.requireUser(r)), new ArrayList<>());
            int cpi = r.param("cpi").isEmpty() ? 0 : Math.max(0, Integer.parseInt(r.param("cpi")));
            JsonArray out = new JsonArray();
            for (JsonObject n : mine.subList(Math.min(mine.size(), cpi * 5), Math.min(mine.size(), cpi * 5 + 5))) out.add(n);
            BackendServer.Answer a = new BackendServer.Answer("success", out);
            a.top.addProperty("npi", mine.size() > cpi * 5 + 5 ? cpi + 1 : -1);
            return a;
        });
        s.route("v5/qiyu520/getUnreadInfo", r -> {
            List<JsonObject> mine = m.notices.getOrDefault(BackendServer.uid(BackendServer.requireUser(r)), new ArrayList<>());
            int unread = 0;
            for (JsonObject n : mine) if ("0".equals(BackendServer.str(n, "is_read"))) unread++;
            // the newest notice, as the messages tab's interaction entry shows it (none yet: no info)
            JsonObject out = new JsonObject(), info = null;
            out.addProperty("num", String.valueOf(unread));
            if (!mine.isEmpty()) {
                JsonObject n = mine.get(0);
                String posi = BackendServer.str(n, "posi");
                info = new JsonObject();
                info.addProperty("time_desc", BackendServer.str(n, "time_desc"));
                info.addProperty("showMsg", BackendServer.str(n, "nickname") + ("1".equals(posi) ? "赞了你的评论" : "2".equals(posi) ? "赞了你的动态"
                        : "3".equals(posi) ? "评论了你的动态：" + BackendServer.str(n, "comments") : "回复了你：" + BackendServer.str(n, "comments")));
            }
            out.add("info", info);
            return out;
        });
        s.route("v5/qiyu520/setRead", r -> {
            for (JsonObject n : m.notices.getOrDefault(BackendServer.uid(BackendServer.requireUser(r)), new ArrayList<>())) n.addProperty("is_read", "1");
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- moments

    private JsonObject newMoment(JsonObject author, String content, JsonArray pics, String video, String size, String address, String topicId) {
        JsonObject m = new JsonObject();
        m.addProperty("authid", String.valueOf(nextId++));
        m.addProperty("uid", BackendServer.str(author, "uid"));
        m.addProperty("content", content);
        m.add("pic_path", pics == null ? new JsonArray() : pics);
        m.addProperty("video_path", video);
        m.addProperty("mine_type", !video.isEmpty() ? "2" : pics != null && pics.size() > 0 ? "1" : "0");
        m.addProperty("size", size);
        m.addProperty("address", address);
        m.addProperty("topic_id", topicId);
        String name = "";
        for (JsonElement t : s.seed.getAsJsonArray("topics")) {
            if (BackendServer.str(t.getAsJsonObject(), "id").equals(topicId)) name = BackendServer.str(t.getAsJsonObject(), "content");
        }
        m.addProperty("topic_name", name);
        m.addProperty("init_time", String.valueOf(System.currentTimeMillis() / 1000));
        m.addProperty("view_num", "0");
        m.addProperty("heat_num", "0");
        m.addProperty("official_like", "0");
        for (String k : new String[]{"like_num", "share_num", "comment_num", "gift_num", "video_time"}) m.addProperty(k, 0);
        m.addProperty("status", 1);
        m.addProperty("top", false);
        m.add("likers", new JsonArray());
        moments.add(0, m);
        return m;
    }

    /**
     * The user's moments, newest first, as the home page's MomentBean: count, and a cover each (id, uid, path = the
     * first picture, a video's cover too, or empty; mine_type "2" a video, else "1"). Every moment of his counts, as on
     * his moments list (MomentDetailsActivity), whatever its review status.
     */
    private JsonObject homeMoments(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject mo : moments) {
            if (mo.get("uid").getAsInt() != BackendServer.uid(u)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", BackendServer.str(mo, "authid"));
            item.addProperty("uid", BackendServer.str(mo, "uid"));
            JsonArray pics = mo.getAsJsonArray("pic_path");
            item.addProperty("path", pics.size() > 0 ? pics.get(0).getAsString() : "");
            item.addProperty("status", "0");
            item.addProperty("mine_type", "2".equals(BackendServer.str(mo, "mine_type")) ? "2" : "1");
            item.addProperty("size", BackendServer.str(mo, "size"));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", list.size());
        out.add("list", list);
        return out;
    }

    JsonObject find(String authid) {
        for (JsonObject m : moments) if (BackendServer.str(m, "authid").equals(authid)) return m;
        return null;
    }

    private JsonObject require(String authid) {
        JsonObject m = find(authid);
        if (m == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "动态不存在");
        return m;
    }

    /** The moment named by "authid", which must be the session user's own. */
    private JsonObject own(BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        JsonObject m = require(r.param("authid"));
        if (m.get("uid").getAsInt() != BackendServer.uid(u)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只能操作自己的动态");
        return m;
    }

    /** The moment as the viewer sees it: author fields, is_like and isfollow. */
    private JsonObject view(JsonObject m, JsonObject viewer) {
        JsonObject v = m.deepCopy();
        v.remove("likers");
        v.remove("reports");
        JsonObject a = s.user(BackendServer.str(m, "uid"));
        v.addProperty("nickname", BackendServer.str(a, "nickname"));
        v.addProperty("avatar", BackendServer.str(a, "avatar"));
        v.addProperty("sex", BackendServer.str(a, "sex"));
        v.addProperty("is_like", viewer != null && m.getAsJsonArray("likers").contains(viewer.get("uid")));
        v.addProperty("isfollow", viewer != null && BackendServer.array(viewer, "follows").contains(a.get("uid")));
        v.addProperty("on_live", false);
        v.addProperty("is_offical", false);
        v.add("medals", a.has("medals") ? a.get("medals").deepCopy() : new JsonObject()); // the author's worn medal
        return v;
    }

    /** A video moment as the short-video feed's MomentVideo. */
    private JsonObject video(JsonObject m, JsonObject viewer) {
        JsonObject v = view(m, viewer), out = new JsonObject();
        out.addProperty("id", BackendServer.str(m, "authid"));
        out.addProperty("authid", m.get("authid").getAsInt());
        for (String k : new String[]{"uid", "nickname", "avatar", "content"}) out.addProperty(k, BackendServer.str(v, k));
        out.addProperty("path", BackendServer.str(m, "video_path"));
        JsonArray pics = m.getAsJsonArray("pic_path");
        out.addProperty("cover_path", pics.size() > 0 ? pics.get(0).getAsString() : "");
        out.addProperty("is_star", v.get("is_like").getAsBoolean());
        out.addProperty("is_follow", v.get("isfollow").getAsBoolean());
        for (String k : new String[]{"share_num", "like_num", "gift_num"}) out.addProperty(k, m.get(k).getAsInt());
        out.addProperty("comment_num", m.get("comment_num").getAsString());
        out.addProperty("on_live", false);
        out.add("medals", v.get("medals"));
        return out;
    }

    private interface Filter {
        boolean keep(JsonObject m);
    }

    /** One page after last_id ("0" = from the start) as LastIdModel; last_id "-1" when none follow. */
    private JsonObject page(BackendServer.Req r, Filter f, boolean videos) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : moments) if (f.keep(m)) all.add(m);
        // pinned moments first on an author's own list
        if (!r.param("muid").isEmpty() || "me".equals(r.param("from_type"))) all.sort((a, b) -> Boolean.compare(b.get("top").getAsBoolean(), a.get("top").getAsBoolean()));
        int start = 0;
        String last = r.param("last_id");
        if (!last.isEmpty() && !"0".equals(last)) {
            for (int i = 0; i < all.size(); i++) if (BackendServer.str(all.get(i), "authid").equals(last)) start = i + 1;
            if ("-1".equals(last)) start = all.size(); // "-1" is the end: none follow
        }
        JsonArray list = new JsonArray();
        int end = Math.min(all.size(), start + PAGE);
        for (int i = start; i < end; i++) list.add(videos ? video(all.get(i), r.user) : view(all.get(i), r.user));
        JsonObject out = new JsonObject();
        out.addProperty("last_id", end >= all.size() ? "-1" : BackendServer.str(all.get(end - 1), "authid"));
        out.addProperty("last_auth_id", "0");
        out.addProperty("last_level", "0");
        out.add("list", list);
        return out;
    }

    private Object list(BackendServer.Req r) {
        String topic = r.param("topic_id"), from = r.param("from_type");
        // "me" is the session user's own list (my moments)
        String muid = "me".equals(from) ? String.valueOf(BackendServer.uid(BackendServer.requireUser(r))) : r.param("muid");
        JsonArray follows = r.user == null ? new JsonArray() : BackendServer.array(r.user, "follows");
        return page(r, m -> (muid.isEmpty() || muid.equals(BackendServer.str(m, "uid")))
                && (topic.isEmpty() || "null".equals(topic) || java.util.Arrays.asList(BackendServer.str(m, "topic_id").split(",")).contains(topic))
                && (!"follow".equals(from) || follows.contains(new JsonPrimitive(m.get("uid").getAsInt()))), false);
    }

    private void heat(JsonObject m, int add) {
        m.addProperty("heat_num", String.valueOf(Integer.parseInt(BackendServer.str(m, "heat_num")) + add));
    }

    /** type 1 likes, 2 takes the like back; answers MomontLike. */
    private Object like(BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        JsonObject m = require(r.param("authid"));
        JsonArray likers = m.getAsJsonArray("likers");
        JsonPrimitive me = new JsonPrimitive(BackendServer.uid(u));
        int add = 0;
        if ("1".equals(r.param("type")) && !likers.contains(me)) {
            likers.add(me);
            add = 1;
            notice(m.get("uid").getAsInt(), m, u, "2", "");
        } else if (!"1".equals(r.param("type")) && likers.remove(me)) {
            add = -1;
        }
        m.addProperty("like_num", m.get("like_num").getAsInt() + add); // seeded likes have no likers here
        heat(m, add);
        JsonObject out = new JsonObject();
        out.addProperty("addcoin", 0);
        out.addProperty("addHeat", String.valueOf(add));
        return out;
    }

    /** Form (text only) or multipart (photo[] or video[] files, whose fields hold their URLs). */
    private Object publish(BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        String type = r.param("mine_type");
        JsonArray pics = new JsonArray();
        String video = "";
        if ("1".equals(type)) {
            for (String url : r.param("photo[]").split(",")) if (!url.isEmpty()) pics.add(url);
            if (pics.size() == 0) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请选择图片");
        } else if ("2".equals(type)) {
            video = r.param("video[]").split(",")[0];
            if (video.isEmpty()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请选择视频");
        } else if (r.param("content").isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入内容");
        }
        JsonObject m = newMoment(u, r.param("content"), pics, video, r.param("size"), r.param("address"), r.param("topic_id"));
        if (!r.param("topic_name").isEmpty()) m.addProperty("topic_name", r.param("topic_name"));
        if (!r.param("video_time").isEmpty()) m.addProperty("video_time", Integer.parseInt(r.param("video_time")));
        m.addProperty("top", "0".equals(r.param("is_top"))); // the publish screen's pin sends 0, and 1 when left off
        return view(m, u);
    }

    // ---------------------------------------------------------------- comments

    private JsonObject newComment(JsonObject u, String authid, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + nextComment++);
        c.addProperty("authid", authid);
        c.addProperty("uid", BackendServer.uid(u));
        c.addProperty("content", content);
        c.addProperty("time", System.currentTimeMillis());
        c.add("likers", new JsonArray());
        comments.put(BackendServer.str(c, "id"), c);
        return c;
    }

    private void recount(JsonObject m) {
        int n = 0;
        for (JsonObject c : comments.values()) if (BackendServer.str(m, "authid").equals(BackendServer.str(c, "authid"))) n++;
        m.addProperty("comment_num", n);
    }

    /** A comment or reply as AbsComment reads it. */
    private JsonObject commentView(JsonObject c, JsonObject viewer) {
        JsonObject a = s.user(BackendServer.str(c, "uid")), m = find(BackendServer.str(c, "authid"));
        JsonObject v = new JsonObject();
        v.addProperty("id", BackendServer.str(c, "id"));
        v.addProperty("avatar", BackendServer.str(a, "avatar"));
        v.addProperty("nickname", BackendServer.str(a, "nickname"));
        v.addProperty("content", BackendServer.str(c, "content"));
        boolean mine = viewer != null && (BackendServer.uid(viewer) == c.get("uid").getAsInt()
                || m != null && BackendServer.uid(viewer) == m.get("uid").getAsInt());
        v.addProperty("can_delete", mine ? "1" : "0");
        v.addProperty("like_num", String.valueOf(c.getAsJsonArray("likers").size()));
        v.addProperty("is_like", viewer != null && c.getAsJsonArray("likers").contains(viewer.get("uid")));
        v.addProperty("is_lord", m != null && m.get("uid").getAsInt() == c.get("uid").getAsInt() ? "1" : "0");
        v.addProperty("time_desc", "刚刚");
        v.addProperty("reply_nickname", c.has("to") ? BackendServer.str(s.user(BackendServer.str(c, "to")), "nickname") : "");
        int replies = 0;
        for (JsonObject x : comments.values()) if (BackendServer.str(c, "id").equals(BackendServer.str(x, "root"))) replies++;
        v.addProperty("reply_num", replies);
        if (m != null) v.addProperty("comment_num", m.get("comment_num").getAsInt());
        return v;
    }

    private Object comment(BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        JsonObject m = require(r.param("authid"));
        if (r.param("content").isEmpty()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入评论内容");
        JsonObject c = newComment(u, BackendServer.str(m, "authid"), r.param("content"));
        recount(m);
        heat(m, 1);
        notice(m.get("uid").getAsInt(), m, u, "3", r.param("content"));
        JsonObject v = commentView(c, u);
        v.addProperty("addHeat", 1);
        return v;
    }

    /** A reply to a comment or to another reply: it hangs under the root comment and names whom it answers. */
    private Object reply(BackendServer.Req r) {
        JsonObject u = BackendServer.requireUser(r);
        JsonObject to = comments.get(r.param("id"));
        if (to == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "评论不存在");
        if (r.param("content").isEmpty()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入回复内容");
        JsonObject m = require(BackendServer.str(to, "authid"));
        JsonObject c = newComment(u, BackendServer.str(m, "authid"), r.param("content"));
        c.addProperty("root", to.has("root") ? BackendServer.str(to, "root") : BackendServer.str(to, "id"));
        c.addProperty("to", to.get("uid").getAsInt());
        recount(m);
        heat(m, 1);
        notice(to.get("uid").getAsInt(), m, u, "5", r.param("content"));
        JsonObject v = commentView(c, u);
        v.addProperty("addHeat", 1);
        return v;
    }

    /** Leaves a MomentMsg for the target user (posi 1 comment liked, 2 moment liked, 3 commented, 5 replied), unless the target did it. */
    private void notice(int author, JsonObject m, JsonObject from, String posi, String text) {
        if (author == BackendServer.uid(from)) return;
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextNotice++));
        n.addProperty("type", "2".equals(BackendServer.str(m, "mine_type")) ? "2" : "1"); // 1 moment page, 2 short-video page
        n.addProperty("posi", posi);
        n.addProperty("uid", BackendServer.str(from, "uid"));
        n.addProperty("ouid", String.valueOf(author));
        n.addProperty("authid", BackendServer.str(m, "authid"));
        n.addProperty("is_read", "0");
        n.addProperty("mine_type", BackendServer.str(m, "mine_type"));
        JsonArray pics = m.getAsJsonArray("pic_path");
        n.addProperty("content", "0".equals(BackendServer.str(m, "mine_type")) || pics.size() == 0 ? BackendServer.str(m, "content") : pics.get(0).getAsString());
        n.addProperty("comments", text);
        n.addProperty("init_time", String.valueOf(System.currentTimeMillis() / 1000));
        n.addProperty("time_desc", "刚刚");
        n.addProperty("avatar", BackendServer.str(from, "avatar"));
        n.addProperty("nickname", BackendServer.str(from, "nickname"));
        notices.computeIfAbsent(author, k -> new ArrayList<>()).add(0, n);
    }
}
