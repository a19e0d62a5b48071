/*
 * Stand-in for the app's backend, its mine part (see StubServer): the answers a plain seed route
 * can't give. The routes that lead here are in mine.json.
 *
 * What a user did, as the app wrote it: posts in "moments" and services in "services" (by
 * accId), comments in "momentComments" and likes in "postUps" (Circles), follows in "collects"
 * of parentType user (the follower in accId, the followed in collectId), groups in "groups".
 * mine.head (MineClient.getMeHead): the user with its fans, follows and groups counted, isCollect
 * whether the asking account follows it. mine.follows: whom fAccId follows (type 11) or its fans
 * (type 12). mine.comments / mine.ups: the comments and likes fAccId gave (type 11) or got on its
 * posts (type 12). mine.log: what fAccId published, commented and liked, newest first; mine.count
 * counts these and its listings, lives and groups joined; mine.friendLog: the same of accId's
 * friends, each with a msg. mine.nearby: the users whose fix is known ("users" lat, lon; the
 * asking account's is kept from its request) by distance from the request's lat/lon. mine.icon:
 * a new icon (base64) kept as a file, put into every record where the account's icon is copied.
 *
 * mine.collects (MineClient.getCollectionList): what fAccId collected ("collects" of its accId) of
 * parentType, the last first, pg/ps paged; a collected listing (parentType house, collectId the
 * listing's id) as the list reads it, from the listing's record (a seeded detail or list record,
 * or a published one): its id, type, title, price (a home for sale's total) and area with their
 * units; a listing no longer kept is left out. Other kinds as the collect stored them.
 *
 * mine.version: the update check (OtherClient.updateApp). The app sends its version code as
 * "version"; the newest record of "appVersions" ({version, new, url, title, text, minimum}) that
 * is higher answers code 209 with its fields at the top level, else code 200 (already the newest).
 *
 * Phone contacts (OtherClient.uploadContact, uploadContactModify, regState, connectionPerson):
 * an upload ("contacts", a JSON list of {memo, mobile: [..]}) keeps each number in
 * "phoneContacts" ({owner, memo, mobile}) and answers the accounts among them (List<User>);
 * an update adds "addContacts" and removes "delContacts". mine.contactState answers the owner's
 * contacts as List<User>: memo, mobile, accId ("" when the number has no account) and state
 * ("30" when already a friend: a "friends" record {owner, accId}). mine.connections answers the
 * accounts among the owner's contacts.
 *
 * Friends: mine.blacklist (OtherClient.acBlackList) puts fAccId on accId's "blacklist" (value
 * "1") or takes it off (value "0"). mine.friendApply (OtherClient.addUser) leaves fAccId a
 * request in "friendApplies" ({owner, accId, nick, icon, inviteMsg, state "20"}); mine.friendAccept
 * (OtherClient.verifyFriend) marks accId's request from fAccId accepted (state "30") and makes the
 * two "friends" ({owner, accId, nick, icon, mobile}).
 *
 * Groups: "groups" holds one record a member ({member, tid, tname, owner, isIn "1"}),
 * "groupApplies" the requests to join ({owner: the group's owner, tid, tname, accId, nick, msg,
 * isIn "0"}). mine.groupAgree (OtherClient.acceptInvitation) answers the request of fAccId to
 * tid: agree "1" makes fAccId a member; either way the request is gone. mine.groupIgnoreAll
 * (OtherClient.ignoreAll) drops every request to the groups of "tid" (comma-joined).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Mine {

    static void register() {
        StubServer.RULES.put("mine.version", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return version(r);
            }
        });
        StubServer.RULES.put("mine.collects", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : StubServer.select(r)) {
                    JSONObject row = "house".equals(r.param("parentType")) ? collectedHouse(c.getString("collectId")) : c;
                    if (row != null) {
                        rows.add(0, row);
                    }
                }
                return StubServer.Reply.ok(Community.page(rows, r.param("pg"), r.param("ps")));
            }
        });
        StubServer.RULES.put("mine.blacklist", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return blacklist(r);
            }
        });
        StubServer.RULES.put("mine.friendApply", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return friendApply(r);
            }
        });
        StubServer.RULES.put("mine.friendAccept", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return friendAccept(r);
            }
        });
        StubServer.RULES.put("mine.groupAgree", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return groupAgree(r);
            }
        });
        StubServer.RULES.put("mine.groupIgnoreAll", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<String> tids = java.util.Arrays.asList(String.valueOf(r.param("tid")).split(","));
                List<JSONObject> applies = StubServer.store().records("groupApplies");
                for (java.util.Iterator<JSONObject> it = applies.iterator(); it.hasNext(); ) {
                    if (tids.contains(it.next().getString("tid"))) {
                        it.remove();
                    }
                }
                return StubServer.Reply.ok(null);
            }
        });
        StubServer.RULES.put("mine.head", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return head(r);
            }
        });
        StubServer.RULES.put("mine.follows", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> out = new ArrayList<>();
                for (String accId : follows(r.param("fAccId"), "11".equals(r.param("type")))) {
                    out.add(guy(accId));
                }
                return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
            }
        });
        StubServer.RULES.put("mine.comments", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return comments(r);
            }
        });
        StubServer.RULES.put("mine.ups", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return ups(r);
            }
        });
        StubServer.RULES.put("mine.log", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject d : doings(r.param("fAccId"))) {
                    JSONObject row = row(d.getJSONObject("post"));
                    row.put("logType", d.getString("logType"));
                    row.put("logAction", d.getString("logAction"));
                    row.put("logId", row.getString("mid"));
                    row.put("logContent", d.getString("comment"));
                    row.put("originalExist", 1);
                    out.add(row);
                }
                return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
            }
        });
        StubServer.RULES.put("mine.count", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return count(r.param("fAccId"));
            }
        });
        StubServer.RULES.put("mine.friendLog", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return friendLog(r);
            }
        });
        StubServer.RULES.put("mine.nearby", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return nearby(r);
            }
        });
        StubServer.RULES.put("mine.icon", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return icon(r);
            }
        });
        StubServer.RULES.put("mine.contactUpload", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String owner = r.param("accId");
                JSONArray added = keep(owner, r.param("contacts"));
                return StubServer.Reply.ok(accounts(owner, added));
            }
        });
        StubServer.RULES.put("mine.contactUpdate", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String owner = r.param("accId");
                keep(owner, r.param("addContacts"));
                JSONArray deleted = parse(r.param("delContacts"));
                for (int i = 0; i < deleted.size(); i++) {
                    for (Object mobile : mobiles(deleted.getJSONObject(i))) {
                        JSONObject old = contact(owner, String.valueOf(mobile));
                        if (old != null) {
                            StubServer.store().records("phoneContacts").remove(old);
                        }
                    }
                }
                return StubServer.Reply.ok(null);
            }
        });
        StubServer.RULES.put("mine.contactState", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String owner = r.param("accId");
                JSONArray out = new JSONArray();
                for (JSONObject c : StubServer.store().records("phoneContacts")) {
                    if (!StubServer.same(c.get("owner"), owner)) {
                        continue;
                    }
                    JSONObject user = StubServer.store().find("users", "mobile", c.getString("mobile"));
                    JSONObject row = new JSONObject(true);
                    row.put("memo", c.getString("memo"));
                    row.put("mobile", c.getString("mobile"));
                    row.put("accId", user == null ? "" : user.getString("accId"));
                    row.put("nick", user == null ? "" : user.getString("nick"));
                    row.put("icon", user == null ? "" : user.getString("icon"));
                    row.put("state", user != null && isFriend(owner, user.getString("accId")) ? "30" : "0");
                    out.add(row);
                }
                return StubServer.Reply.ok(out);
            }
        });
        StubServer.RULES.put("mine.connections", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String owner = r.param("accId");
                JSONArray mine = new JSONArray();
                for (JSONObject c : StubServer.store().records("phoneContacts")) {
                    if (StubServer.same(c.get("owner"), owner)) {
                        JSONObject one = new JSONObject();
                        JSONArray m = new JSONArray();
                        m.add(c.getString("mobile"));
                        one.put("mobile", m);
                        mine.add(one);
                    }
                }
                JSONArray all = accounts(owner, mine);
                int ps = (int) toLong(r.param("ps"));
                int pg = Math.max(1, (int) toLong(r.param("pg")));
                JSONArray page = new JSONArray();
                for (int i = (pg - 1) * ps; ps > 0 && i < Math.min(all.size(), pg * ps); i++) {
                    page.add(all.get(i));
                }
                return StubServer.Reply.ok(ps > 0 ? page : all);
            }
        });
    }

    /**
     * HeadInfo of fAccId: its profile, its fans (fans), whom it follows (collect) and its groups
     * (groupCount) counted, whether accId follows it (isCollect 1, else 0) and whether it is one of
     * accId's friends (isFriend 1, else 0).
     */
    private static StubServer.Reply head(StubServer.Request r) {
        String who = r.param("fAccId");
        JSONObject user = StubServer.store().find("users", "accId", who);
        if (user == null) {
            return StubServer.Reply.ok(null);
        }
        int groups = 0;
        for (JSONObject g : StubServer.store().records("groups")) {
            if (StubServer.same(g.get("member"), who)) {
                groups++;
            }
        }
        JSONObject data = user.clone();
        data.put("fans", follows(who, false).size());
        data.put("collect", follows(who, true).size());
        data.put("groupCount", groups);
        data.put("isCollect", Community.collected(r.param("accId"), who, "user") ? 1 : 0);
        data.put("isFriend", isFriend(r.param("accId"), who) ? 1 : 0);
        return StubServer.Reply.ok(data);
    }

    /**
     * The accounts who follows (followed true) or who follow who (its fans), the last first: the
     * collects of parentType user (the follower under owner or accId, the followed in collectId).
     */
    private static List<String> follows(String who, boolean followed) {
        List<String> out = new ArrayList<>();
        for (JSONObject c : StubServer.store().records("collects")) {
            if (!"user".equals(c.getString("parentType"))) {
                continue;
            }
            String follower = c.containsKey("owner") ? c.getString("owner") : c.getString("accId");
            if (followed && StubServer.same(follower, who)) {
                out.add(0, c.getString("collectId"));
            } else if (!followed && StubServer.same(c.get("collectId"), who)) {
                out.add(0, follower);
            }
        }
        return out;
    }

    /** The account as a row of the follow lists (Guy). */
    private static JSONObject guy(String accId) {
        JSONObject user = StubServer.store().find("users", "accId", accId);
        JSONObject guy = new JSONObject(true);
        guy.put("accId", accId);
        for (String key : new String[]{"nick", "icon", "city", "company"}) {
            guy.put(key, user == null ? "" : Community.first(user.getString(key), ""));
        }
        guy.put("gender", user == null ? 0 : toLong(user.getString("gender")));
        return guy;
    }

    /**
     * Comments (List<Ups>, the last first): type 11 those fAccId wrote, one row each, the post
     * with the comment in commentContent; type 12 those others wrote on fAccId's posts, one row a
     * post with them in comments. Only comments on posts still in "moments".
     */
    private static StubServer.Reply comments(StubServer.Request r) {
        String who = r.param("fAccId");
        boolean onMine = "12".equals(r.param("type"));
        List<JSONObject> all = StubServer.store().records("momentComments");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject c = all.get(i);
            JSONObject post = StubServer.store().find("moments", "mid", c.getString("mid"));
            if (post == null) {
                continue;
            }
            if (!onMine && StubServer.same(c.get("accId"), who)) {
                JSONObject row = row(post);
                row.put("commentContent", c.getString("content"));
                row.put("comments", java.util.Collections.singletonList(Circles.shown(c, r.param("accId"))));
                rows.add(row);
            } else if (onMine && StubServer.same(post.get("accId"), who) && !StubServer.same(c.get("accId"), who)
                    && !listed(rows, post)) {
                List<JSONObject> theirs = new ArrayList<>();
                for (int j = all.size() - 1; j >= 0; j--) {
                    JSONObject other = all.get(j);
                    if (StubServer.same(other.get("mid"), post.get("mid")) && !StubServer.same(other.get("accId"), who)) {
                        theirs.add(Circles.shown(other, r.param("accId")));
                    }
                }
                JSONObject row = row(post);
                row.put("comments", theirs);
                rows.add(row);
            }
        }
        return StubServer.Reply.ok(Community.page(rows, r.param("pg"), r.param("ps")));
    }

    /**
     * Liked posts (List<Ups>, the last liked first), each with its likers in ups: type 11 those
     * fAccId liked, type 12 fAccId's posts others liked.
     */
    private static StubServer.Reply ups(StubServer.Request r) {
        String who = r.param("fAccId");
        boolean onMine = "12".equals(r.param("type"));
        List<JSONObject> all = StubServer.store().records("postUps");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject up = all.get(i);
            JSONObject post = StubServer.store().find("moments", "mid", up.getString("mid"));
            if (post == null || Community.first(up.getString("mid"), "").length() == 0) {
                continue;
            }
            boolean mine = StubServer.same(up.get("accId"), who);
            if (onMine ? StubServer.same(post.get("accId"), who) && !mine && !listed(rows, post) : mine) {
                JSONObject row = row(post);
                List<JSONObject> likes = Circles.upsOf(post.getString("mid"), null);
                row.put("ups", likes);
                row.put("upCount", likes.size());
                row.put("isUped", Circles.upOf(r.param("accId"), post.getString("mid"), null) == null ? 0 : 1);
                rows.add(row);
            }
        }
        return StubServer.Reply.ok(Community.page(rows, r.param("pg"), r.param("ps")));
    }

    private static boolean listed(List<JSONObject> rows, JSONObject post) {
        for (JSONObject row : rows) {
            if (StubServer.same(row.get("mid"), post.get("mid"))) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the post (or service) for a list row: id its mid, relation [] when it has none. */
    private static JSONObject row(JSONObject post) {
        JSONObject row = post.clone();
        row.put("id", post.getString("mid"));
        if (row.get("relation") == null) {
            row.put("relation", new JSONArray());
        }
        return row;
    }

    /**
     * What accId did, the newest first: its posts ("moments") and services published, its comments
     * and its likes on posts still there. Each {logAction publish / comment / up, logType moment or
     * service, post, comment (the comment's text), time}.
     */
    private static List<JSONObject> doings(String accId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("moments")) {
            if (StubServer.same(m.get("accId"), accId)) {
                out.add(doing("publish", "moment", m, null, m.getString("timeCreate")));
            }
        }
        for (JSONObject s : StubServer.store().records("services")) {
            if (StubServer.same(s.get("accId"), accId)) {
                out.add(doing("publish", "service", s, null, s.getString("timeCreate")));
            }
        }
        for (JSONObject c : StubServer.store().records("momentComments")) {
            JSONObject post = StubServer.store().find("moments", "mid", c.getString("mid"));
            if (post != null && StubServer.same(c.get("accId"), accId)) {
                out.add(doing("comment", "moment", post, c.getString("content"), c.getString("timeUpdate")));
            }
        }
        for (JSONObject u : StubServer.store().records("postUps")) {
            JSONObject post = StubServer.store().find("moments", "mid", u.getString("mid"));
            if (post != null && Community.first(u.getString("mid"), "").length() > 0 && StubServer.same(u.get("accId"), accId)) {
                out.add(doing("up", "moment", post, null, u.getString("time")));
            }
        }
        // the last added first among those of the same time
        java.util.Collections.reverse(out);
        java.util.Collections.sort(out, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Community.first(b.getString("time"), "").compareTo(Community.first(a.getString("time"), ""));
            }
        });
        return out;
    }

    private static JSONObject doing(String action, String type, JSONObject post, String comment, String time) {
        JSONObject d = new JSONObject(true);
        d.put("logAction", action);
        d.put("logType", type);
        d.put("post", post);
        d.put("comment", comment);
        d.put("time", time);
        return d;
    }

    /**
     * What accId's friends did (List<FriendActive>), the newest first: the friend, the post (logId
     * its mid) and msg, e.g. "发布了此刻：..." or "评论了张三的此刻：...".
     */
    private static StubServer.Reply friendLog(StubServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : StubServer.store().records("friends")) {
            if (!StubServer.same(f.get("owner"), r.param("accId"))) {
                continue;
            }
            JSONObject friend = StubServer.store().find("users", "accId", f.getString("accId"));
            for (JSONObject d : doings(f.getString("accId"))) {
                JSONObject post = d.getJSONObject("post");
                String what = "moment".equals(post.getString("parentType")) ? "此刻"
                        : "service".equals(d.getString("logType")) ? "服务" : "帖子";
                String whose = "publish".equals(d.getString("logAction")) ? "" : post.getString("nick") + "的";
                String action = "publish".equals(d.getString("logAction")) ? "发布了"
                        : "comment".equals(d.getString("logAction")) ? "评论了" : "赞了";
                JSONObject row = new JSONObject(true);
                row.put("logType", d.getString("logType"));
                row.put("logId", post.getString("mid"));
                row.put("parentType", post.getString("parentType"));
                row.put("parentId", post.getString("parentId"));
                row.put("accId", f.getString("accId"));
                row.put("nick", friend == null ? f.getString("nick") : friend.getString("nick"));
                row.put("icon", friend == null ? f.getString("icon") : friend.getString("icon"));
                row.put("timeCreate", d.getString("time"));
                row.put("msg", action + whose + what + "：" + Community.first(d.getString("comment"), post.getString("content")));
                out.add(row);
            }
        }
        java.util.Collections.sort(out, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Community.first(b.getString("timeCreate"), "").compareTo(Community.first(a.getString("timeCreate"), ""));
            }
        });
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * The home page counts of fAccId (List<HeadCount>): its listings (house, "publishedHouses"),
     * lives (live), the communities, circles, topics and activities it is in, its moments (此刻),
     * comments and likes on posts; the first six only when it has any.
     */
    private static StubServer.Reply count(String who) {
        int[] counts = new int[9];
        for (JSONObject h : StubServer.store().records("publishedHouses")) {
            counts[0] += StubServer.same(h.get("accId"), who) ? 1 : 0;
        }
        for (JSONObject l : StubServer.store().records("lives")) {
            JSONObject host = l.getJSONObject("user");
            counts[1] += host != null && StubServer.same(host.get("accid"), who) ? 1 : 0;
        }
        String[] types = {"house", "live", "community", "circle", "topic", "activity", "moment", "comment", "up"};
        String[] names = {"房产", "实播", "社区", "圈子", "话题", "活动", "此刻", "评论", "点赞"};
        for (JSONObject m : StubServer.store().records("members")) {
            int type = java.util.Arrays.asList(types).indexOf(m.getString("parentType"));
            if (type >= 2 && type <= 5 && StubServer.same(m.get("accId"), who) && "20".equals(m.getString("memState"))) {
                counts[type]++;
            }
        }
        for (JSONObject m : StubServer.store().records("moments")) {
            counts[6] += "moment".equals(m.getString("parentType")) && StubServer.same(m.get("accId"), who) ? 1 : 0;
        }
        for (JSONObject d : doings(who)) {
            counts[7] += "comment".equals(d.getString("logAction")) ? 1 : 0;
            counts[8] += "up".equals(d.getString("logAction")) ? 1 : 0;
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < types.length; i++) {
            if (i >= 6 || counts[i] > 0) {
                JSONObject count = new JSONObject(true);
                count.put("type", types[i]);
                count.put("count", counts[i]);
                count.put("name", names[i]);
                count.put("is", false);
                out.add(count);
            }
        }
        return StubServer.Reply.ok(out);
    }

    /**
     * People near accId (List<NearPeopleBean>), the nearest first: the accounts whose fix is
     * known (lat, lon of "users"), with dist from lat/lon ("300m", "1.2km") and type 2 a friend,
     * 1 asked to be one, else 0. The fix asked from is kept as accId's own.
     */
    private static StubServer.Reply nearby(StubServer.Request r) {
        String me = r.param("accId");
        final double lat = Circles.toDouble(r.param("lat"));
        final double lon = Circles.toDouble(r.param("lon"));
        JSONObject mine = StubServer.store().find("users", "accId", me);
        if (mine != null) {
            mine.put("lat", r.param("lat"));
            mine.put("lon", r.param("lon"));
        }
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject u : StubServer.store().records("users")) {
            if (StubServer.same(u.get("accId"), me) || Community.first(u.getString("lat"), "").length() == 0) {
                continue;
            }
            double metres = Maps.metres(lat, lon, Circles.toDouble(u.getString("lat")), Circles.toDouble(u.getString("lon")));
            JSONObject row = new JSONObject(true);
            row.put("accId", u.getString("accId"));
            row.put("nick", u.getString("nick"));
            row.put("alias", "");
            row.put("name", "");
            row.put("icon", u.getString("icon"));
            row.put("lat", u.getString("lat"));
            row.put("lon", u.getString("lon"));
            JSONObject asked = apply(u.getString("accId"), me);
            row.put("type", isFriend(me, u.getString("accId")) ? "2"
                    : asked != null && "20".equals(asked.getString("state")) ? "1" : "0");
            row.put("metres", metres);
            row.put("dist", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
            row.put("gender", u.getString("gender"));
            row.put("verify", 0);
            near.add(row);
        }
        java.util.Collections.sort(near, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("metres"), b.getDoubleValue("metres"));
            }
        });
        return StubServer.Reply.ok(Community.page(near, r.param("pg"), r.param("ps")));
    }

    /** Where an account's own icon is copied: the records of these collections under its accId. */
    private static final String[] ICON_COPIES = {"users", "friends", "members", "moments", "services", "momentComments",
            "postUps", "visits", "blacklist", "friendApplies", "recommends", "activeUsers"};

    /**
     * accId's new icon (the picture, base64): kept as a file and put wherever its icon is copied;
     * its URL in the top-level "icon".
     */
    private static StubServer.Reply icon(StubServer.Request r) {
        String accId = r.param("accId");
        String url = StubServer.keep(java.util.Base64.getMimeDecoder().decode(r.param("icon")), "image/jpeg");
        for (String collection : ICON_COPIES) {
            for (JSONObject record : StubServer.store().records(collection)) {
                if (StubServer.same(record.get("accId"), accId)) {
                    record.put("icon", url);
                }
            }
        }
        return StubServer.Reply.ok(null).put("icon", url);
    }

    /** A listing as a row of my collections (MeMainLog), or null when it is no longer kept. */
    private static JSONObject collectedHouse(String id) {
        JSONObject listing = HouseRules.detail(id);
        if (listing == null) {
            listing = StubServer.store().find("listings", "id", id);
        }
        if (listing == null) {
            return null;
        }
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "parentId", "accId", "title", "name", "address", "cityArea", "businessArea",
                "roomStr", "img", "timeUpdate", "shareUrl", "trade", "houseRoom", "info", "describe"}) {
            row.put(key, listing.get(key));
        }
        row.put("parentType", "house");
        row.put("type", String.valueOf(listing.get("type")));
        // a home for sale's detail holds its unit price (元/㎡) as priceUnit and its total as priceTotal
        // (HouseRules.totalAndUnit): its row reads the total, as its page does
        row.put("price", String.valueOf(listing.get("priceUnit")).endsWith("元/㎡") ? listing.getString("priceTotal")
                : withUnit(listing, "price", "priceUnit"));
        row.put("salePrice", row.get("price"));
        row.put("acreage", withUnit(listing, "acreage", "acreageUnit"));
        return row;
    }

    /** The value of the field followed by its unit, or "" when it has none. */
    private static String withUnit(JSONObject record, String field, String unit) {
        String value = record.getString(field);
        return value == null || value.isEmpty() ? "" : value + (record.get(unit) == null ? "" : record.getString(unit));
    }

    private static StubServer.Reply blacklist(StubServer.Request r) {
        String owner = r.param("accId");
        String target = r.param("fAccId");
        JSONObject old = null;
        for (JSONObject b : StubServer.store().records("blacklist")) {
            if (StubServer.same(b.get("owner"), owner) && StubServer.same(b.get("accId"), target)) {
                old = b;
            }
        }
        if ("1".equals(r.param("value"))) {
            if (old == null) {
                StubServer.store().add("blacklist", person(owner, target));
            }
        } else if (old != null) {
            StubServer.store().records("blacklist").remove(old);
        }
        return StubServer.Reply.ok(null);
    }

    private static StubServer.Reply friendApply(StubServer.Request r) {
        String from = r.param("accId");
        String to = r.param("fAccId");
        if (StubServer.store().find("users", "accId", to) == null) {
            return StubServer.Reply.error(400, "用户不存在");
        }
        JSONObject apply = apply(to, from);
        if (apply == null) {
            apply = person(to, from);
            StubServer.store().add("friendApplies", apply);
        }
        apply.put("inviteMsg", r.param("msg"));
        apply.put("state", "20");
        return StubServer.Reply.ok(null);
    }

    private static StubServer.Reply friendAccept(StubServer.Request r) {
        String owner = r.param("accId");
        String from = r.param("fAccId");
        JSONObject apply = apply(owner, from);
        if (apply == null) {
            return StubServer.Reply.error(400, "好友申请不存在");
        }
        apply.put("state", "30");
        if (!isFriend(owner, from)) {
            StubServer.store().add("friends", person(owner, from));
        }
        if (!isFriend(from, owner)) {
            StubServer.store().add("friends", person(from, owner));
        }
        return StubServer.Reply.ok(null);
    }

    private static StubServer.Reply groupAgree(StubServer.Request r) {
        String tid = r.param("tid");
        String applicant = r.param("fAccId");
        JSONObject apply = null;
        for (JSONObject a : StubServer.store().records("groupApplies")) {
            if (StubServer.same(a.get("tid"), tid) && StubServer.same(a.get("accId"), applicant)) {
                apply = a;
            }
        }
        if (apply == null) {
            return StubServer.Reply.error(400, "该申请已处理");
        }
        StubServer.store().records("groupApplies").remove(apply);
        if ("1".equals(r.param("agree"))) {
            JSONObject member = new JSONObject(true);
            member.put("member", applicant);
            member.put("tid", tid);
            member.put("tname", apply.getString("tname"));
            member.put("owner", apply.getString("owner"));
            member.put("isIn", "1");
            StubServer.store().add("groups", member);
        }
        return StubServer.Reply.ok(null);
    }

    private static JSONObject apply(String owner, String from) {
        for (JSONObject a : StubServer.store().records("friendApplies")) {
            if (StubServer.same(a.get("owner"), owner) && StubServer.same(a.get("accId"), from)) {
                return a;
            }
        }
        return null;
    }

    /** A record of owner about the account accId: its nick, icon and mobile. */
    private static JSONObject person(String owner, String accId) {
        JSONObject user = StubServer.store().find("users", "accId", accId);
        JSONObject record = new JSONObject(true);
        record.put("owner", owner);
        record.put("accId", accId);
        record.put("nick", user == null ? "" : user.getString("nick"));
        record.put("icon", user == null ? "" : user.getString("icon"));
        record.put("mobile", user == null ? "" : user.getString("mobile"));
        return record;
    }

    /** Keeps the uploaded contacts of owner, one record a number; returns them as uploaded. */
    private static JSONArray keep(String owner, String json) {
        JSONArray contacts = parse(json);
        for (int i = 0; i < contacts.size(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            for (Object mobile : mobiles(c)) {
                if (contact(owner, String.valueOf(mobile)) == null) {
                    JSONObject record = new JSONObject(true);
                    record.put("owner", owner);
                    record.put("memo", c.getString("memo"));
                    record.put("mobile", String.valueOf(mobile));
                    StubServer.store().add("phoneContacts", record);
                }
            }
        }
        return contacts;
    }

    /** The accounts (List<User>: accId, nick, icon, mobile, cc friends in common) among the contacts. */
    private static JSONArray accounts(String owner, JSONArray contacts) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < contacts.size(); i++) {
            for (Object mobile : mobiles(contacts.getJSONObject(i))) {
                JSONObject user = StubServer.store().find("users", "mobile", mobile);
                if (user == null || StubServer.same(user.get("accId"), owner)) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("accId", user.getString("accId"));
                row.put("nick", user.getString("nick"));
                row.put("icon", user.getString("icon"));
                row.put("mobile", user.getString("mobile"));
                row.put("cc", String.valueOf(commonFriends(owner, user.getString("accId"))));
                row.put("state", isFriend(owner, user.getString("accId")) ? "30" : "0");
                out.add(row);
            }
        }
        return out;
    }

    private static JSONArray parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return new JSONArray();
        }
        return JSON.parseArray(json);
    }

    private static List<Object> mobiles(JSONObject contact) {
        JSONArray list = contact.getJSONArray("mobile");
        return list == null ? new JSONArray() : list;
    }

    private static JSONObject contact(String owner, String mobile) {
        for (JSONObject c : StubServer.store().records("phoneContacts")) {
            if (StubServer.same(c.get("owner"), owner) && StubServer.same(c.get("mobile"), mobile)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isFriend(String owner, String accId) {
        for (JSONObject f : StubServer.store().records("friends")) {
            if (StubServer.same(f.get("owner"), owner) && StubServer.same(f.get("accId"), accId)) {
                return true;
            }
        }
        return false;
    }

    private static int commonFriends(String a, String b) {
        int n = 0;
        for (JSONObject f : StubServer.store().records("friends")) {
            if (StubServer.same(f.get("owner"), a) && isFriend(b, f.getString("accId"))) {
                n++;
            }
        }
        return n;
    }

    private static StubServer.Reply version(StubServer.Request r) {
        long mine = toLong(r.param("version"));
        JSONObject newest = null;
        List<JSONObject> versions = StubServer.store().records("appVersions");
        for (JSONObject v : versions) {
            if (newest == null || toLong(v.getString("version")) > toLong(newest.getString("version"))) {
                newest = v;
            }
        }
        if (newest == null || toLong(newest.getString("version")) <= mine) {
            return StubServer.Reply.ok(null).put("msg", "当前已经是最新版本");
        }
        StubServer.Reply reply = StubServer.Reply.ok(null);
        reply.code = 209;
        for (String key : newest.keySet()) {
            reply.put(key, newest.get(key));
        }
        return reply;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
