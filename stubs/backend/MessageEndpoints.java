// Area G-I (messages, guilds, fan groups, red envelopes) of the backend stand-in: official notices (read
// state per user), guilds (create/edit, list, apply, applications, members, invitations; each guild has an
// IM group "group_<id>"), group red envelopes (coins move from the sender to the takers, split at random)
// and fan groups ("真爱团", membership, intimacy and goal progress seeded per anchor). State lives in seed.json's guilds/fanGroups and
// in the maps below.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.imsdk.v2.IMCloud;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MessageEndpoints {
    private static MessageEndpoints current;

    private final BackendServer s;
    private final Map<String, JsonObject> guilds = new LinkedHashMap<>(), reds = new LinkedHashMap<>(), invites = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextRed = 1, nextInvite = 1;

    private MessageEndpoints(BackendServer s) {
        this.s = s;
        for (JsonElement e : BackendServer.array(s.seed, "guilds")) {
            JsonObject g = e.getAsJsonObject();
            guilds.put(BackendServer.str(g, "organize_id"), g);
            syncIm(g, false);
        }
    }

    static void register(BackendServer s) {
        MessageEndpoints m = new MessageEndpoints(s);
        current = m;
        // private chat gate (posi 1): refused when the peer blacklisted the sender, or (400, the app offers the noble
        // upgrade) when the sender has neither level 3 nor a noble title
        s.route("v4/qiyu/isPrivateMsgAndSmPush", r -> {
            JsonObject u = BackendServer.requireUser(r), peer = s.user(r.required("ouid"));
            if (BackendServer.array(peer, "blacklist").contains(new JsonPrimitive(BackendServer.uid(u)))) {
                throw new BackendServer.ApiError(403, "对方已将你拉黑，无法发送私聊");
            }
            if (u.get("level").getAsInt() < 3 && u.get("vip").getAsInt() == 0) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "用户等级达到3级或成为贵族后才能发送私聊");
            }
            return "";
        });
        // official notices: posi=list marks them read
        s.route("q100/systemNotice", r -> m.notices(BackendServer.requireUser(r), "list".equals(r.param("posi"))));
        s.route("q100/newsysmsg", r -> String.valueOf(m.unreadNotices(BackendServer.requireUser(r))));
        // guilds
        s.route("q103/organizeUserType", r -> m.userType(BackendServer.requireUser(r)));
        s.route("q103/organizeList", r -> m.guildList(BackendServer.requireUser(r), r.param("search"), r.param("level")));
        s.route("q103/organizeApply", r -> m.apply(BackendServer.requireUser(r), m.guild(r.required("organize_id"))));
        s.route("q103/editOrganizeDatum", r -> m.edit(BackendServer.requireUser(r), r.required("name"), r.param("cover"), r.param("statement")));
        s.route("q103/getOrganizeInfo", r -> m.info(BackendServer.requireUser(r), m.guild(r.required("organize_id"))));
        s.route("q103/myOrganizeInfo", r -> m.details(m.guildOf(BackendServer.requireUser(r))));
        s.route("q103/organizeApplyList", r -> m.applyList(BackendServer.requireUser(r)));
        s.route("q103/organizeApplyOperate", r -> "invite".equals(r.param("form"))
                ? m.answerInvite(m.invite(r.required("invited_log_id")), "1".equals(r.param("isAgent")), true, r.param("shield"))
                : m.dealApply(BackendServer.requireUser(r), s.user(r.required("uid")), m.guild(r.required("organize_id")), r.param("isAgent")));
        s.route("q103/inviteUserOperate", r -> m.answerInvite(m.invite(r.required("log_id")), "1".equals(r.param("isAgent")), false, r.param("shield")));
        s.route("q103/getApplyLogStatus", r -> {
            Map<String, String> st = new LinkedHashMap<>();
            st.put("status", BackendServer.str(m.invite(r.required("log_id")), "status"));
            return st;
        });
        s.route("q103/organizeMemberList", r -> m.memberList(BackendServer.requireUser(r), r.param("search")));
        s.route("q103/inviteOrganize", r -> m.invite(BackendServer.requireUser(r), s.user(r.required("invited_uid"))));
        // who leaves may join no other guild for three days (the app says so before leaving); a member leaving
        // names his guild, a president or manager removing one (out_form "organize") sends his own uid
        s.route("q103/leaveOrganizeMember", r -> {
            JsonObject u = s.user(r.required("uid"));
            JsonObject g = "organize".equals(r.param("out_form")) ? m.ownGuild(s.user(r.required("organize_id"))) : m.guild(r.required("organize_id"));
            u.addProperty("left_guild_at", System.currentTimeMillis() / 1000);
            return m.leave(g, u);
        });
        s.route("v5/qiyu500/organizeUserList", r -> m.userList(r.user, m.guild(r.required("organize_id"))));
        s.route("q103/addOrgAdmin", r -> m.setAdmins(m.ownGuild(BackendServer.requireUser(r)), r.required("admins")));
        s.route("q103/delOrgMember", r -> m.leave(m.ownGuild(BackendServer.requireUser(r)), s.user(r.required("admin"))));
        s.route("q103/upgradeOrganize", r -> m.upgrade(m.ownGuild(BackendServer.requireUser(r))));
        s.route("q103/destroy_organize", r -> {
            JsonObject g = m.ownGuild(BackendServer.requireUser(r));
            if (g.get("owner").getAsInt() != BackendServer.uid(r.user)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有会长可以解散公会");
            m.guilds.remove(BackendServer.str(g, "organize_id"));
            m.syncIm(g, true);
            return "";
        });
        s.route("sanguo/getOrganizeContributionList", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : m.members(m.guild(r.required("organize_uid")), true)) {
                JsonObject u = s.user(e.getAsString()), c = new JsonObject();
                c.addProperty("uid", String.valueOf(BackendServer.uid(u)));
                c.addProperty("nickname", BackendServer.str(u, "nickname"));
                c.addProperty("score", "0");
                list.add(c);
            }
            out.add("list", list);
            return out;
        });
        // mutes: "muted" holds uid -> end time (seconds) per guild
        s.route("q103/checkIsForbidden", r -> {
            JsonObject u = s.user(r.required("uid")), g = m.guildOf(u), b = new JsonObject();
            long left = g == null ? 0 : m.muteLeft(g, u);
            b.addProperty("is_forbidden", left > 0);
            b.addProperty("left_time", left);
            return b;
        });
        s.route("q103/unForbiddenTalkInit", r -> {
            JsonObject g = m.ownGuild(BackendServer.requireUser(r));
            JsonArray muted = BackendServer.array(g, "muted");
            for (int i = muted.size() - 1; i >= 0; i--) {
                if (BackendServer.str(muted.get(i).getAsJsonObject(), "uid").equals(r.required("id"))) muted.remove(i);
            }
            return "";
        });
        // group red envelopes
        s.route("q103/getPlateformAssign", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("platformAssign", 0.1);
            return c;
        });
        s.route("q103/sendGroupRed", r -> m.sendRed(BackendServer.requireUser(r), r.required("group_id"),
                Long.parseLong(r.required("total_money")), Integer.parseInt(r.required("total_num")), r.param("send_word")));
        s.route("q103/checkRedPackStatus", r -> m.takeRed(BackendServer.requireUser(r), r.required("group_red_id"), false));
        s.route("q103/receiveGroupRed", r -> m.takeRed(BackendServer.requireUser(r), r.required("group_red_id"), true));
        s.route("q103/getGroupRedList", r -> m.redDetail(BackendServer.requireUser(r), m.red(r.required("group_red_id"))));
        // fan groups
        s.route("fansgroup/homeFansGroupPage", r -> m.myFanGroups(BackendServer.requireUser(r)));
        s.route("fansgroup/leaveFansGroup", r -> {
            BackendServer.array(m.fanGroup(r.required("auid")), "members").remove(new JsonPrimitive(BackendServer.uid(BackendServer.requireUser(r))));
            return "";
        });
        s.route("fansgroup/fansTitleInfo", r -> m.titleInfo(BackendServer.requireUser(r), m.fanGroup(r.required("auid"))));
        // fan-group tasks (seed "fanGroupTasks") as the user sees them, and claiming one; intimacy ("intimacy" all
        // time, "week_intimacy" this week, per fan) ranks the fan groups
        s.route("fansgroup/fansGroupTask", r -> m.tasks(BackendServer.requireUser(r), m.fanGroupOrNull(r.required("auid"))));
        s.route("fansgroup/finishFansGroupTask", r -> m.finishTask(BackendServer.requireUser(r), m.fanGroup(r.required("auid")), r.required("taskid")));
        s.route("Fansgroup/fansRankList", r -> m.rankList(m.fanGroup(r.required("uid")), "1".equals(r.param("isTotal"))));
        // the fan group's chat room members, for its anchor: online state and whether he silenced them
        s.route("fansgroup/fansGroupManagement", r -> m.management(BackendServer.requireUser(r), m.fanGroup(r.required("auid")),
                r.param("cpi").isEmpty() ? 1 : Integer.parseInt(r.param("cpi")), r.param("limit").isEmpty() ? 10 : Integer.parseInt(r.param("limit"))));
        s.route("fansgroup/fansGroupPrivilegePage", r -> BackendServer.array(s.seed, "fanGroupPrivileges"));
        s.route("Fansgroup/fansMember", r -> m.fanMembers(m.fanGroup(r.required("auid"))));
        // an anchor's guard (fan) ranking: who gave him how much ("given_by", kept by the gift route), all time for
        // each period; users who hid their rank (v4/qiyu/setHideRank) show as 神秘人
        s.route("q101/newguardlist", r -> {
            JsonObject anchor = s.user(r.required("uid")), by = anchor.has("given_by") ? anchor.getAsJsonObject("given_by") : new JsonObject();
            List<JsonObject> rows = new ArrayList<>();
            long total = 0;
            if (r.param("cpi").isEmpty() || "1".equals(r.param("cpi"))) for (String id : by.keySet()) {
                JsonObject f = s.user(id), g = new JsonObject();
                boolean hidden = f.has("hideRank") && f.get("hideRank").getAsBoolean();
                g.addProperty("uid", String.valueOf(BackendServer.uid(f)));
                g.addProperty("nickname", hidden ? "神秘人" : BackendServer.str(f, "nickname"));
                g.addProperty("avatar", hidden ? "" : BackendServer.str(f, "avatar"));
                g.addProperty("level", f.get("level").getAsInt());
                g.addProperty("numval", String.valueOf(by.get(id).getAsLong()));
                total += by.get(id).getAsLong();
                rows.add(g);
            }
            rows.sort((a, b) -> Long.compare(b.get("numval").getAsLong(), a.get("numval").getAsLong()));
            BackendServer.Answer a = new BackendServer.Answer("success", rows);
            a.top.addProperty("total", String.valueOf(total));
            a.top.addProperty("is_set_btn", r.user != null && r.user.has("hideRank") && r.user.get("hideRank").getAsBoolean());
            return a;
        });
        // the fan group's chat room: the anchor manages it; "muted" holds the fans he silenced
        s.route("fansgroup/fansGroupChatRoom", r -> {
            JsonObject u = BackendServer.requireUser(r), f = m.fanGroup(r.required("auid")), c = new JsonObject();
            c.addProperty("fans_level", isFan(f, u) ? "1" : "0");
            c.addProperty("is_anchor", BackendServer.str(f, "auid").equals(String.valueOf(BackendServer.uid(u))) ? 1 : 0);
            c.addProperty("nowords", BackendServer.array(f, "muted").contains(new JsonPrimitive(BackendServer.uid(u))) ? 1 : 0);
            c.addProperty("online", BackendServer.array(f, "members").size() + 1);
            return c;
        });
    }

    /** For tests: a guild's stored record (members, admins, applies, muted, shielded), as the routes keep it; null when gone. */
    public static JsonObject guildRecord(String organizeId) {
        synchronized (current.s) {
            return current.guilds.get(organizeId);
        }
    }

    /** For tests: an anchor's fan group record (members, muted). */
    public static JsonObject fanGroupRecord(String auid) {
        synchronized (current.s) {
            return current.fanGroup(auid);
        }
    }

    // ---------------------------------------------------------------- official notices

    /** Newest first: the conversation head shows the first one. */
    private List<JsonObject> notices(JsonObject u, boolean markRead) {
        JsonArray read = BackendServer.array(u, "readNotices");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : BackendServer.array(s.seed, "officialNotices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("unreadCount", read.contains(n.get("id")) ? 0 : 1);
            out.add(n);
        }
        out.sort((a, b) -> Long.compare(b.get("init_time").getAsLong(), a.get("init_time").getAsLong()));
        if (markRead) for (JsonObject n : out) if (!read.contains(n.get("id"))) read.add(n.get("id"));
        return out;
    }

    private int unreadNotices(JsonObject u) {
        int n = 0;
        for (JsonObject o : notices(u, false)) n += o.get("unreadCount").getAsInt();
        return n;
    }

    // ---------------------------------------------------------------- guilds

    JsonObject guild(String id) {
        JsonObject g = guilds.get(id.trim());
        if (g == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "公会不存在");
        return g;
    }

    /** Whether the user owns a guild as the guilds now stand (one created in the app counts). */
    static boolean ownsGuild(JsonObject u) {
        for (JsonObject g : current.guilds.values()) if (role(g, u) == 2) return true;
        return false;
    }

    private JsonObject guildOf(JsonObject u) {
        for (JsonObject g : guilds.values()) if (role(g, u) > 0) return g;
        return null;
    }

    /** 0 not a member, 1 member, 2 president, 3 manager (UserType levels). */
    private static int role(JsonObject g, JsonObject u) {
        JsonPrimitive id = new JsonPrimitive(BackendServer.uid(u));
        if (g.get("owner").getAsInt() == BackendServer.uid(u)) return 2;
        if (BackendServer.array(g, "admins").contains(id)) return 3;
        return BackendServer.array(g, "members").contains(id) ? 1 : 0;
    }

    private static int memberCount(JsonObject g) {
        return 1 + BackendServer.array(g, "admins").size() + BackendServer.array(g, "members").size();
    }

    /** The guild the user runs as president or manager. */
    private JsonObject ownGuild(JsonObject u) {
        JsonObject g = guildOf(u);
        if (g == null || role(g, u) < 2) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有权限");
        return g;
    }

    private long muteLeft(JsonObject g, JsonObject u) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : BackendServer.array(g, "muted")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsInt() == BackendServer.uid(u)) return Math.max(0, m.get("until").getAsLong() - now);
        }
        return 0;
    }

    private String setAdmins(JsonObject g, String admins) {
        for (String id : admins.split(",")) {
            JsonPrimitive p = new JsonPrimitive(BackendServer.uid(s.user(id)));
            if (!BackendServer.array(g, "members").remove(p)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "不是公会成员");
            BackendServer.array(g, "admins").add(p);
        }
        return "";
    }

    private String upgrade(JsonObject g) {
        int level = g.get("level").getAsInt();
        if (g.get("point").getAsInt() < 1000 * level) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "公会积分不足，无法升级");
        g.addProperty("level", String.valueOf(level + 1));
        g.addProperty("limit", g.get("limit").getAsInt() + 50);
        return "";
    }

    private JsonObject userList(JsonObject viewer, JsonObject g) {
        JsonObject out = new JsonObject();
        JsonArray top = new JsonArray(), bottom = new JsonArray();
        top.add(memberBean(g, s.user(BackendServer.str(g, "owner"))));
        for (JsonElement e : BackendServer.array(g, "admins")) top.add(memberBean(g, s.user(e.getAsString())));
        for (JsonElement e : BackendServer.array(g, "members")) bottom.add(memberBean(g, s.user(e.getAsString())));
        out.add("topList", top);
        out.add("bottomList", bottom);
        out.addProperty("is_member", viewer != null && role(g, viewer) > 0);
        return out;
    }

    private JsonObject userType(JsonObject u) {
        JsonObject g = guildOf(u), t = new JsonObject();
        t.addProperty("uid", BackendServer.uid(u));
        t.addProperty("organize_id", g == null ? "" : BackendServer.str(g, "organize_id"));
        t.addProperty("group_id", g == null ? "" : "group_" + BackendServer.str(g, "organize_id"));
        t.addProperty("organize_user_type", g == null ? 0 : role(g, u));
        return t;
    }

    private List<JsonObject> guildList(JsonObject u, String search, String level) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : guilds.values()) {
            if (!search.isEmpty() && !BackendServer.str(g, "name").contains(search) && !BackendServer.str(g, "organize_id").equals(search)) continue;
            if (!level.isEmpty() && !level.equals("0") && !level.equals(BackendServer.str(g, "level"))) continue;
            JsonObject m = new JsonObject();
            m.addProperty("uid", BackendServer.str(g, "organize_id"));
            for (String k : new String[]{"name", "cover", "statement", "level"}) m.addProperty(k, BackendServer.str(g, k));
            m.addProperty("webpUrl", "");
            m.addProperty("membernum", memberCount(g) + "/" + g.get("limit").getAsInt());
            boolean applied = BackendServer.array(g, "applies").contains(new JsonPrimitive(BackendServer.uid(u)));
            m.addProperty("status", applied || role(g, u) > 0 ? "1" : memberCount(g) >= g.get("limit").getAsInt() ? "2" : "0");
            out.add(m);
        }
        return out;
    }

    private String apply(JsonObject u, JsonObject g) {
        if (guildOf(u) != null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "你已加入公会");
        if (u.has("left_guild_at") && System.currentTimeMillis() / 1000 - u.get("left_guild_at").getAsLong() < 3 * 86400) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "离开公会后三天内无法加入其他公会");
        }
        if (memberCount(g) >= g.get("limit").getAsInt()) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "公会人数已满");
        JsonArray applies = BackendServer.array(g, "applies");
        if (!applies.contains(new JsonPrimitive(BackendServer.uid(u)))) applies.add(BackendServer.uid(u));
        return "";
    }

    private JsonObject edit(JsonObject u, String name, String cover, String statement) {
        JsonObject g = guildOf(u);
        if (g == null) {
            g = new JsonObject();
            // a new guild takes its president's uid as id (the app records it so after creating)
            g.addProperty("organize_id", String.valueOf(BackendServer.uid(u)));
            g.addProperty("owner", BackendServer.uid(u));
            g.addProperty("level", "1");
            g.addProperty("limit", 50);
            g.addProperty("point", 0);
            guilds.put(BackendServer.str(g, "organize_id"), g);
        } else if (role(g, u) < 2) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有会长和管理员可以编辑公会");
        }
        g.addProperty("name", name);
        if (!cover.isEmpty()) g.addProperty("cover", cover);
        g.addProperty("statement", statement);
        syncIm(g, false);
        JsonObject c = new JsonObject();
        c.addProperty("group_id", "group_" + BackendServer.str(g, "organize_id"));
        return c;
    }

    private JsonArray members(JsonObject g, boolean withOwner) {
        JsonArray out = new JsonArray();
        if (withOwner) out.add(g.get("owner"));
        out.addAll(BackendServer.array(g, "admins"));
        out.addAll(BackendServer.array(g, "members"));
        return out;
    }

    private JsonObject memberBean(JsonObject g, JsonObject m) {
        JsonObject b = new JsonObject();
        b.addProperty("uid", String.valueOf(BackendServer.uid(m)));
        b.addProperty("avatar", BackendServer.str(m, "avatar"));
        b.addProperty("nickname", BackendServer.str(m, "nickname"));
        b.addProperty("level", m.get("level").getAsInt());
        b.addProperty("sex", BackendServer.str(m, "sex").isEmpty() ? 0 : Integer.parseInt(BackendServer.str(m, "sex")));
        b.addProperty("type", role(g, m) == 1 ? 1 : role(g, m) == 2 ? 4 : role(g, m));
        return b;
    }

    private JsonObject info(JsonObject u, JsonObject g) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"name", "cover", "statement"}) i.addProperty(k, BackendServer.str(g, k));
        i.addProperty("level", g.get("level").getAsInt());
        // 0 may apply, 1 applied, 8 full, 2 already a member (no apply button)
        boolean applied = BackendServer.array(g, "applies").contains(new JsonPrimitive(BackendServer.uid(u)));
        i.addProperty("status", role(g, u) > 0 ? 2 : applied ? 1 : memberCount(g) >= g.get("limit").getAsInt() ? 8 : 0);
        i.addProperty("isMember", role(g, u) > 0);
        i.addProperty("type", role(g, u));
        i.addProperty("membernum_one", String.valueOf(memberCount(g)));
        i.addProperty("today_active", "0");
        i.addProperty("today_get", "0");
        JsonArray list = new JsonArray();
        int man = 0;
        for (JsonElement e : members(g, true)) {
            JsonObject m = s.user(e.getAsString());
            if ("1".equals(BackendServer.str(m, "sex"))) man++;
            list.add(memberBean(g, m));
        }
        i.add("member", list);
        JsonObject ratio = new JsonObject();
        ratio.addProperty("total", list.size());
        ratio.addProperty("man", man);
        ratio.addProperty("woman", list.size() - man);
        i.add("sexratio", ratio);
        i.addProperty("avatar", BackendServer.str(s.user(BackendServer.str(g, "owner")), "avatar"));
        return i;
    }

    private JsonObject details(JsonObject g) {
        if (g == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "你还没有加入公会");
        JsonObject owner = s.user(BackendServer.str(g, "owner")), d = new JsonObject();
        for (String k : new String[]{"organize_id", "name", "cover", "level", "statement"}) d.addProperty(k, BackendServer.str(g, k));
        d.addProperty("owner", BackendServer.str(owner, "nickname"));
        d.addProperty("avatar", BackendServer.str(owner, "avatar"));
        d.addProperty("membernum_one", String.valueOf(memberCount(g)));
        d.addProperty("membernum_two", String.valueOf(g.get("limit").getAsInt()));
        d.addProperty("point", BackendServer.str(g, "point"));
        d.addProperty("next_level_point", String.valueOf(Math.max(1, 1000 * g.get("level").getAsInt() - g.get("point").getAsInt())));
        d.addProperty("today_point", "0");
        d.addProperty("deduct_point", "0");
        d.addProperty("award_desc", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : members(g, true)) list.add(memberBean(g, s.user(e.getAsString())));
        d.add("member", list);
        return d;
    }

    private List<JsonObject> applyList(JsonObject u) {
        JsonObject g = guildOf(u);
        List<JsonObject> out = new ArrayList<>();
        if (g == null || role(g, u) < 2) return out;
        for (JsonElement e : BackendServer.array(g, "applies")) {
            JsonObject a = s.user(e.getAsString()), m = new JsonObject();
            m.addProperty("uid", BackendServer.uid(a));
            m.addProperty("nickname", BackendServer.str(a, "nickname"));
            m.addProperty("avatar", BackendServer.str(a, "avatar"));
            m.addProperty("level", a.get("level").getAsInt());
            m.addProperty("init_time", System.currentTimeMillis() / 1000);
            out.add(m);
        }
        return out;
    }

    /** isAgent 1 takes the applicant in, anything else refuses; either way the application is gone. */
    private String dealApply(JsonObject u, JsonObject applicant, JsonObject g, String isAgent) {
        if (role(g, u) < 2) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有权限");
        JsonPrimitive id = new JsonPrimitive(BackendServer.uid(applicant));
        BackendServer.array(g, "applies").remove(id);
        if ("1".equals(isAgent) && guildOf(applicant) == null) BackendServer.array(g, "members").add(id);
        syncIm(g, false);
        return "";
    }

    private JsonObject memberList(JsonObject u, String search) {
        JsonObject g = guildOf(u), out = new JsonObject();
        if (g == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "你还没有加入公会");
        JsonObject owner = person(s.user(BackendServer.str(g, "owner")), u);
        out.add("owner", owner);
        JsonArray admins = new JsonArray(), members = new JsonArray();
        for (JsonElement e : BackendServer.array(g, "admins")) addIfFound(admins, person(s.user(e.getAsString()), u), search);
        for (JsonElement e : BackendServer.array(g, "members")) addIfFound(members, person(s.user(e.getAsString()), u), search);
        out.add("admin", admins);
        out.add("memeber", members);
        return out;
    }

    private static void addIfFound(JsonArray into, JsonObject p, String search) {
        if (search.isEmpty() || BackendServer.str(p, "nickname").contains(search) || BackendServer.str(p, "uid").equals(search)) into.add(p);
    }

    private static JsonObject person(JsonObject m, JsonObject viewer) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", String.valueOf(BackendServer.uid(m)));
        p.addProperty("avatar", BackendServer.str(m, "avatar"));
        p.addProperty("nickname", BackendServer.str(m, "nickname"));
        p.addProperty("level", m.get("level").getAsInt());
        p.addProperty("last_login_time", "");
        p.addProperty("is_concern", BackendServer.array(viewer, "follows").contains(m.get("uid")));
        return p;
    }

    private JsonObject invite(JsonObject u, JsonObject invited) {
        JsonObject g = guildOf(u);
        if (g == null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先加入公会");
        if (guildOf(invited) != null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "对方已加入公会");
        if (BackendServer.array(g, "shielded").contains(new JsonPrimitive(BackendServer.uid(invited)))) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "对方已设置不再接收该公会的邀请");
        JsonObject m = new JsonObject();
        m.addProperty("id", BackendServer.uid(invited));
        m.addProperty("organize_id", BackendServer.str(g, "organize_id"));
        m.addProperty("group_id", "group_" + BackendServer.str(g, "organize_id"));
        m.addProperty("name", BackendServer.str(g, "name"));
        m.addProperty("cover", BackendServer.str(g, "cover"));
        m.addProperty("userId", String.valueOf(BackendServer.uid(u)));
        m.addProperty("invited_log_id", BackendServer.str(g, "organize_id") + "_" + BackendServer.uid(invited) + "_" + nextInvite++);
        m.addProperty("is_owner", role(g, u) == 2);
        JsonObject log = new JsonObject();
        log.addProperty("organize_id", BackendServer.str(g, "organize_id"));
        log.addProperty("uid", BackendServer.uid(invited));
        log.addProperty("status", 4);
        invites.put(BackendServer.str(m, "invited_log_id"), log);
        return m;
    }

    private JsonObject invite(String logId) {
        JsonObject log = invites.get(logId.trim());
        if (log == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "邀请不存在");
        return log;
    }

    /**
     * Status 4 waits for the invitee; an invite from the president joins at once (2), else it waits for the president (1); 3 refused.
     * Shield 1 keeps the invitee among the guild's "shielded", who want no more of its invitations.
     */
    private String answerInvite(JsonObject log, boolean agree, boolean fromPresident, String shield) {
        if (log.get("status").getAsInt() != 4) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "邀请已处理");
        JsonObject g = guild(BackendServer.str(log, "organize_id")), invited = s.user(BackendServer.str(log, "uid"));
        if (agree && guildOf(invited) != null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "你已加入公会");
        JsonPrimitive id = new JsonPrimitive(BackendServer.uid(invited));
        if (agree && fromPresident) BackendServer.array(g, "members").add(id);
        else if (agree && !BackendServer.array(g, "applies").contains(id)) BackendServer.array(g, "applies").add(id);
        if ("1".equals(shield) && !BackendServer.array(g, "shielded").contains(id)) BackendServer.array(g, "shielded").add(id);
        log.addProperty("status", !agree ? 3 : fromPresident ? 2 : 1);
        syncIm(g, false);
        return "";
    }

    private String leave(JsonObject g, JsonObject m) {
        JsonPrimitive id = new JsonPrimitive(BackendServer.uid(m));
        BackendServer.array(g, "admins").remove(id);
        BackendServer.array(g, "members").remove(id);
        syncIm(g, false);
        return "";
    }

    /** The guild's IM group "group_<id>" holds its members, as the real server keeps it through IM's REST API. */
    private void syncIm(JsonObject g, boolean destroyed) {
        List<String> ids = new ArrayList<>();
        if (!destroyed) for (JsonElement e : members(g, true)) ids.add(e.getAsString());
        IMCloud.setGroupMembers("group_" + BackendServer.str(g, "organize_id"), BackendServer.str(g, "name"), BackendServer.str(g, "owner"), ids);
    }

    // ---------------------------------------------------------------- group red envelopes

    private JsonObject red(String id) {
        JsonObject r = reds.get(id.trim());
        if (r == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "红包不存在");
        return r;
    }

    private JsonObject sendRed(JsonObject u, String groupId, long money, int num, String word) {
        if (num <= 0 || money < num) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "红包金额或个数不正确");
        long coins = u.get("coins").getAsLong();
        if (coins < money) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "金币不足");
        u.addProperty("coins", coins - money);
        JsonObject r = new JsonObject();
        String id = String.valueOf(nextRed++);
        r.addProperty("group_red_id", id);
        r.addProperty("group_id", groupId);
        r.addProperty("sender", BackendServer.uid(u));
        r.addProperty("left_money", money);
        r.addProperty("total_num", num);
        r.addProperty("send_word", word);
        r.add("takers", new JsonArray());
        reds.put(id, r);
        JsonObject info = new JsonObject();
        info.addProperty("id", Integer.parseInt(id));
        info.addProperty("groupRedId", id);
        info.addProperty("groupId", groupId);
        info.addProperty("sender", String.valueOf(BackendServer.uid(u)));
        info.addProperty("nickname", BackendServer.str(u, "nickname"));
        info.addProperty("avatar", BackendServer.str(u, "avatar"));
        info.addProperty("sendWord", word);
        return info;
    }

    /** Checks whether the user may take one; with take, takes a random share (the last taker gets the rest). */
    private JsonObject takeRed(JsonObject u, String id, boolean take) {
        JsonObject r = red(id);
        JsonArray takers = r.getAsJsonArray("takers");
        for (JsonElement e : takers) {
            if (e.getAsJsonObject().get("uid").getAsInt() == BackendServer.uid(u)) throw new BackendServer.ApiError(406, "你已经领取过这个红包");
        }
        int left = r.get("total_num").getAsInt() - takers.size();
        if (left <= 0) throw new BackendServer.ApiError(401, "手慢了，红包已被领完");
        JsonObject t = new JsonObject();
        t.addProperty("uid", BackendServer.uid(u));
        if (!take) return openResult(r, t);
        long money = r.get("left_money").getAsLong();
        long got = left == 1 ? money : 1 + (long) (random.nextDouble() * (2.0 * money / left - 1));
        r.addProperty("left_money", money - got);
        t.addProperty("money", got);
        t.addProperty("time", System.currentTimeMillis() / 1000);
        takers.add(t);
        u.addProperty("coins", u.get("coins").getAsLong() + got);
        return openResult(r, t);
    }

    private JsonObject openResult(JsonObject r, JsonObject t) {
        JsonObject u = s.user(BackendServer.str(t, "uid")), sender = s.user(BackendServer.str(r, "sender")), o = new JsonObject();
        o.addProperty("uid", BackendServer.str(t, "uid"));
        o.addProperty("avatar", BackendServer.str(u, "avatar"));
        o.addProperty("nickname", BackendServer.str(u, "nickname"));
        o.addProperty("gender", BackendServer.str(u, "sex").isEmpty() ? 0 : Integer.parseInt(BackendServer.str(u, "sex")));
        o.addProperty("get_money", t.has("money") ? BackendServer.str(t, "money") : "0");
        o.addProperty("get_time", t.has("time") ? t.get("time").getAsLong() : 0);
        o.addProperty("sender_avatar", BackendServer.str(sender, "avatar"));
        o.addProperty("sender_nickname", BackendServer.str(sender, "nickname"));
        o.addProperty("group_red_id", BackendServer.str(r, "group_red_id"));
        long best = 0;
        for (JsonElement e : r.getAsJsonArray("takers")) best = Math.max(best, e.getAsJsonObject().get("money").getAsLong());
        o.addProperty("is_best", t.has("money") && t.get("money").getAsLong() == best);
        return o;
    }

    private JsonObject redDetail(JsonObject u, JsonObject r) {
        JsonObject sender = s.user(BackendServer.str(r, "sender")), d = new JsonObject();
        d.addProperty("avatar", BackendServer.str(sender, "avatar"));
        d.addProperty("nickname", BackendServer.str(sender, "nickname"));
        d.addProperty("send_word", BackendServer.str(r, "send_word"));
        d.addProperty("total_num", r.get("total_num").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("takers")) {
            JsonObject t = e.getAsJsonObject();
            list.add(openResult(r, t));
            if (t.get("uid").getAsInt() == BackendServer.uid(u)) {
                d.addProperty("self_geted", true);
                d.addProperty("self_get_amount", t.get("money").getAsInt());
            }
        }
        if (!d.has("self_geted")) d.addProperty("self_geted", false);
        d.addProperty("receive_num", list.size());
        d.addProperty("use_total_time", "");
        d.add("redList", list);
        return d;
    }

    // ---------------------------------------------------------------- fan groups

    private JsonObject fanGroup(String auid) {
        JsonObject f = fanGroupOrNull(auid);
        if (f == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "该主播还没有真爱团");
        return f;
    }

    private JsonObject fanGroupOrNull(String auid) {
        for (JsonElement e : BackendServer.array(s.seed, "fanGroups")) {
            if (BackendServer.str(e.getAsJsonObject(), "auid").equals(auid.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** A fan's intimacy ("intimacy" or "week_intimacy") in the group. */
    private static long intimacy(JsonObject f, String key, String uid) {
        JsonObject map = f.has(key) ? f.getAsJsonObject(key) : null;
        return map != null && map.has(uid) ? map.get(uid).getAsLong() : 0;
    }

    /** The group's intimacy: its members' sum. */
    private static long groupIntimacy(JsonObject f, String key) {
        long sum = 0;
        for (JsonElement e : BackendServer.array(f, "members")) sum += intimacy(f, key, e.getAsString());
        return sum;
    }

    /** A group rises a level per 1000 intimacy, a fan per 100. */
    private static int level(long intimacy, int step) {
        return 1 + (int) (intimacy / step);
    }

    private static int progress(long intimacy, int step) {
        return (int) (intimacy % step * 100 / step);
    }

    /** Fan groups with intimacy, highest first (this week's or all time). */
    private List<JsonObject> ranked(boolean total) {
        String key = total ? "intimacy" : "week_intimacy";
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : BackendServer.array(s.seed, "fanGroups")) if (groupIntimacy(e.getAsJsonObject(), key) > 0) out.add(e.getAsJsonObject());
        out.sort((a, b) -> Long.compare(groupIntimacy(b, key), groupIntimacy(a, key)));
        return out;
    }

    /** 1-based; 0 when the group has no intimacy yet. */
    private int rankOf(JsonObject f, boolean total) {
        return ranked(total).indexOf(f) + 1;
    }

    private JsonObject rankRow(JsonObject f, int rank) {
        JsonObject a = s.user(BackendServer.str(f, "auid")), b = new JsonObject();
        long total = groupIntimacy(f, "intimacy");
        b.addProperty("auid", BackendServer.str(f, "auid"));
        b.addProperty("avatar", BackendServer.str(a, "avatar"));
        b.addProperty("fans_name", BackendServer.str(f, "fans_name"));
        b.addProperty("level", level(total, 1000));
        b.addProperty("name", BackendServer.str(a, "nickname"));
        b.addProperty("rank", rank);
        b.addProperty("total_intimacy", String.valueOf(total));
        b.addProperty("week_intimacy", String.valueOf(groupIntimacy(f, "week_intimacy")));
        return b;
    }

    /** The ranking, and the anchor's own group in it (selfList). */
    private JsonObject rankList(JsonObject f, boolean total) {
        JsonObject out = new JsonObject();
        JsonArray all = new JsonArray();
        List<JsonObject> ranked = ranked(total);
        for (int i = 0; i < ranked.size(); i++) all.add(rankRow(ranked.get(i), i + 1));
        out.add("selfList", rankRow(f, ranked.indexOf(f) + 1));
        out.add("allList", all);
        return out;
    }

    /** Status 0 not a fan (join first), 1 under way, 2 done and not claimed, 3 claimed ("task_progress" per fan, "claimed"). */
    private List<JsonObject> tasks(JsonObject u, JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : BackendServer.array(s.seed, "fanGroupTasks")) out.add(task(u, f, e.getAsJsonObject()));
        return out;
    }

    private JsonObject task(JsonObject u, JsonObject f, JsonObject t) {
        String uid = String.valueOf(BackendServer.uid(u)), id = BackendServer.str(t, "id");
        JsonObject mine = f == null ? new JsonObject() : obj(obj(f, "task_progress"), uid);
        int target = t.get("target").getAsInt(), complete = Math.min(target, mine.has(id) ? mine.get(id).getAsInt() : 0);
        boolean claimed = f != null && BackendServer.array(obj(f, "claimed"), uid).contains(t.get("id"));
        JsonObject out = t.deepCopy();
        out.addProperty("complete", complete);
        out.addProperty("status", f == null || !isFan(f, u) ? 0 : claimed ? 3 : complete >= target ? 2 : 1);
        return out;
    }

    /** A done task's intimacy goes to the fan, once. */
    private JsonObject finishTask(JsonObject u, JsonObject f, String taskId) {
        if (!isFan(f, u)) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先加入真爱团");
        JsonObject t = null;
        for (JsonElement e : BackendServer.array(s.seed, "fanGroupTasks")) if (BackendServer.str(e.getAsJsonObject(), "id").equals(taskId)) t = e.getAsJsonObject();
        if (t == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "任务不存在");
        int status = task(u, f, t).get("status").getAsInt();
        if (status == 3) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "奖励已领取");
        if (status != 2) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "任务还未完成");
        String uid = String.valueOf(BackendServer.uid(u));
        BackendServer.array(obj(f, "claimed"), uid).add(t.get("id"));
        long add = t.get("intimacy").getAsLong();
        for (String key : new String[]{"intimacy", "week_intimacy"}) obj(f, key).addProperty(uid, intimacy(f, key, uid) + add);
        JsonObject out = new JsonObject();
        out.addProperty("desctxt", "领取成功，亲密度+" + add);
        out.addProperty("task_id", taskId);
        return out;
    }

    private JsonObject management(JsonObject u, JsonObject f, int cpi, int limit) {
        if (!BackendServer.str(f, "auid").equals(String.valueOf(BackendServer.uid(u)))) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "只有主播可以管理聊天室");
        }
        JsonArray members = BackendServer.array(f, "members"), list = new JsonArray();
        for (int i = Math.max(0, cpi - 1) * limit; i < Math.min(members.size(), Math.max(1, cpi) * limit); i++) {
            JsonObject m = s.user(members.get(i).getAsString()), b = new JsonObject();
            String uid = String.valueOf(BackendServer.uid(m));
            b.addProperty("uid", uid);
            b.addProperty("avatar", BackendServer.str(m, "avatar"));
            b.addProperty("nickname", BackendServer.str(m, "nickname"));
            b.addProperty("level", m.get("level").getAsInt());
            b.addProperty("vip_level", BackendServer.str(m, "vip"));
            b.addProperty("gnid", BackendServer.str(f, "auid"));
            b.addProperty("fans_name", BackendServer.str(f, "fans_name"));
            b.addProperty("intimacy", String.valueOf(intimacy(f, "intimacy", uid)));
            b.addProperty("fans_level", String.valueOf(level(intimacy(f, "intimacy", uid), 100)));
            b.addProperty("is_online", s.sessions.containsValue(BackendServer.uid(m)) ? "1" : "0");
            b.addProperty("noword", BackendServer.array(f, "muted").contains(members.get(i)) ? 1 : 2);
            list.add(b);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("cpi", cpi);
        out.addProperty("limit", limit);
        return out;
    }

    private static boolean isFan(JsonObject f, JsonObject u) {
        return BackendServer.array(f, "members").contains(new JsonPrimitive(BackendServer.uid(u)));
    }

    private List<JsonObject> myFanGroups(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : BackendServer.array(s.seed, "fanGroups")) {
            JsonObject f = e.getAsJsonObject();
            if (!isFan(f, u)) continue;
            JsonObject a = s.user(BackendServer.str(f, "auid")), m = new JsonObject();
            m.addProperty("auid", BackendServer.str(f, "auid"));
            m.addProperty("avatar", BackendServer.str(a, "avatar"));
            m.addProperty("nickname", BackendServer.str(a, "nickname"));
            m.addProperty("fans_name", BackendServer.str(f, "fans_name"));
            m.addProperty("fans_level", "1");
            m.addProperty("fansCnt", String.valueOf(BackendServer.array(f, "members").size()));
            m.addProperty("expire_time", BackendServer.str(f, "expire_time"));
            m.addProperty("groupID", "fans_" + BackendServer.str(f, "auid"));
            m.addProperty("onLive", liveRoom(a) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    private boolean liveRoom(JsonObject a) {
        for (JsonObject room : s.liveRooms(null)) if (BackendServer.str(room, "userId").equals(String.valueOf(BackendServer.uid(a)))) return true;
        return false;
    }

    private JsonObject titleInfo(JsonObject u, JsonObject f) {
        JsonObject a = s.user(BackendServer.str(f, "auid")), anchor = new JsonObject(), fans = new JsonObject(), out = new JsonObject();
        anchor.addProperty("auid", BackendServer.str(f, "auid"));
        anchor.addProperty("avatar", BackendServer.str(a, "avatar"));
        anchor.addProperty("nickname", BackendServer.str(a, "nickname"));
        anchor.addProperty("fans_name", BackendServer.str(f, "fans_name"));
        anchor.addProperty("fans_title", "潜力粉团");
        long total = groupIntimacy(f, "intimacy"), mine = intimacy(f, "intimacy", String.valueOf(BackendServer.uid(u)));
        anchor.addProperty("fansRankNum", String.valueOf(rankOf(f, false)));
        anchor.addProperty("level", level(total, 1000));
        anchor.addProperty("progress", progress(total, 1000));
        anchor.addProperty("total_intimacy", String.valueOf(total));
        anchor.addProperty("week_intimacy", String.valueOf(groupIntimacy(f, "week_intimacy")));
        anchor.addProperty("next_intimacy", level(total, 1000) * 1000);
        anchor.addProperty("title_style", 0);
        fans.addProperty("uid", String.valueOf(BackendServer.uid(u)));
        fans.addProperty("avatar", BackendServer.str(u, "avatar"));
        fans.addProperty("nickname", BackendServer.str(u, "nickname"));
        fans.addProperty("isFans", isFan(f, u) ? 1 : 0);
        fans.addProperty("isExpire", 0);
        fans.addProperty("fans_level", String.valueOf(level(mine, 100)));
        fans.addProperty("intimacy", String.valueOf(mine));
        fans.addProperty("next_intimacy", level(mine, 100) * 100);
        fans.addProperty("diff_intimacy", String.valueOf(level(mine, 100) * 100 - mine));
        fans.addProperty("progress", progress(mine, 100));
        fans.addProperty("expire_time", BackendServer.str(f, "expire_time"));
        out.add("anchorList", anchor);
        out.add("fansList", fans);
        return out;
    }

    private JsonObject fanMembers(JsonObject f) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : BackendServer.array(f, "members")) {
            JsonObject m = s.user(e.getAsString()), b = new JsonObject();
            b.addProperty("uid", String.valueOf(BackendServer.uid(m)));
            b.addProperty("auid", BackendServer.str(f, "auid"));
            b.addProperty("avatar", BackendServer.str(m, "avatar"));
            b.addProperty("nickname", BackendServer.str(m, "nickname"));
            b.addProperty("fans_name", BackendServer.str(f, "fans_name"));
            b.addProperty("fans_level", String.valueOf(level(intimacy(f, "intimacy", e.getAsString()), 100)));
            b.addProperty("keepdays", 1);
            b.addProperty("total_intimacy", String.valueOf(intimacy(f, "intimacy", e.getAsString())));
            b.addProperty("week_intimacy", String.valueOf(intimacy(f, "week_intimacy", e.getAsString())));
            b.addProperty("change_time", "");
            list.add(b);
        }
        out.addProperty("groupId", "fans_" + BackendServer.str(f, "auid"));
        out.addProperty("groupName", BackendServer.str(f, "fans_name"));
        out.addProperty("groupNum", String.valueOf(list.size()));
        out.addProperty("memNum", list.size());
        out.add("memList", list);
        return out;
    }
}
