/*
 * Stand-in for the app's backend, the house parts whose answer a seed entry alone can't give
 * (see StubServer). The routes that lead here are in house.json (house.index in
 * house_listings.json).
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
 *                        params (files as their URLs, a salePrice as its price) plus what the
 *                        server adds: the owner's nick and icon ("users"), timeCreate/timeUpdate,
 *                        state 1 (on sale), an empty report count; a wanted post gets its info
 *                        (the place) and its rooms' name. Answers {"data": the listing,
 *                        "logData": the listing}.
 * house.upDown           PUT /v10/house/up: takes one of my listings down (the state sent, its old
 *                        state, is 1, 4 or 5: now 0) or puts it up (0: now 1); top-level "state".
 * house.houseLog         GET /v10/mine/house: a user's (fAccId) house log, newest first: the listings
 *                        they published ("publishedHouses"), logType "houseWant" for wanted posts
 *                        and "house" for the others, their rooms, orientation and fitment in
 *                        words (as listed), without the wanted posts' location (words, not a
 *                        place), pg/ps paged.
 * house.reload           GET /v10/house/reload: one of my listings to edit (id, accId), as kept, with
 *                        roomStr2: its rooms (the code roomStr) in words.
 * house.decorationCompany GET /api/decoration/company/{id}: a decoration company
 *                        ("decorationCompanies") as data, its cases ("decorationCases" of its
 *                        companyId) in meta.cases.
 * house.decorationCase   GET /api/decoration/case/{id}: a decoration case as data, the other
 *                        cases of its company in meta.cases.
 * house.minePublish      GET /v10/mine/publish: my listings (parentType "house", from
 *                        "publishedHouses", their rooms in words), posts ("moment", from
 *                        "moments") or services ("service", from "services", these two with their
 *                        dateTime), newest first, pg/ps paged, with isEnd.
 * house.index            GET /v10/index: the home page of the city the account (accId) last chose
 *                        ("chosenCities", which PUT /v10/user/recently keeps), else of the first
 *                        city of "homePages": that city's record there (ads, headlines, videos),
 *                        and its new-house projects ("communities" of type 6001), rentals and
 *                        second-hand listings ("listings" of listType 3002 and 3001, these
 *                        priced as the 二手房 list answers them: see priced). A city without a
 *                        record has only those lists.
 * house.articleIndex     GET /v10/index/article: the news tab's first page: per news category
 *                        ("newsSorts") of the city its articles ("articles" of its typeId and the
 *                        cityId), or for a video category (type "1") the city's "houseVideos";
 *                        categories with nothing are left out. ad [], cityAgentExist "1".
 * house.houseList        GET /v10/house/house: the listings of the route's filter and keyword, the
 *                        seeded ("listings") and the published that are up ("publishedHouses" of
 *                        state 1, as listed: see listed), where
 *                        cityAreaId / businessAreaId 0 (不限) is any, but those must_not names
 *                        ({field: value}; houseId: the id), that answer the menus' choices (see
 *                        chosen; a sale's 单价 and 总价 (万) as priced reads them), in 排序's order (see
 *                        ordered); pg/ps paged, the route's top (total). On the lists that read
 *                        price as 单价 (a home's sale: UNIT_PRICED) a sale's row answers its unit
 *                        price as price (see priced); the others read it as the total, as kept.
 * house.projectList      GET /v10/house/newCommunity/index: the new-house projects ("communities")
 *                        of the route's filter and keyword that answer the menus' choices (see
 *                        chosen), a project read with its plans' ("projectRooms") rooms as its
 *                        roomStr and their prices (万) as its totalPrice; in 排序's order, pg/ps
 *                        paged, the route's top (total).
 * house.projectShow      GET /v10/house/newCommunity/show: a new-house project ("communities") with
 *                        what is kept of it apart: communityRoomArr (its "projectRooms" by group),
 *                        imgList ("projectImages" by tag), newsList ("projectTrends", newest first),
 *                        buildingCount and buildingBackPic ("projectBuildings", "buildingPlans"),
 *                        isCollect (the user's "collects"), surrounding (see surroundings); the
 *                        opening goes to the top of the user's "newHouseHistory". top-level "ads".
 * house.buildings        GET .../building/show: the project's buildings (data), its plan (image),
 *                        the project as above (community).
 * house.rooms            GET .../room/index: the project's kind holding its plans by group.
 * house.room             GET .../room/show: one plan (communityRoomId) with its project, the
 *                        project's other plans (otherRoom) and isCollect (the user's "collects" of
 *                        it, collectId).
 * house.images           GET .../imgList: the project's kind holding its pictures by tag; video,
 *                        video360, vr: the project's.
 * house.communityNews    GET /v10/community/news: a project's dynamics, newest first, pg/ps paged
 *                        (data), the "articles" about it (data1).
 * house.communityNewsDetail GET /v10/communityNews/detail: a dynamic (its content as news) with its
 *                        project (community).
 * house.comments         GET /v10/house/comments: a project's "houseComments", newest first, pg/ps
 *                        paged, each with title (the writer's nick) and intro (the review).
 * house.history          GET .../history/index and .../collect/index: the projects the user opened
 *                        ("newHouseHistory") or collected ("collects"), the last first, 8 a page.
 * house.detail           GET /v10/house/detail, /v10/house/secondcomm/detail: a listing's detail
 *                        (id), seeded ("listingDetails"), published ("publishedHouses", as listed)
 *                        or, having neither, its seeded list record ("listings"); a home for sale
 *                        with its total (priceTotal) and unit price (priceUnit, see totalAndUnit);
 *                        isCollect: whether the user (accId) follows it ("collects"); nearHouse:
 *                        the other listings of its kind in its business area (see near).
 * house.recom            GET /v10/house/recom: the listings, seeded and published that are up, of
 *                        the route's filter (community and type) but the one asked about (houseId)
 *                        and those must_not names, that answer the menus' choices (see chosen),
 *                        a sale of the lists that read 单价 priced as they read it; pg/ps paged.
 * house.maybeLike        GET /v10/house/getMaybeLike: the listings of the route's filter (type and
 *                        city), a sale of the lists that read 单价 priced as they read it; pg/ps paged.
 * house.userListings     GET /v10/house/user: a publisher's (userId) listings of a trade (1 sale,
 *                        2 rent: the last digit of the type), seeded ("listings") and published
 *                        ("publishedHouses", not taken down, as listed), a sale row priced as the
 *                        二手房 list reads it (priced); user: the publisher ("users").
 * house.subwayCounts     GET /v10/house/map/subway: for each station of the line ("subwayStations"
 *                        of subwayLineId and city), by its name: the number of listings of the
 *                        route's filter at it (count) and its subwayStationId, as text.
 * house.nearCommunityPrice GET /v10/house/nearCommunityPrice: the communities' prices
 *                        ("priceCommunities") of the route's filter (city, area: 0 any) and keyword
 *                        that answer 均价 (avgPrice, 元/㎡) and 楼龄 (the years since buildYear),
 *                        pg/ps paged.
 * house.priceDetail      GET /v10/housemap/secondcomm/detail: a community's price detail
 *                        ("communityPriceDetails" of communityId); the visit goes to the top of
 *                        the asking account's (accId) "priceBrowse" ({accId, communityId, time}).
 * house.tourList         GET /v10/house/houseTour/list: the city's house-viewing tours, by bus
 *                        (busTour: "houseTours") and by car (carTour: "carTours"), each pg/ps paged.
 * house.priceBrowse      GET /v10/house/communityPriceBrowse: the account's visited communities,
 *                        the last first, each as HouseHistoryEvalue from its price detail (name,
 *                        communityId, address, avgPrice priceSaleAvg3, margin statusSaleIncre,
 *                        yearMargin, latitude, longitude), pg/ps paged.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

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
        StubServer.RULES.put("house.reload", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                List<JSONObject> mine = StubServer.select(r);
                JSONObject house = mine.isEmpty() ? null : mine.get(0).clone();
                if (house != null) {
                    house.put("roomStr2", roomWords(house.getString("roomStr")));
                }
                return StubServer.Reply.ok(house);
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
        StubServer.RULES.put("house.houseList", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return houseList(r);
            }
        });
        StubServer.RULES.put("house.projectList", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return projectList(r);
            }
        });
        StubServer.RULES.put("house.projectShow", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return projectShow(r);
            }
        });
        StubServer.RULES.put("house.buildings", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return buildings(r);
            }
        });
        StubServer.RULES.put("house.rooms", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return rooms(r);
            }
        });
        StubServer.RULES.put("house.room", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return room(r);
            }
        });
        StubServer.RULES.put("house.images", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return images(r);
            }
        });
        StubServer.RULES.put("house.communityNews", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return communityNews(r);
            }
        });
        StubServer.RULES.put("house.communityNewsDetail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return communityNewsDetail(r);
            }
        });
        StubServer.RULES.put("house.comments", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return comments(r);
            }
        });
        StubServer.RULES.put("house.history", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return history(r);
            }
        });
        StubServer.RULES.put("house.detail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return detail(r);
            }
        });
        StubServer.RULES.put("house.recom", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return recom(r);
            }
        });
        StubServer.RULES.put("house.maybeLike", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return maybeLike(r);
            }
        });
        StubServer.RULES.put("house.userListings", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return userListings(r);
            }
        });
        StubServer.RULES.put("house.subwayCounts", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return subwayCounts(r);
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
        StubServer.RULES.put("house.nearCommunityPrice", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return nearCommunityPrice(r);
            }
        });
        StubServer.RULES.put("house.priceDetail", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return priceDetail(r);
            }
        });
        StubServer.RULES.put("house.tourList", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                int pg = number(r.param("pg"), 1);
                int ps = number(r.param("ps"), 5);
                JSONObject data = new JSONObject(true);
                data.put("busTour", page(StubServer.select(r), pg, ps));
                data.put("carTour", page(StubServer.select(r, StubServer.store().records("carTours")), pg, ps));
                return StubServer.Reply.ok(data);
            }
        });
        StubServer.RULES.put("house.priceBrowse", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return priceBrowse(r);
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
        List<JSONObject> sale = new ArrayList<>();
        for (JSONObject home : ofCity("listings", city, "listType", "3001")) {
            sale.add(priced(home));
        }
        page.put("sale", sale);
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
        record.put("roomStr", roomWords(r.param("roomStr")));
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

    static StubServer.Reply publish(StubServer.Request r) {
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
        if (record.get("salePrice") != null) {
            // the shop's sale form sends its price (万) as salePrice: kept as its price, as the other forms send it
            record.put("price", record.remove("salePrice"));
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
                // a wanted post's location is its 地段 in words, which the row reads as its info: the row's location is a place
                item.remove("location");
                String type = record.getString("type");
                item.put("logType", "3013".equals(type) || "3014".equals(type) ? "houseWant" : "house");
                item.put("logId", record.get("id"));
                item.put("parentId", record.get("id"));
                item.put("parentType", type);
                JSONObject words = listed(record);
                for (String key : new String[]{"roomStr", "faceTo", "fitment"}) {
                    item.put(key, words.get(key));
                }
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
                    mine.add(0, "house".equals(type) ? inWords(record) : dated(record));
                }
            }
        }
        int pg = number(r.param("pg"), 1);
        int ps = number(r.param("ps"), 15);
        return StubServer.Reply.ok(page(mine, pg, ps)).put("isEnd", pg * ps >= mine.size() ? 1 : 0);
    }

    /** A copy of a listing with its rooms (the code roomStr) in words. */
    private static JSONObject inWords(JSONObject record) {
        JSONObject copy = record.clone();
        copy.put("roomStr", roomWords(record.getString("roomStr")));
        return copy;
    }

    /** A copy of a post or service with its dateTime: "今天", else month and day ("12月05"). */
    private static JSONObject dated(JSONObject record) {
        JSONObject copy = record.clone();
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

    /**
     * The listings the route's filter and keyword select, where a menu's 0 (不限) is any area, that
     * answer the menus' choices (chosen: a sale row as priced reads it) and lie within 附近's
     * distance (nearby), in 排序's order.
     */
    private static StubServer.Reply houseList(StubServer.Request r) {
        anyArea(r);
        JSONObject mustNot = JSON.parseObject(r.param("must_not"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : StubServer.select(r, upListings())) {
            JSONObject row = priced(record);
            if (!named(mustNot, record) && chosen(r, row) && nearby(r, record)) {
                found.add(UNIT_PRICED.contains(r.param("type")) ? row : record);
            }
        }
        return ordered(r, found);
    }

    /** An area's 0 (不限) is any area: the request's cityAreaId and businessAreaId of 0 are dropped. */
    private static void anyArea(StubServer.Request r) {
        for (String key : new String[]{"cityAreaId", "businessAreaId"}) {
            if ("0".equals(r.param(key))) {
                r.params.remove(key);
            }
        }
    }

    /**
     * Whether the listing lies within 附近's distance (metres; none or 0: any) of the request's lat
     * and lon, by the map's measure (Maps.metres); a listing without its latitude and longitude
     * is read at 0, 0, out of reach.
     */
    private static boolean nearby(StubServer.Request r, JSONObject listing) {
        double distance = Circles.toDouble(r.param("distance"));
        return distance <= 0 || Maps.metres(Circles.toDouble(r.param("lat")), Circles.toDouble(r.param("lon")),
                Circles.toDouble(listing.getString("latitude")), Circles.toDouble(listing.getString("longitude"))) <= distance;
    }

    /** The projects the route's filter and keyword select that answer the menus' choices, each read with its plans. */
    private static StubServer.Reply projectList(StubServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject project : StubServer.select(r)) {
            JSONObject withPlans = project.clone();
            List<String> rooms = new ArrayList<>();
            List<String> prices = new ArrayList<>();
            for (JSONObject plan : of("projectRooms", project.getString("id"))) {
                rooms.add(plan.getString("roomStr"));
                prices.add(plan.getString("price"));
            }
            withPlans.put("roomStr", rooms);
            withPlans.put("totalPrice", prices);
            if (chosen(r, withPlans)) {
                found.add(project);
            }
        }
        return ordered(r, found);
    }

    /**
     * Whether the row answers the menus' choices the request carries, by the fields the route
     * names for them (one or several: any): each of "ranges" ("min,max", an end may be open)
     * bounds its field, each of "rooms" (a count) matches the rooms its field starts with ("2室1厅":
     * 2), each of "choices" is its field's value (a list's item, a text's part between commas). A
     * choice sent as a list (name[i], or name[i][minPrice] and [maxPrice]) is any of them.
     */
    private static boolean chosen(StubServer.Request r, JSONObject row) {
        for (String kind : new String[]{"ranges", "rooms", "choices"}) {
            JSONObject fields = r.route.getJSONObject(kind);
            if (fields == null) {
                continue;
            }
            for (String key : fields.keySet()) {
                List<String> wanted = sent(r, key);
                Object named = fields.get(key);
                boolean any = wanted.isEmpty();
                for (String want : wanted) {
                    for (Object name : named instanceof List ? (List<?>) named : java.util.Collections.singletonList(named)) {
                        for (String value : values(row.get(String.valueOf(name)))) {
                            any |= "ranges".equals(kind) ? within(value, want)
                                    : "rooms".equals(kind) ? value.startsWith(want + "室") : value.equals(want);
                        }
                    }
                }
                if (!any) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The values sent for a menu's name (name, name[i], name[i][minPrice] with its [maxPrice] as "min,max"), empty ones left out. */
    private static List<String> sent(StubServer.Request r, String name) {
        List<String> out = new ArrayList<>();
        String each = java.util.regex.Pattern.quote(name) + "\\[\\d+\\]";
        for (String key : r.params.keySet()) {
            String value = r.param(key);
            if (key.matches(each + "\\[minPrice\\]")) {
                String max = r.param(key.replace("[minPrice]", "[maxPrice]"));
                value = value + "," + (max == null ? "" : max);
            } else if (!key.equals(name) && !key.matches(each)) {
                continue;
            }
            if (value != null && value.length() > 0) {
                out.add(value);
            }
        }
        return out;
    }

    /** A field's values: a list's items, a text's parts between commas, none of null. */
    private static List<String> values(Object field) {
        List<String> out = new ArrayList<>();
        for (Object value : field instanceof List ? (List<?>) field
                : field == null ? new ArrayList<>() : java.util.Arrays.asList(String.valueOf(field).split(","))) {
            out.add(String.valueOf(value));
        }
        return out;
    }

    /**
     * The rows in the order 排序 chose (orderBy[field], the number each row's field reads, up;
     * orderBy[sort] "desc": down), else as they are; pg/ps paged, with the route's top (total).
     */
    private static StubServer.Reply ordered(StubServer.Request r, List<JSONObject> rows) {
        final String field = r.param("orderBy[field]");
        final int sign = "desc".equals(r.param("orderBy[sort]")) ? -1 : 1;
        if (field != null && field.length() > 0) {
            java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return sign * Double.compare(Circles.toDouble(a.getString(field)), Circles.toDouble(b.getString(field)));
                }
            });
        }
        java.util.Map<String, Object> vars = r.vars();
        vars.put("total", rows.size());
        StubServer.Reply reply = StubServer.Reply.ok(page(rows, number(r.param("pg"), 1), number(r.param("ps"), 20)));
        reply.top.putAll((JSONObject) StubServer.render(r.route.getJSONObject("top"), vars));
        return reply;
    }

    /**
     * The lists that read a sale row's price as 单价 and salePrice as 总价: 二手房, 别墅 and 豪宅
     * (MainSecondHouseListAdapter, PriceSecondHouseListAdapter); the others (offices, shops,
     * factories, warehouses, land) show price with its priceUnit, the total.
     */
    private static final List<String> UNIT_PRICED = java.util.Arrays.asList("3001", "3041", "3051");

    /**
     * A sale row (its type ends in 1) as the lists of UNIT_PRICED read it, 总价 from salePrice (万)
     * and 单价 from price (元/㎡): price its unitPrice, else the total over its area (a price by
     * the square metre as it is); salePrice, where it has none, the total. Other rows as they are.
     */
    private static JSONObject priced(JSONObject row) {
        double acreage = Circles.toDouble(row.getString("acreage"));
        if (!String.valueOf(row.get("type")).endsWith("1") || acreage <= 0) {
            return row;
        }
        JSONObject out = row.clone();
        double price = Circles.toDouble(row.getString("price"));
        boolean perMetre = "元/平米".equals(row.getString("priceUnit"));
        double total = perMetre ? price * acreage / 10000 : price;
        String unit = row.getString("unitPrice");
        out.put("price", unit != null && unit.length() > 0 ? unit : plain(perMetre ? price : total * 10000 / acreage, 0));
        if (row.getString("salePrice") == null || row.getString("salePrice").length() == 0) {
            out.put("salePrice", plain(total, 2));
        }
        return out;
    }

    /** The number rounded to that many decimals, without trailing zeros ("85393", "182.5"). */
    private static String plain(double x, int decimals) {
        return new java.math.BigDecimal(x).setScale(decimals, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Whether the value lies in the range "min,max" (an empty range: any; an open end: no bound). */
    private static boolean within(String value, String range) {
        if (range == null || range.length() == 0) {
            return true;
        }
        String[] ends = range.split(",", -1);
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (Exception e) {
            return false;
        }
        return (ends[0].length() == 0 || v >= Double.parseDouble(ends[0]))
                && (ends.length < 2 || ends[1].length() == 0 || v <= Double.parseDouble(ends[1]));
    }

    /** A new-house project's page; the project goes to the top of the asking user's history. */
    private static StubServer.Reply projectShow(StubServer.Request r) {
        JSONObject project = StubServer.store().find("communities", "id", r.param("id"));
        String accId = r.param("accId");
        if (project != null) {
            seen("newHouseHistory", accId, project.getString("id"));
        }
        return StubServer.Reply.ok(project == null ? null : withParts(project, accId)).put("ads", new ArrayList<>());
    }

    /** The community accId (when given) opened goes last (the newest) in its history kept in the collection. */
    private static void seen(String collection, String accId, String communityId) {
        if (accId == null || accId.length() == 0) {
            return;
        }
        List<JSONObject> history = StubServer.store().records(collection);
        history.remove(mine(collection, accId, "communityId", communityId));
        JSONObject seen = new JSONObject(true);
        seen.put("accId", accId);
        seen.put("communityId", communityId);
        seen.put("time", StubServer.now());
        history.add(seen);
    }

    /**
     * The communities' prices the route's filter and keyword select, where an area's 0 (不限) is
     * any, that answer 均价 and 楼龄 (chosen), a community's age the years since its buildYear.
     */
    private static StubServer.Reply nearCommunityPrice(StubServer.Request r) {
        anyArea(r);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject community : StubServer.select(r)) {
            JSONObject aged = community.clone();
            aged.put("age", java.time.Year.now().getValue() - community.getIntValue("buildYear"));
            if (chosen(r, aged)) {
                found.add(community);
            }
        }
        return StubServer.Reply.ok(page(found, number(r.param("pg"), 1), number(r.param("ps"), 20)));
    }

    /** A community's price detail; the community goes to the top of the asking user's price history. */
    private static StubServer.Reply priceDetail(StubServer.Request r) {
        JSONObject community = StubServer.store().find("communityPriceDetails", "communityId", r.param("communityId"));
        if (community != null) {
            seen("priceBrowse", r.param("accId"), community.getString("communityId"));
        }
        return StubServer.Reply.ok(community);
    }

    /**
     * The community prices the user looked at, the last first (List<HouseHistoryEvalue>), from
     * each community's price detail, pg/ps paged.
     */
    private static StubServer.Reply priceBrowse(StubServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject visit : StubServer.store().records("priceBrowse")) {
            JSONObject price = StubServer.store().find("communityPriceDetails", "communityId", visit.get("communityId"));
            if (price != null && StubServer.same(visit.get("accId"), r.param("accId"))) {
                JSONObject row = new JSONObject(true);
                row.put("name", price.getString("community"));
                row.put("communityId", price.getString("communityId"));
                row.put("address", price.getString("address"));
                row.put("avgPrice", price.getString("priceSaleAvg3"));
                row.put("margin", price.getString("statusSaleIncre"));
                row.put("yearMargin", price.getJSONObject("salePrice").getString("yearMargin"));
                row.put("latitude", price.get("latitude"));
                row.put("longitude", price.get("longitude"));
                rows.add(0, row);
            }
        }
        return StubServer.Reply.ok(page(rows, number(r.param("pg"), 1), number(r.param("ps"), 20)));
    }

    /**
     * The project with what is kept of it apart: its floor plans, album, dynamics, buildings and
     * whether the user collected it.
     */
    private static JSONObject withParts(JSONObject project, String accId) {
        String id = project.getString("id");
        JSONObject out = new JSONObject(true);
        out.putAll(project);
        out.put("communityRoomArr", groups(of("projectRooms", id), "group", "key", "value"));
        List<JSONObject> images = of("projectImages", id);
        JSONObject imgList = new JSONObject(true);
        imgList.put("firstImage", images.isEmpty() ? "" : images.get(0).getString("img"));
        imgList.put("data", groups(images, "tag", "tag", "data"));
        out.put("imgList", imgList);
        List<JSONObject> trends = of("projectTrends", id);
        java.util.Collections.reverse(trends);
        out.put("newsList", trends);
        JSONObject plan = StubServer.store().find("buildingPlans", "communityId", id);
        out.put("buildingCount", String.valueOf(of("projectBuildings", id).size()));
        out.put("buildingBackPic", plan == null ? "" : plan.getString("image"));
        out.put("isCollect", mine("collects", accId, "communityId", id) == null ? 0 : 1);
        out.put("surrounding", surroundings(project));
        return out;
    }

    /** The kinds of place a project's 周边 shows, the words the place search finds them by. */
    private static final String[] KINDS = {"公交", "地铁", "教育", "医院", "银行", "购物", "餐饮", "健身"};

    /**
     * A project's surroundings by kind (SurroundingArr): the place search's places (places.json)
     * of each kind within 5 km of its point, nearest first, as the listing pages' 探索周边 finds
     * them, each with its name, location, address and distance; a kind with none is left out.
     */
    private static List<JSONObject> surroundings(JSONObject project) {
        LatLng point = new LatLng(project.getDoubleValue("latitude"), project.getDoubleValue("longitude"));
        List<JSONObject> kinds = new ArrayList<>();
        for (String kind : KINDS) {
            List<JSONObject> places = new ArrayList<>();
            for (PoiInfo place : Places.nearby(point, kind, 5000, 0)) {
                JSONObject location = new JSONObject(true);
                location.put("lat", place.location.latitude);
                location.put("lng", place.location.longitude);
                JSONObject near = new JSONObject(true);
                near.put("name", place.name);
                near.put("location", location);
                near.put("address", place.address);
                near.put("distance", (int) DistanceUtil.getDistance(point, place.location) + "米");
                places.add(near);
            }
            if (!places.isEmpty()) {
                JSONObject group = new JSONObject(true);
                group.put("tag", kind);
                group.put("data", places);
                kinds.add(group);
            }
        }
        return kinds;
    }

    /** The records of a collection that belong to a project (communityId). */
    private static List<JSONObject> of(String collection, String communityId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : StubServer.store().records(collection)) {
            if (StubServer.same(record.get("communityId"), communityId)) {
                out.add(record);
            }
        }
        return out;
    }

    /** The user's record of a collection whose field has the value, or null. */
    private static JSONObject mine(String collection, String accId, String field, String value) {
        for (JSONObject record : StubServer.store().records(collection)) {
            if (accId != null && accId.length() > 0 && StubServer.same(record.get("accId"), accId)
                    && StubServer.same(record.get(field), value)) {
                return record;
            }
        }
        return null;
    }

    /** The records grouped by a field, in their order: [{nameKey: the value, listKey: [records]}]. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> groups(List<JSONObject> records, String field, String nameKey, String listKey) {
        java.util.Map<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        for (JSONObject record : records) {
            String name = record.getString(field);
            if (!groups.containsKey(name)) {
                JSONObject group = new JSONObject(true);
                group.put(nameKey, name);
                group.put(listKey, new ArrayList<JSONObject>());
                groups.put(name, group);
            }
            ((List<JSONObject>) groups.get(name).get(listKey)).add(record);
        }
        return new ArrayList<>(groups.values());
    }

    /** The project's kind ("houseType1Array"'s first, else its houseType1) holding the groups. */
    private static List<JSONObject> ofKind(JSONObject project, List<JSONObject> groups) {
        JSONObject kind = new JSONObject(true);
        List<?> kinds = project.getJSONArray("houseType1Array");
        JSONObject first = kinds == null || kinds.isEmpty() ? null : (JSONObject) kinds.get(0);
        kind.put("key", first == null ? project.getString("houseType1") : first.getString("key"));
        kind.put("value", first == null ? "" : first.getString("value"));
        kind.put("data", groups);
        List<JSONObject> out = new ArrayList<>();
        out.add(kind);
        return out;
    }

    private static StubServer.Reply buildings(StubServer.Request r) {
        JSONObject project = StubServer.store().find("communities", "id", r.param("communityId"));
        if (project == null) {
            return StubServer.Reply.error(404, "楼盘不存在");
        }
        JSONObject plan = StubServer.store().find("buildingPlans", "communityId", project.getString("id"));
        return StubServer.Reply.ok(of("projectBuildings", project.getString("id")))
                .put("image", plan == null ? "" : plan.getString("image"))
                .put("community", withParts(project, r.param("accId")));
    }

    private static StubServer.Reply rooms(StubServer.Request r) {
        JSONObject project = StubServer.store().find("communities", "id", r.param("communityId"));
        if (project == null) {
            return StubServer.Reply.error(404, "楼盘不存在");
        }
        return StubServer.Reply.ok(ofKind(project, groups(of("projectRooms", project.getString("id")), "group", "key", "value")));
    }

    /** One floor plan, its project, the project's other plans and whether the user collected it. */
    private static StubServer.Reply room(StubServer.Request r) {
        JSONObject room = StubServer.store().find("projectRooms", "id", r.param("communityRoomId"));
        if (room == null) {
            return StubServer.Reply.error(404, "户型不存在");
        }
        JSONObject out = new JSONObject(true);
        out.putAll(room);
        out.put("community", StubServer.store().find("communities", "id", room.getString("communityId")));
        List<JSONObject> others = of("projectRooms", room.getString("communityId"));
        others.remove(room);
        out.put("otherRoom", others);
        out.put("isCollect", mine("collects", r.param("accId"), "collectId", room.getString("id")) == null ? 0 : 1);
        return StubServer.Reply.ok(out);
    }

    /** A project's album by kind and tag, and its videos, 360° videos and VR. */
    private static StubServer.Reply images(StubServer.Request r) {
        JSONObject project = StubServer.store().find("communities", "id", r.param("id"));
        if (project == null) {
            return StubServer.Reply.error(404, "楼盘不存在");
        }
        StubServer.Reply reply = StubServer.Reply.ok(ofKind(project, groups(of("projectImages", project.getString("id")), "tag", "tag", "data")));
        for (String[] media : new String[][]{{"video", "videoList"}, {"video360", "video360List"}, {"vr", "vrList"}}) {
            reply.put(media[0], StubServer.lookup(project, media[1] + ".data"));
        }
        return reply;
    }

    /** A project's dynamics, newest first, paged (data), and the articles about it (data1). */
    private static StubServer.Reply communityNews(StubServer.Request r) {
        List<JSONObject> trends = of("projectTrends", r.param("communityId"));
        java.util.Collections.reverse(trends);
        return StubServer.Reply.ok(page(trends, number(r.param("pg"), 1), number(r.param("ps"), 10)))
                .put("data1", of("articles", r.param("communityId")));
    }

    /** One of a project's news (a dynamic: its content is the news) and the project. */
    private static StubServer.Reply communityNewsDetail(StubServer.Request r) {
        JSONObject trend = StubServer.store().find("projectTrends", "id", r.param("id"));
        if (trend == null) {
            return StubServer.Reply.error(404, "资讯不存在");
        }
        JSONObject data = new JSONObject(true);
        data.putAll(trend);
        data.put("news", trend.getString("content"));
        return StubServer.Reply.ok(data).put("community", StubServer.store().find("communities", "id", trend.getString("communityId")))
                .put("shareUrl", trend.getString("shareUrl"));
    }

    /** A project's reviews, newest first, as rows: the writer as title, the review as intro. */
    private static StubServer.Reply comments(StubServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : of("houseComments", r.param("communityId"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(comment);
            row.put("title", comment.getString("nick"));
            row.put("intro", comment.getString("comment"));
            rows.add(0, row);
        }
        return StubServer.Reply.ok(page(rows, number(r.param("pg"), 1), number(r.param("ps"), 10)));
    }

    /** The projects the user opened (history) or collected (collect), the last first, 8 a page. */
    private static StubServer.Reply history(StubServer.Request r) {
        String collection = r.path.endsWith("/history/index") ? "newHouseHistory" : "collects";
        List<JSONObject> projects = new ArrayList<>();
        for (JSONObject record : StubServer.store().records(collection)) {
            JSONObject project = StubServer.store().find("communities", "id", record.get("communityId"));
            if (project != null && StubServer.same(record.get("accId"), r.param("accId"))) {
                projects.add(0, project);
            }
        }
        return StubServer.Reply.ok(page(projects, number(r.param("pg"), 1), 8));
    }

    /**
     * A publisher's listings, seeded and published (not taken down), of one trade: 1 for sale, 2
     * for rent (a listing's type ends in its trade), a sale row priced as the 二手房 list reads it;
     * user: the publisher.
     */
    private static StubServer.Reply userListings(StubServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (String collection : new String[]{"listings", "publishedHouses"}) {
            for (JSONObject record : StubServer.store().records(collection)) {
                if (StubServer.same(record.get("accId"), r.param("userId")) && !StubServer.same(record.get("state"), "0")
                        && String.valueOf(record.get("type")).endsWith(String.valueOf(r.param("trade")))) {
                    found.add(priced(collection.equals("listings") ? record : listed(record)));
                }
            }
        }
        return StubServer.Reply.ok(page(found, number(r.param("pg"), 1), number(r.param("ps"), 20)))
                .put("user", StubServer.store().find("users", "accId", r.param("userId")));
    }

    /** A listing's detail as the user (accId) opens it: whether they follow it, and the listings near it. */
    private static StubServer.Reply detail(StubServer.Request r) {
        JSONObject detail = detail(r.param("id"));
        if (detail == null) {
            return StubServer.Reply.ok(null);
        }
        detail = detail.clone();
        detail.put("isCollect", Community.collected(r.param("accId"), detail.getString("id"), "house") ? "1" : "0");
        detail.put("nearHouse", near(detail));
        return StubServer.Reply.ok(detail);
    }

    /**
     * The other listings of the listing's kind (type) in its city's business area, seeded and
     * published that are up (as listed), but those of its own community (本楼盘其它房源 lists them).
     */
    private static List<JSONObject> near(JSONObject listing) {
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject other : upListings()) {
            if (StubServer.same(other.get("type"), listing.get("type")) && StubServer.same(other.get("city"), listing.get("city"))
                    && StubServer.same(other.get("businessArea"), listing.get("businessArea"))
                    && !StubServer.same(other.get("id"), listing.get("id"))
                    && (StubServer.same(listing.get("communityId"), "") || !StubServer.same(other.get("communityId"), listing.get("communityId")))) {
                near.add(other);
            }
        }
        return near;
    }

    /** The seeded listings and the published that are up (as listed). */
    private static List<JSONObject> upListings() {
        List<JSONObject> listings = new ArrayList<>(StubServer.store().records("listings"));
        for (JSONObject published : StubServer.store().records("publishedHouses")) {
            if (StubServer.same(published.get("state"), 1)) {
                listings.add(listed(published));
            }
        }
        return listings;
    }

    /** Whether must_not ({field: value}, houseId: the listing's id; null: none) names the record. */
    private static boolean named(JSONObject mustNot, JSONObject record) {
        for (String key : mustNot == null ? new JSONObject().keySet() : mustNot.keySet()) {
            if (StubServer.same(record.get("houseId".equals(key) ? "id" : key), mustNot.get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A listing's recommendations: the listings, seeded and published that are up, of the route's
     * filter (its community and type) but the one asked about (houseId) and those must_not names,
     * that answer the menus' choices (chosen, a sale row as priced reads it), a sale of the lists
     * that read 单价 priced as they read it (priced).
     */
    private static StubServer.Reply recom(StubServer.Request r) {
        JSONObject mustNot = JSON.parseObject(r.param("must_not"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : StubServer.select(r, upListings())) {
            JSONObject row = priced(record);
            if (!StubServer.same(record.get("id"), r.param("houseId")) && !named(mustNot, record) && chosen(r, row)) {
                found.add(UNIT_PRICED.contains(r.param("type")) ? row : record);
            }
        }
        return StubServer.Reply.ok(page(found, number(r.param("pg"), 1), number(r.param("ps"), 10)));
    }

    /** Listings you may like: those of the route's filter (type, city), a sale of the lists that read 单价 priced as they read it. */
    private static StubServer.Reply maybeLike(StubServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : StubServer.select(r)) {
            found.add(UNIT_PRICED.contains(r.param("type")) ? priced(record) : record);
        }
        return StubServer.Reply.ok(page(found, number(r.param("pg"), 1), number(r.param("ps"), 10)));
    }

    /**
     * A listing's detail: its seeded detail ("listingDetails"), else its published record as
     * listed, else its seeded list record ("listings") without the list's salePrice (a total; the
     * detail reads a price trend there); null when none is kept.
     */
    static JSONObject detail(String id) {
        JSONObject seeded = StubServer.store().find("listingDetails", "id", id);
        JSONObject published = seeded != null ? null : StubServer.store().find("publishedHouses", "id", id);
        JSONObject listing = seeded != null || published != null ? null : StubServer.store().find("listings", "id", id);
        if (listing != null) {
            listing = listing.clone();
            listing.remove("salePrice");
        }
        return totalAndUnit(seeded != null ? seeded : published != null ? listed(published) : listing);
    }

    /**
     * A home for sale (UNIT_PRICED) as its page reads it: priceTotal its total in 万, priceUnit its
     * unit price in 元/㎡ (as its list row's 单价, see priced); other listings (and none) as they are.
     */
    private static JSONObject totalAndUnit(JSONObject detail) {
        if (detail == null || !UNIT_PRICED.contains(String.valueOf(detail.get("type")))
                || Circles.toDouble(detail.getString("acreage")) <= 0) {
            return detail;
        }
        JSONObject out = detail.clone();
        out.put("priceTotal", detail.getString("price") + "万");
        out.put("priceUnit", priced(detail).getString("price") + "元/㎡");
        return out;
    }

    /**
     * A published listing as the lists and details read it: its list's type (listType: 3002 for
     * a rental), community as name, its kind (houseType, "" when none was sent), its rooms in
     * words, the price unit, orientation, fitment, floor, labels (tags), invoice and payment as
     * text, the contact, and its publisher's user_type ("users" type) and count of listings up;
     * a shared rental (3022) its rooms kept under its parentId (HousePublish), each with its rent
     * by the month and pictures, its rent the first room's, its pictures the shared ones (kfcimg).
     */
    static JSONObject listed(JSONObject published) {
        JSONObject out = new JSONObject(true);
        out.putAll(published);
        String type = String.valueOf(published.get("type"));
        out.put("listType", "3012".equals(type) || "3022".equals(type) ? "3002" : type);
        out.putIfAbsent("parentId", type);
        out.put("name", published.get("community"));
        out.putIfAbsent("houseType", "");
        out.put("roomStr", roomWords(published.getString("roomStr")));
        out.put("priceUnit", unit(type, published.getString("priceUnit")));
        out.put("acreageUnit", "㎡");
        int face = number(published.getString("faceTo"), 0);
        out.put("faceTo", face >= 1 && face <= FACE_TO.length ? FACE_TO[face - 1] : "");
        int fitment = java.util.Arrays.asList("1", "2", "4", "6").indexOf(published.getString("fitment"));
        out.put("fitment", fitment < 0 ? "" : new String[]{"毛坯", "简装", "精装", "遗留装修"}[fitment]);
        if (published.get("currentFloor") != null && published.get("totalFloor") != null) {
            out.put("floor", "第" + published.get("currentFloor") + "层/共" + published.get("totalFloor") + "层");
        }
        out.put("tags", tags(published));
        out.put("hasInvoice", "1".equals(published.getString("hasInvoice")) ? "含发票" : "");
        int pay = java.util.Arrays.asList("1", "2", "3", "9", "10", "11").indexOf(published.getString("paymentType"));
        out.put("paymentType", pay < 0 ? "" : new String[]{"押一付三", "押一付二", "押一付一", "半年付", "年付", "面议"}[pay]);
        out.put("userName", published.get("contacts"));
        out.put("mobile", published.get("phone"));
        out.put("isShowPhone", "1");
        out.put("housingownership", "0");
        out.put("webId", "");
        JSONObject user = StubServer.store().find("users", "accId", published.get("accId"));
        out.put("user_type", user == null ? 0 : user.getIntValue("type"));
        int count = 0;
        for (JSONObject other : StubServer.store().records("publishedHouses")) {
            if (StubServer.same(other.get("accId"), published.get("accId")) && StubServer.same(other.get("state"), 1)) {
                count++;
            }
        }
        out.put("count", String.valueOf(count));
        if ("3022".equals(type)) {
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject kept : StubServer.store().records("rentRooms")) {
                if (StubServer.same(kept.get("parentId"), published.get("parentId"))) {
                    JSONObject room = new JSONObject(true);
                    room.put("id", kept.get("roomId"));
                    room.put("parentId", kept.get("parentId"));
                    room.put("price", kept.get("price"));
                    room.put("priceUnit", unit(type, kept.getString("priceUnit")));
                    room.put("acreage", kept.get("acreage"));
                    String imgs = kept.getString("yImg");
                    room.put("sImg", imgs == null || imgs.isEmpty() ? new ArrayList<String>() : java.util.Arrays.asList(imgs.split(",")));
                    room.put("yImg", room.get("sImg"));
                    rooms.add(room);
                }
            }
            out.put("room", rooms);
            out.put("price", rooms.isEmpty() ? published.get("price") : rooms.get(0).get("price"));
            Object shared = published.get("kfcimg");
            List<Object> pictures = new ArrayList<>();
            if (shared instanceof List) {
                pictures.addAll((List<?>) shared);
            } else if (shared != null) {
                pictures.add(shared);
            }
            out.put("sImg", pictures);
            out.put("yImg", pictures);
        }
        return out;
    }

    /** The rooms as the form's 户型 dialog shows them: its code "2_1_1" as 2室1厅1卫; "" for none. */
    private static String roomWords(String code) {
        String[] rooms = String.valueOf(code).split("_");
        return rooms.length == 3 ? rooms[0] + "室" + rooms[1] + "厅" + rooms[2] + "卫" : code == null ? "" : code;
    }

    /**
     * The names of the labels the form sent (tagId, ids joined by "|") among those 发布 offers the
     * listing's type (the /v10/house/publishHeader answer), joined by "," as the lists split them;
     * "" for none.
     */
    private static String tags(JSONObject published) {
        List<String> ids = java.util.Arrays.asList(String.valueOf(published.get("tagId")).split("\\|"));
        StubServer.Request header = new StubServer.Request("GET", "/v10/house/publishHeader");
        List<String> names = new ArrayList<>();
        for (Object trade : StubServer.findRoute(header).getJSONArray("data")) {
            for (Object kind : ((JSONObject) trade).getJSONArray("data")) {
                for (Object type : ((JSONObject) kind).getJSONArray("data")) {
                    if (!StubServer.same(((JSONObject) type).get("type"), published.get("type"))) {
                        continue;
                    }
                    for (Object tag : ((JSONObject) type).getJSONArray("tags")) {
                        String name = ((JSONObject) tag).getString("name");
                        if (ids.contains(((JSONObject) tag).getString("id")) && !names.contains(name)) {
                            names.add(name);
                        }
                    }
                }
            }
        }
        return String.join(",", names);
    }

    /**
     * The unit of a published price, as the forms' codes mean it: a rent's 1 元/月, 2 元/平米/天,
     * 3 元/平米/月 (a home's rent, and a wanted rent, by the month); an office sold by the square
     * metre (1) 元/平米; other sales in 万.
     */
    private static String unit(String type, String code) {
        if (type.endsWith("2") || "3013".equals(type)) {
            return type.startsWith("30") || "1".equals(code) ? "元/月" : "3".equals(code) ? "元/平米/月" : "元/平米/天";
        }
        return "2011".equals(type) && "1".equals(code) ? "元/平米" : "万";
    }

    /** The listings (of the route's filter) at each station of the line, by the station's name. */
    private static StubServer.Reply subwayCounts(StubServer.Request r) {
        List<JSONObject> listings = StubServer.select(r);
        JSONObject data = new JSONObject(true);
        for (JSONObject station : StubServer.store().records("subwayStations")) {
            if (StubServer.same(station.get("subwayLineId"), r.param("subwayLineId"))
                    && StubServer.same(station.get("city"), r.param("city"))) {
                int count = 0;
                for (JSONObject listing : listings) {
                    if (StubServer.same(listing.get("subwayStationId"), station.get("subwayStationId"))) {
                        count++;
                    }
                }
                JSONObject at = new JSONObject(true);
                at.put("count", String.valueOf(count));
                at.put("subwayStationId", station.getString("subwayStationId"));
                data.put(station.getString("name"), at);
            }
        }
        return StubServer.Reply.ok(data);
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
