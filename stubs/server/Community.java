/*
 * Stand-in for the app's backend, its community part (see StubServer): the communities a user has
 * joined, a community's page as the asking user sees it, and joining and leaving (the common
 * member routes every kind of group uses). The routes that lead here are in community.json.
 *
 * Records: "communities" (what CommunityBean and CommunityDetail read), "members" ({parentId,
 * parentType, accId, nick, icon, memState "20" member / "10" asked to join, role}), "moments"
 * ({mid, parentId, parentType, sort, accId, content...}).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
                JSONObject c = StubServer.store().find("communities", "id", m.getString("parentId"));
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
        JSONObject c = StubServer.store().find("communities", "id", r.param("id"));
        if (c == null) {
            return StubServer.Reply.error(404, "该社区已被删除");
        }
        String id = c.getString("id");
        JSONObject data = (JSONObject) c.clone();
        JSONObject mine = member(id, "community", r.param("accId"));
        String state = mine == null ? "00" : mine.getString("memState");
        data.put("memState", state);
        data.put("isIn", "20".equals(state) ? 1 : 0);
        JSONArray visitors = new JSONArray();
        for (JSONObject m : members(id, "community")) {
            JSONObject v = new JSONObject(true);
            v.put("accId", m.getString("accId"));
            v.put("nick", m.getString("nick"));
            v.put("icon", m.getString("icon"));
            visitors.add(v);
        }
        data.put("memCount", String.valueOf(visitors.size()));
        data.put("visitors", visitors);
        List<JSONObject> all = moments(id, "community", null);
        data.put("momentCount", String.valueOf(all.size()));
        data.put("moments", page(moments(id, "community", r.param("tag")), r.param("pg"), r.param("ps")));
        if (!data.containsKey("groups")) {
            data.put("groups", new JSONArray());
        }
        if (!data.containsKey("agents")) {
            data.put("agents", new JSONArray());
        }
        return StubServer.Reply.ok(data).put("timestamp", StubServer.now());
    }

    /**
     * accId joins parentId (parentType). A group whose joinMode asks for approval ("2") keeps the
     * request (memState "10") and answers with errorEng, as the app reads a pending application.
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
        boolean approval = parent != null && "2".equals(parent.getString("joinMode"));
        if (m == null) {
            m = new JSONObject(true);
            m.put("parentId", parentId);
            m.put("parentType", parentType);
            m.put("accId", accId);
            JSONObject user = StubServer.store().find("users", "accId", accId);
            m.put("nick", user == null ? "" : user.getString("nick"));
            m.put("icon", user == null ? "" : user.getString("icon"));
            m.put("msg", r.param("msg"));
            m.put("role", "member");
            m.put("time", StubServer.now());
            StubServer.store().records("members").add(m);
        }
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

    // ------------------------------------------------------------ helpers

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
        String collection = "community".equals(parentType) ? "communities" : parentType + "s";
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

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
