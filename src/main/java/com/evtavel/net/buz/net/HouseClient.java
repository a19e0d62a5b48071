/*
 * Wraps the housing backend's HTTP endpoints as static methods that screens call with a result
 * callback. Each method fills a RequestParam, usually with the current account id from
 * UserInfoValue and the selected city from Tool, and sends it through the shared OKClient as a
 * GET, POST, PUT or DELETE. Each method overrides only the success handler of a
 * Client.SimpleNetCallback, which is also given the caller's callback. On success the response
 * goes back as the raw org.json object, as one field's string, or converted by fastjson into an
 * entity, either from the whole envelope or from its data field. Some methods also write DiskCache
 * or LocalValue, update a publish counter or post RxBus events, and getHeaderData chains two
 * requests into a timestamp-checked per-city cache.
 */
package com.evtavel.net.buz.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CityData;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.FeaturedTopicsEntity;
import com.evtavel.net.buz.entity.HouseDetail;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.entity.Punish;
import com.evtavel.net.buz.entity.VideoDetailsList;
import com.evtavel.net.buz.entity.house.ArticleIndexData;
import com.evtavel.net.buz.entity.house.AuctionHouseDetailsEntity;
import com.evtavel.net.buz.entity.house.BrandEntity;
import com.evtavel.net.buz.entity.house.BuildingBean;
import com.evtavel.net.buz.entity.house.BusinessEntity;
import com.evtavel.net.buz.entity.house.CityAreaEntity;
import com.evtavel.net.buz.entity.house.CityVerifyArea;
import com.evtavel.net.buz.entity.house.CommunityHouseListEntity;
import com.evtavel.net.buz.entity.house.CommunityNewsDetail;
import com.evtavel.net.buz.entity.house.DecorationEntity;
import com.evtavel.net.buz.entity.house.DecorationFilterEntity;
import com.evtavel.net.buz.entity.house.ForecEntity;
import com.evtavel.net.buz.entity.house.HouseAreaEntity;
import com.evtavel.net.buz.entity.house.HouseCommentDetailEntity;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.entity.house.HouseNewsDetail;
import com.evtavel.net.buz.entity.house.HouseNewsSort;
import com.evtavel.net.buz.entity.house.HousePriceHouseListEntity;
import com.evtavel.net.buz.entity.house.HouseRoomEntity;
import com.evtavel.net.buz.entity.house.HouseTuiGuangEntity;
import com.evtavel.net.buz.entity.house.LifeService;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.house.NewHouseNewsAndCommentsEntity;
import com.evtavel.net.buz.entity.house.NewHouseNewsDetailEntity;
import com.evtavel.net.buz.entity.house.NhouseAllImgListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.house.PriceHouseDetailsEntity;
import com.evtavel.net.buz.entity.house.RoomEntity;
import com.evtavel.net.buz.entity.house.SubwayStationEntity;
import com.evtavel.net.buz.entity.house.UdpDataBean;
import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.entity.rx_java.CommunityAgenEvent;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.entity.video.VideoBannerEntity;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state and only static members, so callers use it without an instance and every
 * request shares the one client below.
 */
public class HouseClient {
    /**
     * Transport taken from OKClient once, when the class loads; every get, post, put and delete in
     * this class goes through it.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * Requests the city list with no parameters and parses the data array of the response into
     * CityData items; with a null callback the handler returns before parsing.
     */
    public static void choiceCity(Client.RequestCallback<List<CityData>> callback) {
        RequestParam param = new RequestParam();
        client.get("https://app.housing.example/v10/house/allCitys", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                // Only the data field is parsed; if the response lacks it, getString throws
                // JSONException and the exception leaves onSuccess, which is declared to throw
                // Exception.
                List<CityData> data = JSON.parseArray(resultJson.getString("data"), CityData.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Asks for communities near a point. A null city or cityId falls back to the selected city
     * from Tool. Coordinates are filled in only when both lon and lat are null; if just one is
     * null, nothing is filled in and that one is sent as null.
     */
    public static void nearbyCommunity(String houseType1, String city, String cityId, String lon, String lat, final Client.RequestCallback<Map<String, String>> callback) {
        RequestParam param = new RequestParam();
        param.add("houseType1", houseType1);
        param.add("city", city == null ? Tool.getCityName() : city);
        param.add("cityId", cityId == null ? Tool.getCityId() : cityId);
        // When Tool.isSameCity() is true the GPS position is used, otherwise the selected city's
        // stored coordinates, so a user browsing another city searches around that city.
        if (lon == null && lat == null) {
            if (Tool.isSameCity()) {
                // Both Tool coordinate lists are read with latitude at index 0 and longitude at
                // index 1; the other location-based methods here index them the same way.
                lat = Tool.getGpsLanLog().get(0);
                lon = Tool.getGpsLanLog().get(1);
            } else {
                lat = Tool.getCityLanLog().get(0);
                lon = Tool.getCityLanLog().get(1);
            }
        }
        param.add("lon", lon);
        param.add("lat", lat);
        client.get("https://app.housing.example/v10/house/nearCommunity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                // Hands back the raw data string together with dataType, leaving parsing of data
                // to the caller. Both keys are required, since getString throws when either is
                // missing.
                Map<String, String> map = new HashMap<>();
                map.put("data", resultJson.getString("data"));
                map.put("dataType", resultJson.getString("dataType"));
                callback.onSuccess(map);
            }
        });
    }

    /**
     * Keyword search for communities in the selected city. A null param is replaced by a new one;
     * a passed param is changed in place, gaining accId, city, keyword and houseType1, so callers
     * reusing it will see those keys.
     */
    public static void houseSearch(RequestParam param, String houseName, String houseType1, final Client.RequestCallback<List<Community>> callback) {
        if (param == null) param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", Tool.getCityName());
        param.add("keyword", houseName);
        param.add("houseType1", houseType1);
        client.get("https://app.housing.example/v10/house/list/searchcom", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<Community> data = JSON.parseArray(resultJson.getString("data"), Community.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Same kind of community keyword search as houseSearch, but against a different search
     * endpoint and with a new RequestParam on each call; a null city falls back to the selected
     * city name.
     */
    public static void houseName2(String city, String houseName, String houseType1, final Client.RequestCallback<List<Community>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", city == null ? Tool.getCityName() : city);
        param.add("keyword", houseName);
        param.add("houseType1", houseType1);
        client.get("https://app.housing.example/v10/house/searchcom", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<Community> data = JSON.parseArray(resultJson.getString("data"), Community.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * New-community keyword search. The city argument is sent as cityId, with an empty string when
     * it is null or empty, while the city name always comes from Tool. type1 is fixed at 3 and the
     * page size at 100, so a single request returns up to 100 matches.
     */
    public static void newHouseName(String houseName, String city, final Client.RequestCallback<List<Community>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("cityId", Tool.isEmptyStr(city) ? "" : city);
        param.add("city", Tool.getCityName());
        param.add("keyword", houseName);
        param.add("type1", 3);
        param.add("ps", 100);
        client.get("https://app.housing.example/v10/house/newCommunity/search", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<Community> data = JSON.parseArray(resultJson.getString("data"), Community.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Keyword search on the new-district endpoint, scoped by the selected city name only; no
     * cityId is sent.
     */
    public static void newDistrictSearch(String houseName, final Client.RequestCallback<List<Community>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", Tool.getCityName());
        param.add("keyword", houseName);
        client.get("https://app.housing.example/v10/house/searchcomNewDistrict", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<Community> data = JSON.parseArray(resultJson.getString("data"), Community.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Fetches the area hint for one community and house type and parses the data object into a
     * HouseAreaEntity.
     */
    public static void houseHint(String communityId, String houseType1, final Client.RequestCallback<HouseAreaEntity> cbk) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("communityId", communityId);
        param.add("houseType1", houseType1);
        client.get("https://app.housing.example/v10/house/hint", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (cbk == null) return;
                HouseAreaEntity data = JSON.parseObject(resultJson.getString("data"), HouseAreaEntity.class);
                cbk.onSuccess(data);
            }
        });
    }
    
    /**
     * Fetches the recommend block for the selected city and returns its data as a raw JSON string.
     */
    public static void recommendHouse(final Client.RequestCallback<String> cbk) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", Tool.getCityName());
        client.get("https://app.housing.example/v10/house/index/recommend", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                // The data string is written to DiskCache before the callback check, so the cache
                // is refreshed even when the caller passes no callback.
                DiskCache.put("https://app.evtavel.com/v10/house/index/recommend", resultJson.getString("data"));
                if (cbk == null) return;
                cbk.onSuccess(resultJson.getString("data"));
            }
        });
    }
    
    /**
     * Posts a listing to an endpoint the caller chooses. param must be non-null because accId is
     * added to it directly. The same object is read again when the response arrives, so its id key
     * decides whether the publish counter moves. The whole response is returned as text.
     */
    public static void rentHouse(String url, RequestParam param, final Client.RequestCallback<String> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.post(url, param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                // Only a new publish (no id yet) counts toward the publish number
                if (!param.hasKey("id")) {
                    AgentJoinUtil.saveNormalUserPublisHouseNum();
                }
                if (cbk == null) return;
                cbk.onSuccess(resultJson.toString());
            }
        });
    }
    
    /**
     * Requests reload data with the caller's param plus accId and parses the data object into a
     * UdpDataBean; param must be non-null.
     */
    public static void getUdpData(RequestParam param, final Client.RequestCallback<UdpDataBean> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/reload", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (cbk == null) return;
                UdpDataBean bean = JSON.parseObject(resultJson.getString("data"), UdpDataBean.class);
                cbk.onSuccess(bean);
            }
        });
    }
    
    /**
     * Posts the caller's param unchanged (no accId is added here) and parses the data object of
     * the reply into a RoomEntity.
     */
    public static void pubHezu(RequestParam param, final Client.RequestCallback<RoomEntity> cbk) {
        client.post("https://app.housing.example/v10/house/rents", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (cbk == null) return;
                RoomEntity data = JSON.parseObject(resultJson.getString("data"), RoomEntity.class);
                cbk.onSuccess(data);
            }
        });
    }
    
