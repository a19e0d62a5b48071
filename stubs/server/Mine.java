/*
 * Stand-in for the app's backend, its mine part (see StubServer): the answers a plain seed route
 * can't give. The routes that lead here are in mine.json.
 *
 * mine.version: the update check (OtherClient.updateApp). The app sends its version code as
 * "version"; the newest record of "appVersions" ({version, new, url, title, text, minimum}) that
 * is higher answers code 209 with its fields at the top level, else code 200 (already the newest).
 */
package server;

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
