/*
 * Stand-in for the app's backend, its community part (see StubServer): the communities a user has
 * joined, a community's page as the asking user sees it, and joining and leaving (the common
 * member routes every kind of group uses). The routes that lead here are in community.json.
 *
 * Records: "neighbourhoods" (the communities (社区): what CommunityBean and CommunityDetail read), "members" ({parentId,
 * parentType, accId, nick, icon, memState "20" member / "10" asked to join, role}), "moments"
 * ({mid, parentId, parentType, sort, accId, content...}).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
class Community {

    static void register() {
        StubServer.RULES.put("community.joined", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return joined(r);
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
                List<JSONObject> list = moments(r.param("parentId"), r.param("parentType"), r.param("sort"));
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
        StubServer.RULES.put("common.leave", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return leave(r);
            }
        });
    }

    // ------------------------------------------------------------ rules

    /** The communities fAccId (else accId) is a member of, the last joined first, paged by pg/ps. */
    private static StubServer.Reply joined(StubServer.Request r) {
        String who = first(r.param("fAccId"), r.param("accId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("members")) {
            if ("community".equals(m.getString("parentType")) && StubServer.same(m.get("accId"), who)
                    && "20".equals(m.getString("memState"))) {
                JSONObject c = StubServer.store().find("neighbourhoods", "id", m.getString("parentId"));
                if (c != null) {
                    JSONObject bean = (JSONObject) c.clone();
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
        JSONObject data = (JSONObject) c.clone();
        JSONObject mine = member(id, "community", r.param("accId"));
        String state = mine == null ? "00" : mine.getString("memState");
        data.put("memState", state);
        data.put("isIn", "20".equals(state) ? 1 : 0);
        visit(id, "community", r.param("accId"));
        data.put("memCount", String.valueOf(members(id, "community").size()));
        data.put("visitors", visitors(id, "community"));
        data.put("momentCount", String.valueOf(moments(id, "community", null).size()));
        data.put("moments", page(moments(id, "community", r.param("tag")), r.param("pg"), r.param("ps")));
        data.put("groups", select("communityGroups", "communityId", id));
        data.put("agents", select("communityAgents", "communityId", id));
        return StubServer.Reply.ok(data).put("timestamp", StubServer.now());
    }

    /**
     * The topics of the city (all when none is given): filterMode 1 the most viewed first, 2 the
     * last active first, 3 the newest first; paged by pg/ps.
     */
    private static StubServer.Reply topics(StubServer.Request r) {
        String city = r.param("city");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : StubServer.store().records("topics")) {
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
                return String.valueOf(b.get(field)).compareTo(String.valueOf(a.get(field)));
            }
        });
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * A circle or topic as accId sees it (CircleDetail): membership, owner and manager, counts,
     * visitors (accId's visit is recorded), pinned posts and the posts (filterMode 3 and -1 all,
     * newest first; 2 the essence ones).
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
        data.put("newMomentCount", 0);
        data.put("isCollectedOwner", collected(accId, group.getString("accId"), "user") ? 1 : 0);
        data.put("visitors", visitors(id, parentType));
        List<JSONObject> posts = moments(id, parentType, null);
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
        if (!data.containsKey("top")) {
            data.put("top", new JSONArray());
        }
        data.put("timestamp", StubServer.now());
        return StubServer.Reply.ok(data);
    }

    /** The circles, topics or activities (parentType) fAccId has created or joined, paged. */
    private static StubServer.Reply discoverMy(StubServer.Request r) {
        String who = first(r.param("fAccId"), r.param("accId"));
        String parentType = r.param("parentType");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : StubServer.store().records(parentType + "s")) {
            JSONObject m = member(g.getString("id"), parentType, who);
            if (StubServer.same(g.get("accId"), who) || (m != null && "20".equals(m.getString("memState")))) {
                out.add(withCounts(g, parentType));
            }
        }
        Collections.reverse(out);
        return StubServer.Reply.ok(page(out, r.param("pg"), r.param("ps")));
    }

    /** A copy of the group with its member and post counts as they are now. */
    private static JSONObject withCounts(JSONObject group, String parentType) {
        JSONObject out = (JSONObject) group.clone();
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
     * application.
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
        boolean approval = parent != null && "1".equals(parent.getString("joinMode"));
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
        if (approval) {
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

    /** A post of the request's params, its author and pictures filled in, added to collection. */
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
        StubServer.store().records(collection).add(m);
        JSONObject parent = parent(parentId, parentType);
        if (parent != null) {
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

    /** The group's moments of sort (all when null, empty or "全部"), the newest first. */
    static List<JSONObject> moments(String parentId, String parentType, String sort) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : StubServer.store().records("moments")) {
            if (StubServer.same(m.get("parentId"), parentId) && StubServer.same(m.get("parentType"), parentType)
                    && (sort == null || sort.length() == 0 || "全部".equals(sort) || sort.equals(m.getString("sort")))) {
                out.add(m);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** The record of the group: a community, or a record of the collection named for its type. */
    static JSONObject parent(String parentId, String parentType) {
        String collection = "community".equals(parentType) ? "neighbourhoods" : parentType + "s";
        JSONObject p = StubServer.store().find(collection, "id", parentId);
        return p;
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
