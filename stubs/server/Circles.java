/*
 * Stand-in for the app's backend, its circles, moments and people part (see StubServer): what a
 * plain seed route can't answer. The routes that lead here are in circles.json; joining,
 * leaving, publishing and the group detail are the common rules of Community.
 *
 * Records:
 *   "circles"        {id, name, sort, city, cityId, icon, background, intro, accId and nick of its
 *                    owner, joinMode 0 anyone / 1 asks to be approved / 2 nobody, publishMode 0
 *                    anyone / 1 members / 2 nobody, approveMode 1: new posts wait for a manager,
 *                    tid, groupName, shareUrl, viewCount, timeCreate}, kept as Community keeps topics
 *   "members"        (Community's) parentType "circle": role owner, manager or member, which the
 *                    app reads as position 2, 1, 0; mute 1 with muteType 1 a week, 2 a month, 3
 *                    three months, 4 for ever, counted from muteTime
 *   "moments"        (Community's) posts; isTop, isEssence, isApproved 0 waiting / 1 let through
 *                    (also when absent) / 2 turned down; parentType "moment": moments (此刻) with
 *                    city, lat, lon, address
 *   "momentComments" comments {cid, mid, parentId, parentType, replyCid (the comment replied to),
 *                    accId, nick, icon, content, replyAccId [], timeUpdate}, shared with Community
 *   "postUps"        likes {upId, mid or cid, accId, nick, icon}
 *   "collects"       (the mine part's) a collected post: parentType moment, collectId its mid,
 *                    accId the collector
 *   "schools"        {accId, schoolName...}; users' "home" and "interest" (separated by commas, or
 *                    by "|" as the app saves them); "interests" the interests offered to choose from
 *   "groupInfos", "groups", "groupApplies"  (the chat and mine parts') group chats, their members
 *                    and the requests to join them
 *   "shortUrls"      {long, url}
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Circles {

    static void register() {
        StubServer.RULES.put("circle.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return circles(r);
            }
        });
        StubServer.RULES.put("groups.create", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return create(r);
            }
        });
        StubServer.RULES.put("groups.exist", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject data = new JSONObject(true);
                data.put("existed", named(r.param("parentType"), r.param("name"), r.param("city")) == null ? 0 : 1);
                return StubServer.Reply.ok(data);
            }
        });
        StubServer.RULES.put("groups.manage", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return manage(r);
            }
        });
        StubServer.RULES.put("groups.update", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return update(r);
            }
        });
        StubServer.RULES.put("member.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return memberList(r);
            }
        });
        StubServer.RULES.put("member.update", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return memberUpdate(r);
            }
        });
        StubServer.RULES.put("member.authority", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject mine = Community.member(r.param("parentId"), r.param("parentType"), r.param("accId"));
                return StubServer.Reply.ok(null).put("mute", muted(mine) ? "1" : "0");
            }
        });
        StubServer.RULES.put("circle.info", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return info(r);
            }
        });
        StubServer.RULES.put("invite.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return invitable(r);
            }
        });
        StubServer.RULES.put("invite.add", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return invite(r);
            }
        });
        StubServer.RULES.put("moments.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return cityMoments(r);
            }
        });
        StubServer.RULES.put("moment.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return momentDetail(r);
            }
        });
        StubServer.RULES.put("comment.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return comments(r);
            }
        });
        StubServer.RULES.put("comment.add", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return comment(r);
            }
        });
        StubServer.RULES.put("comment.delete", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return uncomment(r);
            }
        });
        StubServer.RULES.put("up.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return ups(r);
            }
        });
        StubServer.RULES.put("up.add", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return up(r, true);
            }
        });
        StubServer.RULES.put("up.delete", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return up(r, false);
            }
        });
        StubServer.RULES.put("moment.collect", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return collect(r, true);
            }
        });
        StubServer.RULES.put("moment.uncollect", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return collect(r, false);
            }
        });
        StubServer.RULES.put("people.school", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return alike(r, "school");
            }
        });
        StubServer.RULES.put("people.home", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return alike(r, "home");
            }
        });
        StubServer.RULES.put("people.interest", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return alike(r, "interest");
            }
        });
        StubServer.RULES.put("people.schoolSave", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return saveSchool(r);
            }
        });
        StubServer.RULES.put("people.interests", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return StubServer.Reply.ok(StubServer.store().records("interests"))
                        .put("interest", String.join("|", traits(r.param("accId"), "interest")));
            }
        });
        StubServer.RULES.put("url.short", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return shortUrl(r);
            }
        });
        StubServer.RULES.put("group.city", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return cityGroups(r);
            }
        });
        StubServer.RULES.put("group.card", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return groupCard(r);
            }
        });
        StubServer.RULES.put("group.apply", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return applyToGroup(r);
            }
        });
        StubServer.RULES.put("moment.update", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return momentUpdate(r);
            }
        });
        StubServer.RULES.put("moment.delete", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return momentDelete(r);
            }
        });
    }

    // ------------------------------------------------------------ rules

    /** The circles of sort (every sort for 全部), named like name, in city when given, in filterMode's order. */
    private static StubServer.Reply circles(StubServer.Request r) {
        String sort = r.param("sort");
        String name = r.param("name");
        String city = r.param("city");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : StubServer.store().records("circles")) {
            if (sort != null && sort.length() > 0 && !"全部".equals(sort) && !sort.equals(c.getString("sort"))) {
                continue;
            }
            if (name != null && name.length() > 0 && !c.getString("name").contains(name)) {
                continue;
            }
            if (city != null && city.length() > 0 && !city.equals(c.getString("city"))) {
                continue;
            }
            JSONObject bean = c.clone();
            bean.put("circleId", c.getString("id"));
            bean.put("circleIcon", c.getString("icon"));
            JSONObject mine = Community.member(c.getString("id"), "circle", r.param("accId"));
            bean.put("memState", mine == null ? 0 : mine.getIntValue("memState"));
            bean.put("memCount", Community.members(c.getString("id"), "circle").size());
            List<JSONObject> posts = approved(Community.moments(c.getString("id"), "circle", null));
            bean.put("lastMoment", posts.isEmpty() ? "" : posts.get(0).getString("content"));
            bean.put("lastTime", posts.isEmpty() ? "" : posts.get(0).getString("timeCreate"));
            out.add(bean);
        }
        final String mode = Community.first(r.param("filterMode"), "2");
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if ("1".equals(mode)) {
                    return b.getIntValue("memCount") - a.getIntValue("memCount");
                } else if ("3".equals(mode)) {
                    return Long.compare(b.getLongValue("timeCreate"), a.getLongValue("timeCreate"));
                }
                return b.getString("lastTime").compareTo(a.getString("lastTime"));
            }
        });
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * accId creates a circle or topic (parentType) with its name, sort, city, intro, modes and the
     * uploaded icon[] and background[]; a second one of the same name in the same city is
     * refused. The creator is its owner. Answers what the app opens next.
     */
    private static StubServer.Reply create(StubServer.Request r) {
        String parentType = Community.first(r.param("parentType"), "circle");
        if (named(parentType, r.param("name"), r.param("city")) != null) {
            return StubServer.Reply.error(400, r.param("city") + "下已有同名的" + ("topic".equals(parentType) ? "话题" : "圈子"));
        }
        String collection = Community.collectionOf(parentType);
        JSONObject group = new JSONObject(true);
        group.put("id", String.valueOf(StubServer.store().nextId(collection) + 200));
        for (String key : new String[]{"name", "sort", "city", "cityId", "intro"}) {
            group.put(key, Community.first(r.param(key), ""));
        }
        group.put("icon", Community.first(r.param("icon[]"), ""));
        group.put("background", Community.first(r.param("background[]"), ""));
        JSONObject user = StubServer.store().find("users", "accId", r.param("accId"));
        group.put("accId", r.param("accId"));
        group.put("nick", user == null ? "" : user.getString("nick"));
        group.put("joinMode", toInt(r.param("joinMode")));
        group.put("publishMode", toInt(r.param("publishMode")));
        group.put("approveMode", toInt(r.param("approveMode")));
        group.put("tid", "");
        group.put("groupName", "");
        group.put("shareUrl", "https://share.example/" + parentType + "/" + group.getString("id"));
        group.put("viewCount", 0);
        group.put("timeCreate", System.currentTimeMillis() / 1000);
        StubServer.store().records(collection).add(group);

        JSONObject owner = new JSONObject(true);
        owner.put("parentId", group.getString("id"));
        owner.put("parentType", parentType);
        owner.put("accId", r.param("accId"));
        owner.put("nick", user == null ? "" : user.getString("nick"));
        owner.put("icon", user == null ? "" : user.getString("icon"));
        owner.put("memState", "20");
        owner.put("role", "owner");
        owner.put("mute", 0);
        owner.put("time", StubServer.now());
        StubServer.store().records("members").add(owner);

        JSONObject data = new JSONObject(true);
        data.put("parentType", parentType);
        data.put("parentId", group.getString("id"));
        data.put("name", group.getString("name"));
        data.put("parentIcon", group.getString("icon"));
        return StubServer.Reply.ok(data);
    }

    /** The group parentId (parentType) as its managers see it (FindOManageBean), for accId. */
    private static StubServer.Reply manage(StubServer.Request r) {
        String parentType = Community.first(r.param("parentType"), "circle");
        JSONObject group = Community.parent(r.param("parentId"), parentType);
        if (group == null) {
            return StubServer.Reply.error(404, "该" + ("topic".equals(parentType) ? "话题" : "圈子") + "已被删除");
        }
        String accId = r.param("accId");
        JSONObject mine = Community.member(group.getString("id"), parentType, accId);
        boolean owner = StubServer.same(group.get("accId"), accId);
        JSONObject data = group.clone();
        data.put("parentIcon", group.getString("icon"));
        data.put("isOwner", owner ? 1 : 0);
        data.put("isManager", owner || position(mine) == 1 ? 1 : 0);
        data.put("isIn", mine != null && "20".equals(mine.getString("memState")) ? 1 : 0);
        data.put("memCount", String.valueOf(Community.members(group.getString("id"), parentType).size()));
        List<JSONObject> all = Community.moments(group.getString("id"), parentType, null);
        List<JSONObject> posts = approved(all);
        data.put("momentCount", String.valueOf(posts.size()));
        data.put("newMomentCount", String.valueOf(ofApproval(all, "0").size()));
        for (String mode : new String[]{"joinMode", "publishMode", "approveMode"}) {
            data.put(mode, String.valueOf(group.getIntValue(mode)));
        }
        return StubServer.Reply.ok(data);
    }

    /**
     * Its owner (accId) changes the group parentId (parentType): the fields given (name, sort,
     * city, cityId, intro, the modes, an uploaded icon[] or background[]), or hands it to owner,
     * a member. Answers 522 when nothing changes, as the app reads it.
     */
    private static StubServer.Reply update(StubServer.Request r) {
        String parentType = Community.first(r.param("parentType"), "circle");
        JSONObject group = Community.parent(r.param("parentId"), parentType);
        if (group == null) {
            return StubServer.Reply.error(404, "该" + ("topic".equals(parentType) ? "话题" : "圈子") + "已被删除");
        }
        JSONObject mine = Community.member(group.getString("id"), parentType, r.param("accId"));
        if (!StubServer.same(group.get("accId"), r.param("accId")) && position(mine) != 1) {
            return StubServer.Reply.error(400, "您没有管理权限");
        }
        String owner = r.param("owner");
        if (owner != null && owner.length() > 0) {
            JSONObject next = Community.member(group.getString("id"), parentType, owner);
            if (next == null || !"20".equals(next.getString("memState"))) {
                return StubServer.Reply.error(400, "只能转让给成员");
            }
            if (mine != null) {
                mine.put("role", "member");
            }
            next.put("role", "owner");
            group.put("accId", owner);
            group.put("nick", next.getString("nick"));
            return StubServer.Reply.ok(null);
        }
        boolean changed = false;
        String[][] fields = {{"name", "name"}, {"sort", "sort"}, {"city", "city"}, {"cityId", "cityId"},
                {"intro", "intro"}, {"icon[]", "icon"}, {"background[]", "background"}};
        for (String[] f : fields) {
            String value = r.param(f[0]);
            if (value != null && !StubServer.same(group.get(f[1]), value)) {
                group.put(f[1], value);
                changed = true;
            }
        }
        for (String mode : new String[]{"joinMode", "publishMode", "approveMode"}) {
            String value = r.param(mode);
            if (value != null && group.getIntValue(mode) != toInt(value)) {
                group.put(mode, toInt(value));
                changed = true;
            }
        }
        if (!changed) {
            return StubServer.Reply.error(522, "您并未进行任何修改！");
        }
        return StubServer.Reply.ok(null);
    }

    /**
     * The members of parentId (parentType) as Member reads them: of one place when position is
     * given (2 owner, 1 managers, 0 the others), only the muted ones for mute 1 (those muted for
     * muteType's period when given); paged by pg/ps,
     * with memCount beside them for needCount 1.
     */
    private static StubServer.Reply memberList(StubServer.Request r) {
        if ("activity".equals(r.param("parentType"))) {
            return Community.memberList(r);
        }
        String position = r.param("position");
        boolean onlyMuted = "1".equals(r.param("mute"));
        List<JSONObject> all = Community.members(r.param("parentId"), Community.first(r.param("parentType"), "circle"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : all) {
            int place = position(m);
            if (position != null && position.length() > 0 && toInt(position) != place) {
                continue;
            }
            if (onlyMuted && !muted(m)) {
                continue;
            }
            String muteType = r.param("muteType");
            if (muteType != null && muteType.length() > 0 && (!muted(m) || m.getIntValue("muteType") != toInt(muteType))) {
                continue;
            }
            JSONObject member = new JSONObject(true);
            member.put("accId", m.getString("accId"));
            member.put("nick", m.getString("nick"));
            member.put("icon", m.getString("icon"));
            member.put("alias", m.getString("alias"));
            member.put("position", place);
            member.put("state", 1);
            member.put("mute", muted(m) ? 1 : 0);
            out.add(member);
        }
        StubServer.Reply reply = StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
        if ("1".equals(r.param("needCount"))) {
            reply.put("memCount", String.valueOf(all.size()));
        }
        return reply;
    }

    /**
     * accId changes members fAccIds (comma separated) of parentId (parentType): position 1 makes
     * them managers and 0 takes that back (the owner only); mute 1 mutes them for muteType's period
     * from now and 0 lets them speak again (the owner or a manager, never the owner).
     */
    private static StubServer.Reply memberUpdate(StubServer.Request r) {
        if ("activity".equals(r.param("parentType"))) {
            return Community.updateMembers(r);
        }
        String parentId = r.param("parentId");
        String parentType = Community.first(r.param("parentType"), "circle");
        JSONObject group = Community.parent(parentId, parentType);
        int actor = StubServer.same(group == null ? null : group.get("accId"), r.param("accId")) ? 2
                : position(Community.member(parentId, parentType, r.param("accId")));
        String position = r.param("position");
        String mute = r.param("mute");
        if (actor == 0 || (position != null && actor != 2)) {
            return StubServer.Reply.error(400, "您没有管理权限");
        }
        for (String accId : Community.first(r.param("fAccIds"), "").split(",")) {
            JSONObject m = Community.member(parentId, parentType, accId.trim());
            if (m == null || !"20".equals(m.getString("memState"))) {
                return StubServer.Reply.error(400, "该用户不是成员");
            }
            if (position(m) == 2) {
                return StubServer.Reply.error(400, "不能对圈主操作");
            }
            if (position != null) {
                m.put("role", "1".equals(position) ? "manager" : "member");
            }
            if ("1".equals(mute)) {
                m.put("mute", 1);
                m.put("muteType", toInt(Community.first(r.param("muteType"), "4")));
                m.put("muteTime", StubServer.now());
            } else if ("0".equals(mute)) {
                m.put("mute", 0);
            }
        }
        return StubServer.Reply.ok(null);
    }

    /** The profile of circle circleId (FindCircleInfo): its fields, counts, managers and members. */
    private static StubServer.Reply info(StubServer.Request r) {
        JSONObject circle = Community.parent(r.param("circleId"), "circle");
        if (circle == null) {
            return StubServer.Reply.error(404, "该圈子已被删除");
        }
        String id = circle.getString("id");
        JSONObject data = circle.clone();
        JSONObject mine = Community.member(id, "circle", r.param("accId"));
        data.put("parentIcon", circle.getString("icon"));
        data.put("isOwner", StubServer.same(circle.get("accId"), r.param("accId")) ? 1 : 0);
        data.put("isManager", position(mine) > 0 ? 1 : 0);
        data.put("isIn", "20".equals(memState(id, "circle", r.param("accId"))) ? 1 : 0);
        JSONArray managers = new JSONArray();
        JSONArray members = new JSONArray();
        for (JSONObject m : Community.members(id, "circle")) {
            JSONObject one = new JSONObject(true);
            one.put("accId", m.getString("accId"));
            one.put("nick", m.getString("nick"));
            one.put("icon", m.getString("icon"));
            (position(m) == 1 ? managers : members).add(one);
        }
        data.put("memCount", String.valueOf(Community.members(id, "circle").size()));
        data.put("memberCount", String.valueOf(members.size()));
        data.put("member", members);
        data.put("viceOwner", managers);
        data.put("viceOwnerCount", managers.size());
        data.put("momentCount", String.valueOf(approved(Community.moments(id, "circle", null)).size()));
        for (String mode : new String[]{"joinMode", "publishMode", "approveMode"}) {
            data.put(mode, String.valueOf(circle.getIntValue(mode)));
        }
        return StubServer.Reply.ok(data);
    }

    /** accId's friends (as User reads them) who are not yet members of parentId (parentType), paged. */
    private static StubServer.Reply invitable(StubServer.Request r) {
        String parentType = Community.first(r.param("parentType"), "circle");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : StubServer.store().records("friends")) {
            if (StubServer.same(f.get("owner"), r.param("accId"))) {
                JSONObject m = Community.member(r.param("parentId"), parentType, f.getString("accId"));
                if (m == null || !"20".equals(m.getString("memState"))) {
                    out.add(f);
                }
            }
        }
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /** accId, a member, brings fAccIds (comma separated) into parentId (parentType) as members. */
    private static StubServer.Reply invite(StubServer.Request r) {
        String parentId = r.param("parentId");
        String parentType = Community.first(r.param("parentType"), "circle");
        if (!"20".equals(memState(parentId, parentType, r.param("accId")))) {
            return StubServer.Reply.error(400, "加入后才能邀请");
        }
        for (String accId : Community.first(r.param("fAccIds"), "").split(",")) {
            JSONObject m = Community.member(parentId, parentType, accId.trim());
            if (m == null) {
                JSONObject user = StubServer.store().find("users", "accId", accId.trim());
                m = new JSONObject(true);
                m.put("parentId", parentId);
                m.put("parentType", parentType);
                m.put("accId", accId.trim());
                m.put("nick", user == null ? "" : user.getString("nick"));
                m.put("icon", user == null ? "" : user.getString("icon"));
                m.put("role", "member");
                m.put("mute", 0);
                m.put("time", StubServer.now());
                m.put("invitedBy", r.param("accId"));
                StubServer.store().records("members").add(m);
            }
            m.put("memState", "20");
        }
        return StubServer.Reply.ok(null);
    }

    /**
     * Moments (此刻, parentType moment), the newest first, paged: filterMode 3 those of the city
     * (all when none is given), else those fAccId published.
     */
    private static StubServer.Reply cityMoments(StubServer.Request r) {
        boolean city = "3".equals(r.param("filterMode"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("moments")) {
            if (!"moment".equals(m.getString("parentType"))) {
                continue;
            }
            if (city ? Community.first(r.param("city"), m.getString("city")).equals(m.getString("city"))
                    : StubServer.same(m.get("accId"), r.param("fAccId"))) {
                JSONObject moment = m.clone();
                JSONObject location = new JSONObject(true);
                location.put("lat", toDouble(m.getString("lat")));
                location.put("lon", toDouble(m.getString("lon")));
                moment.put("location", location);
                out.add(moment);
            }
        }
        Collections.reverse(out);
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * A manager of the post mid's circle or topic marks it: isEssence, isTop (1 or 0), isApproved
     * (1 let through, 2 turned down). Its author sets a moment's place: city, lat, lon, address.
     */
    private static StubServer.Reply momentUpdate(StubServer.Request r) {
        JSONObject post = StubServer.store().find("moments", "mid", r.param("mid"));
        if (post == null) {
            return StubServer.Reply.error(404, "该帖子已被删除");
        }
        if (r.param("address") != null && StubServer.same(post.get("accId"), r.param("accId"))) {
            for (String field : new String[]{"city", "lat", "lon", "address"}) {
                post.put(field, r.param(field));
            }
            return StubServer.Reply.ok(null);
        }
        if (!manages(post, r.param("accId"))) {
            return StubServer.Reply.error(400, "您没有管理权限");
        }
        for (String field : new String[]{"isEssence", "isTop", "isApproved"}) {
            String value = r.param(field);
            if (value != null && value.length() > 0) {
                post.put(field, toInt(value));
            }
        }
        return StubServer.Reply.ok(null);
    }

    /** The post or service mid goes, taken down by its author or a manager of its circle or topic. */
    private static StubServer.Reply momentDelete(StubServer.Request r) {
        // mid names a post or a service (their mids are of one count)
        String kind = StubServer.store().find("moments", "mid", r.param("mid")) != null ? "moments" : "services";
        JSONObject post = StubServer.store().find(kind, "mid", r.param("mid"));
        if (post == null) {
            return StubServer.Reply.error(404, "该帖子已被删除");
        }
        if (!StubServer.same(post.get("accId"), r.param("accId")) && !manages(post, r.param("accId"))) {
            return StubServer.Reply.error(400, "您没有删除权限");
        }
        StubServer.store().records(kind).remove(post);
        return StubServer.Reply.ok(null);
    }

    /**
     * The post mid as accId sees it (CommonMoments): the post (or the service of that mid, with the
     * tags kept of it: its text starts with its sort) with accId's rights and
     * marks, its first comments, likes and counts. A post that is gone has no comments list.
     */
    private static StubServer.Reply momentDetail(StubServer.Request r) {
        // mid names a post or a service (their mids are of one count)
        JSONObject post = StubServer.store().find("moments", "mid", r.param("mid"));
        boolean service = post == null;
        if (service) {
            post = StubServer.store().find("services", "mid", r.param("mid"));
        }
        JSONObject data = new JSONObject(true);
        if (post == null) {
            data.put("comments", null);
            return StubServer.Reply.ok(data);
        }
        String accId = r.param("accId");
        String mid = post.getString("mid");
        JSONObject info = post.clone();
        info.put("isManager", manages(post, accId) ? 1 : 0);
        info.put("isCollected", collectOf(accId, mid) == null ? 0 : 1);
        info.put("isUped", upOf(accId, mid, null) == null ? 0 : 1);
        info.put("isMute", muted(Community.member(post.getString("parentId"), post.getString("parentType"),
                post.getString("accId"))) ? 1 : 0);
        info.put("isCollectedAuthor", Community.collected(accId, post.getString("accId"), "user") ? 1 : 0);
        JSONArray pics = new JSONArray();
        JSONObject matrix = post.getJSONObject("picsMatrix");
        if (matrix != null && matrix.getJSONArray("pics1") != null) {
            pics.addAll(matrix.getJSONArray("pics1"));
        }
        info.put("pics", pics);
        if (service) {
            info.put("tags", Community.first(post.getString("tags"), ""));
        }
        data.put("moments", info);
        List<JSONObject> comments = commentsOf(mid, null, accId);
        data.put("comments", Community.page(comments, "1", "10"));
        data.put("commentCount", String.valueOf(comments.size()));
        List<JSONObject> likes = upsOf(mid, null);
        data.put("upCount", String.valueOf(likes.size()));
        data.put("ups", Community.page(likes, "1", "6"));
        data.put("shareUrl", Community.first(post.getString("shareUrl"), "https://share.example/moment/" + mid));
        return StubServer.Reply.ok(data);
    }

    /**
     * The comments on the post mid, or the replies to comment cid, or without either the comments
     * on parentId of parentType (a wanted post's) (List<MyComment>), paged.
     */
    private static StubServer.Reply comments(StubServer.Request r) {
        String cid = r.param("cid");
        String mid = r.param("mid");
        List<JSONObject> out = new ArrayList<>();
        if (cid != null && cid.length() > 0) {
            out = commentsOf(null, cid, r.param("accId"));
        } else if (mid != null && mid.length() > 0) {
            out = commentsOf(mid, null, r.param("accId"));
        } else {
            for (JSONObject c : commentsOf(r.param("parentId"), null, r.param("accId"))) {
                if (StubServer.same(c.get("parentType"), r.param("parentType"))) {
                    out.add(c);
                }
            }
        }
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * accId comments on mid (a post, or the activity parentId), or replies to comment cid
     * (replyAccId: whom); answers {cid, comment}, counts it on a post and tips off whom it concerns
     * (on a post, an activity or a published listing, parentType house). Kept in "momentComments"
     * (parentId, parentType, replyCid: the comment replied to), which Community's activity detail
     * reads too.
     */
    private static StubServer.Reply comment(StubServer.Request r) {
        String content = r.param("content");
        if (content == null || content.trim().length() == 0) {
            return StubServer.Reply.error(400, "评论不能为空");
        }
        String mid = Community.first(r.param("mid"), r.param("parentId"));
        JSONObject post = StubServer.store().find("moments", "mid", mid);
        JSONObject user = StubServer.store().find("users", "accId", r.param("accId"));
        JSONObject c = new JSONObject(true);
        c.put("cid", String.valueOf(StubServer.store().nextId("momentComments") + 7000));
        c.put("mid", mid);
        c.put("parentId", r.param("parentId"));
        c.put("parentType", r.param("parentType"));
        c.put("replyCid", Community.first(r.param("cid"), ""));
        c.put("accId", r.param("accId"));
        c.put("nick", user == null ? "" : user.getString("nick"));
        c.put("icon", user == null ? "" : user.getString("icon"));
        c.put("gender", user == null ? 0 : toInt(user.getString("gender")));
        c.put("content", content);
        String reply = r.param("replyAccId");
        JSONArray replyTo = new JSONArray();
        if (reply != null && reply.length() > 0) {
            JSONObject to = StubServer.store().find("users", "accId", reply);
            JSONObject bean = new JSONObject(true);
            bean.put("accId", reply);
            bean.put("nick", to == null ? "" : to.getString("nick"));
            bean.put("icon", to == null ? "" : to.getString("icon"));
            replyTo.add(bean);
        }
        c.put("replyAccId", replyTo);
        c.put("timeUpdate", StubServer.now());
        StubServer.store().records("momentComments").add(c);
        if (post != null) {
            post.put("commentCount", String.valueOf(commentsOf(mid, null, null).size()));
        }
        JSONObject on = post != null ? post : commented(r.param("parentType"), r.param("parentId"));
        if (on != null) {
            JSONObject answered = StubServer.store().find("momentComments", "cid", c.getString("replyCid"));
            String owner = replyTo.isEmpty() ? (answered == null ? on.getString("accId") : answered.getString("accId")) : reply;
            tip(owner, "comment", answered != null ? "comment" : post != null ? "moment" : on.getString("parentType"), on, c, user);
        }
        JSONObject data = new JSONObject(true);
        data.put("cid", c.getString("cid"));
        data.put("comment", shown(c, r.param("accId")));
        return StubServer.Reply.ok(data);
    }

    /** The comment dcId (and its replies) goes, taken down by its author or a manager of the post's group. */
    private static StubServer.Reply uncomment(StubServer.Request r) {
        JSONObject c = StubServer.store().find("momentComments", "cid", r.param("dcId"));
        if (c == null) {
            return StubServer.Reply.error(404, "该评论已被删除");
        }
        JSONObject post = StubServer.store().find("moments", "mid", c.getString("mid"));
        if (!StubServer.same(c.get("accId"), r.param("accId")) && (post == null || !manages(post, r.param("accId")))) {
            return StubServer.Reply.error(400, "您没有删除权限");
        }
        List<JSONObject> all = StubServer.store().records("momentComments");
        for (java.util.Iterator<JSONObject> it = all.iterator(); it.hasNext(); ) {
            JSONObject one = it.next();
            if (one == c || StubServer.same(one.get("replyCid"), c.get("cid"))) {
                it.remove();
            }
        }
        if (post != null) {
            post.put("commentCount", String.valueOf(commentsOf(post.getString("mid"), null, null).size()));
        }
        return StubServer.Reply.ok(null);
    }

    /**
     * Who liked the post mid or the comment cid (Favoirte / Member), the last first, paged; a cid
     * that names a post stands for its mid.
     */
    private static StubServer.Reply ups(StubServer.Request r) {
        String mid = r.param("mid");
        String cid = r.param("cid");
        if (cid != null && StubServer.store().find("momentComments", "cid", cid) == null
                && StubServer.store().find("moments", "mid", cid) != null) {
            mid = cid;
            cid = null;
        }
        List<JSONObject> out = upsOf(mid, cid);
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /** accId likes (or no longer likes) the post mid, or the comment cid. */
    private static StubServer.Reply up(StubServer.Request r, boolean like) {
        String mid = r.param("mid");
        String cid = r.param("cid");
        String accId = r.param("accId");
        JSONObject old = upOf(accId, mid, cid);
        if (like && old == null) {
            JSONObject user = StubServer.store().find("users", "accId", accId);
            JSONObject up = new JSONObject(true);
            up.put("upId", String.valueOf(StubServer.store().nextId("postUps")));
            up.put("mid", Community.first(cid, "").length() > 0 ? "" : mid);
            up.put("cid", Community.first(cid, ""));
            up.put("accId", accId);
            up.put("nick", user == null ? "" : user.getString("nick"));
            up.put("icon", user == null ? "" : user.getString("icon"));
            up.put("time", StubServer.now());
            StubServer.store().records("postUps").add(up);
            // a cid that names a post stands for its mid, as in ups
            JSONObject liked = StubServer.store().find("momentComments", "cid", Community.first(cid, ""));
            JSONObject onPost = StubServer.store().find("moments", "mid", liked == null ? Community.first(mid, cid) : liked.getString("mid"));
            if (onPost != null) {
                tip(liked == null ? onPost.getString("accId") : liked.getString("accId"), "up", liked == null ? "moment" : "comment",
                        onPost, liked, user);
            }
        } else if (!like && old != null) {
            StubServer.store().records("postUps").remove(old);
        }
        JSONObject post = StubServer.store().find("moments", "mid", mid);
        if (post != null && Community.first(cid, "").length() == 0) {
            post.put("upCount", String.valueOf(upsOf(mid, null).size()));
        }
        return StubServer.Reply.ok(null);
    }

    /**
     * The activity or the listing (parentType house: a published one) parentId as a tip on it reads
     * it: its kind, id, author, city, sort, words (activityContent and the gender it asks for, or the
     * listing's info and trade as type) and first picture; null when there is none.
     */
    private static JSONObject commented(String parentType, String parentId) {
        boolean activity = "activity".equals(parentType);
        JSONObject kept = activity ? StubServer.store().find("activities", "id", parentId)
                : "house".equals(parentType) ? StubServer.store().find("publishedHouses", "id", parentId) : null;
        if (kept == null) {
            return null;
        }
        JSONObject on = new JSONObject(true);
        on.put("parentType", parentType);
        on.put("parentId", parentId);
        on.put("accId", kept.getString("accId"));
        on.put("cityId", kept.getString("cityId"));
        JSONArray pics = new JSONArray();
        if (activity) {
            on.put("sort", kept.getString("sort"));
            on.put("content", kept.getString("content"));
            on.put("activityContent", kept.getString("content"));
            on.put("gender", Community.first(kept.getString("genderLimit"), "0"));
            JSONArray shown = kept.getJSONArray("pics");
            if (shown != null && !shown.isEmpty()) {
                pics.add(shown.getJSONObject(0).getString("url"));
            }
        } else {
            on.put("content", kept.getString("info"));
            on.put("info", kept.getString("info"));
            on.put("type", kept.getString("trade"));
            if (Community.first(kept.getString("img"), "").length() > 0) {
                pics.add(kept.getString("img"));
            }
        }
        JSONObject matrix = new JSONObject(true);
        matrix.put("pics1", pics);
        on.put("picsMatrix", matrix);
        return on;
    }

    /**
     * A notice for owner, when someone else, of what user did on post (or on an activity or a listing,
     * as commented reads them): a comment (kind "comment", comment its text; commentType "comment"
     * when it answers owner's comment, else "moment", "activity" or "house") or a
     * like (kind "up"; upType "comment" for owner's comment liked, else "moment"). Kept in
     * "commentTips", which the messages tab's 评论和赞 lists (Chats).
     */
    private static void tip(String owner, String kind, String type, JSONObject post, JSONObject comment, JSONObject user) {
        if (owner == null || owner.length() == 0 || user == null || owner.equals(user.getString("accId"))) {
            return;
        }
        JSONObject tip = new JSONObject(true);
        tip.put("owner", owner);
        tip.put("kind", kind);
        tip.put("timeCreate", StubServer.now());
        tip.put("showTime", tip.getString("timeCreate"));
        tip.put("accId", user.getString("accId"));
        tip.put("nick", user.getString("nick"));
        tip.put("icon", user.getString("icon"));
        tip.put("up".equals(kind) ? "upType" : "commentType", type);
        for (String key : new String[]{"mid", "parentType", "parentId", "parentName", "cityId", "sort", "activityContent", "gender", "info", "type"}) {
            tip.put(key, post.getString(key));
        }
        tip.put("authorAccId", post.getString("accId"));
        tip.put("momentContent", post.getString("content"));
        JSONObject matrix = post.getJSONObject("picsMatrix");
        JSONArray pics = matrix == null ? null : matrix.getJSONArray("pics1");
        tip.put("thumbnail", pics == null || pics.isEmpty() ? "" : pics.getString(0));
        tip.put("exist", 1);
        if (comment != null) {
            tip.put("cid", comment.getString("cid"));
            if ("up".equals(kind)) {
                tip.put("commentAccId", comment.getString("accId"));
                tip.put("commentNick", comment.getString("nick"));
                tip.put("commentContent", comment.getString("content"));
            } else {
                tip.put("content", comment.getString("content"));
            }
        }
        if ("up".equals(kind)) {
            tip.put("praiseContent", comment == null ? "赞了你的帖子" : "赞了你的评论");
        }
        StubServer.store().records("commentTips").add(tip);
    }

    /**
     * accId collects the post collectId (kept with the collections of "collects", parentType
     * moment, as the mine area lists them), or no longer does.
     */
    private static StubServer.Reply collect(StubServer.Request r, boolean add) {
        String accId = r.param("accId");
        String mid = r.param("collectId");
        JSONObject old = collectOf(accId, mid);
        if (add && old == null) {
            JSONObject post = StubServer.store().find("moments", "mid", mid);
            if (post == null) {
                return StubServer.Reply.error(404, "该帖子已被删除");
            }
            JSONObject c = post.clone();
            c.put("accId", accId);
            c.put("authorAccId", post.getString("accId"));
            c.put("collectId", mid);
            c.put("id", mid);
            c.put("postType", post.getString("parentType"));
            c.put("parentType", "moment");
            c.put("logType", "moment");
            c.put("time", StubServer.now());
            StubServer.store().records("collects").add(c);
        } else if (!add && old != null) {
            StubServer.store().records("collects").remove(old);
        }
        return StubServer.Reply.ok(null);
    }

    /**
     * People (Guy) who share accId's schools (what "school": its schools' names), hometown ("home")
     * or interests ("interest"), with accId's own value at the top level
     * ("" when not filled in); paged.
     */
    private static StubServer.Reply alike(StubServer.Request r, String what) {
        String accId = r.param("accId");
        List<String> mine = traits(accId, what);
        JSONObject me = StubServer.store().find("users", "accId", accId);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : StubServer.store().records("users")) {
            if (StubServer.same(u.get("accId"), accId) || !shares(mine, traits(u.getString("accId"), what))) {
                continue;
            }
            JSONObject guy = new JSONObject(true);
            for (String key : new String[]{"accId", "nick", "icon", "city", "home", "interest", "company"}) {
                guy.put(key, Community.first(u.getString(key), ""));
            }
            guy.put("school", join(traits(u.getString("accId"), "school")));
            guy.put("gender", toInt(u.getString("gender")));
            guy.put("isFriend", friends(accId, u.getString("accId")) ? 1 : 0);
            guy.put("isCollect", Community.collected(accId, u.getString("accId"), "user") ? "1" : "0");
            if (me == null || !StubServer.same(me.get("city"), u.get("city"))) {
                guy.put("city", "");
            }
            out.add(guy);
        }
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps"))).put(what, join(mine));
    }

    /**
     * accId adds a school, or (id given) changes that one of its schools; a school of the same
     * name it already has is refused.
     */
    private static StubServer.Reply saveSchool(StubServer.Request r) {
        String accId = r.param("accId");
        String id = Community.first(r.param("id"), "");
        JSONObject school = null;
        for (JSONObject s : StubServer.store().records("schools")) {
            if (!StubServer.same(s.get("accId"), accId)) {
                continue;
            }
            if (id.length() > 0 && StubServer.same(s.get("id"), id)) {
                school = s;
            } else if (StubServer.same(s.get("schoolName"), r.param("schoolName"))) {
                return StubServer.Reply.error(400, "不能重复添加同一学校");
            }
        }
        if (school == null) {
            if (id.length() > 0) {
                return StubServer.Reply.error(404, "学校不存在");
            }
            school = new JSONObject(true);
            school.put("accId", accId);
            StubServer.store().add("schools", school);
        }
        for (String key : new String[]{"schoolName", "entranceTime", "province", "city", "country", "cityId", "provinceId",
                "schoolType", "educateTime"}) {
            school.put(key, Community.first(r.param(key), ""));
        }
        school.put("time", school.getString("entranceTime"));
        return StubServer.Reply.ok(school);
    }

    /** A short link for url ({url}), the same one each time it is asked; kept in "shortUrls". */
    private static StubServer.Reply shortUrl(StubServer.Request r) {
        String url = r.param("url");
        JSONObject known = StubServer.store().find("shortUrls", "long", url);
        if (known == null) {
            known = new JSONObject(true);
            known.put("long", url);
            known.put("url", "https://s.example/" + Long.toString(36 * 36 * 36 + StubServer.store().nextId("shortUrls"), 36));
            StubServer.store().records("shortUrls").add(known);
        }
        JSONObject data = new JSONObject(true);
        data.put("url", known.getString("url"));
        return StubServer.Reply.ok(data);
    }

    /**
     * The open group chats of the city (all when none is given), as RecomChatCityBean reads them,
     * for accId: kept as the chat part keeps them ("groupInfos", their members in "groups"); paged.
     */
    private static StubServer.Reply cityGroups(StubServer.Request r) {
        String city = r.param("city");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : StubServer.store().records("groupInfos")) {
            if (!"0".equals(g.getString("visible")) && (city == null || city.length() == 0 || city.equals(g.getString("city")))) {
                out.add(groupBean(g, r.param("accId")));
            }
        }
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /** The group g as a list row (CommunityMember) accId sees: its member count, join mode, isIn. */
    static JSONObject groupBean(JSONObject g, String accId) {
        JSONObject bean = new JSONObject(true);
        bean.put("tid", g.getString("tid"));
        bean.put("name", g.getString("name"));
        bean.put("owner", g.getString("owner"));
        bean.put("icons", g.getString("icon"));
        bean.put("count", String.valueOf(groupMembers(g.getString("tid")).size()));
        bean.put("joinMode", "1".equals(g.getString("join")) ? 1 : toInt(g.getString("joinMode")));
        bean.put("isIn", groupMember(g.getString("tid"), accId) != null ? 1 : 0);
        return bean;
    }

    /** The card of group tid as accId sees it: owner, name, join mode, members, notice, city. */
    private static StubServer.Reply groupCard(StubServer.Request r) {
        JSONObject g = StubServer.store().find("groupInfos", "tid", r.param("tid"));
        if (g == null) {
            return StubServer.Reply.error(400, "群不存在");
        }
        JSONObject owner = StubServer.store().find("users", "accId", g.getString("owner"));
        JSONObject card = new JSONObject(true);
        card.put("tid", g.getString("tid"));
        card.put("name", g.getString("name"));
        card.put("ownerNick", owner == null ? "" : owner.getString("nick"));
        card.put("ownerIcon", owner == null ? "" : owner.getString("icon"));
        card.put("icons", Community.first(g.getString("icon"), ""));
        card.put("joinMode", "1".equals(g.getString("join")) ? 1 : toInt(g.getString("joinMode")));
        card.put("count", String.valueOf(groupMembers(g.getString("tid")).size()));
        card.put("announcement", Community.first(g.getString("ann"), ""));
        card.put("city", Community.first(g.getString("city"), ""));
        card.put("communityName", Community.first(g.getString("communityName"), ""));
        card.put("isIn", groupMember(g.getString("tid"), r.param("accId")) != null ? 1 : 0);
        return StubServer.Reply.ok(card);
    }

    /**
     * accId asks to join group tid with msg: a request its owner sees among the requests to their
     * groups (kept as the mine part lists them, "groupApplies").
     */
    private static StubServer.Reply applyToGroup(StubServer.Request r) {
        JSONObject g = StubServer.store().find("groupInfos", "tid", r.param("tid"));
        if (g == null) {
            return StubServer.Reply.error(400, "群不存在");
        }
        if (groupMember(g.getString("tid"), r.param("accId")) != null) {
            return StubServer.Reply.error(400, "您已在群中");
        }
        JSONObject user = StubServer.store().find("users", "accId", r.param("accId"));
        JSONObject apply = new JSONObject(true);
        apply.put("owner", g.getString("owner"));
        apply.put("tid", g.getString("tid"));
        apply.put("tname", g.getString("name"));
        apply.put("accId", r.param("accId"));
        apply.put("nick", user == null ? "" : user.getString("nick"));
        apply.put("msg", r.param("msg"));
        apply.put("isIn", "0");
        apply.put("icons", Community.first(g.getString("icon"), ""));
        StubServer.store().records("groupApplies").add(apply);
        return StubServer.Reply.ok(null);
    }

    // ------------------------------------------------------------ helpers

    static List<JSONObject> groupMembers(String tid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("groups")) {
            if (StubServer.same(m.get("tid"), tid)) {
                out.add(m);
            }
        }
        return out;
    }

    static JSONObject groupMember(String tid, String accId) {
        for (JSONObject m : groupMembers(tid)) {
            if (StubServer.same(m.get("member"), accId)) {
                return m;
            }
        }
        return null;
    }

    /** accId's schools (the names in "schools"), hometown or interests. */
    static List<String> traits(String accId, String what) {
        List<String> out = new ArrayList<>();
        if ("school".equals(what)) {
            for (JSONObject s : StubServer.store().records("schools")) {
                if (StubServer.same(s.get("accId"), accId)) {
                    out.add(s.getString("schoolName"));
                }
            }
            return out;
        }
        JSONObject user = StubServer.store().find("users", "accId", accId);
        String value = user == null ? null : user.getString(what);
        if (value != null) {
            for (String one : value.split("[,|]")) {
                if (one.trim().length() > 0) {
                    out.add(one.trim());
                }
            }
        }
        return out;
    }

    static boolean shares(List<String> a, List<String> b) {
        for (String x : a) {
            if (b.contains(x)) {
                return true;
            }
        }
        return false;
    }

    static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() == 0 ? "" : ",").append(v);
        }
        return sb.toString();
    }

    /** Whether b is among a's friends. */
    static boolean friends(String a, String b) {
        for (JSONObject f : StubServer.store().records("friends")) {
            if (StubServer.same(f.get("owner"), a) && StubServer.same(f.get("accId"), b)) {
                return true;
            }
        }
        return false;
    }

    /** The comments on mid (cid null) or the replies to cid, as MyComment reads them, the last first. */
    static List<JSONObject> commentsOf(String mid, String cid, String accId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : StubServer.store().records("momentComments")) {
            boolean ok = cid == null ? StubServer.same(c.get("mid"), mid) && Community.first(c.getString("replyCid"), "").length() == 0
                    : StubServer.same(c.get("replyCid"), cid);
            if (ok) {
                out.add(shown(c, accId));
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** A comment with its counts, likes and first replies as accId sees it. */
    static JSONObject shown(JSONObject c, String accId) {
        JSONObject out = c.clone();
        List<JSONObject> likes = upsOf(null, c.getString("cid"));
        out.put("upCount", String.valueOf(likes.size()));
        out.put("ups", likes);
        out.put("isUped", accId != null && upOf(accId, null, c.getString("cid")) != null ? 1 : 0);
        if (Community.first(c.getString("replyCid"), "").length() == 0) {
            List<JSONObject> replies = commentsOf(null, c.getString("cid"), accId);
            out.put("commentCount", String.valueOf(replies.size()));
            out.put("comments", replies);
        } else {
            out.put("commentCount", "0");
            out.put("comments", new JSONArray());
        }
        return out;
    }

    /** The likes of the post mid (cid null) or of the comment cid, the last first. */
    static List<JSONObject> upsOf(String mid, String cid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : StubServer.store().records("postUps")) {
            if (cid != null && cid.length() > 0 ? StubServer.same(u.get("cid"), cid)
                    : StubServer.same(u.get("mid"), mid) && Community.first(u.getString("cid"), "").length() == 0) {
                out.add(u);
            }
        }
        Collections.reverse(out);
        return out;
    }

    static JSONObject upOf(String accId, String mid, String cid) {
        for (JSONObject u : upsOf(mid, cid)) {
            if (StubServer.same(u.get("accId"), accId)) {
                return u;
            }
        }
        return null;
    }

    static JSONObject collectOf(String accId, String mid) {
        for (JSONObject c : StubServer.store().records("collects")) {
            if (StubServer.same(c.get("accId"), accId) && StubServer.same(c.get("collectId"), mid)
                    && "moment".equals(c.getString("parentType"))) {
                return c;
            }
        }
        return null;
    }

    /** Whether accId owns or manages the circle or topic the post is in. */
    static boolean manages(JSONObject post, String accId) {
        String parentId = post.getString("parentId");
        String parentType = post.getString("parentType");
        JSONObject group = Community.parent(parentId, parentType);
        return (group != null && StubServer.same(group.get("accId"), accId))
                || position(Community.member(parentId, parentType, accId)) > 0;
    }

    static String memState(String parentId, String parentType, String accId) {
        JSONObject m = Community.member(parentId, parentType, accId);
        return m == null ? "00" : m.getString("memState");
    }

    /** The member's place as the app reads it: 2 owner, 1 manager, 0 member (and none). */
    static int position(JSONObject member) {
        if (member == null || !"20".equals(member.getString("memState"))) {
            return 0;
        }
        String role = member.getString("role");
        return "owner".equals(role) ? 2 : "manager".equals(role) ? 1 : 0;
    }

    /** The circle or topic of that name in that city, or null. */
    static JSONObject named(String parentType, String name, String city) {
        for (JSONObject g : StubServer.store().records(Community.collectionOf(Community.first(parentType, "circle")))) {
            if (StubServer.same(g.get("name"), name) && StubServer.same(g.get("city"), city)) {
                return g;
            }
        }
        return null;
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The pinned posts among posts, as CommunityTopMoment reads them. */
    static JSONArray pinned(List<JSONObject> posts) {
        JSONArray top = new JSONArray();
        for (JSONObject m : posts) {
            if (m.getIntValue("isTop") == 1) {
                JSONObject t = new JSONObject(true);
                t.put("mid", m.getString("mid"));
                t.put("accId", m.getString("accId"));
                t.put("nick", m.getString("nick"));
                t.put("icon", m.getString("icon"));
                t.put("title", m.getString("content"));
                t.put("content", m.getString("content"));
                t.put("picsCount", m.getIntValue("picsCount"));
                top.add(t);
            }
        }
        return top;
    }

    /** The posts a manager has let through (a post without isApproved needed no approval). */
    static List<JSONObject> approved(List<JSONObject> posts) {
        return ofApproval(posts, "1");
    }

    /**
     * The posts of that approval state (0 waiting, 1 let through, 2 turned down; a post without
     * one counts as let through); null or empty: the ones let through.
     */
    static List<JSONObject> ofApproval(List<JSONObject> posts, String state) {
        String wanted = state == null || state.length() == 0 ? "1" : state;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : posts) {
            String s = m.getString("isApproved");
            if (wanted.equals(s == null || s.length() == 0 ? "1" : s)) {
                out.add(m);
            }
        }
        return out;
    }

    /** Whether the member is muted now: mute 1, for ever (muteType 4) or until its period from muteTime has passed. */
    static boolean muted(JSONObject member) {
        if (member == null || member.getIntValue("mute") != 1) {
            return false;
        }
        int days;
        switch (member.getIntValue("muteType")) {
            case 1:
                days = 7;
                break;
            case 2:
                days = 30;
                break;
            case 3:
                days = 90;
                break;
            default:
                return true;
        }
        try {
            long from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(member.getString("muteTime")).getTime();
            return System.currentTimeMillis() < from + days * 24L * 3600 * 1000;
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }
}
