/*
 * Stand-in for the app's backend, the house parts whose answer a seed entry alone can't give
 * (see StubServer). The routes that lead here are in house.json.
 *
 * house.communityHouse   GET /v10/community/house: a community's listings from "communityHouses"
 *                        (communityId, sortType "1" for sale, "2" for rent, "3" for deals). The
 *                        app asks it in two forms: sortType "1,2" wants {"sale": [..], "rent":
 *                        [..]}, a single sortType wants that kind's list, pg/ps paged.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HouseRules {

    static void register() {
        StubServer.RULES.put("house.communityHouse", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return communityHouse(r);
            }
        });
    }

    private static StubServer.Reply communityHouse(StubServer.Request r) {
        String communityId = r.param("communityId");
        String sortType = r.param("sortType") == null ? "" : r.param("sortType");
        int ps = number(r.param("ps"), 20);
        if (sortType.contains(",")) {
            JSONObject data = new JSONObject(true);
            data.put("sale", page(kind(communityId, "1"), 1, ps));
            data.put("rent", page(kind(communityId, "2"), 1, ps));
            return StubServer.Reply.ok(data);
        }
        return StubServer.Reply.ok(page(kind(communityId, sortType), number(r.param("pg"), 1), ps));
    }

    private static List<JSONObject> kind(String communityId, String sortType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : StubServer.store().records("communityHouses")) {
            if (StubServer.same(record.get("communityId"), communityId)
                    && StubServer.same(record.get("sortType"), sortType)) {
                out.add(record);
            }
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> records, int pg, int ps) {
        int from = Math.min(Math.max(pg - 1, 0) * ps, records.size());
        return new ArrayList<>(records.subList(from, Math.min(from + ps, records.size())));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