    /**
     * Adds accId to the caller's param and parses the data array into RoomEntity items; param must
     * be non-null.
     */
    public static void getHezuDetails(RequestParam param, final Client.RequestCallback<List<RoomEntity>> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/rentsDetail", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (cbk == null) return;
                List<RoomEntity> bean = JSON.parseArray(resultJson.getString("data"), RoomEntity.class);
                cbk.onSuccess(bean);
            }
        });
    }
    
    /**
     * Deletes one listing. The house type goes out as type and the community id as parentId,
     * matching the refresh and state-change calls below.
     */
    public static void managerHouseDel(String houseId, String houseType1, String communityId, final Client.RequestCallback<?> callback) {
        RequestParam entity = new RequestParam();
        entity.add("accId", UserInfoValue.getMyAccId());
        entity.add("id", houseId);
        entity.add("type", houseType1);
        entity.add("parentId", communityId);
        client.delete("https://app.housing.example/v10/house/delete", entity, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                // The publish counter is updated before the callback check, so a delete is counted
                // even without a callback. The wildcard callback type can only receive null, which
                // is what it is given.
                AgentJoinUtil.saveNormalUserPublisHouseNum();
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }
    
    /**
     * Sets the listing's state. The int state is turned into text by concatenation, and the result
     * passed back is the state field of the response, not its code.
     */
    public static void managerHouseXiajia(String houseId, String houseType1, int state, String parentId, final Client.RequestCallback<String> callback) {
        RequestParam entity = new RequestParam();
        entity.add("accId", UserInfoValue.getMyAccId());
        entity.add("state", state + "");
        entity.add("type", houseType1);
        entity.add("id", houseId + "");
        // An empty or null parentId is left out of the request instead of being sent empty.
        if (!Tool.isEmptyStr(parentId)) {
            entity.add("parentId", parentId);
        }
        client.put("https://app.housing.example/v10/house/up", entity, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                String code = resultJson.getString("state");
                callback.onSuccess(code);
            }
        });
    }
    
    /**
     * Refreshes one listing. The "" concatenation turns a null houseId or houseType1 into the text
     * null rather than leaving the value out; parentId is sent only when communityId is non-empty.
     */
    public static void managerHouseRefresh(String houseId, String houseType1, String communityId, final Client.RequestCallback<?> callback) {
        RequestParam entity = new RequestParam();
        entity.add("accId", UserInfoValue.getMyAccId());
        entity.add("type", houseType1 + "");
        entity.add("id", houseId + "");
        if (!Tool.isEmptyStr(communityId)) {
            entity.add("parentId", communityId);
        }
        client.put("https://app.housing.example/v10/house/refresh", entity, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }
    
    /**
     * Loads one page of wanted-listing entries for the selected city and the given trade, 20 per
     * page. The page number is sent as given, with no check for zero or negative values.
     */
    public static void rentBuyList(int page, int houseTrade, final Client.RequestCallback<List<ManagerHouse>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("ps", "20");
        param.add("pg", "" + page);
        param.add("trade", "" + houseTrade);
        param.add("cityId", Tool.getCityId());
        param.add("city", Tool.getCityName());
        client.get("https://app.housing.example/v10/house/want", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<ManagerHouse> data = JSON.parseArray(resultJson.getString("data"), ManagerHouse.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Lists houses on the shared house endpoint using the caller's filters plus accId, and parses
     * only the data array. getOnSaleHouseList and getCommunityHouseList hit the same endpoint and
     * keep the whole envelope.
     */
    public static void getHouseList(RequestParam param, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        param.addSingle("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Same endpoint and accId handling as getHouseList above, but the whole response envelope is
     * parsed into OnSaleHouseEntity, so fields next to data reach the caller too.
     */
    public static void getOnSaleHouseList(RequestParam param, final Client.RequestCallback<OnSaleHouseEntity> requestCallback) {
        param.addSingle("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                OnSaleHouseEntity data = JSON.parseObject(resultJson.toString(), OnSaleHouseEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Same endpoint again, with no accId added; the caller's param is sent as is and the envelope
     * is parsed into CommunityHouseListEntity.
     */
    public static void getCommunityHouseList(RequestParam param, final Client.RequestCallback<CommunityHouseListEntity> requestCallback) {
        client.get("https://app.housing.example/v10/house/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                CommunityHouseListEntity data = JSON.parseObject(resultJson.toString(), CommunityHouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Sends the caller's param for city areas and parses the whole envelope into CityAreaEntity.
     */
    public static void getCityArea(RequestParam param, final Client.RequestCallback<CityAreaEntity> requestCallback) {
        client.get("https://app.housing.example/v10/house/cityArea", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                CityAreaEntity data = JSON.parseObject(resultJson.toString(), CityAreaEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Sends the caller's param for business areas and parses the whole envelope into
     * BusinessEntity.
     */
    public static void getBusinessArea(RequestParam param, final Client.RequestCallback<BusinessEntity> requestCallback) {
        client.get("https://app.housing.example/v10/house/cityBusiness", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                BusinessEntity data = JSON.parseObject(resultJson.toString(), BusinessEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Builds the same request as getBusinessArea, to the same endpoint, and differs only in
     * parsing the envelope into SubwayStationEntity.
     */
    public static void getSubwayStation(RequestParam param, final Client.RequestCallback<SubwayStationEntity> requestCallback) {
        client.get("https://app.housing.example/v10/house/cityBusiness", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                SubwayStationEntity data = JSON.parseObject(resultJson.toString(), SubwayStationEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Entry point of the per-city header cache. An empty or null cityName falls back to the
     * selected city. The cached bean lives under the city name plus headerData and its timestamp
     * under the city name plus timestamp; for a city named X the keys are XheaderData and
     * Xtimestamp.
     */
    public static void getHeaderData(final String cityName, final OnHouseHeaderCallBack back) {
        String city = cityName;
        if (TextUtils.isEmpty(city)) {
            city = Tool.getCityName();
        }
        // Whether a bean is cached picks the first request: full data when nothing is cached, a
        // timestamp check otherwise. The cached bean, possibly null, is passed along for reuse.
        HouseHeaderEntity.DataBean datas = LocalValue.getSingleObject(city + "headerData", HouseHeaderEntity.DataBean.class);
        if (datas == null) {
            // Nothing cached: request the full data
            getHouseHeader(city, "data", back, datas);
        } else {
            // Cached: check the timestamp first
            getHouseHeader(city, "timestamp", back, datas);
        }
    }
    
    /**
     * Handles one header reply and may send a second request. Example: stored text 100 and a reply
     * with timestamp 100 return the cached bean; a reply with 120 stores 120 and requests full
     * data with opType data.
     */
    private static void getHouseHeader(final String cityName, final String opType, final OnHouseHeaderCallBack callBack, final HouseHeaderEntity.DataBean dataOld) {
        getHouseHeaderVisit(cityName, opType, new Client.RequestCallback<HouseHeaderEntity>() {
            @Override
            public void onSuccess(HouseHeaderEntity houseHeaderEntity) throws JSONException {
                // A reply counts as full data only when getData() returns a bean with a non-null
                // R_price_shop; any other reply is handled as a timestamp answer.
                if (houseHeaderEntity == null || houseHeaderEntity.getData().getR_price_shop() == null ) {
                    String timestamp = LocalValue.getSingleString(cityName + "timestamp");
                    // The comparison is between text forms: the stored string and "" plus the
                    // received timestamp, so both must print the same way to count as unchanged.
                    if (timestamp !=null&&timestamp.equals("" +houseHeaderEntity.getData().getTimestamp())) {
                        // Timestamp unchanged: reuse the cache unless it belongs to another city
                        if (dataOld == null) {
                            callBack.onFailure();
                        } else if(!dataOld.getOldCity().equals(cityName)){
                            getHouseHeader(cityName, "data", callBack, dataOld);
                        }else{
                            callBack.onSuccess(dataOld);
                        }
                    } else {
                        // Timestamp changed: store it and request the full data
                        LocalValue.saveSingleString(cityName + "timestamp", "" + houseHeaderEntity.getData().getTimestamp());
                        // The new timestamp is saved before the full data arrives. If that second
                        // request fails, the failure handlers clear it so the next call fetches
                        // the full data again.
                        getHouseHeader(cityName, "data", callBack, dataOld);
                    }
                } else {
                    // Full-data branch: the bean is stamped with the requested city before saving,
                    // which is what the oldCity check above reads on later calls.
                    HouseHeaderEntity.DataBean data = houseHeaderEntity.getData();
                    data.setOldCity(cityName);
                    // Full data received: cache it together with its timestamp
                    LocalValue.saveSingleObject(cityName + "headerData", data);
                    // The timestamp is stored together with the bean, so the next timestamp check
                    // against an unchanged server value finds a match and reuses the cache.
                    LocalValue.saveSingleString(cityName + "timestamp", "" + houseHeaderEntity.getData().getTimestamp());
                    callBack.onSuccess(data);
                }
            }
    
            // After a failed full-data request the stored timestamp is empty. Example: on the next
            // call, a timestamp reply of 120 cannot match the empty text, so full data is
            // requested again. A failed timestamp check leaves the stored value alone. The caller
            // is told through onFailure, and the failure is reported and logged.
            @Override
            public void onStateError(int errCode, String errMsg) {
                if ("data".equals(opType)) {
                    LocalValue.saveSingleString(cityName + "timestamp", "");
                }
                callBack.onFailure();
                Tool.reportEx("\u63a5\u53e3\u8d70\u4e86onStateError", "house/filterdata");
                DLog.log("\u83b7\u53d6\u5934\u90e8\u6570\u636e\u5931\u8d25");
            }
    
            // A network error is handled exactly like a state error: the same timestamp reset for
            // full-data requests, onFailure, report and log.
            @Override
            public void onNetError(int erroCode) {
                if ("data".equals(opType)) {
                    LocalValue.saveSingleString(cityName + "timestamp", "");
                }
                callBack.onFailure();
                Tool.reportEx("\u63a5\u53e3\u8d70\u4e86onNetError", "house/filterdata");
                DLog.log("\u83b7\u53d6\u5934\u90e8\u6570\u636e\u5931\u8d25");
            }
        });
    }
    
    /**
     * Result listener for getHeaderData: onSuccess gets either freshly downloaded header data or
     * the cached bean, and onFailure is called on request errors and when the timestamp matches
     * but nothing is cached.
     */
    public interface OnHouseHeaderCallBack {
        void onSuccess(HouseHeaderEntity.DataBean datas);
        
        void onFailure();
    }
    
    /**
     * Sends one header request; the opType values used in this class are data and timestamp. The
     * whole envelope is parsed, and the cache logic above reads both the timestamp and the bean
     * through getData().
     */
    public static void getHouseHeaderVisit(String cityName, String opType, final Client.RequestCallback<HouseHeaderEntity> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("city", cityName);
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("opType", opType);
        client.get("https://app.housing.example/v10/house/filterdata", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                HouseHeaderEntity data = JSON.parseObject(resultJson.toString(), HouseHeaderEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Fetches second-hand community details with the caller's param and parses the data object
     * into HouseDetailBean.
     */
    public static void getSecondHouseDetail(RequestParam param, final Client.RequestCallback<HouseDetailBean> requestCallback) {
        client.get("https://app.housing.example/v10/house/secondcomm/detail", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                HouseDetailBean data = JSON.parseObject(resultJson.getString("data"), HouseDetailBean.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Fetches price details for one community from the map detail endpoint and parses the whole
     * envelope into PriceHouseDetailsEntity.
     */
    public static void getPriceHouseDetail(String communityId, final Client.RequestCallback<PriceHouseDetailsEntity> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("communityId", communityId);
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/housemap/secondcomm/detail", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                PriceHouseDetailsEntity data = JSON.parseObject(resultJson.toString(), PriceHouseDetailsEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Adds accId to the caller's param and parses the data field of the community house response
     * as one HousePriceHouseListEntity object.
     */
    public static void getCheckHousePriceHouse(RequestParam param, final Client.RequestCallback<HousePriceHouseListEntity> requestCallback) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/community/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                HousePriceHouseListEntity data = JSON.parseObject(resultJson.getString("data"), HousePriceHouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    
    /**
     * Same request as getCheckHousePriceHouse, but the data field is parsed as an array of
     * HouseCSZEvalue; which variant fits depends on the shape the caller expects.
     */
    public static void getCheckHousePriceHouse1(RequestParam param, final Client.RequestCallback<List<HouseCSZEvalue>> requestCallback) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/community/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseCSZEvalue> data = JSON.parseArray(resultJson.getString("data"), HouseCSZEvalue.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    
    /**
     * Fetches the new-community show view with the caller's param, adding no accId, and parses the
     * envelope into NewHouseDetailEntity.
     */
    public static void getNewHouseShow(RequestParam param, final Client.RequestCallback<NewHouseDetailEntity> requestCallback) {
        client.get("https://app.housing.example/v10/house/newCommunity/show", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                NewHouseDetailEntity data = JSON.parseObject(resultJson.toString(), NewHouseDetailEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Same entity and parsing as getNewHouseShow, sent to the detail endpoint instead.
     */
    public static void getNewHouseDetail(RequestParam param, final Client.RequestCallback<NewHouseDetailEntity> requestCallback) {
        client.get("https://app.housing.example/v10/house/newCommunity/detail", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                NewHouseDetailEntity data = JSON.parseObject(resultJson.toString(), NewHouseDetailEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * New-district detail: adds accId to the caller's param, unlike the two new-community variants
     * above, and parses the envelope into NewHouseDetailEntity.
     */
    public static void getNewDistrictHouseDetail(RequestParam param, final Client.RequestCallback<NewHouseDetailEntity> requestCallback) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/newDistrict/detail", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                NewHouseDetailEntity data = JSON.parseObject(resultJson.toString(), NewHouseDetailEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Lists new communities with the caller's filters plus accId and keeps the whole envelope in
     * OnSaleHouseEntity, the same entity the on-sale list uses.
     */
    public static void getNewHouseList(RequestParam param, final Client.RequestCallback<OnSaleHouseEntity> requestCallback) {
        param.addSingle("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/newCommunity/index", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                OnSaleHouseEntity data = JSON.parseObject(resultJson.toString(), OnSaleHouseEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Lists new districts with the caller's param as given and parses only the data array into
     * HouseListEntity items.
     */
    public static void getNewDistrictHouseList(RequestParam param, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        client.get("https://app.housing.example/v10/house/newDistrict", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Map search. accId is added before removeEmityStrValue runs, so that call works on the full
     * parameter set, accId included.
     */
    public static void findHouseByMap(RequestParam param, final Client.RequestCallback<MapSearchEntity> requestCallback) {
        param.addSingle("accId", UserInfoValue.getMyAccId());
        param.removeEmityStrValue();
        client.get("https://app.housing.example/v10/house/map/search", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                MapSearchEntity data = JSON.parseObject(resultJson.toString(), MapSearchEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Posts a report. The reply is turned into a fastjson JSONObject by printing the org.json
     * object and parsing the text again.
     */
    public static void houseJuBao(RequestParam param, final Client.RequestCallback<com.alibaba.fastjson.JSONObject> requestCallback) {
        client.post("https://app.housing.example/v10/house/report", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(resultJson.toString());
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Community hint for a keyword, sent with the selected city's id and name.
     */
    public static void searchCommunityTip(String keyword, final Client.RequestCallback<List<Community>> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("keyword", keyword);
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("cityId", Tool.getCityId());
        param.add("city", Tool.getCityName());
        client.get("https://app.housing.example/v10/house/community/hint", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<Community> data = JSON.parseArray(resultJson.getString("data"), Community.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Lists one user's listings, 20 per page. houseType1 goes out as trade and houseType as type.
     */
    public static void houseUserList(String userId, String webId, String houseType1, String houseType, int pg, final Client.RequestCallback<Map<String, String>> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("trade", houseType1);
        param.add("type", houseType);
        param.add("ps", "20");
        param.add("pg", "" + pg);
        param.add("userId", userId);
        param.add("webId", webId);
        client.get("https://app.housing.example/v10/house/user", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                Map<String, String> map = new HashMap<>();
                // The user field is optional and copied only when present; data is required, and
                // getString throws when it is missing.
                if (resultJson.has("user"))
                    map.put("user", resultJson.getString("user"));
                map.put("data", resultJson.getString("data"));
                requestCallback.onSuccess(map);
            }
        });
    }
    
    /**
     * Overload that builds its own request: house type, selected city and a page of 20, on the
     * same house endpoint as the RequestParam version.
     */
    public static void getHouseList(String type, int page, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("type", type);
        param.add("city", Tool.getCityName());
        param.add("ps", "20");
        param.add("pg", "" + page);
        client.get("https://app.housing.example/v10/house/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Fetches one listing's info. The "" concatenation sends a null id or trade as the text null.
     */
    public static void rentDetail(String id, String trade, final Client.RequestCallback<HouseDetail> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("id", "" + id);
        param.add("trade", "" + trade);
        client.get("https://app.housing.example/v10/house/info", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                HouseDetail data = JSON.parseObject(resultJson.getString("data"), HouseDetail.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Fetches house details by id, with the house type as type and the community as parentId, and
     * parses the data object into HouseDetailBean.
     */
    public static void houseDetails(String houseId, String houseType1, String communityId, final Client.RequestCallback<HouseDetailBean> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("id", houseId);
        param.add("type", houseType1);
        param.add("parentId", communityId);
        client.get("https://app.housing.example/v10/house/detail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                HouseDetailBean data = JSON.parseObject(resultJson.getString("data"), HouseDetailBean.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Subway counts for the map. removeEmityStrValue runs on the caller's param as given, since no
     * accId is added here.
     */
    public static void getSubHouseCount(RequestParam param, final Client.RequestCallback<com.alibaba.fastjson.JSONObject> requestCallback) {
        param.removeEmityStrValue();
        client.get("https://app.housing.example/v10/house/map/subway", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(resultJson.toString());
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Reads only the timestamp field of the publish header response. The callback is invoked
     * without a null check, so callers must pass one.
     */
    public static void getPublishHouseTimeStamps(RequestParam param, final Client.RequestCallback<String> cbk) {
        client.get("https://app.housing.example/v10/house/publishHeader", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                String timestamp = resultJson.getString("timestamp");
                cbk.onSuccess(timestamp);
            }
        });
    }
    
    /**
     * Same endpoint as getPublishHouseTimeStamps, parsing the whole envelope into HouseLists; the
     * callback is also required here.
     */
    public static void getPublishHouseLists(RequestParam param, final Client.RequestCallback<HouseLists> cbk) {
        client.get("https://app.housing.example/v10/house/publishHeader", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                HouseLists bean = JSON.parseObject(resultJson.toString(), HouseLists.class);
                cbk.onSuccess(bean);
            }
        });
    }
    
    /**
     * Fetches area and subway data for a city into a HouseHeaderEntity; the callback is invoked
     * without a null check, so it is required.
     */
    public static void getUdpAreaSubwayData(final String city, String cityId, final Client.RequestCallback<HouseHeaderEntity> cbk) {
        RequestParam param = new RequestParam();
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/cityaerasubway", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                HouseHeaderEntity bean = JSON.parseObject(resultJson.toString(), HouseHeaderEntity.class);
                cbk.onSuccess(bean);
            }
        });
    }
    
    /**
     * Loads the home index with only accId. The whole response text is stored in DiskCache before
     * the callback check, and the callback is optional here.
     */
    public static void getHosueDefaultData(final String city, String cityId, String userId, final Client.RequestCallback<HouseDefault> cbk) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/index", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                DiskCache.put("https://app.evtavel.com/v10/index", resultJson.toString());
                if (cbk != null) {
                    HouseDefault bean = JSON.parseObject(resultJson.toString(), HouseDefault.class);
                    cbk.onSuccess(bean);
                }
            }
        });
    }
    
    /**
     * Life services, 15 per page, with the caller's sort key. The city comes from LocalValue
     * rather than Tool, with an empty string when unset, and cityId is sent empty. The callback is
     * required.
     */
    public static void getHouseLifeService(String sortHot, int page, final Client.RequestCallback<List<LifeService>> cbk) {
        RequestParam param = new RequestParam();
        param.add("city", Tool.isEmptyStr(LocalValue.getCityName()) ? "" : LocalValue.getCityName());
        param.add("cityId", "");
        param.add("ps", "15");
        param.add("sort", sortHot);
        param.add("pg", "" + page);
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("from", "houseIndex");
        client.get("https://app.housing.example/v10/service/list", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                List<LifeService> data = JSON.parseArray(resultJson.getString("data"), LifeService.class);
                cbk.onSuccess(data);
            }
        });
    }
    
    /**
     * Joins a community with an empty message. The callback gets the response code first and the
     * CommunityAgenEvent is posted after it, so an exception thrown from the callback stops the
     * event. The callback is required.
     */
    public static void addCommunity(String houseId, String houseType2, final Client.RequestCallback<String> cbk) {
        RequestParam paramItem = new RequestParam();
        paramItem.add("accId", UserInfoValue.getMyAccId());
        paramItem.add("parentId", houseId);
        paramItem.add("msg", "");
        paramItem.add("parentType", houseType2);
        client.post("https://app.housing.example/v10/common/member", paramItem, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                cbk.onSuccess(resultJson.getString("code"));
                RxBus.getInstance().post(new CommunityAgenEvent(1));
            }
        });
    }
    
    /**
     * Leaves a community: fAccIds is set to the caller's own account, so the member removed is the
     * current user. The callback gets the response code and is required.
     */
    public static void quitCommunity(String houseId, String houseType2, final Client.RequestCallback<String> cbk) {
        RequestParam paramItem = new RequestParam();
        paramItem.add("accId", UserInfoValue.getMyAccId());
        paramItem.add("parentId", houseId);
        paramItem.add("fAccIds", UserInfoValue.getMyAccId());
        paramItem.add("parentType", houseType2);
        client.delete("https://app.housing.example/v10/common/member", paramItem, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                cbk.onSuccess(resultJson.getString("code"));
            }
        });
    }
    
    /**
     * Lists the current user's own posts, 15 per page; accId and fAccId are both the current
     * account. The raw response is passed back, and the callback is required.
     */
    public static void getMinePublish(int page, String houseType, final Client.RequestCallback<JSONObject> cbk) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", UserInfoValue.getMyAccId());
        param.add("parentType", houseType);
        param.add("pg", "" + page);
        param.add("ps", "15");
        client.get("https://app.housing.example/v10/mine/publish", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                cbk.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Delegates to ComClient.addAttent with the same arguments and no changes.
     */
    public static void addAttent(String houseId, String houseType1, String houseType2, final Client.RequestCallback<?> callback) {
        ComClient.addAttent(houseId, houseType1, houseType2, callback);
    }
    
    /**
     * Nearby brokers, 15 per page. The GPS city name is compared as text with the selected city
     * name: when they match, the GPS coordinates are used, and when the GPS name is empty or
     * different, the city's coordinates are used. locationCity is sent either way. The callback is
     * required.
     */
    public static void getNearBroker(int page, final Client.RequestCallback<JSONObject> cbk) {
        String cityName = Tool.getCityName();
        String gpsCityName = Tool.getGpsCityName();
        RequestParam param = new RequestParam();
        param.add("city", Tool.getCityName());
        param.add("cityId", Tool.getCityId());
        param.add("locationCity", gpsCityName);
        if (!TextUtils.isEmpty(gpsCityName) && gpsCityName.equals(cityName)) {
            param.add("lat", Tool.getGpsLanLog().get(0));
            param.add("lon", Tool.getGpsLanLog().get(1));
        } else {
            param.add("lat", Tool.getCityLanLog().get(0));
            param.add("lon", Tool.getCityLanLog().get(1));
        }
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("pg", "" + page);
        param.add("ps", "15");
        client.get("https://app.housing.example/v10/house/nearbroker", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                cbk.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Deletes one of the user's moments. The houseType1 argument goes out as parentId and
     * houseType2 as parentType.
     */
    public static void delMinePublished(String postId, String houseType1, String houseType2, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mid", postId);
        param.add("parentId", houseType1);
        param.add("parentType", houseType2);
        client.delete("https://app.housing.example/v10/common/moments", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                // The delete event carrying postId is posted only after the callback check, so a
                // call with a null callback deletes on the server without notifying RxBus
                // subscribers.
                RxBus.getInstance().post(new IMomentDetailDeleteEvent(postId));
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Nearby communities for the home screen. Coordinates follow Tool.isSameCity(): GPS when true,
     * the city's coordinates otherwise, with longitude at index 1 and latitude at index 0.
     */
    public static void getCommunityNearKey(String keyword, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("lon", (Tool.isSameCity() ? Tool.getGpsLanLog() : Tool.getCityLanLog()).get(1));
        param.add("lat", (Tool.isSameCity() ? Tool.getGpsLanLog() : Tool.getCityLanLog()).get(0));
        param.add("from", "houseIndex");
        param.add("city", Tool.getCityName());
        // With no keyword, the first page of 50 is asked for, plus locationCity when the user's
        // GPS city differs. With a keyword, the first page of 60 is asked for with that keyword.
        if (Tool.isEmptyStr(keyword)) {
            param.add("ps", "50");
            param.add("pg", "1");
            if (!Tool.isSameCity()) {
                param.add("locationCity", Tool.getGpsCityName());
            }
        } else {
            param.add("ps", "60");
            param.add("pg", "1");
            param.add("keyword", "" + keyword);
        }
        
        client.get("https://app.housing.example/v10/community/getNear/key", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Communities collected by the user: the first page of up to 100 entries of type comagent,
     * returned as the raw response.
     */
    public static void getCommunityCollectKey(final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("ps", "100");
        param.add("pg", "1");
        param.add("type", "comagent");
        client.get("https://app.housing.example/v10/community/collect/key", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                // The log line reads data before the callback check, so a response without data
                // throws even when no callback was given.
                DLog.log("dbg====="+resultJson.getString("data"));
                if (callback == null) {
                    return;
                }
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Promoted houses: accId is added to the caller's param and the whole envelope is parsed into
     * HouseTuiGuangEntity.
     */
    public static void getZhiXiaoAndTuiGuangHouse(RequestParam param, final Client.RequestCallback<HouseTuiGuangEntity> callback) {
        param.addSingle("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/advertising", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                HouseTuiGuangEntity entity = JSON.parseObject(resultJson.toString(), HouseTuiGuangEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Recommended houses for the caller's filters plus accId; only the data array is parsed.
     */
    public static void getHouseRecom(RequestParam param, final Client.RequestCallback<List<HouseListEntity>> callback) {
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/recom", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<HouseListEntity> entity = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Foreclosure list for the selected city, 15 per request. No page number is sent, so the
     * server's default page applies. The callback is required.
     */
    public static void getForecLosure(String state, String lastAuctionDate, String lastAuctionEndDate, final Client.RequestCallback<List<ForecEntity>> callback) {
        RequestParam param = new RequestParam();
        param.add("state", state);
        param.add("lastAuctionDate", lastAuctionDate);
        param.add("lastAuctionEndDate", lastAuctionEndDate);
        param.add("city", Tool.getCityName());
        param.add("ps", "15");
        param.addSingle("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/foreclosureList", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                List<ForecEntity> entity = JSON.parseArray(resultJson.getString("data"), ForecEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Foreclosure search: city and accId are added to the caller's param, which is changed in
     * place. The selected city name is logged first, and the callback is required.
     */
    public static void getForecLosureSearch(RequestParam param, final Client.RequestCallback<List<ForecEntity>> callback) {
        param.add("city", Tool.getCityName());
        param.addSingle("accId", UserInfoValue.getMyAccId());
        DLog.log("portal--HouseClient001--cityName--->" + Tool.getCityName());
        client.get("https://app.housing.example/v10/house/foreclosureSearch", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                List<ForecEntity> entity = JSON.parseArray(resultJson.getString("data"), ForecEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Fetches one auctioned house's details, with accId added, and parses the whole envelope into
     * AuctionHouseDetailsEntity.
     */
    public static void getAuctionedHouseDetails(RequestParam param, final Client.RequestCallback<AuctionHouseDetailsEntity> callback) {
        param.addSingle("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/foreclosureDetail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                AuctionHouseDetailsEntity entity = JSON.parseObject(resultJson.toString(), AuctionHouseDetailsEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Returns the customer-care reply for foreclosures as JSON text.
     */
    public static void getAuctionHouseConsulting(final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/foreclosureCustomCare", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(resultJson.toString());
            }
        });
    }
    
    /**
     * Sets the subscription state for one auction house with a PUT; the state text is passed
     * through from the caller, and the reply comes back as JSON text.
     */
    public static void auctionHouseSubscribe(String houseId, String state, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("id", houseId);
        param.add("state", state);
        client.put("https://app.housing.example/v10/house/foreclosureSubscribe", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(resultJson.toString());
            }
        });
    }
    
    /**
     * Checks foreclosures for the given city and returns only the data field, as a string.
     */
    public static void getForecLosureExter(String cityName, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", cityName);
        client.get("https://app.housing.example/v10/house/foreclosureExist", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(resultJson.getString("data"));
            }
        });
    }
    
    /**
     * One page of comments for a community, page size and number chosen by the caller; the
     * envelope becomes NewHouseNewsAndCommentsEntity, the entity the news methods below use too.
     */
    public static void getNewHouseDianPing(String id, int ps, int pg, final Client.RequestCallback<NewHouseNewsAndCommentsEntity> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("communityId", id);
        param.add("ps", "" + ps);
        param.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/house/comments", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsAndCommentsEntity entity = JSON.parseObject(resultJson.toString(), NewHouseNewsAndCommentsEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Building info for one community, parsed from the whole envelope into BuildingBean.
     */
    public static void getHouseBuildingInfo(final String id, final Client.RequestCallback<BuildingBean> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("communityId", id);
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/newCommunity/building/show", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                BuildingBean data = JSON.parseObject(resultJson.toString(), BuildingBean.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * One page of community news for the given community id, with caller-chosen size and page,
     * parsed into the shared news-and-comments entity.
     */
    public static void getHouseNews(String newsType, String id, int ps, int pg, final Client.RequestCallback<NewHouseNewsAndCommentsEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("communityId", id);
        requestParam.add("ps", "" + ps);
        requestParam.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/community/news", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsAndCommentsEntity entity = JSON.parseObject(resultJson.toString(), NewHouseNewsAndCommentsEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Articles of one type, 10 per page, with an empty keyword. houseNewsList uses the same
     * endpoint with a keyword and returns raw data instead of an entity.
     */
    public static void getNewHouseNews(String articleTypeId, int pg, final Client.RequestCallback<NewHouseNewsAndCommentsEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("articleTypeId", articleTypeId);
        requestParam.add("ps", "10");
        requestParam.add("pg", "" + pg);
        requestParam.add("keyword", "");
        client.get("https://app.housing.example/v10/article/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsAndCommentsEntity entity = JSON.parseObject(resultJson.toString(), NewHouseNewsAndCommentsEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Article detail for a new community; the data object becomes NewHouseNewsDetailEntity.
     */
    public static void getNewHouseNewsDetail(String id, final Client.RequestCallback<NewHouseNewsDetailEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("id", id);
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/newCommunity/article/show", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsDetailEntity entity = JSON.parseObject(resultJson.getString("data"), NewHouseNewsDetailEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * New-district news detail, parsed from the whole envelope into the shared news-and-comments
     * entity.
     */
    public static void getNewDistrictNewsDetails(String id, final Client.RequestCallback<NewHouseNewsAndCommentsEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("id", id);
        client.get("https://app.housing.example/v10/house/newDistrict/news/detail", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsAndCommentsEntity entity = JSON.parseObject(resultJson.toString(), NewHouseNewsAndCommentsEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * New-district article detail; only the data object is parsed, into HouseNewsDetail.
     */
    public static void getNewDistrictArticleDetails(String articleId, final Client.RequestCallback<HouseNewsDetail> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("id", articleId);
        client.get("https://app.housing.example/v10/house/newDistrict/article/detail", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                HouseNewsDetail entity = JSON.parseObject(resultJson.getString("data"), HouseNewsDetail.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Article categories for the given city, parsed from the data array.
     */
    public static void houseNewsSort(String cityName, final Client.RequestCallback<List<HouseNewsSort>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("city", cityName);
        client.get("https://app.housing.example/v10/article/category/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<HouseNewsSort> entity = JSON.parseArray(resultJson.getString("data"), HouseNewsSort.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * House tour list for the selected city, 5 per page, filtered by the int type sent as text.
     */
    public static void seeHouseList(int type, int pg, final Client.RequestCallback<SeeHouseListEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("city", Tool.getCityName());
        requestParam.add("ps", "5");
        requestParam.add("pg", "" + pg);
        requestParam.add("type", "" + type);
        client.get("https://app.housing.example/v10/house/houseTour/list", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                SeeHouseListEntity entity = JSON.parseObject(resultJson.getString("data"), SeeHouseListEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Keyword article search, 10 per page; only the data string is returned in a map under the key
     * data.
     */
    public static void houseNewsList(String articleTypeId, int pg, String keyword, final Client.RequestCallback<Map<String, String>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("articleTypeId", articleTypeId);
        requestParam.add("ps", "10");
        requestParam.add("pg", "" + pg);
        requestParam.add("keyword", keyword);
        client.get("https://app.housing.example/v10/article/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                Map<String, String> map = new HashMap<>();
                map.put("data", resultJson.getString("data"));
                callback.onSuccess(map);
            }
        });
    }
    
    /**
     * Returns the first 10 entries of the article view index as the raw data string in a map.
     */
    public static void articleViewIndex(final Client.RequestCallback<Map<String, String>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("ps", "10");
        client.get("https://app.housing.example/v10/article/view/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                Map<String, String> map = new HashMap<>();
                map.put("data", resultJson.getString("data"));
                callback.onSuccess(map);
            }
        });
    }
    
    /**
     * Article index for the selected city by name and id; no accId is sent, and the raw response
     * is returned.
     */
    public static void articleIndex(final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("city", Tool.getCityName());
        requestParam.add("cityId", Tool.getCityId());
        client.get("https://app.housing.example/v10/index/article", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Related videos for a category, 10 per page; the id argument is sent as categoryId.
     */
    public static void relatedVideoList(int pg, String sort, String id, final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("city", Tool.getCityName());
        requestParam.add("ps", "10");
        requestParam.add("pg", "" + pg);
        requestParam.add("sort", sort);
        requestParam.add("categoryId", id);
        client.get("https://app.housing.example/v10/related/video/list", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<CircleDetailInfo> detailInfoList = JSON.parseArray(resultJson.getString("data"), CircleDetailInfo.class);
                callback.onSuccess(detailInfoList);
            }
        });
    }
    
    /**
     * Community news for the selected city, 10 per page, parsed from the data array.
     */
    public static void communityNewsList(int pg, final Client.RequestCallback<List<ArticleIndexData.CommunityNewsBean>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("city", Tool.getCityName());
        requestParam.add("ps", "10");
        requestParam.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/communityNews/list", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<ArticleIndexData.CommunityNewsBean> data = JSON.parseArray(resultJson.getString("data"), ArticleIndexData.CommunityNewsBean.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Community news detail; the number argument is sent as id and the whole envelope is parsed.
     */
    public static void communityNewsDetail(String number, final Client.RequestCallback<CommunityNewsDetail> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("id", number);
        client.get("https://app.housing.example/v10/communityNews/detail", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                CommunityNewsDetail data = JSON.parseObject(resultJson.toString(), CommunityNewsDetail.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * House article detail; the data object is parsed into the nested MomentsEntity type.
     */
    public static void houseNewsDetail(String number, final Client.RequestCallback<HouseNewsDetail.MomentsEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("id", number);
        client.get("https://app.housing.example/v10/house/article/detail", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                HouseNewsDetail.MomentsEntity data = JSON.parseObject(resultJson.getString("data"), HouseNewsDetail.MomentsEntity.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Customers for a city, 20 per page; pg is sent as text while ps is added as an int.
     */
    public static void getCustomerList(int pg, String city, final Client.RequestCallback<List<CommunityMember>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("city", city);
        requestParam.add("pg", "" + pg);
        requestParam.add("ps", 20);
        client.get("https://app.housing.example/v10/cityAgent/customer", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<CommunityMember> data = JSON.parseArray(resultJson.getString("data"), CommunityMember.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Consultants linked to one community, parsed from the data array into CommunityMember items.
     */
    public static void getHouseAgentList(String communityId, final Client.RequestCallback<List<CommunityMember>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("communityId", communityId);
        client.get("https://app.housing.example/v10/house/RealtyConsultant/community", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<CommunityMember> data = JSON.parseArray(resultJson.getString("data"), CommunityMember.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Community agents of one type for a city, 10 per page.
     */
    public static void getCommunityAgent(int pg, String type, String city, final Client.RequestCallback<List<CommunityMember>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("city", city);
        requestParam.add("pg", "" + pg);
        requestParam.add("ps", 10);
        requestParam.add("type", type);
        client.get("https://app.housing.example/v10/community/agent/type", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<CommunityMember> data = JSON.parseArray(resultJson.getString("data"), CommunityMember.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Team-buy sign-up, posted to a different service host than most calls here; accId is added to
     * the caller's param.
     */
    public static void teamBuySignUp(RequestParam requestParam, final Client.RequestCallback<JSONObject> callback) {
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.post("https://api.housing.example/api/clue", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                callback.onSuccess(result);
            }
        });
    }
    
    /**
     * Consultation sign-up: the account id goes out under user_id instead of accId, as a GET, and
     * only the response code is returned.
     */
    public static void ziXunSignUp(RequestParam requestParam, final Client.RequestCallback<String> callback) {
        requestParam.add("user_id", UserInfoValue.getMyAccId());
        client.get("https://admin.housing.example/api/community/reservation/store", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson.getString("code"));
            }
        });
    }
    
    /**
     * Maybe-like houses for the caller's param as given; only the data array is parsed.
     */
    public static void getGetMaybeLike(RequestParam requestParam, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        client.get("https://app.housing.example/v10/house/getMaybeLike", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Recommendations around one house, built from houseBean's fields, so houseBean must be
     * non-null. The house id is sent both as houseId and through Tool.getMustNot. Only the first
     * page of 10 is requested.
     */
    public static void getHouseRecom(HouseDetailBean houseBean, String propertyId, final Client.RequestCallback<List<HouseListEntity>> callback) {
        RequestParam param = new RequestParam();
        param.add("type", propertyId);
        param.add("houseId", houseBean.id);
        param.add("must_not", Tool.getMustNot("houseId", houseBean.id));
        param.add("cityId", houseBean.cityId);
        param.add("lat", houseBean.latitude);
        param.add("lon", houseBean.longitude);
        param.add("communityId", houseBean.communityId);
        param.add("houseRoom", houseBean.houseRoom);
        param.add("ps", 10);
        param.add("pg", 1);
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/recom", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<HouseListEntity> entity = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Posts an area check for a city; the houseTrade argument goes out under the key houseType.
     */
    public static void getVerifyArea(String cityId, String city, String houseTrade, final Client.RequestCallback<List<CityVerifyArea>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("houseType", houseTrade);
        client.post("https://app.housing.example/v10/house/verifyArea", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<CityVerifyArea> data = JSON.parseArray(resultJson.getString("data"), CityVerifyArea.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Posts a house check: houseTrade goes out as houseType and houseNum as housingInspectionNum.
     * The reply is turned into a fastjson object by printing and reparsing it.
     */
    public static void getVerifyHouse(String cityId, String city, String houseTrade, String houseType1, String houseNum, final Client.RequestCallback<com.alibaba.fastjson.JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("houseType", houseTrade);
        param.add("houseType1", houseType1);
        param.add("housingInspectionNum", houseNum);
        client.post("https://app.housing.example/v10/house/verifyHouse", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(resultJson.toString());
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Punishment records for the company name passed in as trim, sent as broker_company.
     */
    public static void getCompanyPunish(String trim, final Client.RequestCallback<List<Punish>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("broker_company", trim);
        client.get("https://app.housing.example/v10/house/companyPunishRecord", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                List<Punish> data = JSON.parseArray(resultJson.getString("data"), Punish.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Video detail by id for the selected city, parsed from the whole envelope into
     * VideoDetailsList.
     */
    public static void getVideoDetail(String id, final Client.RequestCallback<VideoDetailsList> callback) {
        RequestParam param = new RequestParam();
        param.add("city", Tool.getCityName());
        param.add("id", id);
        client.get("https://app.housing.example/v10/video/id", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                VideoDetailsList data = JSON.parseObject(resultJson.toString(), VideoDetailsList.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * New-community videos, 15 per page; the city goes out under cityName rather than city.
     */
    public static void getNewVideoList(String cityName, int page, final Client.RequestCallback<JSONObject> cbk) {
        RequestParam param = new RequestParam();
        param.add("cityName", cityName);
        param.add("ps", "15");
        param.add("pg", "" + page);
        client.get("https://app.housing.example/v10/house/newCommunity/video/index", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (cbk == null) return;
                cbk.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Community comments, 15 per page, filtered by level and type; both ints are added as numbers.
     */
    public static void getCommentList(String id, int pg, int commentLevel, int typeId, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("communityId", id);
        param.add("commentLevel", commentLevel);
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("ps", "15");
        param.add("pg", "" + pg);
        param.add("typeId", typeId);
        client.get("https://app.housing.example/v10/community/comment/list", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                callback.onSuccess(result);
            }
        });
    }
    
    /**
     * Likes a comment with a POST; the raw response is returned.
     */
    public static void postCommonUp(String commentId, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("commentId", commentId);
        client.post("https://app.housing.example/v10/community/commentLike/add", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                callback.onSuccess(result);
            }
        });
    }
    
    /**
     * Removes a like, also with a POST, to the matching delete endpoint.
     */
    public static void deleteCommomUp(String commentId, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("commentId", commentId);
        client.post("https://app.housing.example/v10/community/commentLike/del", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                callback.onSuccess(result);
            }
        });
    }
    
    /**
     * Posts a new comment, or an edit when isEdit is true; anonymity and commentLevel are sent as
     * ints.
     */
    public static void addComment(String communityId, String comment, String commentId, int commentLevel, boolean isEdit, int typeId, int anonymity, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("communityId", communityId);
        param.add("comment", comment);
        param.add("commentLevel", commentLevel);
        param.add("typeId", typeId);
        param.add("anonymity", anonymity);
        // The parameters are logged as JSON before the edit id is added, so the log of an edit
        // does not show the id.
        Log.i("====\u6211\u662f\u8bc4\u8bba====", new Gson().toJson(param));
        // An edit sends the id of the existing comment
        if (isEdit) param.add("id", commentId);
        client.post("https://app.housing.example/v10/community/comment/add", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                callback.onSuccess(result);
            }
        });
    }
    
    /**
     * Deletes a comment by id with a POST.
     */
    public static void delComment(String commentId, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("commentId", commentId);
        client.post("https://app.housing.example/v10/community/comment/del", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                callback.onSuccess(result);
            }
        });
    }
    
    /**
     * Comment detail; the data object becomes HouseCommentDetailEntity.
     */
    public static void getCommentDetail(String commentId, final Client.RequestCallback<HouseCommentDetailEntity> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("commentId", commentId);
        client.get("https://app.housing.example/v10/community/comment/detail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) return;
                HouseCommentDetailEntity entity = JSON.parseObject(result.getString("data"), HouseCommentDetailEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * New-community recommendations for the caller's param as given; the raw response is returned.
     */
    public static void getNewRecommendList(RequestParam requestParam, final Client.RequestCallback<JSONObject> requestCallback) {
        client.get("https://app.housing.example/v10/house/newCommunity/recommend", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Recommended communities of one type for the selected city; the raw response is returned.
     */
    public static void getRecommendComunityList(int typeId, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("city", Tool.getCityName());
        requestParam.add("typeId", typeId);
        client.get("https://app.housing.example/v10/recommend/community", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Room detail; the room id goes out as communityRoomId and the data object becomes
     * HouseRoomEntity.
     */
    public static void getRoomDetail(String roomId, final Client.RequestCallback<HouseRoomEntity> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("communityRoomId", roomId);
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/newCommunity/room/show", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                HouseRoomEntity data = JSON.parseObject(resultJson.getString("data"), HouseRoomEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Room image groups for a community, parsed from the data array.
     */
    public static void getRoomIndex(String communityId, final Client.RequestCallback<List<NhouseAllImgListEntity>> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("communityId", communityId);
        client.get("https://app.housing.example/v10/house/newCommunity/room/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<NhouseAllImgListEntity> data = JSON.parseArray(resultJson.getString("data"), NhouseAllImgListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Live banners for the selected city, sent as cityName; the data object becomes
     * VideoBannerEntity.
     */
    public static void getLiveBannerIndex(final Client.RequestCallback<VideoBannerEntity> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("cityName", Tool.getCityName());
        client.get("https://app.housing.example/v10/live/banner/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                VideoBannerEntity data = JSON.parseObject(resultJson.getString("data"), VideoBannerEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Developer brands for the selected city, one page at a time, with no page size sent.
     */
    public static void getDeveloperIndex(int page, final Client.RequestCallback<List<BrandEntity>> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("city", Tool.getCityName());
        requestParam.add("pg", "" + page);
        client.get("https://app.housing.example/v10/developer/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<BrandEntity> data = JSON.parseArray(resultJson.getString("data"), BrandEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Posts a help request with the caller's param plus accId.
     */
    public static void houseHelp(RequestParam requestParam, final Client.RequestCallback<JSONObject> callback) {
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.post("https://app.housing.example/v10/house/help", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Reports an ad click to a separate admin host, with platform fixed at 3.
     */
    public static void getAdView(String adId, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("ad_id", adId);
        requestParam.add("platform", 3);
        client.get("https://admin.housing.example/api/ad/click", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    
    /**
     * Stores a subscription for a mobile number and a data id and type, sent with a GET.
     */
    public static void userStore(String mobile, int dataId, int dataType, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("mobile", mobile);
        requestParam.add("data_id", dataId);
        requestParam.add("data_type", dataType);
        client.get("https://admin.housing.example/api/users/subscription/store", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Removes a subscription by its id, also with a GET.
     */
    public static void userDestroy(int id, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("user_subscription_id", id);
        client.get("https://admin.housing.example/api/users/subscription/destroy", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Shows subscriptions for the caller's param as given.
     */
    public static void userShow(RequestParam requestParam, final Client.RequestCallback<JSONObject> requestCallback) {
        client.get("https://admin.housing.example/api/users/subscription/show", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Comparison index: the request body is built from the given org.json object through addJson
     * and posted.
     */
    public static void compareIndex(JSONObject jsonObject, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.addJson(jsonObject);
        client.post("https://app.housing.example/v10/house/newCommunity/compare/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Comparison result, built from a JSON object the same way as compareIndex and posted to the
     * compared endpoint.
     */
    public static void compareDetail(JSONObject jsonObject, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.addJson(jsonObject);
        client.post("https://app.housing.example/v10/house/newCommunity/compare/compared", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * The user's new-community browsing history, by page.
     */
    public static void historyList(int pg, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/house/newCommunity/history/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * The user's collected new communities, by page; parsed the same way as the history list.
     */
    public static void collectList(int pg, final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/house/newCommunity/collect/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Image list for a new community; the raw response is returned.
     */
    public static void getHouseImgList(String id, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("id", id);
        client.get("https://app.housing.example/v10/house/newCommunity/imgList", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) return;
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Discounted new communities, first 20 entries; no page number is sent.
     */
    public static void getHouseDiscountList(final Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("ps", "20");
        client.get("https://app.housing.example/v10/house/newCommunity/discount/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                List<HouseListEntity> data = JSON.parseArray(resultJson.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Sales offices, first 10 entries; the raw response is returned.
     */
    public static void getHouseSalesOfficeList(final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("ps", "10");
        client.get("https://app.housing.example/v10/house/newCommunity/salesOffice/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Sign-ups for one community's sales office; the raw response is returned.
     */
    public static void getHouseSalesOfficeSignUpList(String communityId, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("communityId", communityId);
        client.get("https://app.housing.example/v10/house/newCommunity/salesOffice/signUpList", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Featured topics, 10 per page; the raw response is returned.
     */
    public static void getFeaturedTopicsList(int pg, final Client.RequestCallback<JSONObject> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("ps", "10");
        requestParam.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/house/newCommunity/morningPaperNews/index", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * One featured topic by id; the data object becomes FeaturedTopicsEntity.
     */
    public static void getFeaturedTopicsDetail(String id, final Client.RequestCallback<FeaturedTopicsEntity> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("id", id);
        client.get("https://app.housing.example/v10/house/newCommunity/morningPaperNews/show", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                FeaturedTopicsEntity data = JSON.parseObject(resultJson.getString("data"), FeaturedTopicsEntity.class);
                requestCallback.onSuccess(data);
            }
        });
    }
    
    /**
     * Price-trend entries for a community, with caller-chosen size and page, parsed into the
     * shared news-and-comments entity.
     */
    public static void getHouseTrendIndex(String id, int ps, int pg, final Client.RequestCallback<NewHouseNewsAndCommentsEntity> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("communityId", id);
        requestParam.add("ps", "" + ps);
        requestParam.add("pg", "" + pg);
        client.get("https://app.housing.example/v10/house/newCommunity/trend/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsAndCommentsEntity entity = JSON.parseObject(resultJson.toString(), NewHouseNewsAndCommentsEntity.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * One trend entry, sent as trendId; the data object becomes the nested ArticleData type.
     */
    public static void getHouseTrendDetail(String id, final Client.RequestCallback<NewHouseNewsDetailEntity.ArticleData> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("trendId", id);
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.housing.example/v10/house/newCommunity/trend/show", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                NewHouseNewsDetailEntity.ArticleData entity = JSON.parseObject(resultJson.getString("data"), NewHouseNewsDetailEntity.ArticleData.class);
                callback.onSuccess(entity);
            }
        });
    }
    
    /**
     * Hot searches, with the count sent as ps; the raw response is returned.
     */
    public static void getHotSearch(int ps, final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("ps", ps);
        client.get("https://app.housing.example/v10/house/newCommunity/searchIndex", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Popularity ranking, with the count sent as ps.
     */
    public static void getPopularityList(int ps, final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("ps", ps);
        client.get("https://app.housing.example/v10/house/newCommunity/viewIndex", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Recommendation ranking, with the count sent as ps.
     */
    public static void getRecomList(int ps, final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("ps", ps);
        client.get("https://app.housing.example/v10/house/newCommunity/recommendIndex", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Liked-by-others list near the user: coordinates follow Tool.isSameCity() as in
     * getCommunityNearKey, with longitude at index 1 and latitude at index 0.
     */
    public static void getLikeList(int ps, final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("ps", ps);
        requestParam.add("lon", (Tool.isSameCity() ? Tool.getGpsLanLog() : Tool.getCityLanLog()).get(1));
        requestParam.add("lat", (Tool.isSameCity() ? Tool.getGpsLanLog() : Tool.getCityLanLog()).get(0));
        client.get("https://app.housing.example/v10/house/newCommunity/likeIndex", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Decoration posts, 15 per page; pg and ps are added as ints.
     */
    public static void getDecorationIndex(int pg, final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("pg",pg);
        requestParam.add("ps",15);
        client.get("https://app.housing.example/v10/decoration/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    
    /**
     * Decoration filter options, requested with an empty parameter set; the data object becomes
     * DecorationFilterEntity.
     */
    public static void getDecorationFilter(final Client.RequestCallback<DecorationFilterEntity> callback) {
        RequestParam requestParam = new RequestParam();
        client.get("https://app.housing.example/v10/decoration/filter", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                DecorationFilterEntity data = JSON.parseObject(resultJson.getString("data"),DecorationFilterEntity.class);
                callback.onSuccess(data);

            }
        });
    }
    
   
    /**
     * Deletes a decoration post whose id is appended to the path. The delete event reuses
     * IMomentDetailDeleteEvent and is posted only after the callback check.
     */
    public static void deleteDecoration(final String mid, final Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.delete("https://app.housing.example/v10/decoration/destory/" + mid,requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                RxBus.getInstance().post(new IMomentDetailDeleteEvent(mid));
                callback.onSuccess(resultJson);
            }
        });
    }
    
    /**
     * Decoration detail: the id is appended to the path, so a null id becomes the text null in the
     * path.
     */
    public static void getDecorationDetail(String id, final Client.RequestCallback<DecorationEntity> callback) {
        RequestParam requestParam = new RequestParam();
        client.get("https://app.housing.example/v10/decoration/show/"+id,requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                DecorationEntity data = JSON.parseObject(resultJson.getString("data"),DecorationEntity.class);
                callback.onSuccess(data);
            }
        });
    }
    
    /**
     * Posts a new decoration entry built entirely by the caller, with no accId added.
     */
    public static void postDecorationStore(RequestParam requestParam, final Client.RequestCallback<JSONObject> callback) {
        client.post("https://app.housing.example/v10/decoration/store", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                callback.onSuccess(resultJson);
            }
        });
    }
    
    
    /**
     * Decoration companies; only the data string is returned, in a map under the key data.
     */
    public static void getDecorationCompanyIndex(final Client.RequestCallback<Map<String, String>>  callback) {
        RequestParam requestParam = new RequestParam();
        client.get("https://app.housing.example/v10/decoration/company/index", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                if (callback == null) return;
                Map<String, String> map = new HashMap<>();
                map.put("data", resultJson.getString("data"));
                callback.onSuccess(map);
            }
        });
    }
}
