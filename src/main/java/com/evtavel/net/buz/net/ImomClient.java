/*
 * Static wrappers for the moment-feed, map, recommendation and weather endpoints. Each sends a
 * RequestParam through the shared OKClient and gives a parsed result to an optional callback.
 * Several calls also use DiskCache, keyed by a URL-like string. imomentCiKe and recomFriend answer
 * page one from the cached response first and only then fire the network request, so one call can
 * invoke the callback twice: once with cached or null data, then with fresh data. The network
 * handlers write the page-one response back under the same key. mineImoment and recomChatCity
 * write cache entries on every success but never read them here. All cache writes sit after the
 * null-callback check, so with no callback nothing is cached.
 */
package com.evtavel.net.buz.net;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.IMomentMap;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONObject;

/**
 * imom 动态相关接口
 */
public class ImomClient {
    /**
     * Taken from OKClient.okClient once, when the class loads; every request below goes through
     * this shared client.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * 用户动态列表，结果按 filterMode + fAccId 写入缓存
     */
    public static void mineImoment(String fAccId, String filterMode, String mapLevel,
                                   String city, String cityId, int page, String topRightLon, String topRightLat,
                                   String bottomLeftLon, String bottomLeftLat, Client.RequestCallback<List<Imoment>> callback) {
        // All map-bound and location values are sent exactly as the caller passes them, including
        // empty strings. Only page is converted, to pg, with ps fixed at "20".
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", fAccId);
        param.add("filterMode", filterMode);
        param.add("mapLevel", mapLevel);
        param.add("city", city);
        param.add("cityId", cityId);
        param.add("top_right_lon", topRightLon);
        param.add("top_right_lat", topRightLat);
        param.add("bottom_left_lon", bottomLeftLon);
        param.add("bottom_left_lat", bottomLeftLat);
        param.add("pg", page + "");
        param.add("ps", "20");
        DLog.log("发送请求");
        client.get("https://api.example/v10/moments", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                // The cache key is the base URL plus filterMode plus fAccId, with no city. For
                // example, filterMode "2" and fAccId "abc" give ".../moments2abc". It is written
                // on every page, so the entry holds whichever page arrived last.
                String url = "https://api.example/v10/moments" + filterMode + fAccId;
                DiskCache.put(url, object.toString());
                List<Imoment> list = JSON.parseArray(object.getString("data"), Imoment.class);
                DLog.log("接口返回");
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 城市动态（filterMode 为 3）
     */
    public static void cityImoment(String city, int page, Client.RequestCallback<List<Imoment>> callback) {
        // Delegates with an empty fAccId and "3", so the result is cached under ".../moments3"
        // plus the city.
        imomentCiKe("", "3", "", city, "", page, "", "", "", "", callback);
    }

    /**
     * imom 设置动态坐标
     */
    public static void setImomLocation(String mid, String city, String lat, String lon,
                                       String address, Client.RequestCallback<Object> callback) {
        // Location updates are a PUT to the common moments path, with parentType fixed to "moment"
        // and the coordinates passed as strings.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mid", mid);
        param.add("city", city);
        param.add("lat", lat);
        param.add("lon", lon);
        param.add("address", address);
        param.add("parentType", "moment");
        client.put("https://api.example/v10/common/moments", param, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                // The caller receives null on success; the response body is not passed on.
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 动态列表：第一页先回调缓存（无缓存时回调 null），再请求接口
     */
    public static void imomentCiKe(String fAccId, String filterMode, String mapLevel,
                                   String city, String cityId, int page, String topRightLon, String topRightLat,
                                   String bottomLeftLon, String bottomLeftLat, Client.RequestCallback<List<Imoment>> callback) {
        // The try block covers only the cache step. An unparseable cached entry, or an exception
        // thrown by the callback, is printed, and the network request below is still sent.
        try {
            // This key must stay identical to the one built in the network handler below, or page one
            // will never find the stored response.
            String url = "https://api.example/v10/moments" + filterMode + fAccId + city;
            // The cache is consulted only for page 1 and only when an entry exists. DiskCache.get
            // is called twice, once to test for the entry and once to parse it.
            if (page == 1 && DiskCache.get(url) != null) {
                if (callback != null) {
                    List<Imoment> list = JSON.parseArray(new JSONObject(DiskCache.get(url)).getString("data"), Imoment.class);
                    DLog.log("缓存返回");
                    callback.onSuccess(list);
                }
            } else {
                // In every other case (page 2 or later, or nothing cached) the callback first
                // receives null. For example, page 2 gives the caller null and then the page-2
                // list once the network replies.
                if (callback != null)
                    callback.onSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike mineImoment, this request carries no accId; the remaining fields are sent as
        // passed.
        RequestParam param = new RequestParam();
        param.add("fAccId", fAccId);
        param.add("filterMode", filterMode);
        param.add("mapLevel", mapLevel);
        param.add("city", city);
        param.add("cityId", cityId);
        param.add("top_right_lon", topRightLon);
        param.add("top_right_lat", topRightLat);
        param.add("bottom_left_lon", bottomLeftLon);
        param.add("bottom_left_lat", bottomLeftLat);
        param.add("pg", page + "");
        param.add("ps", "20");
        DLog.log("发送请求");
        client.get("https://api.example/v10/moments", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                String url = "https://api.example/v10/moments" + filterMode + fAccId + city;
                // Only page 1 is stored, so the entry that the cache read above looks up always
                // holds a first page.
                if (page == 1)
                    DiskCache.put(url, object.toString());
                List<Imoment> list = JSON.parseArray(object.getString("data"), Imoment.class);
                DLog.log("接口返回");
                callback.onSuccess(list);
            }
        });


    }

    /**
     * 地图模式查询(创建者坐标以及朋友圈数量)，topRightLon 为负时不传边界
     **/
    public static void iMomentCiDi(String city, String cityId, int filterMode, float mapLevel,
                                   double topRightLon, double topRightLat, double bottomLeftLon, double bottomLeftLat,
                                   Client.RequestCallback<IMomentMap> callback) {
        // Both accId and fAccId are set to the current user's own id.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", UserInfoValue.getMyAccId());
        param.add("city", city);
        param.add("cityId", cityId);
        param.add("filterMode", filterMode + "");
        // A positive level is sent as its float text, and anything else as an empty string. For
        // example, 12.5f sends "12.5" and 0f sends "".
        param.add("mapLevel", (mapLevel > 0 ? mapLevel + "" : ""));
        // The sign of topRightLon alone decides whether all four bounds are sent. With a negative
        // value such as -1, all four keys are still present but empty.
        if (topRightLon >= 0) {
            param.add("top_right_lon", topRightLon + "");
            param.add("top_right_lat", topRightLat + "");
            param.add("bottom_left_lon", bottomLeftLon + "");
            param.add("bottom_left_lat", bottomLeftLat + "");
        } else {
            param.add("top_right_lon", "");
            param.add("top_right_lat", "");
            param.add("bottom_left_lon", "");
            param.add("bottom_left_lat", "");
        }
        client.get("https://api.example/v10/moments/map", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                // Here "data" is parsed as a single IMomentMap object, not as an array.
                IMomentMap list = JSON.parseObject(object.getString("data"), IMomentMap.class);
                callback.onSuccess(list);

            }
        });
    }

    /*
    * 发动态时的推荐群
    * */
    public static void recomChatCity(String page, Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // The city comes from Tool.getCityName(), not from the caller. The page string is sent as
        // given.
        param.add("city", Tool.getCityName());
        param.add("pg", page);
        param.add("ps", "20");
        client.get("https://api.example/v10/group/city", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                // The cache key is fixed and ignores the page, so every page overwrites the same
                // entry. The caller receives the whole response serialized as a string.
                String url = "https://api.example/v10/group/city";
                DiskCache.put(url, object.toString());
                callback.onSuccess(object.toString());
            }
        });
    }


