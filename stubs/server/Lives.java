/*
 * Stand-in for the app's backend, its live part (see StubServer): one live as each of the app's
 * live APIs answers it, reminders per user, the end of a live, and the pictures uploaded for its
 * picture updates. The routes that lead here are in live.json.
 *
 * Records: "lives" holds one record a live: id, title, desc, cover, tag, type (0 preview, 1 live
 * now, 2 replay), screen (1 portrait), count (views), like (heat), duration (seconds), startedAt,
 * url (the replay's video, "" while it uploads), pullUrl (the stream), roomId (its IM chat room),
 * shareUrl, communityId ("0" none) with community {name, houseType1} and communityDetail (the
 * house card of the preview page), editor (accounts that post picture updates) and user {accid,
 * name, nick, photo} (the host). "reminds" holds {accid, live_id} for each reminder a user set.
 * "uploads" holds {bucket, url, time} for each picture uploaded.
 *
 * end(id) is what the backend does when the host ends a live: the live becomes a replay whose
 * video is still uploading, and its chat room is closed, which puts everyone in it out.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImServer;

import java.util.ArrayList;
import java.util.List;

public class Lives {

    static void register() {
        // GET /api/live/{id}: the live's detail, isRemind for the account asking (accid)
        StubServer.RULES.put("live.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject live = live(r.param("id"));
                if (live == null) {
                    return StubServer.Reply.error(404, "实播不存在");
                }
                JSONObject data = live.clone();
                data.put("isRemind", reminded(r.param("accid"), live) ? 1 : 0);
                return StubServer.Reply.ok(data);
            }
        });
        // GET /v10/live/video/detail: the preview page's shape of a live (LiveVideoDetail)
        StubServer.RULES.put("live.videoDetail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                JSONObject live = live(r.param("id"));
                if (live == null) {
                    return StubServer.Reply.ok(new JSONObject());
                }
                JSONObject data = new JSONObject(true);
                for (String key : new String[]{"id", "title", "desc", "cover", "tag", "url", "shareUrl",
                        "roomId", "communityId", "communityDetail", "user", "count", "duration"}) {
                    data.put(key, live.get(key));
                }
                data.put("liveStart", live.get("startedAt"));
                data.put("likeNum", live.get("like"));
                data.put("accId", live.getJSONObject("user").get("accid"));
                JSONObject community = live.getJSONObject("community");
                data.put("community", community == null ? "" : community.get("name"));
                data.put("isRemind", reminded(r.param("accId"), live) ? "1" : "0");
                return StubServer.Reply.ok(data);
            }
        });
        // GET /v10/live/list: lives as list rows (VideoBean): by host (fAccId), house
        // (communityId) or tag; a preview is type "adv", a live or replay type "live" with status
        // 1 (live now) or 2 (replay)
        StubServer.RULES.put("live.list", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                String host = r.param("fAccId");
                String house = r.param("communityId");
                String tag = r.param("tag");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject live : StubServer.store().records("lives")) {
                    if (!empty(host) && !host.equals(live.getJSONObject("user").getString("accid"))
                            || !empty(house) && !house.equals(live.getString("communityId"))
                            || !empty(tag) && !"全部".equals(tag) && !tag.equals(live.getString("tag"))) {
                        continue;
                    }
                    rows.add(row(live));
                }
                int pg = number(r.param("pg"), 1);
                int ps = number(r.param("ps"), 10);
                int from = Math.min((pg - 1) * ps, rows.size());
                return StubServer.Reply.ok(new ArrayList<>(rows.subList(from, Math.min(from + ps, rows.size()))));
            }
        });
        // POST /multiple_upload: the pictures sent as file[] (kept by the server as every upload
        // is, at /stub/files/N, and listed in "uploads" with their bucket), their addresses in
        // the order sent (ImageBean)
        StubServer.RULES.put("upload.images", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                Object files = r.params.get("file[]");
                List<?> urls = files instanceof List ? (List<?>) files
                        : files == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(files);
                List<JSONObject> data = new ArrayList<>();
                for (Object url : urls) {
                    JSONObject image = new JSONObject(true);
                    image.put("url", url);
                    data.add(image);
                    JSONObject upload = new JSONObject(true);
                    upload.put("bucket", r.param("bucket"));
                    upload.put("url", url);
                    upload.put("time", StubServer.now());
                    StubServer.store().records("uploads").add(upload);
                }
                return StubServer.Reply.ok(data);
            }
        });
    }

    /** The host ends the live: it becomes a replay whose video is not there yet, its room closes. */
    public static void end(String id) {
        JSONObject live = live(id);
        live.put("type", 2);
        live.put("url", "");
        live.put("cover", "");
        ImServer.closeChatRoom(live.getString("roomId"));
    }

    private static JSONObject live(String id) {
        return StubServer.store().find("lives", "id", id);
    }

    private static boolean reminded(String accid, JSONObject live) {
        if (empty(accid)) {
            return false;
        }
        for (JSONObject remind : StubServer.store().records("reminds")) {
            if (accid.equals(remind.getString("accid")) && live.getString("id").equals(remind.getString("live_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject row(JSONObject live) {
        JSONObject row = new JSONObject(true);
        int type = live.getIntValue("type");
        for (String key : new String[]{"id", "title", "desc", "cover", "tag", "url", "shareUrl", "roomId",
                "communityId", "count", "duration", "screen"}) {
            row.put(key, live.get(key));
        }
        row.put("type", type == 0 ? "adv" : "live");
        row.put("status", type == 0 ? 0 : type);
        row.put("liveState", type);
        row.put("liveStart", live.get("startedAt"));
        JSONObject community = live.getJSONObject("community");
        row.put("community", community == null ? "" : community.get("name"));
        JSONObject user = live.getJSONObject("user");
        row.put("accId", user.get("accid"));
        row.put("nick", user.get("name"));
        row.put("icon", user.get("photo"));
        return row;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
