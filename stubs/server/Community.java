/*
 * Stand-in for the app's backend, its community part (see StubServer): communities (社区), topics
 * (话题) and activities (活动), and what every kind of group shares: members (join, leave, the
 * organiser's or manager's decisions), posts and their feeds, comments, visits, and who created or
 * joined what. The routes that lead here are in community.json.
 *
 * Records: "neighbourhoods" (the communities: what CommunityBean and CommunityDetail read),
 * "topicGroups" (TopicList, CircleDetail), "activities" (FuncList, FuncDetail), "circles" (kept by
 * whoever seeds circles), "members" ({parentId, parentType, accId, nick, icon, memState "20" member
 * / "10" asked or signed up / "30" refused, role owner/manager/member, mute, position}),
 * "moments" ({mid, parentId, parentType, sort, accId, content, picsMatrix...}), "services",
 * "momentComments", "visits" ({visitId, visitType, accId...}); the follows are the "collects"
 * that ComClient.addAttent keeps; a community's group chats are the chat part's "groupInfos" of
 * parentType community (parentId the community).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Community {

    static void register() {
        StubServer.RULES.put("community.joined", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return joined(r);
            }
        });
        StubServer.RULES.put("community.near", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return near(r);
            }
        });
        StubServer.RULES.put("community.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return detail(r);
            }
        });
        StubServer.RULES.put("common.join", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return join(r);
            }
        });
        StubServer.RULES.put("common.publish", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return publish(r);
            }
        });
        StubServer.RULES.put("service.publish", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject service = momentOf(r, r.param("parentId"), r.param("parentType"), r.param("parentName"), "services");
                JSONObject location = new JSONObject(true);
                location.put("lat", toDouble(r.param("lat")));
                location.put("lon", toDouble(r.param("lon")));
                service.put("location", location);
                service.put("shareUrl", "https://share.example/service/" + service.getString("mid"));
                return StubServer.Reply.ok(service);
            }
        });
        StubServer.RULES.put("common.moments", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> list = Circles.ofApproval(moments(r.param("parentId"), r.param("parentType"), r.param("sort")),
                        r.param("isApproved"));
                return StubServer.Reply.ok(page(list, r.param("pg"), r.param("ps"))).put("timestamp", StubServer.now());
            }
        });
        StubServer.RULES.put("topic.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return topics(r);
            }
        });
        StubServer.RULES.put("groups.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return groupDetail(r);
            }
        });
        StubServer.RULES.put("discover.my", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return discoverMy(r);
            }
        });
        StubServer.RULES.put("common.visitors", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String accId = r.param("accId");
                List<JSONObject> out = new ArrayList<>();
                for (Object o : visitors(r.param("visitId"), r.param("visitType"))) {
                    JSONObject v = (JSONObject) o;
                    v.put("isCollected", collected(accId, v.getString("accId"), "user") ? 1 : 0);
                    out.add(v);
                }
                return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps"))).put("timestamp", StubServer.now());
            }
        });
        StubServer.RULES.put("community.groups", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> out = groups(r.param("communityId"), r.param("accId"));
                return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps"))).put("timestamp", StubServer.now())
                        .put("hasGroup", out.size());
            }
        });
        StubServer.RULES.put("community.agents", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String id = r.param("communityId");
                List<JSONObject> out = new ArrayList<>();
                for (Object o : select("communityAgents", "communityId", id)) {
                    out.add((JSONObject) o);
                }
                JSONObject mine = member(id, "communityAgent", r.param("accId"));
                return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps"))).put("timestamp", StubServer.now())
                        .put("memState", mine == null ? "00" : mine.getString("memState"));
            }
        });
        StubServer.RULES.put("activity.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return activities(r);
            }
        });
        StubServer.RULES.put("activity.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return activityDetail(r);
            }
        });
        StubServer.RULES.put("activity.manage", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject a = StubServer.store().find("activities", "id", r.param("parentId"));
                if (a == null) {
                    return StubServer.Reply.error(404, "该活动已取消");
                }
                JSONObject data = withCounts(a, "activity");
                data.put("collectCount", String.valueOf(collectors(a.getString("id"), "activity").size()));
                return StubServer.Reply.ok(data);
            }
        });
        StubServer.RULES.put("activity.publish", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return publishActivity(r);
            }
        });
        StubServer.RULES.put("common.collectors", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return StubServer.Reply.ok(page(collectors(r.param("collectId"), r.param("parentType")), r.param("pg"), r.param("ps")));
            }
        });
        StubServer.RULES.put("community.houseCount", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return houseCount(r);
            }
        });
        StubServer.RULES.put("common.leave", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return leave(r);
            }
        });
    }

    // ------------------------------------------------------------ rules

    /**
     * The communities of the route's city and keyword, the nearest to lat/lon first (Maps.metres
     * from their location; those without one last), paged by pg/ps.
     */
    private static StubServer.Reply near(StubServer.Request r) {
        final double lat = toDouble(r.param("lat"));
        final double lon = toDouble(r.param("lon"));
        List<JSONObject> found = StubServer.select(r);
        Collections.sort(found, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(metres(a, lat, lon), metres(b, lat, lon));
            }
        });
        return StubServer.Reply.ok(page(found, r.param("pg"), r.param("ps")));
    }

    private static double metres(JSONObject community, double lat, double lon) {
        JSONObject at = community.getJSONObject("location");
        return at == null ? Double.MAX_VALUE : Maps.metres(lat, lon, at.getDoubleValue("lat"), at.getDoubleValue("lon"));
    }

    /**
     * The communities fAccId (else accId) is a member of, or with type comagent those the agent
     * serves (its comagent memberships), the last joined first, paged by pg/ps.
     */
    private static StubServer.Reply joined(StubServer.Request r) {
        String who = first(r.param("fAccId"), r.param("accId"));
        String parentType = "comagent".equals(r.param("type")) ? "comagent" : "community";
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("members")) {
            if (parentType.equals(m.getString("parentType")) && StubServer.same(m.get("accId"), who)
                    && "20".equals(m.getString("memState"))) {
                JSONObject c = StubServer.store().find("neighbourhoods", "id", m.getString("parentId"));
                if (c != null) {
                    JSONObject bean = c.clone();
                    bean.put("isIn", "1");
                    bean.put("memState", 20);
                    out.add(bean);
                }
            }
        }
        Collections.reverse(out);
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /** The community of id as accId sees it: its membership, counts, visitors and the moments of tag. */
    private static StubServer.Reply detail(StubServer.Request r) {
        JSONObject c = StubServer.store().find("neighbourhoods", "id", r.param("id"));
        if (c == null) {
            return StubServer.Reply.error(404, "该社区已被删除");
        }
        String id = c.getString("id");
        JSONObject data = c.clone();
        JSONObject mine = member(id, "community", r.param("accId"));
        String state = mine == null ? "00" : mine.getString("memState");
        data.put("memState", state);
        data.put("isIn", "20".equals(state) ? 1 : 0);
        visit(id, "community", r.param("accId"));
        data.put("memCount", String.valueOf(members(id, "community").size()));
        data.put("visitors", visitors(id, "community"));
        data.put("momentCount", String.valueOf(moments(id, "community", null).size()));
        data.put("moments", page(moments(id, "community", r.param("tag")), r.param("pg"), r.param("ps")));
        data.put("groups", groups(id, r.param("accId")));
        data.put("agents", select("communityAgents", "communityId", id));
        return StubServer.Reply.ok(data).put("timestamp", StubServer.now());
    }

    /**
     * The topics of the city (all when none is given): filterMode 1 the most viewed first, 2 the
     * last active first, 3 the newest first (timeCreate and timeUpdate in epoch seconds); paged by
     * pg/ps.
     */
    private static StubServer.Reply topics(StubServer.Request r) {
        String city = r.param("city");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : StubServer.store().records(collectionOf("topic"))) {
            if (city == null || city.length() == 0 || city.equals(t.getString("city"))) {
                out.add(withCounts(t, "topic"));
            }
        }
        final String mode = first(r.param("filterMode"), "3");
        Collections.sort(out, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if ("1".equals(mode)) {
                    return Integer.compare(b.getIntValue("viewCount"), a.getIntValue("viewCount"));
                }
                String field = "2".equals(mode) ? "timeUpdate" : "timeCreate";
                return Long.compare(b.getLongValue(field), a.getLongValue(field));
            }
        });
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * A circle or topic as accId sees it (CircleDetail): membership, owner and manager, counts,
     * visitors (accId's visit is recorded), pinned posts and the posts a manager let through
     * (filterMode 3 and -1 all, newest first; 2 the essence ones); managers see how many wait.
     */
    private static StubServer.Reply groupDetail(StubServer.Request r) {
        String parentType = r.param("parentType");
        String id = r.param("parentId");
        JSONObject group = parent(id, parentType);
        if (group == null) {
            return StubServer.Reply.error(404, "该" + ("topic".equals(parentType) ? "话题" : "圈子") + "已被删除");
        }
        String accId = r.param("accId");
        visit(id, parentType, accId);
        JSONObject data = withCounts(group, parentType);
        JSONObject mine = member(id, parentType, accId);
        String state = mine == null ? "00" : mine.getString("memState");
        boolean owner = StubServer.same(group.get("accId"), accId);
        boolean manager = owner || (mine != null && "20".equals(state) && "manager".equals(mine.getString("role")));
        data.put("memState", owner ? "20" : state);
        data.put("isIn", owner || "20".equals(state) ? 1 : 0);
        data.put("isOwner", owner ? 1 : 0);
        data.put("isManager", manager ? 1 : 0);
        data.put("mute", mine == null ? 0 : mine.getIntValue("mute"));
        int applied = 0;
        for (JSONObject m : StubServer.store().records("members")) {
            if (StubServer.same(m.get("parentId"), id) && StubServer.same(m.get("parentType"), parentType)
                    && "10".equals(m.getString("memState"))) {
                applied++;
            }
        }
        data.put("newApplyCount", manager ? applied : 0);
        List<JSONObject> all = moments(id, parentType, null);
        List<JSONObject> posts = Circles.approved(all);
        data.put("newMomentCount", manager ? Circles.ofApproval(all, "0").size() : 0);
        data.put("isCollectedOwner", collected(accId, group.getString("accId"), "user") ? 1 : 0);
        data.put("visitors", visitors(id, parentType));
        data.put("momentCount", posts.size());
        data.put("top", Circles.pinned(posts));
        if ("2".equals(r.param("filterMode"))) {
            List<JSONObject> essence = new ArrayList<>();
            for (JSONObject m : posts) {
                if (m.getIntValue("isEssence") == 1) {
                    essence.add(m);
                }
            }
            posts = essence;
        }
        data.put("moments", page(posts, r.param("pg"), r.param("ps")));
        return StubServer.Reply.ok(data).put("timestamp", StubServer.now());
    }

    /**
     * The circles, topics or activities (parentType) fAccId has created (filterMode 1) or joined
     * without creating (filterMode 2; either when not given), paged; parentId and parentIcon as
     * the rows open and show them.
     */
    private static StubServer.Reply discoverMy(StubServer.Request r) {
        String who = first(r.param("fAccId"), r.param("accId"));
        String parentType = r.param("parentType");
        String mode = first(r.param("filterMode"), "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : StubServer.store().records(collectionOf(parentType))) {
            boolean owner = StubServer.same(g.get("accId"), who);
            JSONObject m = member(g.getString("id"), parentType, who);
            boolean joined = !owner && m != null && "20".equals(m.getString("memState"));
            if ("1".equals(mode) ? owner : "2".equals(mode) ? joined : owner || joined) {
                JSONObject row = withCounts(g, parentType);
                row.put("parentId", g.getString("id"));
                row.put("parentIcon", g.getString("icon"));
                out.add(row);
            }
        }
        Collections.reverse(out);
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * The public activities of the city (all when none is given) of typeId and sort ("全部": any),
     * the newest first, paged.
     */
    private static StubServer.Reply activities(StubServer.Request r) {
        String city = r.param("city");
        String sort = r.param("sort");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : StubServer.store().records("activities")) {
            if ((city == null || city.length() == 0 || city.equals(a.getString("city")))
                    && StubServer.same(a.get("typeId"), first(r.param("typeId"), a.getString("typeId")))
                    && (sort == null || sort.length() == 0 || "全部".equals(sort) || sort.equals(a.getString("sort")))) {
                JSONObject item = a.clone();
                item.put("collectCount", String.valueOf(collectors(a.getString("id"), "activity").size()));
                out.add(item);
            }
        }
        Collections.reverse(out);
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * An activity as accId sees it (FuncDetail): memState "0" until accId signs up ("10"), then as
     * the organiser decides ("20" accepted, "30" refused); the sign-ups (members), whether accId
     * collected it, its comments (their answers under them, as a post's); for the organiser the
     * new sign-ups and collectors.
     */
    private static StubServer.Reply activityDetail(StubServer.Request r) {
        JSONObject a = StubServer.store().find("activities", "id", r.param("parentId"));
        if (a == null) {
            return StubServer.Reply.ok(new JSONObject());
        }
        String id = a.getString("id");
        String accId = r.param("accId");
        JSONObject data = a.clone();
        JSONObject mine = member(id, "activity", accId);
        data.put("memState", mine == null ? "0" : mine.getString("memState"));
        JSONArray signed = new JSONArray();
        int applied = 0;
        for (JSONObject m : StubServer.store().records("members")) {
            if (StubServer.same(m.get("parentId"), id) && "activity".equals(m.getString("parentType"))
                    && !"30".equals(m.getString("memState"))) {
                signed.add(m.clone());
                if ("10".equals(m.getString("memState"))) {
                    applied++;
                }
            }
        }
        Collections.reverse(signed);
        data.put("members", signed);
        data.put("memCount", signed.size());
        boolean organiser = StubServer.same(a.get("accId"), accId);
        List<JSONObject> collectors = collectors(id, "activity");
        data.put("collectCount", String.valueOf(collectors.size()));
        data.put("newCollectCount", organiser ? String.valueOf(collectors.size()) : "0");
        data.put("newMemCount", organiser ? String.valueOf(applied) : "0");
        data.put("isCollected", collected(accId, id, "activity") ? "1" : "0");
        JSONArray comments = new JSONArray();
        for (JSONObject c : Circles.commentsOf(id, null, accId)) {
            if ("activity".equals(c.getString("parentType"))) {
                comments.add(c);
            }
        }
        data.put("comments", comments);
        data.put("commentCount", String.valueOf(comments.size()));
        return StubServer.Reply.ok(data);
    }

    /** A new activity by accId (CommonClient.upload, pics[] files): data holds its id and shareUrl. */
    private static StubServer.Reply publishActivity(StubServer.Request r) {
        JSONObject a = new JSONObject(true);
        for (java.util.Map.Entry<String, Object> e : r.params.entrySet()) {
            if (!e.getKey().equals("pics[]") && !e.getKey().equals("access_token")) {
                a.put(e.getKey(), e.getValue());
            }
        }
        String id = String.valueOf(StubServer.store().nextId("activities") + 600);
        JSONObject user = StubServer.store().find("users", "accId", r.param("accId"));
        a.put("id", id);
        a.put("parentId", id);
        a.put("parentType", "activity");
        a.put("nick", user == null ? "" : user.getString("nick"));
        a.put("icon", user == null ? "" : user.getString("icon"));
        a.put("genderLimit", r.param("gender"));
        a.put("gender", user == null ? "" : first(user.getString("gender"), ""));
        a.put("generation", user == null ? "" : first(user.getString("generation"), ""));
        a.put("job", user == null ? "" : first(user.getString("job"), ""));
        a.put("relation", new JSONArray());
        JSONArray pics = new JSONArray();
        Object uploaded = r.params.get("pics[]");
        for (Object url : uploaded instanceof List ? (List<Object>) uploaded
                : uploaded == null ? new ArrayList<Object>() : Collections.singletonList(uploaded)) {
            JSONObject pic = new JSONObject(true);
            pic.put("url", String.valueOf(url));
            pics.add(pic);
        }
        a.put("pics", pics);
        a.put("shareUrl", "https://share.example/activity/" + id);
        a.put("timeCreate", StubServer.now());
        StubServer.store().records("activities").add(a);
        JSONObject data = new JSONObject(true);
        data.put("parentId", id);
        data.put("shareUrl", a.getString("shareUrl"));
        return StubServer.Reply.ok(data);
    }

    /**
     * An activity's sign-ups (MemberList) of state ("10" waiting, "20" accepted, "30" refused; all
     * when empty), paged; Circles' member list hands activities here.
     */
    static StubServer.Reply memberList(StubServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("members")) {
            if (StubServer.same(m.get("parentId"), r.param("parentId")) && StubServer.same(m.get("parentType"), r.param("parentType"))
                    && (first(r.param("state"), "").length() == 0 || StubServer.same(m.get("memState"), r.param("state")))) {
                JSONObject item = m.clone();
                item.put("state", m.getString("memState"));
                if (!item.containsKey("mute")) {
                    item.put("mute", "0");
                }
                out.add(item);
            }
        }
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * The organiser's decision on an activity's sign-ups fAccIds (comma separated): state (their
     * memState); Circles' member update hands activities here.
     */
    static StubServer.Reply updateMembers(StubServer.Request r) {
        String fAccIds = first(r.param("fAccIds"), "");
        for (String accId : fAccIds.split(",")) {
            JSONObject m = member(r.param("parentId"), r.param("parentType"), accId.trim());
            if (m == null) {
                continue;
            }
            if (first(r.param("state"), "").length() > 0) {
                m.put("memState", r.param("state"));
            }
        }
        return StubServer.Reply.ok(null);
    }

    /** The group chats of community id as accId sees them: the chat part's groups of parentType community. */
    static List<JSONObject> groups(String id, String accId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : StubServer.store().records("groupInfos")) {
            if ("community".equals(g.getString("parentType")) && StubServer.same(g.get("parentId"), id)) {
                out.add(Circles.groupBean(g, accId));
            }
        }
        return out;
    }

    /** Who collects collectId of parentType (AttenMember.DataEntity), the last first. */
    static List<JSONObject> collectors(String collectId, String parentType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : StubServer.store().records("collects")) {
            if (StubServer.same(c.get("collectId"), collectId) && StubServer.same(c.get("parentType"), parentType)) {
                String who = c.containsKey("owner") ? c.getString("owner") : c.getString("accId");
                JSONObject user = StubServer.store().find("users", "accId", who);
                JSONObject item = new JSONObject(true);
                item.put("accId", who);
                item.put("nick", user == null ? "" : user.getString("nick"));
                item.put("icon", user == null ? "" : user.getString("icon"));
                out.add(0, item);
            }
        }
        return out;
    }

    /**
     * The listings of communityId for sale (trade 1: type 3001) or rent (trade 2: 3002, 3012,
     * 3022), counted by type (CommunitySaleRentInfoEntity.DataBean), the types with none left out.
     */
    private static StubServer.Reply houseCount(StubServer.Request r) {
        boolean rent = "2".equals(r.param("trade"));
        List<String> types = rent ? java.util.Arrays.asList("3002", "3012", "3022") : Collections.singletonList("3001");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject l : StubServer.store().records("listings")) {
            String type = l.getString("listType");
            if (StubServer.same(l.get("communityId"), r.param("communityId")) && types.contains(type)) {
                counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("id", e.getKey());
            item.put("type", Integer.parseInt(e.getKey()));
            item.put("typeName", rent ? "出租" : "二手房");
            item.put("count", e.getValue());
            data.add(item);
        }
        return StubServer.Reply.ok(data);
    }

    /** A copy of the group with its member and post counts as they are now. */
    private static JSONObject withCounts(JSONObject group, String parentType) {
        JSONObject out = group.clone();
        String id = group.getString("id");
        int members = members(id, parentType).size();
        out.put("memCount", members);
        out.put("momentCount", moments(id, parentType, null).size());
        return out;
    }

    /** Records accId's visit (the last visit first). */
    static void visit(String visitId, String visitType, String accId) {
        if (accId == null || accId.length() == 0) {
            return;
        }
        List<JSONObject> visits = StubServer.store().records("visits");
        for (java.util.Iterator<JSONObject> it = visits.iterator(); it.hasNext(); ) {
            JSONObject v = it.next();
            if (StubServer.same(v.get("visitId"), visitId) && StubServer.same(v.get("visitType"), visitType)
                    && StubServer.same(v.get("accId"), accId)) {
                it.remove();
            }
        }
        JSONObject user = StubServer.store().find("users", "accId", accId);
        JSONObject v = new JSONObject(true);
        v.put("visitId", visitId);
        v.put("visitType", visitType);
        v.put("accId", accId);
        v.put("nick", user == null ? "" : user.getString("nick"));
        v.put("icon", user == null ? "" : user.getString("icon"));
        v.put("city", user == null ? "" : user.getString("city"));
        v.put("timeUpdate", StubServer.now());
        visits.add(v);
    }

    /** The visitors of the group, the last first. */
    static JSONArray visitors(String visitId, String visitType) {
        JSONArray out = new JSONArray();
        List<JSONObject> visits = StubServer.store().records("visits");
        for (int i = visits.size() - 1; i >= 0; i--) {
            JSONObject v = visits.get(i);
            if (StubServer.same(v.get("visitId"), visitId) && StubServer.same(v.get("visitType"), visitType)) {
                out.add(v.clone());
            }
        }
        return out;
    }

    /**
     * Whether owner collects (follows) collectId of parentType: the collects ComClient.addAttent and
     * FindCircleClicent.postFriendApply keep (the follower under owner or accId).
     */
    static boolean collected(String owner, String collectId, String parentType) {
        for (JSONObject c : StubServer.store().records("collects")) {
            Object who = c.containsKey("owner") ? c.get("owner") : c.get("accId");
            if (StubServer.same(who, owner) && StubServer.same(c.get("collectId"), collectId)
                    && StubServer.same(c.get("parentType"), parentType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * accId joins parentId (parentType). A group whose joinMode asks for approval (1) keeps the
     * request (memState "10", with its msg) and answers with errorEng, as the app reads a pending
     * application; a sign-up to an activity waits ("10") for its organiser, answered plainly.
     */
    private static StubServer.Reply join(StubServer.Request r) {
        String accId = r.param("accId");
        String parentId = r.param("parentId");
        String parentType = first(r.param("parentType"), "community");
        JSONObject m = member(parentId, parentType, accId);
        if (m != null && "20".equals(m.getString("memState"))) {
            return StubServer.Reply.ok(null);
        }
        JSONObject parent = parent(parentId, parentType);
        // A sign-up to an activity waits for its organiser, as a group with joinMode 1 does.
        boolean approval = "activity".equals(parentType) || (parent != null && "1".equals(parent.getString("joinMode")));
        if (m == null) {
            m = new JSONObject(true);
            m.put("parentId", parentId);
            m.put("parentType", parentType);
            m.put("accId", accId);
            JSONObject user = StubServer.store().find("users", "accId", accId);
            m.put("nick", user == null ? "" : user.getString("nick"));
            m.put("icon", user == null ? "" : user.getString("icon"));
            m.put("role", "member");
            m.put("time", StubServer.now());
            StubServer.store().records("members").add(m);
        }
        m.put("msg", first(r.param("msg"), r.param("msg ")));
        m.put("memState", approval ? "10" : "20");
        if (approval && !"activity".equals(parentType)) {
            return StubServer.Reply.ok(null).put("errorEng", "applied");
        }
        return StubServer.Reply.ok(null);
    }

    /** fAccIds (comma separated; else accId) leave parentId (parentType). */
    private static StubServer.Reply leave(StubServer.Request r) {
        String who = first(r.param("fAccIds"), r.param("accId"));
        String parentType = first(r.param("parentType"), "community");
        for (String accId : who.split(",")) {
            JSONObject m = member(r.param("parentId"), parentType, accId.trim());
            if (m != null) {
                StubServer.store().records("members").remove(m);
            }
        }
        return StubServer.Reply.ok(null);
    }

    /**
     * A post (text, pics[] as uploaded, tags or sort) by accId to parentId (parentType), and a copy
     * to each of communityIds (the communities it is synced to). Answers {"moment": the post}.
     */
    private static StubServer.Reply publish(StubServer.Request r) {
        JSONObject moment = momentOf(r, r.param("parentId"), r.param("parentType"), r.param("parentName"), "moments");
        String ids = r.param("communityIds");
        if (ids != null && ids.length() > 0) {
            for (String id : ids.split(",")) {
                JSONObject c = StubServer.store().find("neighbourhoods", "id", id.trim());
                if (c != null) {
                    momentOf(r, c.getString("id"), "community", c.getString("name"), "moments");
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("moment", moment);
        return StubServer.Reply.ok(data);
    }

    /**
     * A post of the request's params, its author and pictures filled in, added to collection; one
     * that must wait for approval has isApproved 0.
     */
    private static JSONObject momentOf(StubServer.Request r, String parentId, String parentType, String parentName,
                                       String collection) {
        JSONObject m = new JSONObject(true);
        for (java.util.Map.Entry<String, Object> e : r.params.entrySet()) {
            if (!e.getKey().equals("pics[]") && !e.getKey().equals("access_token")) {
                m.put(e.getKey(), e.getValue());
            }
        }
        String accId = r.param("accId");
        JSONObject user = StubServer.store().find("users", "accId", accId);
        m.put("mid", String.valueOf(StubServer.store().nextId("moments") + 9000));
        m.put("parentId", parentId);
        m.put("parentType", parentType);
        m.put("parentName", parentName);
        if (first(r.param("sort"), "").length() == 0 && first(r.param("tags"), "").length() > 0) {
            m.put("sort", r.param("tags"));
        }
        m.put("nick", user == null ? "" : user.getString("nick"));
        m.put("icon", user == null ? "" : user.getString("icon"));
        m.put("gender", user == null ? "" : user.getString("gender"));
        JSONArray pics = new JSONArray();
        Object uploaded = r.params.get("pics[]");
        List<Object> urls = uploaded instanceof List ? (List<Object>) uploaded
                : uploaded == null ? new ArrayList<Object>() : Collections.singletonList(uploaded);
        for (Object url : urls) {
            JSONObject pic = new JSONObject(true);
            pic.put("url", String.valueOf(url));
            pic.put("width", 300);
            pic.put("height", 300);
            pic.put("dw", 300);
            pic.put("dh", 300);
            pics.add(pic);
        }
        JSONObject matrix = new JSONObject(true);
        matrix.put("dir", "");
        matrix.put("pics1", pics);
        matrix.put("pics2", new JSONArray());
        m.put("picsMatrix", matrix);
        m.put("picsCount", pics.size());
        m.put("upCount", "0");
        m.put("commentCount", "0");
        m.put("timeCreate", StubServer.now());
        m.put("shareUrl", "https://share.example/" + parentType + "/" + m.getString("mid"));
        JSONObject parent = parent(parentId, parentType);
        // in a group that approves posts, a post by one who does not manage it waits for a manager
        if (parent != null && "1".equals(parent.getString("approveMode")) && !Circles.manages(m, accId)) {
            m.put("isApproved", 0);
        }
        StubServer.store().records(collection).add(m);
        if (parent != null && !"0".equals(m.getString("isApproved"))) {
            parent.put("lastMoment", m.getString("content"));
        }
        return m;
    }

    // ------------------------------------------------------------ helpers

    /** The records of collection whose field is value. */
    static JSONArray select(String collection, String field, String value) {
        JSONArray out = new JSONArray();
        for (JSONObject r : StubServer.store().records(collection)) {
            if (StubServer.same(r.get(field), value)) {
                out.add(r);
            }
        }
        return out;
    }

    static JSONObject member(String parentId, String parentType, String accId) {
        for (JSONObject m : StubServer.store().records("members")) {
            if (StubServer.same(m.get("parentId"), parentId) && StubServer.same(m.get("parentType"), parentType)
                    && StubServer.same(m.get("accId"), accId)) {
                return m;
            }
        }
        return null;
    }

    /** The members (memState "20") of the group. */
    static List<JSONObject> members(String parentId, String parentType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("members")) {
            if (StubServer.same(m.get("parentId"), parentId) && StubServer.same(m.get("parentType"), parentType)
                    && "20".equals(m.getString("memState"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The group's moments and services of sort (all when null, empty or "全部"), the newest first. */
    static List<JSONObject> moments(String parentId, String parentType, String sort) {
        List<JSONObject> out = new ArrayList<>();
        for (String collection : new String[]{"moments", "services"}) {
            for (JSONObject m : StubServer.store().records(collection)) {
                if (StubServer.same(m.get("parentId"), parentId) && StubServer.same(m.get("parentType"), parentType)
                        && (sort == null || sort.length() == 0 || "全部".equals(sort) || sort.equals(m.getString("sort")))) {
                    out.add(m);
                }
            }
        }
        // the last added first among those of the same time
        Collections.reverse(out);
        Collections.sort(out, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return first(b.getString("timeCreate"), "").compareTo(first(a.getString("timeCreate"), ""));
            }
        });
        return out;
    }

    /** The record of the group: a community, or a record of the collection named for its type. */
    static JSONObject parent(String parentId, String parentType) {
        String collection = collectionOf(parentType);
        JSONObject p = StubServer.store().find(collection, "id", parentId);
        return p;
    }

    /**
     * The collection of a kind of group: neighbourhoods (communities), activities, topicGroups
     * (topics), circles.
     */
    static String collectionOf(String parentType) {
        if ("community".equals(parentType)) {
            return "neighbourhoods";
        }
        if ("topic".equals(parentType)) {
            return "topicGroups";
        }
        return "activity".equals(parentType) ? "activities" : parentType + "s";
    }

    static List<JSONObject> page(List<JSONObject> list, String pg, String ps) {
        int page = toInt(pg, 1);
        int size = toInt(ps, 0);
        if (size <= 0) {
            return list;
        }
        int from = Math.min((Math.max(page, 1) - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    static String first(String a, String b) {
        return a == null || a.length() == 0 ? (b == null ? "" : b) : a;
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
