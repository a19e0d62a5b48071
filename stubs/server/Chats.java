/*
 * Stand-in for the app's backend, its chat part (see StubServer): groups and friendships, which the
 * backend keeps and mirrors to the IM service (com.netease.nimlib.standin.ImServer) as the real one
 * tells NetEase IM: a group created becomes a team with its members, members added, removed or
 * quitting change the team, a renamed group renames it, a dissolved one ends it, and the seed's
 * groups (made before the backend started) are teams with their members from the start; a friend request
 * accepted makes the two IM friends, a friend deleted ends that. Also the temporary chat login, a
 * user's profile as another user sees it, the comments and likes on a user's posts, and the weather
 * on the messages tab. The routes that lead here are in chat.json.
 *
 * Records:
 *   "groupInfos"     one a group: {tid, name, owner, icon, ann, join ("1" owner approves joins),
 *                     visible, parentType ("customer" for a group a user made, else the parent's),
 *                     parentId, city, cityId, communityName, time}
 *   "groups"         one a member (as the MINE part keeps them, which lists them as my groups):
 *                     {member, tid, tname, owner, isIn "1", icons, nick (the member's nick in the
 *                     group), mute ("1" messages notify)}; a group known only from these gets its
 *                     "groupInfos" record when first asked for
 *   "friendApplies"  the MINE part's friend requests (mine.json asks and lists them):
 *                     {owner (who is asked), accId (who asks), nick, icon, mobile, inviteMsg,
 *                     state "20" waiting / "30" accepted}; accepting and deleting are here
 *   "friends"        (account.json) {owner, accId, nick, icon, mobile, alias, showName (the remark,
 *                     else the nick)}
 *   "tempLogins"     {accid, access_token}: temporary chat users
 *   "commentTips"    comments and likes on a user's posts (comments on their activities and
 *                     listings too; CommentFavourBean): {owner, kind
 *                     "comment" / "up", timeCreate, accId, nick, icon, content, commentType,
 *                     type, exist, momentContent, praiseContent, ...}, left by the comment and
 *                     like rules of Circles
 *   "weather"        the weather now of each seeded city (as WeatherView reads it): {city, weather,
 *                     currentDegree, weatherPic, imageUrl}; the rule adds today's "day"
 * Profiles come from "users" (account.json).
 *
 * Errors (code 400, with the msg the app shows): 群不存在, 只有群主可以操作, 好友申请不存在.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class Chats {

    static void register() {
        rule("chat.createGroup", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return createGroup(r);
            }
        });
        rule("chat.groupInfo", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return groupInfo(r);
            }
        });
        rule("chat.groupUsers", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject group = group(r.param("tid"));
                if (group == null) {
                    return StubServer.Reply.error(400, "群不存在");
                }
                return StubServer.Reply.ok(memberProfiles(group, r.param("accId")));
            }
        });
        rule("chat.addMembers", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject group = group(r.param("tid"));
                if (group == null) {
                    return StubServer.Reply.error(400, "群不存在");
                }
                addMembers(group, split(r.param("members")));
                return StubServer.Reply.ok(null);
            }
        });
        rule("chat.removeMember", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return removeMember(r);
            }
        });
        rule("chat.updateGroup", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return updateGroup(r);
            }
        });
        rule("chat.transferGroup", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return transferGroup(r);
            }
        });
        rule("chat.dissolveGroup", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject group = group(r.param("tid"));
                if (group == null) {
                    return StubServer.Reply.error(400, "群不存在");
                }
                if (!StubServer.same(group.get("owner"), r.param("owner"))) {
                    return StubServer.Reply.error(400, "只有群主可以操作");
                }
                StubServer.store().records("groupInfos").remove(group);
                StubServer.store().records("groups").removeAll(members(group.getString("tid")));
                ImServer.dismissTeam(group.getString("tid"));
                return StubServer.Reply.ok(null);
            }
        });
        rule("chat.verifyFriend", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return verifyFriend(r);
            }
        });
        rule("chat.deleteFriend", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return deleteFriend(r);
            }
        });
        rule("chat.userInfo", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject user = StubServer.store().find("users", "accId", r.param("fAccId"));
                if (user == null) {
                    return StubServer.Reply.error(400, "用户不存在");
                }
                JSONObject data = new JSONObject(true);
                data.putAll(user);
                data.put("alias", alias(r.param("accId"), r.param("fAccId")));
                return StubServer.Reply.ok(data);
            }
        });
        rule("chat.tips", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return tips(r);
            }
        });
        rule("chat.weather", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject weather = StubServer.store().find("weather", "city", r.param("city"));
                if (weather == null) {
                    return StubServer.Reply.error(404, "暂无该城市天气");
                }
                JSONObject data = weather.clone();
                data.put("day", new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()));
                return StubServer.Reply.ok(data);
            }
        });
        rule("chat.tempLogin", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject login = new JSONObject(true);
                login.put("accid", "tmp" + StubServer.store().nextId("tempLogins"));
                login.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                StubServer.store().records("tempLogins").add(login);
                return StubServer.Reply.ok(login);
            }
        });
    }

    /**
     * The comments (/comment/tip) or likes (/up/tip) on accId's posts, newest first, ps of them
     * older than lastTime; numUp: the likes newer than firstTimeUp (those not seen yet).
     */
    private static StubServer.Reply tips(StubServer.Request r) {
        String kind = r.path.endsWith("/up/tip") ? "up" : "comment";
        String owner = r.param("accId");
        String lastTime = r.param("lastTime");
        String firstTimeUp = r.param("firstTimeUp");
        int size = 20;
        try {
            size = Integer.parseInt(r.param("ps"));
        } catch (Exception ignored) {
            // the app's page size, else 20
        }
        List<JSONObject> tips = new ArrayList<>();
        int newLikes = 0;
        for (JSONObject tip : StubServer.store().records("commentTips")) {
            if (!StubServer.same(tip.get("owner"), owner)) {
                continue;
            }
            String time = tip.getString("timeCreate");
            if ("up".equals(tip.getString("kind")) && (firstTimeUp == null || firstTimeUp.length() == 0 || time.compareTo(firstTimeUp) > 0)) {
                newLikes++;
            }
            if (kind.equals(tip.getString("kind")) && (lastTime == null || lastTime.length() == 0 || time.compareTo(lastTime) < 0)) {
                tips.add(tip);
            }
        }
        java.util.Collections.sort(tips, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("timeCreate").compareTo(a.getString("timeCreate"));
            }
        });
        JSONObject data = new JSONObject(true);
        data.put("data", tips.size() > size ? new ArrayList<>(tips.subList(0, size)) : tips);
        data.put("numUp", String.valueOf(newLikes));
        return StubServer.Reply.ok(data);
    }

    private static void rule(String name, StubServer.Rule rule) {
        StubServer.RULES.put(name, rule);
    }

    // ------------------------------------------------------------ groups

    /** accId makes a group of members (its own account among them); the top-level "tid" names it. */
    private static StubServer.Reply createGroup(StubServer.Request r) {
        StubServer.Store store = StubServer.store();
        String owner = r.param("accId");
        String tid = String.valueOf(1000 + store.nextId("groupIds"));
        JSONObject group = new JSONObject(true);
        group.put("tid", tid);
        group.put("name", r.param("tname"));
        group.put("owner", owner);
        group.put("icon", "");
        group.put("ann", "");
        group.put("join", "0".equals(r.param("verify")) ? "0" : "1");
        group.put("visible", "1");
        group.put("parentType", r.param("parentType") != null ? r.param("parentType") : "customer");
        group.put("parentId", r.param("parentId") != null ? r.param("parentId") : "");
        group.put("city", r.param("city"));
        group.put("cityId", r.param("cityId"));
        group.put("communityName", "");
        group.put("time", StubServer.now());
        store.records("groupInfos").add(group);
        List<String> members = split(r.param("members"));
        if (!members.contains(owner)) {
            members.add(0, owner);
        }
        ImServer.createTeam(tid, group.getString("name"), "", owner, new ArrayList<String>());
        addMembers(group, members);
        return StubServer.Reply.ok(null).put("tid", tid);
    }

    /** The seed's groups, as teams of the IM service with the members the seed gives them. */
    static void seedTeams() {
        List<String> made = new ArrayList<>();
        for (JSONObject member : StubServer.store().records("groups")) {
            String tid = member.getString("tid");
            if (!made.contains(tid)) {
                made.add(tid);
                ImServer.createTeam(tid, member.getString("tname"), member.getString("icons"), null, new ArrayList<String>());
            }
            ImServer.addTeamMembers(tid, Arrays.asList(member.getString("member")));
        }
    }

    /** GroupInfo as accId sees it: its nick and notify switch there, and (uc not "1") the members. */
    private static StubServer.Reply groupInfo(StubServer.Request r) {
        JSONObject group = group(r.param("tid"));
        if (group == null) {
            return StubServer.Reply.error(400, "群不存在");
        }
        String me = r.param("accId");
        JSONObject data = new JSONObject(true);
        data.putAll(group);
        JSONObject mine = member(group.getString("tid"), me);
        data.put("isIn", mine != null ? "1" : "0");
        data.put("nick", mine != null ? mine.getString("nick") : "");
        data.put("mute", mine != null ? mine.getString("mute") : "1");
        List<JSONObject> profiles = memberProfiles(group, me);
        data.put("count", String.valueOf(profiles.size()));
        data.put("members", "1".equals(r.param("uc")) ? new ArrayList<JSONObject>() : profiles);
        JSONObject owner = StubServer.store().find("users", "accId", group.getString("owner"));
        data.put("ownerNick", owner != null ? owner.getString("nick") : "");
        data.put("ownerIcon", owner != null ? owner.getString("icon") : "");
        return StubServer.Reply.ok(data);
    }

    /** kick (by the owner) or quit (the member itself): the member leaves the group and the team. */
    private static StubServer.Reply removeMember(StubServer.Request r) {
        JSONObject group = group(r.param("tid"));
        if (group == null) {
            return StubServer.Reply.error(400, "群不存在");
        }
        String tid = group.getString("tid");
        for (String account : split(r.param("member"))) {
            JSONObject member = member(tid, account);
            if (member != null) {
                StubServer.store().records("groups").remove(member);
            }
            ImServer.removeTeamMember(tid, account);
        }
        return StubServer.Reply.ok(null);
    }

    /** The owner changes the announcement (ann) or the name; an empty one stays as it was. */
    private static StubServer.Reply updateGroup(StubServer.Request r) {
        JSONObject group = group(r.param("tid"));
        if (group == null) {
            return StubServer.Reply.error(400, "群不存在");
        }
        if (!StubServer.same(group.get("owner"), r.param("uid"))) {
            return StubServer.Reply.error(400, "只有群主可以操作");
        }
        String ann = r.param("ann");
        String name = r.param("name");
        if (ann != null && ann.length() > 0) {
            group.put("ann", ann);
        }
        if (name != null && name.length() > 0) {
            group.put("name", name);
            for (JSONObject member : members(group.getString("tid"))) {
                member.put("tname", name);
            }
            ImServer.updateTeam(group.getString("tid"), name, null);
        }
        return StubServer.Reply.ok(null);
    }

    /** The owner hands the group to nowner; with leave "1" the old owner leaves it too. */
    private static StubServer.Reply transferGroup(StubServer.Request r) {
        JSONObject group = group(r.param("tid"));
        if (group == null) {
            return StubServer.Reply.error(400, "群不存在");
        }
        String owner = r.param("owner");
        if (!StubServer.same(group.get("owner"), owner)) {
            return StubServer.Reply.error(400, "只有群主可以操作");
        }
        group.put("owner", r.param("nowner"));
        for (JSONObject member : members(group.getString("tid"))) {
            member.put("owner", r.param("nowner"));
        }
        if ("1".equals(r.param("leave"))) {
            JSONObject member = member(group.getString("tid"), owner);
            if (member != null) {
                StubServer.store().records("groups").remove(member);
            }
            ImServer.removeTeamMember(group.getString("tid"), owner);
        }
        return StubServer.Reply.ok(null);
    }

    private static void addMembers(JSONObject group, List<String> accounts) {
        String tid = group.getString("tid");
        List<String> added = new ArrayList<>();
        for (String account : accounts) {
            if (member(tid, account) == null) {
                JSONObject member = new JSONObject(true);
                member.put("member", account);
                member.put("tid", tid);
                member.put("tname", group.getString("name"));
                member.put("owner", group.getString("owner"));
                member.put("isIn", "1");
                member.put("icons", group.getString("icon"));
                member.put("nick", "");
                member.put("mute", "1");
                StubServer.store().records("groups").add(member);
                added.add(account);
            }
        }
        ImServer.addTeamMembers(tid, added);
    }

    /** The members' profiles (User) as viewer sees them: its remark for each, their group nick. */
    private static List<JSONObject> memberProfiles(JSONObject group, String viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : members(group.getString("tid"))) {
            JSONObject user = StubServer.store().find("users", "accId", member.getString("member"));
            JSONObject profile = new JSONObject(true);
            if (user != null) {
                profile.putAll(user);
            } else {
                profile.put("accId", member.getString("member"));
            }
            profile.put("alias", alias(viewer, member.getString("member")));
            profile.put("nickInGroup", member.getString("nick"));
            list.add(profile);
        }
        return list;
    }

    /** The group's record, made from its members' records for a group known only from those. */
    private static JSONObject group(String tid) {
        if (tid == null) {
            return null;
        }
        JSONObject group = StubServer.store().find("groupInfos", "tid", tid);
        if (group == null) {
            List<JSONObject> members = members(tid);
            if (members.isEmpty()) {
                return null;
            }
            JSONObject first = members.get(0);
            group = new JSONObject(true);
            group.put("tid", tid);
            group.put("name", first.getString("tname"));
            group.put("owner", first.getString("owner"));
            group.put("icon", first.getString("icons") != null ? first.getString("icons") : "");
            group.put("ann", "");
            group.put("join", "0");
            group.put("visible", "1");
            group.put("parentType", "customer");
            group.put("parentId", "");
            group.put("communityName", "");
            StubServer.store().records("groupInfos").add(group);
        }
        return group;
    }

    private static List<JSONObject> members(String tid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : StubServer.store().records("groups")) {
            if (StubServer.same(member.get("tid"), tid)) {
                list.add(member);
            }
        }
        return list;
    }

    private static JSONObject member(String tid, String account) {
        for (JSONObject member : members(tid)) {
            if (StubServer.same(member.get("member"), account)) {
                return member;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ friends

    /** accId accepts fAccId's request: both become friends, on the backend and on the IM service. */
    private static StubServer.Reply verifyFriend(StubServer.Request r) {
        String me = r.param("accId");
        String other = r.param("fAccId");
        JSONObject apply = apply(me, other);
        if (apply == null) {
            return StubServer.Reply.error(400, "好友申请不存在");
        }
        apply.put("state", "30");
        befriend(me, other);
        befriend(other, me);
        ImServer.addFriend(me, other);
        return StubServer.Reply.ok(null);
    }

    /**
     * accId deletes fAccId: with state "30" (an accepted request) the friendship ends on both sides
     * and on the IM service; any other state only ignores the request.
     */
    private static StubServer.Reply deleteFriend(StubServer.Request r) {
        String me = r.param("accId");
        String other = r.param("fAccId");
        JSONObject apply = apply(me, other);
        if (apply != null) {
            StubServer.store().records("friendApplies").remove(apply);
        }
        if ("30".equals(r.param("state"))) {
            unfriend(me, other);
            unfriend(other, me);
            ImServer.deleteFriend(me, other);
        }
        return StubServer.Reply.ok(null);
    }

    private static JSONObject apply(String owner, String from) {
        for (JSONObject apply : StubServer.store().records("friendApplies")) {
            if (StubServer.same(apply.get("owner"), owner) && StubServer.same(apply.get("accId"), from)) {
                return apply;
            }
        }
        return null;
    }

    /** friend becomes one of owner's friends (a "friends" record with its profile). */
    private static void befriend(String owner, String friend) {
        if (friend(owner, friend) != null) {
            return;
        }
        JSONObject user = StubServer.store().find("users", "accId", friend);
        JSONObject record = new JSONObject(true);
        record.put("owner", owner);
        record.put("accId", friend);
        for (String key : Arrays.asList("nick", "icon", "mobile", "gender", "city", "type")) {
            record.put(key, user != null && user.getString(key) != null ? user.getString(key) : "");
        }
        record.put("alias", "");
        record.put("showName", record.getString("nick"));
        StubServer.store().records("friends").add(record);
    }

    private static void unfriend(String owner, String friend) {
        for (Iterator<JSONObject> it = StubServer.store().records("friends").iterator(); it.hasNext(); ) {
            JSONObject record = it.next();
            if (StubServer.same(record.get("owner"), owner) && StubServer.same(record.get("accId"), friend)) {
                it.remove();
            }
        }
    }

    private static JSONObject friend(String owner, String friend) {
        for (JSONObject record : StubServer.store().records("friends")) {
            if (StubServer.same(record.get("owner"), owner) && StubServer.same(record.get("accId"), friend)) {
                return record;
            }
        }
        return null;
    }

    /** owner's remark for friend, "" when none. */
    private static String alias(String owner, String friend) {
        JSONObject record = friend(owner, friend);
        return record != null && record.getString("alias") != null ? record.getString("alias") : "";
    }

    /** "a,b,c" as a list (empty parts left out). */
    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (part.trim().length() > 0) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }
}
