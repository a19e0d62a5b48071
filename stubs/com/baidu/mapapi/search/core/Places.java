/* Part of the stand-in for the Baidu Map search SDK (not served): the places its searches find,
 * read once from the class path resource com/baidu/mapapi/search/places.json (stubs/). There each
 * city has its point; each place its uid, name, address, city, point and the category words it is
 * found by; each subway line its uid, name, city and stations in order. Every station is a place
 * too, named "<station>站", found by 地铁. Distances are DistanceUtil's. */
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** A point further than this from every city's point lies in no city. */
    private static final double CITY_RADIUS = 100000;
    /** At most this many places describe a point (reverse geocoding). */
    private static final int NEAR_POINT = 10;

    private static JSONObject data;

    private Places() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                data = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("place search stand-in: places.json not readable", e);
            }
            JSONArray places = data.getJSONArray("places");
            for (int i = 0; i < data.getJSONArray("lines").size(); i++) {
                JSONObject line = data.getJSONArray("lines").getJSONObject(i);
                for (int k = 0; k < line.getJSONArray("stations").size(); k++) {
                    JSONObject station = line.getJSONArray("stations").getJSONObject(k);
                    JSONObject place = new JSONObject();
                    place.put("uid", line.getString("uid") + "-" + k);
                    place.put("name", station.getString("name") + "站");
                    place.put("address", line.getString("city") + "地铁" + line.getString("name"));
                    place.put("city", line.getString("city"));
                    place.put("latitude", station.get("latitude"));
                    place.put("longitude", station.get("longitude"));
                    JSONArray tags = new JSONArray();
                    tags.add("地铁");
                    place.put("tags", tags);
                    places.add(place);
                }
            }
        }
        return data;
    }

    /** "北京市" and "北京" name the same city. */
    private static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceFirst("市$", "").equals(b.replaceFirst("市$", ""));
    }

    private static LatLng point(JSONObject o) {
        return new LatLng(o.getDoubleValue("latitude"), o.getDoubleValue("longitude"));
    }

    private static boolean holds(JSONObject place, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        if (place.getString("name").contains(keyword) || place.getString("address").contains(keyword)) {
            return true;
        }
        for (Object tag : place.getJSONArray("tags")) {
            if (String.valueOf(tag).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static PoiInfo info(JSONObject place) {
        PoiInfo info = new PoiInfo();
        info.uid = place.getString("uid");
        info.name = place.getString("name");
        info.address = place.getString("address");
        info.city = place.getString("city");
        info.location = point(place);
        return info;
    }

    /** The places of the city whose name, address or category holds the keyword, then its subway lines whose name holds it. */
    public static List<PoiInfo> inCity(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (Object o : data().getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (sameCity(city, place.getString("city")) && holds(place, keyword)) {
                found.add(info(place));
            }
        }
        for (Object o : data().getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            if (sameCity(city, line.getString("city")) && keyword != null && line.getString("name").contains(keyword)) {
                PoiInfo info = new PoiInfo();
                info.uid = line.getString("uid");
                info.name = line.getString("name");
                info.address = line.getString("city") + "地铁" + line.getString("name");
                info.city = line.getString("city");
                info.location = point(line.getJSONArray("stations").getJSONObject(0));
                info.type = PoiInfo.POITYPE.SUBWAY_LINE;
                found.add(info);
            }
        }
        return found;
    }

    /** The places within radius metres of the point that hold the keyword (周边: every place), nearest first, at most capacity (0: all). */
    public static List<PoiInfo> nearby(LatLng point, String keyword, int radius, int capacity) {
        List<PoiInfo> found = new ArrayList<>();
        if (point == null) {
            return found;
        }
        for (Object o : data().getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (("周边".equals(keyword) || holds(place, keyword)) && DistanceUtil.getDistance(point, point(place)) <= radius) {
                found.add(info(place));
            }
        }
        return nearestFirst(point, found, capacity);
    }

    private static List<PoiInfo> nearestFirst(final LatLng point, List<PoiInfo> places, int capacity) {
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return capacity > 0 && places.size() > capacity ? new ArrayList<>(places.subList(0, capacity)) : places;
    }

    /** The point of the city the address names, else of the first place of the city whose name or address holds it; null when none. */
    public static LatLng geocode(String city, String address) {
        for (Object o : data().getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            if (sameCity(address, c.getString("name")) && (city == null || sameCity(city, c.getString("name")))) {
                return point(c);
            }
        }
        for (Object o : data().getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (sameCity(city, place.getString("city")) && address != null && !address.isEmpty()
                    && (place.getString("name").contains(address) || place.getString("address").contains(address))) {
                return point(place);
            }
        }
        return null;
    }

    /** The city whose point is nearest, when within CITY_RADIUS; null when none. */
    public static String cityAt(LatLng point) {
        String city = null;
        double best = CITY_RADIUS;
        for (Object o : data().getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            double d = DistanceUtil.getDistance(point, point(c));
            if (d >= 0 && d <= best) {
                best = d;
                city = c.getString("name");
            }
        }
        return city;
    }

    /** The places of the city the point lies in, nearest to it first, at most NEAR_POINT. */
    public static List<PoiInfo> around(LatLng point) {
        return nearestFirst(point, inCity(cityAt(point), null), NEAR_POINT);
    }

    /** The subway line with this uid: its stations in order ({name, latitude, longitude}); null when none. */
    public static JSONArray stations(String uid) {
        for (Object o : data().getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            if (line.getString("uid").equals(uid)) {
                return line.getJSONArray("stations");
            }
        }
        return null;
    }
}