    /* 推荐好友：第一页先回调缓存，再请求接口 */
    public static void recomFriend(String page, int fullName, Client.RequestCallback<List<CommunityMember>> callback) {
        // One fixed cache key serves all pages, and the network handler below uses the same key.
        String url = "https://api.example/v10/user/activity";
        try {
            // The page is matched as the exact string "1". Unlike imomentCiKe, nothing is called
            // back when no entry exists, so the caller sees either one result or the cached list
            // followed by the fresh one.
            if (page.equals("1") && DiskCache.get(url) != null && callback != null) {
                callback.onSuccess(JSON.parseArray
                        (new JSONObject(DiskCache.get(url)).getString("data"), CommunityMember.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // An access_token is sent along with accId. Both city and cityArea are filled with the
        // same Tool.getCityName() value.
        param.add("access_token", UserInfoValue.getMyAccessToken());
        param.add("city", Tool.getCityName());
        param.add("cityArea", Tool.getCityName());
        param.add("pg", page);
        param.add("ps", "20");
        param.add("fullName", fullName);


        client.get("https://api.example/v10/user/activity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                String url = "https://api.example/v10/user/activity";
                // Only page "1" writes the single cache entry that page "1" reads.
                if (page.equals("1"))
                    DiskCache.put(url, object.toString());
                List<CommunityMember> list = JSON.parseArray
                        (object.getString("data"), CommunityMember.class);
                callback.onSuccess(list);
            }
        });
    }

    /* 关闭推荐好友 */
    public static void recomFriend_del(String fAccId, Client.RequestCallback<List<?>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("access_token", UserInfoValue.getMyAccessToken());
        param.add("fAccId", fAccId);
        // This is HTTP DELETE on the same path as recomFriend's GET. The caller receives null on
        // success.
        client.delete("https://api.example/v10/user/activity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 今日天气和背景
     */
    public static void getNowWeather(String city, String cityArea, Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        // Only the access token identifies the user here; no accId is added.
        param.add("access_token", UserInfoValue.getMyAccessToken());
        param.add("city", city);
        param.add("cityArea", cityArea);
        // The stored "userInfo" User is read locally. hasUserCustomBgImg=1 is added only when that
        // user exists and has a non-empty background; otherwise the key is left out entirely.
        User user = (User) LocalValue.getSingleObject("userInfo", User.class);
        if (user != null && !Tool.isEmptyStr(user.background))
            param.add("hasUserCustomBgImg", 1);
        client.get("https://api.example/v10/weather/now", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Only the "data" field is passed back, read with org.json getString, which throws
                // if the key is missing.
                if (callback != null)
                    callback.onSuccess(jsonObject.getString("data"));
            }
        });
    }

}
