/*
 * Stand-in for the app's backend, its circles part (see StubServer): the circles and their
 * members, posts and moderation, which a plain seed route can't answer. The routes that lead here
 * are in community_b.json; joining, leaving and publishing are the common rules of Community.
 *
 * Records: "circles" ({id, name, sort, city, cityId, icon, background, intro, owner, joinMode 0
 * anyone / 1 asks to be approved / 2 nobody, publishMode 0 anyone / 1 members / 2 nobody,
 * approveMode 1: new posts wait for a manager, tid, groupName, shareUrl, viewCount}); their
 * members in "members" (parentType "circle"; position 2 owner, 1 manager, 0 member; mute 1 with
 * muteType 1 a week, 2 a month, 3 three months, 4 for ever, from muteTime) and their posts in
 * "moments" (isTop, isEssence, isApproved 0 while waiting).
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

class CommunityB {

    static void register() {
        StubServer.RULES.put("circle.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return circles(r);
            }
        });
        StubServer.RULES.put("groups.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return detail(r);
            }
        });
    }

    // ------------------------------------------------------------ rules

    /** The circles of sort (every sort for 全部), named like name, in city when given, in filterMode's order. */
    private static StubServer.Reply circles(StubServer.Request r) {
        String sort = r.param("sort");
        String name = r.param("name");
        String cityId = r.param("cityId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : StubServer.store().records("circles")) {
            if (sort != null && sort.length() > 0 && !"全部".equals(sort) && !sort.equals(c.getString("sort"))) {
                continue;
            }
            if (name != null && name.length() > 0 && !c.getString("name").contains(name)) {
                continue;
            }
            if (cityId != null && cityId.length() > 0 && !cityId.equals(c.getString("cityId"))) {
                continue;
            }
            JSONObject bean = (JSONObject) c.clone();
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
                    return b.getString("timeCreate").compareTo(a.getString("timeCreate"));
                }
                return b.getString("lastTime").compareTo(a.getString("lastTime"));
            }
        });
        return StubServer.Reply.ok(Community.page(out, r.param("pg"), r.param("ps")));
    }

    /**
     * The group parentId (parentType) as accId sees it: its fields, membership and rights, counts,
     * visitors, pinned posts and a page of its approved posts (filterMode 1 hottest, 2 essence,
     * else newest).
     */
    private static StubServer.Reply detail(StubServer.Request r) {
        String parentId = r.param("parentId");
        String parentType = Community.first(r.param("parentType"), "circle");
        JSONObject group = Community.parent(parentId, parentType);
        if (group == null) {
            return StubServer.Reply.error(404, "该圈子已被删除");
        }
        String accId = r.param("accId");
        JSONObject data = (JSONObject) group.clone();
        JSONObject mine = Community.member(parentId, parentType, accId);
        boolean manager = mine != null && "20".equals(mine.getString("memState")) && mine.getIntValue("position") > 0;
        data.put("memState", mine == null ? "00" : mine.getString("memState"));
        data.put("isOwner", StubServer.same(group.get("owner"), accId) ? 1 : 0);
        data.put("isManager", manager ? 1 : 0);
        data.put("mute", muted(mine) ? 1 : 0);
        data.put("parentIcon", group.getString("icon"));
        data.put("groupIcon", group.getString("icon"));
        List<JSONObject> members = Community.members(parentId, parentType);
        data.put("memCount", members.size());
        JSONArray visitors = new JSONArray();
        for (JSONObject m : members) {
            JSONObject v = new JSONObject(true);
            v.put("accId", m.getString("accId"));
            v.put("nick", m.getString("nick"));
            v.put("icon", m.getString("icon"));
            visitors.add(v);
        }
        data.put("visitors", visitors);
        int applies = 0;
        for (JSONObject m : StubServer.store().records("members")) {
            if (StubServer.same(m.get("parentId"), parentId) && StubServer.same(m.get("parentType"), parentType)
                    && "10".equals(m.getString("memState"))) {
                applies++;
            }
        }
        data.put("newApplyCount", manager ? applies : 0);
        List<JSONObject> all = Community.moments(parentId, parentType, null);
        List<JSONObject> posts = approved(all);
        data.put("newMomentCount", manager ? all.size() - posts.size() : 0);
        data.put("momentCount", posts.size());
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
        data.put("top", top);
        String mode = r.param("filterMode");
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject m : posts) {
            if (!"2".equals(mode) || m.getIntValue("isEssence") == 1) {
                shown.add(m);
            }
        }
        if ("1".equals(mode)) {
            Collections.sort(shown, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("upCount") - a.getIntValue("upCount");
                }
            });
        }
        data.put("moments", Community.page(shown, r.param("pg"), r.param("ps")));
        return StubServer.Reply.ok(data).put("timestamp", StubServer.now());
    }

    // ------------------------------------------------------------ helpers

    /** The posts a manager has let through (a post without isApproved needed no approval). */
    static List<JSONObject> approved(List<JSONObject> posts) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : posts) {
            if (!"0".equals(m.getString("isApproved"))) {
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
