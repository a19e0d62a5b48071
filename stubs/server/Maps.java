/*
 * Stand-in for the app's backend, its map part (see StubServer): the houses a map shows
 * (GET /v10/house/map/search, HouseClient.findHouseByMap) and what lies near a point (rule
 * maps.nearby). The routes that lead here are in maps.json.
 *
 * Records: "mapHouses" holds the projects / communities that have a place on the map (id, type
 * "6001" new house / "3001" second-hand / ..., city, cityAreaId, businessAreaId, name, lat, lon,
 * price, count, address, area, img, tags, increase). The districts and business areas they lie in,
 * with their centres, are the city's filter header ("houseFilters", its "area" list), the same the
 * app's area menu shows.
 *
 * A search names the type, the city, the map's zoom ("level") and the screen's corners
 * (top_right_lon/lat, bottom_left_lon/lat). Up to zoom 13 the answer is one point a district
 * (at its centre, with the number of houses in it), up to 15 one a business area, above that the
 * houses themselves; only points inside the corners are sent (all when no corners are given). The
 * answer's "level" is the zoom searched at, the route's "top" fields are added.
 *
 * Near a point (maps.nearby): the records of the route's collection that its filter and match
 * select and that lie within "distance" km (default 5) of the request's lat and lon; a record's
 * place is its lat and lon, or its location's. Each is answered with its lat and lon as text,
 * nearest first.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Maps {

    static void register() {
        StubServer.RULES.put("maps.findHouseByMap", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return findHouseByMap(r);
            }
        });
        StubServer.RULES.put("maps.nearby", new StubServer.Rule() {
            @Override
            public StubServer.Reply handle(StubServer.Request r) {
                return nearby(r);
            }
        });
    }

    private static StubServer.Reply nearby(StubServer.Request r) {
        double lat = Double.parseDouble(r.param("lat"));
        double lon = Double.parseDouble(r.param("lon"));
        String distance = r.param("distance");
        double km = distance == null || distance.isEmpty() ? 5 : Double.parseDouble(distance);
        List<JSONObject> near = new ArrayList<>();
        final Map<JSONObject, Double> metres = new java.util.HashMap<>();
        for (JSONObject record : StubServer.select(r)) {
            Object at = record.containsKey("location") ? record.get("location") : record;
            Object pLat = StubServer.lookup(at, "lat");
            Object pLon = StubServer.lookup(at, "lon");
            if (pLat == null || pLon == null || String.valueOf(pLat).isEmpty() || String.valueOf(pLon).isEmpty()) {
                continue;
            }
            double m = metres(lat, lon, Double.parseDouble(String.valueOf(pLat)), Double.parseDouble(String.valueOf(pLon)));
            if (m <= km * 1000) {
                JSONObject answer = new JSONObject(true);
                answer.putAll(record);
                answer.put("lat", String.valueOf(pLat));
                answer.put("lon", String.valueOf(pLon));
                near.add(answer);
                metres.put(answer, m);
            }
        }
        java.util.Collections.sort(near, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(metres.get(a), metres.get(b));
            }
        });
        return StubServer.Reply.ok(near);
    }

    /** Metres between two points on the earth (haversine). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static StubServer.Reply findHouseByMap(StubServer.Request r) {
        String type = r.param("type");
        String city = r.param("city");
        String level = r.param("level");
        float zoom = level == null ? 12f : Float.parseFloat(level);

        List<JSONObject> houses = new ArrayList<>();
        for (JSONObject house : StubServer.store().records("mapHouses")) {
            if ((type == null || type.equals(house.getString("type")))
                    && (city == null || city.equals(house.getString("city")))) {
                houses.add(house);
            }
        }

        List<JSONObject> points;
        if (zoom <= 13) {
            points = group(houses, "cityAreaId", areas(city, false));
        } else if (zoom <= 15) {
            points = group(houses, "businessAreaId", areas(city, true));
        } else {
            points = houses;
        }

        JSONArray data = new JSONArray();
        for (JSONObject point : points) {
            if (inside(r, point)) {
                data.add(point);
            }
        }
        StubServer.Reply reply = StubServer.Reply.ok(data).put("level", level == null ? "" + zoom : level);
        JSONObject top = r.route.getJSONObject("top");
        if (top != null) {
            reply.top.putAll((JSONObject) StubServer.render(top, r.vars()));
        }
        return reply;
    }

    /**
     * The city's districts (or business areas) from its filter header, by id: {id, name, lat, lon}.
     */
    private static Map<String, JSONObject> areas(String city, boolean business) {
        Map<String, JSONObject> areas = new LinkedHashMap<>();
        for (JSONObject filter : StubServer.store().records("houseFilters")) {
            if (city != null && !city.equals(filter.getString("city"))) {
                continue;
            }
            JSONArray list = filter.getJSONArray("area");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject area = list.getJSONObject(i);
                if (business) {
                    JSONArray inner = area.getJSONArray("businessArea");
                    for (int j = 0; inner != null && j < inner.size(); j++) {
                        JSONObject b = inner.getJSONObject(j);
                        areas.put(b.getString("businessAreaId"), point(b.getString("businessAreaId"),
                                b.getString("businessArea"), b.getDoubleValue("latitude"), b.getDoubleValue("longitude")));
                    }
                } else {
                    areas.put(area.getString("cityAreaId"), point(area.getString("cityAreaId"),
                            area.getString("cityArea"), area.getDoubleValue("latitude"), area.getDoubleValue("longitude")));
                }
            }
        }
        return areas;
    }

    private static JSONObject point(String id, String name, double lat, double lon) {
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("name", name);
        p.put("lat", lat);
        p.put("lon", lon);
        return p;
    }

    /** One point an area that holds houses, at the area's centre, with their number as count. */
    private static List<JSONObject> group(List<JSONObject> houses, String field, Map<String, JSONObject> areas) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject house : houses) {
            String id = house.getString(field);
            if (areas.containsKey(id)) {
                counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
            }
        }
        List<JSONObject> points = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject p = new JSONObject(true);
            p.putAll(areas.get(e.getKey()));
            p.put("count", "" + e.getValue());
            points.add(p);
        }
        return points;
    }

    private static boolean inside(StubServer.Request r, JSONObject point) {
        String north = r.param("top_right_lat");
        String east = r.param("top_right_lon");
        String south = r.param("bottom_left_lat");
        String west = r.param("bottom_left_lon");
        if (north == null || east == null || south == null || west == null) {
            return true;
        }
        double lat = point.getDoubleValue("lat");
        double lon = point.getDoubleValue("lon");
        return lat <= Double.parseDouble(north) && lat >= Double.parseDouble(south)
                && lon <= Double.parseDouble(east) && lon >= Double.parseDouble(west);
    }
}
