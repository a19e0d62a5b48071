/*
 * Static helpers that wrap the estate backend's community, moment, member, like and comment
 * endpoints. Most methods follow one path: build a RequestParam, usually stamped with the
 * signed-in account id from UserInfoValue, send it through the shared OKClient as GET, POST or
 * DELETE, and decode the JSON reply inside a SimpleNetCallback subclass. The decoded result goes
 * to the caller's RequestCallback as fastjson entities, the raw JSONObject, or a map of raw
 * strings. Some handlers also write the raw data string to DiskCache under URL-based keys. Member
 * changes post CommunityAttentionEvent or CommunityAgenEvent on RxBus. Moment publishing goes
 * through CommonClient.upload instead of the shared client.
 */
package com.evtavel.net.buz.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.CityArea;
import com.evtavel.net.buz.entity.CommentCid;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.CommunityDetail;
import com.evtavel.net.buz.entity.CommunityInfo;
import com.evtavel.net.buz.entity.CommunitySaleRentInfoEntity;
import com.evtavel.net.buz.entity.CommunityServiceEntity;
import com.evtavel.net.buz.entity.Finds.ServictSort;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.CommunityAgenEvent;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.listener.UpFileListence;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityClient {

    /**
     * Shared transport for every request here except the moment upload. It holds whatever
     * OKClient.okClient referenced when this class was initialised, so the singleton is read once,
     * not on each call.
     */
    private static OKClient client = OKClient.okClient;
    private static String END = "end";
    /**
     * Response key holding the payload. Most success handlers read only this field; org.json's
     * getString throws when the key is absent, so such a reply fails inside the callback instead
     * of reaching the caller.
     */
    private static String DATA = "data";

    /**
     * Default page size. getPs turns it into the string "20" that most paged requests send.
     */
    public static final int PS = 20;//加载更多的数量
    /**
     * Page size large enough for getCommunityCollect3 to fetch the followed list as a single page.
     */
    public static final int PS_1000 = 1000;//加载更多的数量


	/**
	 * 附近的小区
	 *
	 * @param keyword    关键字搜索
	 * @param pg         页
	 * @param source     页面来源
	 * @param lat
	 * @param lon
	 * @param myCallback
	 */
    public static void getCommunityNear(String keyword, int source,int pg, String lat, String lon, Client.RequestCallback<List<CommunityBean>> myCallback) {
        // Builds the nearby-community query. The source flag decides the city fields and page
        // size: 1 marks the housing home page, 11 uses the GPS city for both city fields, and any
        // other value pairs the GPS city with the user-selected city.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("pg", pg + "");
        param.add("keyword", keyword);
        param.add("lon", lat == null ? Tool.getGpsLanLog().get(1) : lat);
        param.add("lat", lon == null ? Tool.getGpsLanLog().get(0) : lon);
        //房源首页
        if (source==1){
            param.add("locationCity", Tool.getGpsCityName());
            param.add("city", Tool.getCityName());
            param.add("from","houseIndex");
            // Worked example: keyword "park" on pg 1 sends ps 50, while the same keyword on pg 2,
            // or an empty keyword on pg 1, sends ps 15. Only the first page of a keyword search is
            // enlarged.
            if(!Tool.isEmptyStr(keyword) && pg==1){
                param.add("ps", "50");
            }else{
                param.add("ps", "15");
            }
        }else{
            // In this branch both locationCity and city carry the GPS city, so results follow the
            // device's position rather than the city picked in the app.
            if(source==11){//定位城市
                param.add("locationCity", Tool.getGpsCityName());
                param.add("city", Tool.getGpsCityName()); //要获取数据的城市
            }else{//首页城市
                // Default branch: locationCity still reports where the device is, while city
                // selects whose data is returned.
                param.add("locationCity", Tool.getGpsCityName());
                param.add("city", Tool.getCityName());
            }
            // Outside the housing home page the page size is always the shared default of 20.
            param.add("ps", getPs() + "");
        }

        client.get("https://api.estate.example/v10/community/getNear", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // The request has already been sent when this runs; with no callback the reply is
                // simply discarded.
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                // fastjson maps each element of the data array onto a CommunityBean. Fields
                // missing from the JSON keep their defaults.
                List<CommunityBean> dataList = JSON.parseArray(data, CommunityBean.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 附近的小区
     *
     * @param lat
     * @param lon
     * @param myCallback
     */
    public static void getCommunityNear2(String lat, String lon, Client.RequestCallback<List<CommunityBean>> myCallback) {
        // Fixed first page of nearby communities at the default size. The result is also cached
        // for later reads.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("ps", getPs() + "");
        param.add("pg", "1");
        param.add("lon", lat == null ? Tool.getGpsLanLog().get(1) : lat);
        param.add("lat", lon == null ? Tool.getGpsLanLog().get(0) : lon);
        client.get("https://api.estate.example/v10/community/getNear", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // The cache write comes before the callback check, so the cache is refreshed even
                // when no callback is given. The key is the bare endpoint URL, so each call
                // overwrites the previous entry regardless of coordinates.
                DiskCache.put("https://api.estate.example/v10/community/getNear", result.getString(DATA));//performCache
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CommunityBean> dataList = JSON.parseArray(data, CommunityBean.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 关注的小区
     *
     * @param pg
     * @param accId
     * @param myCallback
     */
    public static void getCommunityCollect(int pg, String accId, Client.RequestCallback<List<CommunityBean>> myCallback) {
        // Lists the communities followed by an account. accId is always the signed-in user, and
        // fAccId is the account being viewed.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // A null accId means "my own list": fAccId falls back to the signed-in account id.
        param.add("fAccId", accId == null ? UserInfoValue.getMyAccId() : accId);
        param.add("ps", getPs() + "");
        param.add("pg", pg + "");
        client.get("https://api.estate.example/v10/community/collect", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CommunityBean> dataList = JSON.parseArray(data, CommunityBean.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 中介关注的小区
     *
     * @param myCallback
     */
    public static void getHouseCommunityCollect(int pg, Client.RequestCallback<List<CommunityBean>> myCallback) {
        // Same collect endpoint as getCommunityCollect, but always for the signed-in account and
        // filtered with type=comagent.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", UserInfoValue.getMyAccId());
        param.add("ps", getPs() + "");
        param.add("pg", pg + "");
        param.add("type", "comagent");
        client.get("https://api.estate.example/v10/community/collect", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CommunityBean> dataList = JSON.parseArray(data, CommunityBean.class);
                myCallback.onSuccess(dataList);
            }
        });
    }


    /**
     * 关注的小区
     *
     * @param myCallback
     */
    public static void getCommunityCollect2(String accId, Client.RequestCallback<List<CommunityBean>> myCallback) {
        // Small preview of followed communities: a fixed first page of 5 items, with the reply
        // cached per signed-in account.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", accId == null ? UserInfoValue.getMyAccId() : accId);
        param.add("ps", "5");
        param.add("pg", "1");
        client.get("https://api.estate.example/v10/community/collect", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // The account id is prefixed to the cache key so different logins never read each
                // other's list. Nothing is cached while no one is signed in, because the id is
                // empty then.
                if (!TextUtils.isEmpty(UserInfoValue.getMyAccId())) {
                    DiskCache.put(UserInfoValue.getMyAccId() + "https://api.estate.example/v10/community/collect", result.getString(DATA));//performCache
                }

                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CommunityBean> dataList = JSON.parseArray(data, CommunityBean.class);
                myCallback.onSuccess(dataList);
            }
        });
    }


    /**
     * 关注的小区
     *
     * @param myCallback
     */
    public static void getCommunityCollect3(Client.RequestCallback<List<CommunityBean>> myCallback) {
        // Loads the signed-in user's whole followed list in one request, using a page size of 1000
        // on page 1.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", UserInfoValue.getMyAccId());
        param.add("ps", PS_1000 + "");
        param.add("pg", "1");
        client.get("https://api.estate.example/v10/community/collect", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CommunityBean> dataList = JSON.parseArray(data, CommunityBean.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 城市内区域
     *
     * @param myCallback
     */
    public static void getCommunityCityArea(String cityId, String city, Client.RequestCallback<List<CityArea>> myCallback) {
        // Requests the districts of a city. cityId and city are each sent only when non-empty, so
        // either one alone can identify the city.
        RequestParam param = new RequestParam();
        if (!TextUtils.isEmpty(cityId)) {
            param.add("cityId", cityId);
        }
        if (!TextUtils.isEmpty(city)) {
            param.add("city", city);
        }
        client.get("https://api.estate.example/v10/house/cityArea", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CityArea> dataList = JSON.parseArray(data, CityArea.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 城市区域内板块
     *
     * @param myCallback
     */
    public static void getCommunityCityBusiness(String areaId, Client.RequestCallback<List<CityArea>> myCallback) {
        RequestParam param = new RequestParam();
        // areaId comes from a CityArea returned by getCommunityCityArea. The reply uses the same
        // CityArea shape one level down.
        param.add("areaId", areaId);
        client.get("https://api.estate.example/v10/house/cityBusiness", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CityArea> dataList = JSON.parseArray(data, CityArea.class);
                myCallback.onSuccess(dataList);
            }
        });
    }


    /**
     * 获取区域板块下的小区
     *
     * @param myCallback
     */
    public static void getCommunity(String cityId, String city, String areaId, String businessId, String keyWord, Client.RequestCallback<List<CityArea>> myCallback) {
        // Lists communities inside a district and business block. A non-empty cityId takes
        // precedence, and city is sent only when no cityId is given.
        RequestParam param = new RequestParam();
        if (!TextUtils.isEmpty(cityId)) {
            param.add("cityId", cityId);
        } else {
            param.add("city", city);
        }
        param.add("cityAreaId", areaId);
        param.add("cityBusinessId", businessId);
        param.add("accId", keyWord);
        client.get("https://api.estate.example/v10/community/get", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CityArea> dataList = JSON.parseArray(data, CityArea.class);
                myCallback.onSuccess(dataList);
            }
        });
    }


    /**
     * 创建小区
     *
     * @param myCallback
     */
    public static void postCommunityCreate(String lon, String lat,
                                           String province, String provinceId,
                                           String city, String cityId,
                                           String cityArea, String cityAreaId,
                                           String business, String businessId,
                                           String address, String name,
                                           String alias, String msg, Client.RequestCallback<JSONObject> myCallback) {
        // Creates a community from the caller's location and administrative fields. Every argument
        // is forwarded as given, including nulls.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("lon", lon);
        param.add("lat", lat);
        param.add("province", province);
        param.add("provinceId", provinceId);
        param.add("city", city);
        param.add("cityId", cityId);
        param.add("cityArea", cityArea);
        param.add("cityAreaId", cityAreaId);
        param.add("business", business);
        param.add("businessId", businessId);
        param.add("address", address);
        param.add("name", name);
        param.add("alias", alias);
        param.add("msg", msg);
        client.post("https://api.estate.example/v10/community/create", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                // The raw reply is handed back unparsed, so the caller reads any id or status
                // fields it needs itself.
                myCallback.onSuccess(result);
            }
        });
    }


    /**
     * 小区详情
     *
     * @param accId
     * @param communityId
     * @param tag
     * @param pg
     * @param timestamp
     * @param myCallback
     */
    public static void getCommunityDetail(String accId, String communityId, String tag, int pg, String timestamp, Client.RequestCallback<CommunityDetail> myCallback) {
        // Fetches one community's detail page, paged 10 items at a time. A timestamp is sent only
        // when the caller has one, typically from a previous reply.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("id", communityId);
        param.add("tag", tag);
        param.add("pg", pg + "");
        param.add("ps", "10");
        if (timestamp != null) {
            param.add("timestamp", timestamp);
        }
        client.get("https://api.estate.example/v10/community/detail", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString("data");
                // The data object becomes a CommunityDetail. The top-level timestamp is then
                // copied onto it so the caller can pass it back when it asks for the next page.
                CommunityDetail detail = JSON.parseObject(data, CommunityDetail.class);
                detail.timestamp = result.getString("timestamp");
                myCallback.onSuccess(detail);
            }
        });
    }


    /**
     * 发表动态
     *
     * @param accId
     * @param cityName
     * @param cityId
     * @param imgUrls
     * @param com
     */
    public static void postCommonMomments(BaseActivity activity, String accId, String cityName, String cityId, String title,
                                          String content, String tags, String replyAccId, String parentId,
                                          String sort, String communityIds, String parentType, String parentName,
                                          List<String> imgUrls, final UpFileListence com) {
        // Publishes a moment with images. Most text fields are normalised so that null is sent as
        // an empty string rather than omitted.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        // When the city name is the "不限" choice, the city id is cleared so no concrete city id
        // goes with that option. The name itself is still sent.
        if (TextUtils.equals(cityName, "不限")) {
            cityId = "";
        }
        param.add("city", cityName == null ? "" : cityName);
        param.add("cityId", cityId == null ? "" : cityId);
        param.add("title", title == null ? "" : title);
        param.add("content", content == null ? "" : content);
        // tags and sort are added only when they hold text, so the server sees no empty values for
        // them.
        if (tags != null && !TextUtils.isEmpty(tags)) {
            param.add("tags", tags);
        }
        if (sort != null && !TextUtils.isEmpty(sort)) {
            param.add("sort", sort);
        }
        param.add("replyAccId", replyAccId == null ? "" : replyAccId);
        // Coordinates are always sent empty from this method.
        param.add("lon", "");
        param.add("lat", "");
        param.add("parentId", parentId == null ? "" : parentId);
        param.add("communityIds", communityIds == null ? "" : communityIds);
        param.add("parentType", parentType == null ? "" : parentType);
        param.add("parentName", parentName == null ? "" : parentName);

        // CommonClient.upload takes the image paths, the form and three ORunnable handlers, each
        // of which forwards to the UpFileListence when one is given.
        CommonClient.upload("https://api.estate.example/v10/common/moments", imgUrls, param,
                new ORunnable() {
                    @Override
                    public void run(Object object) {
                        if (com != null) {
                            // First handler: reports error code -1 with a fixed message and no
                            // server detail.
                            com.onError(-1, "压缩失败");
                        }
                    }
                },

                new ORunnable() {
                    @Override
                    public void run(Object object) {
                        if (com != null) {
                            // Second handler: passes the upload's result object straight through
                            // to onSuccess.
                            com.onSuccess(object);
                        }
                    }
                },
                new ORunnable() {
                    @Override
                    public void run(Object object) {
                        if (com != null) {
                            // Third handler: a non-null object is parsed as JSON and its "error"
                            // field is reported with code 520. A null object reports code 101 with
                            // a generic message.
                            if (object != null) {
                                com.onError(520, (String) JSON.parseObject(object.toString()).get("error"));
                            } else {
                                com.onError(101, "接口报错");
                            }
                        }
                    }
                });
    }


    /**
     * 小区采集
     *
     * @param accId
     * @param parentId
     * @param myCallback
     */
    public static void postComminCollect(String accId, String parentId, Client.RequestCallback<JSONObject> myCallback) {
        // Adds the account as a member of the community given by parentId. parentType is fixed to
        // community, and the raw reply is returned.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("parentId", parentId);
        param.add("msg ", "");
        param.add("parentType", "community");
        client.post("https://api.estate.example/v10/common/member", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(result);
            }
        });
    }

    /**
     * 错误信息
     *
     * @param accId
     * @param msg
     * @param guid
     * @param type
     * @param myCallback
     */
    public static void postSysError(String accId, String msg, String guid, int type, Client.RequestCallback<JSONObject> myCallback) {
        // Sends an error report. The int type is converted to its decimal string before sending,
        // for example 3 becomes "3".
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("msg", msg);
        param.add("guid", guid);
        param.add("type", type + "");
        client.post("https://api.estate.example/v10/sys/error", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(result);
            }
        });
    }


    /**
     * 取消采集
     *
     * @param parentId
     * @param myCallback
     */
    public static void deleteCommomMember(String fAccIds, final String parentId, String parentType, Client.RequestCallback<JSONObject> myCallback) {
        // Removes the listed fAccIds from the membership of parentId. parentId is declared final
        // so the anonymous callback can capture it for the event.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccIds", fAccIds);
        param.add("parentId", parentId);
        param.add("parentType", parentType);
        client.delete("https://api.estate.example/v10/common/member", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                // The removal is announced on RxBus so other screens can update their follow
                // state. Because this comes after the null check, the event is posted only when a
                // callback was supplied.
                RxBus.getInstance().post(new CommunityAttentionEvent(1, parentId));
                myCallback.onSuccess(result);
            }
        });
    }

    /**
     * 点赞
     *
     * @param mid
     * @param cid
     * @param parentId
     * @param myCallback
     */
    public static void postCommonUp(String mid, String cid, String parentId, String authorAccId, String parentType, String fAccId, Client.RequestCallback<JSONObject> myCallback) {
        // Likes a moment (mid), a comment (cid) or a parent object. Each optional id is sent only
        // when non-null, so the server infers the target from which ids are present.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        if (mid != null) {
            param.add("mid", mid);
        }
        if (cid != null) {
            param.add("cid", cid);
        }
        if (parentId != null) {
            param.add("parentId", parentId);
        }
        if (authorAccId != null) {
            param.add("authorAccId", authorAccId);
        }
        // parentType is sent unconditionally. fAccId falls back to an empty string so the field is
        // always present.
        param.add("parentType", parentType);
        param.add("fAccId", fAccId == null ? "" : fAccId);
        client.post("https://api.estate.example/v10/common/up", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(result);
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param mid
     * @param cid
     * @param parentId
     * @param myCallback
     */
    public static void deleteCommomUp(String mid, String cid, String parentId, String parentType, Client.RequestCallback<JSONObject> myCallback) {
        // Mirror of postCommonUp using DELETE. It sends the same optional ids, minus authorAccId
        // and fAccId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        if (mid != null) {
            param.add("mid", mid);
        }
        if (cid != null) {
            param.add("cid", cid);
        }
        if (parentId != null) {
            param.add("parentId", parentId);
        }
        param.add("parentType", parentType);
        client.delete("https://api.estate.example/v10/common/up", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(result);
            }
        });
    }

    /**
     * 评论
     *
     * @param mid
     * @param cid
     * @param content
     * @param replyAccId
     * @param myCallback
     */
    public static void postCommonComment(String houseType, String mid, String cid, String content, String replyAccId,
                                         String authorAccId, String parentId, String parentType, String fAccId, Client.RequestCallback<MyComment> myCallback) {
        // Posts a comment. Unlike the like calls, every id is always sent, with null turned into
        // an empty string.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mid", mid == null ? "" : mid);
        param.add("cid", cid == null ? "" : cid);
        param.add("parentId", parentId == null ? "" : parentId);
        param.add("content", content);
        param.add("replyAccId", replyAccId == null ? "" : replyAccId);
        param.add("authorAccId", authorAccId == null ? "" : authorAccId);
        param.add("parentType", parentType);
        param.add("fAccId", fAccId == null ? "" : fAccId);
        // houseType is added only for comments on a house and only when provided. For example,
        // parentType "house" with houseType "2" adds it, while parentType "moment" never does.
        if (TextUtils.equals(parentType, "house") && houseType != null) {
            param.add("houseType", houseType);
        }
        client.post("https://api.estate.example/v10/common/comment", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String dataList = result.getString(DATA);
                // The data object is a CommentCid wrapper; only its comment field reaches the
                // caller.
                CommentCid c1 = JSON.parseObject(dataList, CommentCid.class);
                myCallback.onSuccess(c1.comment);
            }
        });
    }

    /**
     * 小区咨询
     *
     * @param communityId
     * @param myCallback
     */
    public static void getCommunityInfo(String communityId, Client.RequestCallback<List<CommunityInfo>> myCallback) {
        // Fetches the info entries for one community, parsed into a list of CommunityInfo.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("id", communityId);
        client.get("https://api.estate.example/v10/community/info", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<CommunityInfo> dataList = JSON.parseArray(data, CommunityInfo.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 分类标签
     *
     * @param parentId
     * @param myCallback
     */
    public static void getCommonSort(String parentId, Client.RequestCallback<List<CircleSort>> myCallback) {
        // Loads the category tags for a community's moments. parentType is fixed to community.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId", parentId);
        param.add("parentType", "community");
        client.get("https://api.estate.example/v10/common/sort", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String dataList = result.getString(DATA);
                List<CircleSort> dataList1 = JSON.parseArray(dataList, CircleSort.class);
                myCallback.onSuccess(dataList1);
            }
        });
    }

    /**
     * 小区动态
     *
     * @param sort
     * @param pg
     * @param parentId
     * @param myCallback
     */
    public static void getCommonMomentsMore(final String sort, final int pg, String parentId, String parentType, String timestamp, Client.RequestCallback<Map<String, String>> myCallback) {
        // Pages through the moments under a parent, 10 per page. The caller passes back the
        // timestamp from the previous reply to continue the list.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId", parentId);
        param.add("sort", sort);
        // Page 1 always drops the caller's timestamp, so a refresh starts from the newest items.
        // For example, pg 1 with timestamp "t" sends no timestamp, while pg 2 with "t" sends it.
        if (pg == 1) {
            timestamp = null;
        }
        if (timestamp != null) {
            param.add("timestamp", timestamp);
        }
        param.add("pg", pg + "");
        param.add("ps", "10");
        param.add("parentType", parentType);
        client.get("https://api.estate.example/v10/common/moments/more", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String timestamp = result.getString("timestamp");
                String dataList = result.getString(DATA);
                // The caller receives raw strings: "timestamp" for the next request and "info"
                // holding the unparsed data JSON.
                Map<String, String> map = new HashMap<>();
                map.put("timestamp", timestamp);
                map.put("info", dataList);
                myCallback.onSuccess(map);
            }
        });
    }

    /**
     * 搜索
     *
     * @param cityId
     * @param keyword
     * @param myCallback
     */
    public static void getCommunitySearch(String cityId, String city, String keyword, Client.RequestCallback<List<CityArea>> myCallback) {
        // Searches communities by keyword. A cityId of "-1" is treated as "no city" and omitted,
        // and city is sent only when non-empty.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        if (cityId != null && !TextUtils.equals("-1", cityId)) {
            param.add("cityId", cityId);
        }
        if (city != null && !TextUtils.isEmpty(city)) {
            param.add("city", city);
        }
        param.add("keyword", keyword);
        client.get("https://api.estate.example/v10/community/search", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String dataList = result.getString(DATA);
                List<CityArea> dataList1 = JSON.parseArray(dataList, CityArea.class);
                myCallback.onSuccess(dataList1);
            }
        });
    }

    /**
     * 查看访客
     *
     * @param visitId
     * @param pg
     * @param myCallback
     */
    public static void getCommonVisit(String visitId, String visitType, int pg, String timestamp, Client.RequestCallback<Map<String, String>> myCallback) {
        // Lists visitors of an object, one page of 20 at a time. The timestamp is always sent, as
        // an empty string when the caller has none.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("visitId", visitId);
        param.add("visitType", visitType);
        param.add("pg", pg + "");
        param.add("ps", getPs() + "");
        if (timestamp == null) {
            timestamp = "";
        }
        // visitType must not be null, because equals is called on it. Only the house-index visit
        // type also sends the selected city.
        if (visitType.equals("houseindex")) {
            param.add("city", Tool.getCityName());
        }
        param.add("timestamp", timestamp);
        client.get("https://api.estate.example/v10/common/visit", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                // The caller receives the raw data JSON under "data" and the paging timestamp
                // under "timestamp".
                Map<String, String> map = new HashMap<>();
                map.put("data", result.getString(DATA));
                map.put("timestamp", result.getString("timestamp"));
                myCallback.onSuccess(map);
            }
        });
    }

    /**
     * 获取群
     *
     * @param communityId
     * @param pg
     * @param timestamp
     * @param myCallback
     */
    public static void getCommunityGroup(String communityId, int pg, String timestamp, Client.RequestCallback<Map<String, String>> myCallback) {
        // Lists a community's groups, 20 per page. A null timestamp becomes an empty string.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("communityId", communityId);
        param.add("pg", pg + "");
        param.add("ps", getPs() + "");
        param.add("timestamp", timestamp == null ? "" : timestamp);
        client.get("https://api.estate.example/v10/community/group", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("data", result.getString(DATA));
                map.put("timestamp", result.getString("timestamp"));
                // hasGroup is copied only when the reply contains it, so callers must expect the
                // key to be missing.
                if (result.has("hasGroup")) {
                    map.put("hasGroup", result.getString("hasGroup"));
                }
                myCallback.onSuccess(map);
            }
        });
    }

    /**
     * 获取分类
     *
     * @param parentType
     * @param myCallback
     */
    public static void getServiceSort(String parentType, Client.RequestCallback<List<ServictSort>> myCallback) {
        // Loads service categories. parentType must be non-null; it is forwarded only when it
        // equals community, and any other value requests the unfiltered list.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        if (parentType.equals("community")) {
            param.add("parentType", "" + parentType);
        }
        client.get("https://api.estate.example/v10/service/sort", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                String data = result.getString(DATA);
                List<ServictSort> dataList = JSON.parseArray(data, ServictSort.class);
                myCallback.onSuccess(dataList);
            }
        });
    }

    /**
     * 中介车主
     *
     * @param myCallback
     */
    public static void getCommunityAgent(String type, String communityId, int pg, String timestamp, Client.RequestCallback<Map<String, String>> myCallback) {
        // Lists agents or owners of a community, filtered by type, with pg and ps passed as
        // values, not pre-built strings. The timestamp is forwarded as given, including null.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("communityId", communityId);
        param.add("type", type);
        param.add("pg", pg);
        param.add("ps", getPs());
        param.add("visitType", "community");
        param.add("timestamp", timestamp);
        client.get("https://api.estate.example/v10/community/agent", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("data", result.getString(DATA));
                map.put("timestamp", result.getString("timestamp"));
                // memState is optional here and copied only when the reply carries it.
                if (result.has("memState")) {
                    map.put("memState", result.getString("memState"));
                }
                myCallback.onSuccess(map);
            }
        });
    }

    /**
     * 新房经纪人
     *
     * @param communityId 楼盘id
     * @param myCallback
     */
    public static void getNewHouseAgent(String communityId, Client.RequestCallback<Map<String, String>> myCallback) {
        // First page of agents for a new-house project, using the same agent endpoint but without
        // type or timestamp.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("communityId", communityId);
        param.add("pg", 1 + "");
        param.add("ps", getPs() + "");
        client.get("https://api.estate.example/v10/community/agent", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("data", result.getString(DATA));
                // Unlike getCommunityAgent, memState is read without a has check, so a reply
                // lacking it makes getString throw and the caller gets no map.
                map.put("memState", result.getString("memState"));
                myCallback.onSuccess(map);
            }
        });
    }

    /**
     * 经经纪人关注
     *
     * @param parentId   楼盘id
     * @param myCallback
     */
    public static void postNewCommMember(final String parentId, Client.RequestCallback<?> myCallback) {
        // Follows a new-house project as an agent: parentType comagent plus comagentType newComm
        // on the member endpoint.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId", parentId);
        param.add("parentType", "comagent");
        param.add("comagentType", "newComm");
        client.post("https://api.estate.example/v10/common/member", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // The RxBus event is posted before the callback check, so listeners are told of
                // the change even when no callback is given. The callback itself receives null.
                RxBus.getInstance().post(new CommunityAgenEvent(1));
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(null);
            }
        });
    }


    /**
     * 车主关注
     *
     * @param fAccId     经纪人id
     * @param myCallback
     */
    public static void postCommonMember(final String fAccId, Client.RequestCallback<?> myCallback) {
        // Follows an agent: the agent's account id is sent as parentId with parentType comagent,
        // without the newComm marker.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId", fAccId);
        param.add("parentType", "comagent");
        client.post("https://api.estate.example/v10/common/member", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                RxBus.getInstance().post(new CommunityAgenEvent(1));
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(null);
            }
        });
    }


    /**
     * 取消新房经纪人采集
     *
     * @param parentId   楼盘id
     * @param myCallback
     */
    public static void deleteNewCommMember(final String parentId, Client.RequestCallback<?> myCallback) {
        // Reverses postNewCommMember. The signed-in account is both the requester and the single
        // id in fAccIds.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccIds", UserInfoValue.getMyAccId());
        param.add("parentId", parentId);
        param.add("parentType", "comagent");
        param.add("comagentType", "newComm");
        client.delete("https://api.estate.example/v10/common/member", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                RxBus.getInstance().post(new CommunityAgenEvent(1));
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(null);
            }
        });
    }


    /**
     * 取消经纪人采集
     *
     * @param parentId
     * @param myCallback
     */
    public static void deleteCommonMember(final String parentId, Client.RequestCallback<?> myCallback) {
        // Reverses postCommonMember in the same way: the signed-in user removes their own
        // membership under parentId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccIds", UserInfoValue.getMyAccId());
        param.add("parentId", parentId);
        param.add("parentType", "comagent");
        client.delete("https://api.estate.example/v10/common/member", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // As with the follow calls, the event is posted before the callback check, so
                // every successful removal notifies listeners.
                RxBus.getInstance().post(new CommunityAgenEvent(1));
                if (myCallback == null) {
                    return;
                }
                myCallback.onSuccess(null);
            }
        });
    }


    /**
     * 小区周边服务/咨询
     *
     * @param lon
     * @param lat
     * @param filterMode 作为sort参数提交
     * @param myCallback
     */
    public static void getCommService(String lon, String lat, String filterMode, Client.RequestCallback<CommunityServiceEntity> myCallback) {
        // Queries services around a point within a radius of 5. The filterMode argument travels as
        // the sort field, while the filterMode field itself is fixed to "4".
        RequestParam param = new RequestParam();
        param.add("lon", lon);
        param.add("lat", lat);
        param.add("filterMode", "4");
        param.add("sort", filterMode);
        param.add("distance", "5"); //查询范围半径

        param.add("accId", UserInfoValue.getMyAccId());
        // Unlike the other calls here, this one adds the user's access token to the query
        // explicitly.
        param.add("access_token", UserInfoValue.getMyAccessToken());
        client.get("https://api.estate.example/v10/service/map", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                // The whole reply, not just the data field, is mapped onto CommunityServiceEntity,
                // so any top-level fields the entity declares are filled too.
                CommunityServiceEntity c = JSON.parseObject(result.toString(), CommunityServiceEntity.class);
                myCallback.onSuccess(c);
            }
        });
    }

    /**
     * 获取小区周边经纪人
     *
     * @param lat
     * @param lon
     * @param myCallback
     */
    public static void getCommServiceZhiYeGuWen(String lat, String lon, Client.RequestCallback<CommunityServiceEntity> myCallback) {
        // Fetches agents around a point for map display. The whole reply is mapped onto the same
        // entity as getCommService.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("lat", lat);
        param.add("lon", lon);
        client.get("https://api.estate.example/v10/community/agent/map", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                CommunityServiceEntity c = JSON.parseObject(result.toString(), CommunityServiceEntity.class);
                myCallback.onSuccess(c);
            }
        });

    }

    /**
     * 小区出售信息统计
     *
     * @param communityid
     * @param is_out
     * @param myCallback
     */
    public static void getCommSaleRentInfo(String communityid, boolean is_out, Client.RequestCallback<CommunitySaleRentInfoEntity> myCallback) {
        // Counts a community's listings. trade is 2 when is_out is true and 1 otherwise.
        RequestParam param = new RequestParam();
        param.add("communityId", communityid);
        param.add("trade", is_out ? 2 : 1);
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://api.estate.example/v10/community/house/count", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (myCallback == null) {
                    return;
                }
                CommunitySaleRentInfoEntity c = JSON.parseObject(result.toString(), CommunitySaleRentInfoEntity.class);
                myCallback.onSuccess(c);
            }
        });
    }


    /**
     * 附近小区二手房
     *
     * @param lat
     * @param lon
     * @param myCallback
     */
    public static void getGetnearInfo2(final int saleOrRent, String lat, String lon, Client.RequestCallback<List<HouseListEntity>> myCallback) {
        // Fetches up to 3 nearby listings of the given trade type for a preview.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("trade", saleOrRent + "");
        param.add("lon", lat);
        param.add("lat", lon);
        param.add("ps", "3");
        param.add("pg", "1");
        // A known GPS city wins and is sent with an empty cityId. Otherwise the selected city's
        // name and id are both sent.
        if (!Tool.isEmpty(Tool.getGpsCityName())) {
            param.add("city", Tool.getGpsCityName());
            param.add("cityId", "");
        } else {
            param.add("city", Tool.getCityName());
            param.add("cityId", Tool.getCityId());
        }
        param.add("parentType", "house");
        client.get("https://api.estate.example/v10/getnear/info", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // The cache key appends the trade value to the URL, so each trade type has its own
                // entry; for example, trade 1 is stored under the URL followed by "1". The cached
                // string is the full data, before any trimming.
                DiskCache.put("https://api.estate.example/v10/getnear/info" + saleOrRent, result.getString(DATA));//performCache
                if (myCallback == null) {
                    return;
                }
                String dataList = result.getString(DATA);
                List<HouseListEntity> all = JSON.parseArray(dataList, HouseListEntity.class);
                // The list is trimmed to 3 even though ps asks for 3, in case the server returns
                // more. subList returns a view backed by the parsed list, not a copy.
                if (all.size() > 3) {//控制条数
                    List<HouseListEntity> a = all.subList(0, 3);
                    myCallback.onSuccess(a);
                } else {
                    myCallback.onSuccess(all);
                }
            }
        });
    }


    /**
     * 附近动态
     *
     * @param lat
     * @param lon
     * @param myCallback
     */
    public static void getGetnearInfo3(final int pg, String timestamp, String lat, String lon, Client.RequestCallback<Map<String, String>> myCallback) {
        // Pages nearby moments, 20 per page, continuing from the caller's timestamp when one is
        // given.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("lon", lat);
        param.add("lat", lon);
        param.add("ps", getPs() + "");
        param.add("pg", pg + "");
        // The city comes from the stored GPS city name first, then from the selected city. If
        // neither is set, no city is sent at all.
        if (!Tool.isEmpty(LocalValue.getSingleString("gps_city_name"))) {
            param.add("city", LocalValue.getSingleString("gps_city_name"));
        } else if (!Tool.isEmpty(Tool.getCityName())) {
            param.add("city", Tool.getCityName());
        } else if (!Tool.isEmpty(Tool.getCityName())) {
            param.add("city", Tool.getCityName());
        }
        param.add("cityId", "");
        if (timestamp != null) {
            param.add("timestamp", timestamp);
        }
        param.add("parentType", "moment");
        client.get("https://api.estate.example/v10/getnear/info", param, new Client.SimpleNetCallback(myCallback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // Only page 1 is cached, under the URL plus "community", so later pages never
                // overwrite the first-page snapshot.
                if (pg == 1) {
                    DiskCache.put("https://api.estate.example/v10/getnear/info" + "community", result.getString(DATA));//performCache
                }
                if (myCallback == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // A reply without timestamp yields an empty string, so the map always contains the
                // key.
                String timestamp = "";
                if (result.has("timestamp")) {
                    timestamp = result.getString("timestamp");
                }
                map.put("timestamp", timestamp);
                map.put("info", result.getString(DATA));
                myCallback.onSuccess(map);
            }
        });
    }


    /**
     * Returns PS as a string, so every caller sends "20".
     */
    private static String getPs() {
        return PS + "";
    }
}
