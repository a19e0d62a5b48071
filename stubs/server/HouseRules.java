/*
 * Stand-in for the app's backend, the house parts whose answer a seed entry alone can't give
 * (see StubServer). The routes that lead here are in house.json.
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
