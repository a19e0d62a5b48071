/*
 * Wraps the house-related requests: tour signup and detail, price evaluations (submit, list,
 * delete, detail), browsed and nearby community prices, new-community listings, community listings
 * sorted by type, and rate data. Each request method builds a RequestParam with the logged-in
 * account id and sends it through one shared OKClient. Most success handlers parse the response's
 * "data" string with fastjson into an entity or list for the callback. Paged methods send "20"
 * when ps is 0. Deleting an evaluation also posts an RxBus event. Fetching rates stores the
 * returned tag and payload in LocalValue, and the next call sends that stored tag.
 */
package com.evtavel.net.buz.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.HouseEvaluationDetail;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.price_new.HousErate;
import com.evtavel.net.buz.entity.house.price_new.HouseAreaEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseHistoryEvalue;
import com.evtavel.net.buz.entity.house.see_house.BusSeeBean;
import com.evtavel.net.buz.entity.rx_java.HousePriceEvalueEvent;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SeeHouseClient {

    static private OKClient client = OKClient.okClient;
    /**
     * Public constant, but getPs returns its own literal, so changing PS does not change the page
     * size the requests send.
     */
    public static final int PS = 20;
    /**
     * Key of the payload field in responses; getHouseRate also uses it for the nested field inside
     * that payload.
     */
    private static String DATA = "data";

    /**
     * 线下报名
     */
    public static void postHouseHouseTourSignUp(String houseTourId, String name, String mobile, String num, String vc, String intent, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("houseTourId", houseTourId);
        param.add("name", name);
        param.add("mobile", mobile);
        param.add("num", num);
        param.add("vc", vc);
        // Intent is left out when Tool.isEmpty reports it empty; the other fields are added as
        // given.
        if (!Tool.isEmpty(intent)) {
            param.add("intent", intent);
        }
        client.post("https://app.evtavel.com/v10/house/houseTour/signUp", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null)
                    return;
                // Passes the whole response object to the callback, not its "data" field.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取看房团详情
     */
    public static void getHouseHouseTourDetail(String id, int type, final Client.RequestCallback<BusSeeBean> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("type", type + "");
        params.add("id", id);
        client.get("https://app.evtavel.com/v10/house/houseTour/detail", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                // The "data" string becomes a single BusSeeBean object.
                BusSeeBean hodmeDto = JSON.parseObject(result.getString(DATA), BusSeeBean.class);
                callback.onSuccess(hodmeDto);
            }
        });
    }

    /*
    *提交房屋估价
    * */
    public static void postHouseEvaluation(String cityId, String city, String communityName, String communityId, String acreage, String faceTo, String currentFloor, String totalFloor, String roomStr, final Client.RequestCallback<String> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        // Only cityId and communityId get the null-to-empty-string fallback; the other arguments
        // are passed through unchanged.
        params.add("cityId", cityId == null ? "" : cityId);
        params.add("city", city);
        params.add("communityName", communityName);
        params.add("communityId", communityId == null ? "" : communityId);
        params.add("acreage", acreage);
        params.add("faceTo", faceTo);
        params.add("currentFloor", currentFloor);
        params.add("totalFloor", totalFloor);
        params.add("roomStr", roomStr);
        client.post("https://app.evtavel.com/v10/house/evaluation", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null)
                    return;
                // The payload is parsed as an object and only its "id" string goes to the
                // callback; fastjson's getString gives null if "id" is absent.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(result.getString(DATA));
                String s = json.getString("id");
                callback.onSuccess(s);
            }
        });
    }

    /*
   *获取房屋估价历史所有记录
   * */
    public static void getHouseEvaluation(final Client.RequestCallback<List<HouseEvalue>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.evtavel.com/v10/house/evaluation", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null)
                    return;
                List<HouseEvalue> hodmeDto = JSON.parseArray(result.getString(DATA), HouseEvalue.class);
                callback.onSuccess(hodmeDto);
            }
        });
    }

    /*
   *删除房屋估价记录
   * */
    public static void deleHouseEvaluation(final String id, final Client.RequestCallback callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("id", id);
        client.delete("https://app.evtavel.com/v10/house/evaluation", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // The event carries -1 and the deleted id. It is posted before the callback runs,
                // and it is posted even when the callback is null, so RxBus subscribers are
                // notified either way.
                HousePriceEvalueEvent event = new HousePriceEvalueEvent(-1, id);
                RxBus.getInstance().post(event);
                if (callback != null)
                    callback.onSuccess(result);
            }
        });
    }

    /*
   *获取最近浏览的小区估价
   * */
    public static void getHouseCommuntiyPriceBrowse(int pg, int ps, final Client.RequestCallback<List<HouseHistoryEvalue>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("pg", pg + "");
        // Only zero falls back to the default. For example, ps 0 sends "20", while ps 10 sends
        // "10" and a negative value is sent unchanged.
        params.add("ps", ps == 0 ? getPs() : ps + "");
        client.get("https://app.evtavel.com/v10/house/communityPriceBrowse", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback != null) {
                    List<HouseHistoryEvalue> hodmeDto = JSON.parseArray(result.getString(DATA), HouseHistoryEvalue.class);
                    callback.onSuccess(hodmeDto);
                }
            }
        });
    }

    /**
     * 附近的小区的价格
     *
     * @param pg       当前页
     * @param ps       每页显示数据
     * @param useCache 为 false 时附带城市经纬度
     */
    public static void getHouseNearCommuntiyPrice(int pg, int ps, RequestParam params, boolean useCache, final Client.RequestCallback<List<HouseAreaEvalue>> callback) {
        // Callers may pass their own params, for example with extra filters; a null gets a fresh
        // object. A non-null object is modified in place by the lines below.
        if (params == null)
            params = new RequestParam();
        params.addSingle("accId", UserInfoValue.getMyAccId());
        params.addSingle("pg", pg + "");
        params.addSingle("ps", ps == 0 ? getPs() : ps + "");
        params.addSingle("city", Tool.getCityName());
        params.addSingle("cityId", Tool.getCityId());
        // Matching the javadoc, city latitude (index 0) and longitude (index 1) are added only
        // when useCache is false.
        if (!useCache) {
            params.add("lat", Tool.getCityLanLog().get(0));
            params.add("lon", Tool.getCityLanLog().get(1));
        }
        client.get("https://app.evtavel.com/v10/house/nearCommunityPrice", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback != null) {
                    List<HouseAreaEvalue> hodmeDto = JSON.parseArray(result.getString(DATA), HouseAreaEvalue.class);
                    callback.onSuccess(hodmeDto);
                }
            }
        });
    }

    /**
     * 获取楼盘超市数据
     */
    public static void getHouseNew(int pg, int ps, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        RequestParam params = new RequestParam();
        // Coordinates are sent only when Tool.isSameCity is true; otherwise the request carries
        // just the city fields.
        if (Tool.isSameCity()) {
            // Each coordinate falls back on its own: the GPS value is used unless that entry is
            // empty, and then the city value is used. For example, GPS entries ["", "x"] send the
            // city latitude with the GPS longitude.
            String lon = (TextUtils.isEmpty(Tool.getGpsLanLog().get(1)) ? Tool.getCityLanLog() : Tool.getGpsLanLog()).get(1);
            String lat = (TextUtils.isEmpty(Tool.getGpsLanLog().get(0)) ? Tool.getCityLanLog() : Tool.getGpsLanLog()).get(0);
            params.add("lon", lon);
            params.add("lat", lat);
        }
        params.add("city", Tool.getCityName());
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("type", "6001");
        params.add("pg", pg + "");
        params.add("ps", ps == 0 ? getPs() : ps + "");
        params.add("cityId", Tool.getCityId());
        client.get("https://app.evtavel.com/v10/house/newCommunity/index", params, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultData) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                List<HouseListEntity> list = JSON.parseArray(resultData.getString(DATA), HouseListEntity.class);
                requestCallback.onSuccess(list);
            }
        });
    }

    /**
     * 获取二手房估价
     */
    public static void getHouseEvaluationDetail(String id, String communityId, final Client.RequestCallback<HouseEvaluationDetail> callback) {
        RequestParam params = new RequestParam();
        params.add("id", id);
        params.add("communityId", communityId);
        params.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.evtavel.com/v10/house/evaluation/detail", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null)
                    return;
                // The "data" string becomes a single HouseEvaluationDetail object.
                HouseEvaluationDetail hodmeDto = JSON.parseObject(result.getString(DATA), HouseEvaluationDetail.class);
                callback.onSuccess(hodmeDto);
            }
        });
    }

    /**
     * Default page size, returned as a string and used whenever a caller passes ps 0.
     */
    private static String getPs() {
        return "20";
    }

    /*
    *获取小区成交/在租/在售信息
    * */
    public static void getCommunityHouse(int pg, int ps, String communityId, int sortType, final Client.RequestCallback<List<HouseCSZEvalue>> callback) {
        RequestParam params = new RequestParam();
        params.add("pg", pg + "");
        params.add("ps", ps == 0 ? getPs() : ps + "");
        // Converts the int sortType to a string by concatenation; the value is not range-checked
        // here.
        params.add("sortType", sortType + "");
        params.add("communityId", communityId);
        params.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.evtavel.com/v10/community/house", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null)
                    return;
                List<HouseCSZEvalue> hodmeDto = JSON.parseArray(result.getString(DATA), HouseCSZEvalue.class);
                callback.onSuccess(hodmeDto);
            }
        });
    }

    /**
     * 获取 rate 数据，并将 tag 与数据缓存到本地
     */
    public static void getHouseRate(final Client.RequestCallback<List<HousErate>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        // The tag saved by the last successful call; on the first call nothing is stored, so an
        // empty tag is sent.
        String tag = LocalValue.getSingleString("house_rate_tag");
        params.add("tag", tag == null ? "" : tag);
        client.get("https://app.evtavel.com/v10/house/rate", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // With no "data" field, the callback gets an empty list and the cached tag and
                // rates are left unchanged.
                if (result.has(DATA)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.getString(DATA));
                    // The outer payload is an object holding "tag" and a nested "data" array. Both
                    // are saved before parsing, and the stored rates are that raw array string.
                    LocalValue.saveSingleString("house_rate_tag", jsonObject.getString("tag"));
                    LocalValue.saveSingleString("house_rate", jsonObject.getString(DATA));
                    List<HousErate> hodmeDto = JSON.parseArray(jsonObject.getString(DATA), HousErate.class);
                    if (callback != null)
                        callback.onSuccess(hodmeDto);
                } else {
                    if (callback != null)
                        callback.onSuccess(new ArrayList<>());
                }

            }
        });
    }
}
