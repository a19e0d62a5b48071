/*
 * Stand-in for the app's backend, its mine part (see StubServer): the answers a plain seed route
 * can't give. The routes that lead here are in mine.json.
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

import java.util.List;

class Mine {

    static void register() {
        StubServer.RULES.put("mine.version", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return version(r);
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
