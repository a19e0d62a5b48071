/*
 * Stand-in for the app's backend, the house parts whose answer a seed entry alone can't give
 * (see StubServer). The routes that lead here are in house.json (house.index in house_a.json).
 *
 * house.communityHouse   GET /v10/community/house: a community's listings from "communityHouses"
 *                        (communityId, sortType "1" for sale, "2" for rent, "3" for deals). The
 *                        app asks it in two forms: sortType "1,2" wants {"sale": [..], "rent":
 *                        [..]}, a single sortType wants that kind's list, pg/ps paged.
 * house.evaluate         POST /v10/house/evaluation: values a home from its community's average
 *                        price ("communityPriceDetails", priceSaleAvg3 yuan/m2, and its yearly
 *                        margin) times the area, with a 70% loan over 30 years at 4.9%, and keeps
 *                        it in "evaluations" for the account; data {id}. 400 "小区不存在" for an
 *                        unknown community.
 * house.evaluationDetail GET /v10/house/evaluation/detail: {info: the valuation, salePrice: the
 *                        community's price trend, finishHouse/saleHouse/rentHouse: its deals,
 *                        listings for sale and for rent (first 3 of "communityHouses")}.
 * house.help             POST /v10/house/help: keeps the request (city, mobile, min_price,
 *                        max_price in 万, unit[i], address[i]) in "houseHelps" and answers the new
 *                        projects ("communities") of the city whose district or business area is
 *                        one of the addresses: data [..], onlineService null.
 * house.newDistrictSearch GET /v10/house/searchcomNewDistrict: the new-district projects (type
 *                        7001 in "communities") of the city whose name holds the keyword.
 * house.publish          POST /v10/house/sale, /rent, /rents, /want (and the same with an "id":
 *                        an edit of one of mine): keeps the listing in "publishedHouses" with its
 *                        params (files as their URLs) plus what the server adds: the owner's nick
 *                        and icon ("users"), timeCreate/timeUpdate, state 1 (on sale), an empty
 *                        report count; a wanted post gets its info (the place) and its rooms'
 *                        name. Answers {"data": the listing, "logData": the listing}.
 * house.upDown           PUT /v10/house/up: takes one of my listings down (the state sent, its old
 *                        state, is 1, 4 or 5: now 0) or puts it up (0: now 1); top-level "state".
 * house.houseLog         GET /v10/mine/house: a user's (fAccId) house log, newest first: the listings
 *                        they published ("publishedHouses"), logType "houseWant" for wanted posts
 *                        and "house" for the others, pg/ps paged.
 * house.decorationCompany GET /api/decoration/company/{id}: a decoration company
 *                        ("decorationCompanies") as data, its cases ("decorationCases" of its
 *                        companyId) in meta.cases.
 * house.decorationCase   GET /api/decoration/case/{id}: a decoration case as data, the other
 *                        cases of its company in meta.cases.
 * house.minePublish      GET /v10/mine/publish: my listings (parentType "house", from
 *                        "publishedHouses"), posts ("moment", from "moments") or services
 *                        ("service", from "services", these two with their dateTime), newest
 *                        first, pg/ps paged, with isEnd.
 * house.index            GET /v10/index: the home page of the city the account (accId) last chose
 *                        ("chosenCities", which PUT /v10/user/recently keeps), else of the first
 *                        city of "homePages": that city's record there (ads, headlines, videos),
 *                        and its new-house projects ("communities" of type 6001), rentals and
 *                        second-hand listings ("listings" of listType 3002 and 3001). A city
 *                        without a record has only those lists.
 * house.articleIndex     GET /v10/index/article: the news tab's first page: per news category
 *                        ("newsSorts") of the city its articles ("articles" of its typeId and the
 *                        cityId), or for a video category (type "1") the city's "houseVideos";
 *                        categories with nothing are left out. ad [], cityAgentExist "1".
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
        StubServer.RULES.put("house.help", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return help(r);
            }
        });
        StubServer.RULES.put("house.newDistrictSearch", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return newDistrictSearch(r);
            }
        });
        StubServer.RULES.put("house.publish", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return publish(r);
            }
        });
        StubServer.RULES.put("house.upDown", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return upDown(r);
            }
        });
        StubServer.RULES.put("house.houseLog", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return houseLog(r);
            }
        });
        StubServer.RULES.put("house.decorationCompany", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return decoration(r, "decorationCompanies");
            }
        });
        StubServer.RULES.put("house.decorationCase", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return decoration(r, "decorationCases");
            }
        });
        StubServer.RULES.put("house.minePublish", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return minePublish(r);
            }
        });
        StubServer.RULES.put("house.evaluate", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return evaluate(r);
            }
        });
        StubServer.RULES.put("house.evaluationDetail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return evaluationDetail(r);
            }
        });
        StubServer.RULES.put("house.index", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return index(r);
            }
        });
        StubServer.RULES.put("house.articleIndex", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return articleIndex(r);
            }
        });
    }

    private static StubServer.Reply index(StubServer.Request r) {
        List<JSONObject> pages = StubServer.store().records("homePages");
        String city = pages.isEmpty() ? "" : pages.get(0).getString("city");
        for (JSONObject chosen : StubServer.store().records("chosenCities")) {
            if (StubServer.same(chosen.get("accId"), r.param("accId"))) {
                city = chosen.getString("city");
            }
        }
        JSONObject page = new JSONObject(true);
        JSONObject seeded = StubServer.store().find("homePages", "city", city);
        if (seeded != null) {
            page.putAll(seeded);
        }
        page.put("city", city);
        page.put("community", ofCity("communities", city, "type", "6001"));
        page.put("rent", ofCity("listings", city, "listType", "3002"));
        page.put("sale", ofCity("listings", city, "listType", "3001"));
        return StubServer.Reply.ok(page);
    }

    /** The records of the collection in the city whose field has the value. */
    private static List<JSONObject> ofCity(String collection, String city, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : StubServer.store().records(collection)) {
            if (StubServer.same(record.get("city"), city) && StubServer.same(record.get(field), value)) {
                out.add(record);
            }
        }
        return out;
    }

    private static StubServer.Reply articleIndex(StubServer.Request r) {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject sort : StubServer.store().records("newsSorts")) {
            if (!StubServer.same(sort.get("city"), r.param("city"))) {
                continue;
            }
            List<JSONObject> items = new ArrayList<>();
            boolean videos = "1".equals(sort.getString("type"));
            for (JSONObject item : StubServer.store().records(videos ? "houseVideos" : "articles")) {
                if (videos ? StubServer.same(item.get("city"), r.param("city"))
                        : StubServer.same(item.get("articleTypeId"), sort.get("typeId"))
                        && StubServer.same(item.get("cityId"), r.param("cityId"))) {
                    items.add(item);
                }
            }
            if (!items.isEmpty()) {
                JSONObject group = new JSONObject(true);
                group.put("id", sort.get("id"));
                group.put("name", sort.get("name"));
                group.put("type", sort.get("type"));
                group.put("data", items);
                groups.add(group);
            }
        }
        return StubServer.Reply.ok(groups).put("ad", new ArrayList<>()).put("cityAgentExist", "1");
    }

    private static final String[] FACE_TO = {"东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西"};

    private static StubServer.Reply evaluate(StubServer.Request r) {
        JSONObject community = StubServer.store().find("communityPriceDetails", "communityId", r.param("communityId"));
        if (community == null) {
            return StubServer.Reply.error(400, "小区不存在");
        }
        double avg = Double.parseDouble(community.getString("priceSaleAvg3"));
        double acreage = Double.parseDouble(r.param("acreage"));
        double margin = Double.parseDouble(community.getJSONObject("salePrice").getString("yearMargin"));
        double total = avg * acreage / 10000;
        double loan = total * 0.7;
        double monthRate = 0.049 / 12;
        int months = 360;
        double monthFee = loan * 10000 * monthRate * Math.pow(1 + monthRate, months) / (Math.pow(1 + monthRate, months) - 1);
        double interest = monthFee * months / 10000 - loan;
        String[] rooms = String.valueOf(r.param("roomStr")).split("_");
        int face = number(r.param("faceTo"), 0);

        JSONObject record = new JSONObject(true);
        record.put("accId", r.param("accId"));
        record.put("name", community.getString("community"));
        record.put("communityId", community.getString("communityId"));
        record.put("city", r.param("city"));
        record.put("cityId", r.param("cityId"));
        record.put("address", community.getString("address"));
        record.put("longitude", community.getString("longitude"));
        record.put("latitude", community.getString("latitude"));
        record.put("acreage", r.param("acreage"));
        record.put("roomNumber", r.param("roomStr"));
        record.put("roomStr", rooms.length == 3 ? rooms[0] + "室" + rooms[1] + "厅" + rooms[2] + "卫" : "");
        record.put("faceToNumber", r.param("faceTo"));
        record.put("faceTo", face >= 1 && face <= FACE_TO.length ? FACE_TO[face - 1] : "");
        record.put("currentFloor", r.param("currentFloor"));
        record.put("totalFloor", r.param("totalFloor"));
        record.put("price", String.format("%.1f", total));
        record.put("unit", "万");
        record.put("avgPrice", community.getString("priceSaleAvg3"));
        record.put("marginPrice", (int) Math.round(avg * margin / 100));
        record.put("marginMsg", (margin >= 0 ? "较去年上涨" : "较去年下跌") + Math.abs(margin) + "%");
        record.put("loan", String.format("%.1f万", loan));
        record.put("rate", "4.90%");
        record.put("interest", String.format("%.1f万", interest));
        record.put("monthFee", String.format("%.0f", monthFee));
        record.put("timeCreate", StubServer.now());
        record.put("timeUpdate", StubServer.now());
        StubServer.store().add("evaluations", record);
        JSONObject data = new JSONObject(true);
        data.put("id", record.get("id"));
        return StubServer.Reply.ok(data);
    }

    private static StubServer.Reply evaluationDetail(StubServer.Request r) {
        JSONObject info = StubServer.store().find("evaluations", "id", r.param("id"));
        if (info == null) {
            return StubServer.Reply.error(400, "估价不存在");
        }
        JSONObject community = StubServer.store().find("communityPriceDetails", "communityId", info.getString("communityId"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("salePrice", community == null ? null : community.get("salePrice"));
        data.put("finishHouse", page(kind(info.getString("communityId"), "3"), 1, 3));
        data.put("saleHouse", page(kind(info.getString("communityId"), "1"), 1, 3));
        data.put("rentHouse", page(kind(info.getString("communityId"), "2"), 1, 3));
        return StubServer.Reply.ok(data);
    }

    private static StubServer.Reply help(StubServer.Request r) {
        List<String> addresses = new ArrayList<>();
        JSONObject record = new JSONObject(true);
        for (java.util.Map.Entry<String, Object> e : r.params.entrySet()) {
            record.put(e.getKey(), e.getValue());
            if (e.getKey().startsWith("address[")) {
                addresses.add(String.valueOf(e.getValue()));
            }
        }
        record.put("time", StubServer.now());
        StubServer.store().add("houseHelps", record);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject project : StubServer.store().records("communities")) {
            if (StubServer.same(project.get("city"), r.param("city"))
                    && (addresses.contains(project.getString("cityArea")) || addresses.contains(project.getString("businessArea")))) {
                found.add(project);
            }
        }
        return StubServer.Reply.ok(found).put("onlineService", null);
    }

    private static StubServer.Reply newDistrictSearch(StubServer.Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject project : StubServer.store().records("communities")) {
            if (StubServer.same(project.get("type"), "7001") && StubServer.same(project.get("city"), r.param("city"))
                    && String.valueOf(project.get("name")).contains(keyword)) {
                found.add(project);
            }
        }
        return StubServer.Reply.ok(found);
    }

    private static final String[] ROOMS = {"合租", "一居", "二居", "三居", "四居", "四居以上"};

    private static StubServer.Reply publish(StubServer.Request r) {
        String accId = r.param("accId");
        JSONObject record;
        String id = r.param("id");
        if (id != null && id.length() > 0) {
            record = StubServer.store().find("publishedHouses", "id", id);
            if (record == null || !StubServer.same(record.get("accId"), accId)) {
                return StubServer.Reply.error(400, "房源不存在");
            }
        } else {
            record = new JSONObject(true);
            record.put("state", 1);
            record.put("timeCreate", StubServer.now());
            record.put("isCollect", "0");
            JSONObject reports = new JSONObject(true);
            for (String key : new String[]{"hr_count", "rr_count", "pr_count", "ar_count", "count"}) {
                reports.put(key, "0");
            }
            record.put("r_count", reports);
        }
        for (java.util.Map.Entry<String, Object> e : r.params.entrySet()) {
            if (!e.getKey().equals("access_token") && !e.getKey().equals("token") && !e.getKey().equals("id")) {
                record.put(e.getKey().replace("[]", ""), e.getValue());
            }
        }
        String path = r.path;
        String trade = r.param("trade");
        if (trade == null || trade.length() == 0) {
            trade = path.endsWith("/sale") ? "1" : "2";
        }
        record.put("trade", trade);
        if (record.get("type") == null) {
            record.put("type", typeOf(path, trade, record.getString("houseType1"), record.getString("houseType2")));
        }
        JSONObject user = StubServer.store().find("users", "accId", accId);
        record.put("nick", user == null ? "" : user.getString("nick"));
        record.put("icon", user == null ? "" : user.getString("icon"));
        record.put("timeUpdate", StubServer.now());
        if (path.endsWith("/want")) {
            record.put("info", record.getString("location") == null ? record.getString("community") : record.getString("location"));
            int room = number(record.getString("houseRoom"), -1);
            if (room >= 0 && room < ROOMS.length) {
                record.put("houseRoom", ROOMS[room]);
            }
        }
        if (record.get("img") instanceof List) {
            List<?> imgs = (List<?>) record.get("img");
            record.put("img", imgs.isEmpty() ? "" : String.valueOf(imgs.get(0)));
        }
        if (id == null || id.length() == 0) {
            StubServer.store().add("publishedHouses", record);
        }
        return StubServer.Reply.ok(record).put("logData", record);
    }

    private static StubServer.Reply upDown(StubServer.Request r) {
        JSONObject record = StubServer.store().find("publishedHouses", "id", r.param("id"));
        if (record == null || !StubServer.same(record.get("accId"), r.param("accId"))) {
            return StubServer.Reply.error(400, "房源不存在");
        }
        int state = "0".equals(r.param("state")) ? 1 : 0;
        record.put("state", state);
        record.put("timeUpdate", StubServer.now());
        return StubServer.Reply.ok(null).put("state", String.valueOf(state));
    }

    /**
     * The listing's type code, as the lists read it: the kind (houseType1 1 shop, 2 office,
     * 3 home, 4 factory/warehouse/land; houseType2 304 villa, 305 mansion, 401..403) and the
     * trade (last digit 1 sale, 2 rent; 3022 a shared rent; 3013/3014 wanted to rent/buy).
     */
    private static String typeOf(String path, String trade, String houseType1, String houseType2) {
        if (path.endsWith("/want")) {
            return "3".equals(trade) ? "3013" : "3014";
        }
        if (path.endsWith("/rents")) {
            return "3022";
        }
        String last = path.endsWith("/sale") ? "1" : "2";
        String h1 = houseType1 == null ? "" : houseType1;
        String h2 = houseType2 == null ? "" : houseType2;
        switch (h1) {
            case "1":
                return "100" + last;
            case "2":
                return "201" + last;
            case "4":
                return "40" + (h2.endsWith("2") ? "2" : h2.endsWith("3") ? "3" : "1") + last;
            default:
                if ("304".equals(h2)) {
                    return "304" + last;
                }
                if ("305".equals(h2)) {
                    return "305" + last;
                }
                return "1".equals(last) ? "3001" : "3012";
        }
    }

    private static StubServer.Reply houseLog(StubServer.Request r) {
        List<JSONObject> log = new ArrayList<>();
        for (JSONObject record : StubServer.store().records("publishedHouses")) {
            if (StubServer.same(record.get("accId"), r.param("fAccId")) && !StubServer.same(record.get("state"), "0")) {
                JSONObject item = new JSONObject(true);
                item.putAll(record);
                String type = record.getString("type");
                item.put("logType", "3013".equals(type) || "3014".equals(type) ? "houseWant" : "house");
                item.put("logId", record.get("id"));
                item.put("parentId", record.get("id"));
                item.put("parentType", type);
                log.add(0, item);
            }
        }
        return StubServer.Reply.ok(page(log, number(r.param("pg"), 1), number(r.param("ps"), 20)));
    }

    private static StubServer.Reply decoration(StubServer.Request r, String collection) {
        JSONObject item = StubServer.store().find(collection, "id", r.param("id"));
        if (item == null) {
            return StubServer.Reply.error(404, "不存在");
        }
        List<JSONObject> cases = new ArrayList<>();
        for (JSONObject c : StubServer.store().records("decorationCases")) {
            if (StubServer.same(c.get("companyId"), item.get("companyId")) && c != item) {
                cases.add(c);
            }
        }
        JSONObject meta = new JSONObject(true);
        meta.put("cases", cases);
        return StubServer.Reply.ok(item).put("meta", meta);
    }

    private static StubServer.Reply minePublish(StubServer.Request r) {
        String type = r.param("parentType");
        String collection = "house".equals(type) ? "publishedHouses" : "moment".equals(type) ? "moments"
                : "service".equals(type) ? "services" : null;
        List<JSONObject> mine = new ArrayList<>();
        if (collection != null) {
            for (JSONObject record : StubServer.store().records(collection)) {
                if (StubServer.same(record.get("accId"), r.param("accId"))) {
                    mine.add(0, "house".equals(type) ? record : dated(record));
                }
            }
        }
        int pg = number(r.param("pg"), 1);
        int ps = number(r.param("ps"), 15);
        return StubServer.Reply.ok(page(mine, pg, ps)).put("isEnd", pg * ps >= mine.size() ? 1 : 0);
    }

    /** A copy of a post or service with its dateTime: "今天", else month and day ("12月05"). */
    private static JSONObject dated(JSONObject record) {
        JSONObject copy = (JSONObject) record.clone();
        String time = String.valueOf(record.getString("timeCreate"));
        boolean today = time.startsWith(StubServer.now().substring(0, 10));
        copy.put("dateTime", today || time.length() < 10 ? "今天" : time.substring(5, 7) + "月" + time.substring(8, 10));
        return copy;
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
