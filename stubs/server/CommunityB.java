/*
 * Stand-in for the app's backend, its circles part (see StubServer): the circles and their
 * members, posts and moderation, which a plain seed route can't answer. The routes that lead here
 * are in community_b.json; joining, leaving and publishing are the common rules of Community.
 *
 * Records: "circles" ({id, name, sort, city, cityId, icon, background, intro, accId and nick of
 * its owner, joinMode 0 anyone / 1 asks to be approved / 2 nobody, publishMode 0 anyone / 1
 * members / 2 nobody, approveMode 1: new posts wait for a manager, tid, groupName, shareUrl,
 * viewCount}), kept as Community keeps topics; their members in "members" (parentType "circle";
 * role owner, manager or member, which the app reads as position 2, 1, 0; mute 1 with muteType 1
 * a week, 2 a month, 3 three months, 4 for ever, from muteTime) and their posts in "moments"
 * (isTop, isEssence, isApproved 0 while waiting).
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
        String collection = parentType + "s";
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

    // ------------------------------------------------------------ helpers

    /** The circle or topic of that name in that city, or null. */
    static JSONObject named(String parentType, String name, String city) {
        for (JSONObject g : StubServer.store().records(Community.first(parentType, "circle") + "s")) {
            if (StubServer.same(g.get("name"), name) && StubServer.same(g.get("city"), city)) {
                return g;
            }
        }
        return null;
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
