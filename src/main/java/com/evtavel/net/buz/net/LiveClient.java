/*
 * Wraps the live-streaming HTTP endpoints as static methods. Each method builds a RequestParam
 * from its arguments, the signed-in user's ids from UserInfoValue and often the current city from
 * Tool, then sends it through the shared OKClient. An anonymous SimpleNetCallback turns the JSON
 * response into the type the caller's RequestCallback expects. Most methods take the "data" member
 * and parse it with fastjson into a bean or list; a few hand back the raw JSONObject, the "msg"
 * string or the whole response. Every success handler returns early when no callback was passed,
 * so a request can be sent without waiting on its result.
 */
package com.evtavel.net.buz.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.live.LiveMessageBean;
import com.evtavel.net.buz.entity.live.LiveVideoDetail;
import com.evtavel.net.buz.entity.video.LiveTagEntity;
import com.evtavel.net.buz.live.server.entity.RoomInfoEntity;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONObject;

public class LiveClient {
    /**
     * Every request in this class goes through this one static OKClient.okClient reference, so any
     * configuration on that instance applies to all methods here.
     */
    private static OKClient client= OKClient.okClient;

    /**
     * Key of the response member that holds the payload. org.json's getString throws JSONException
     * when the key is absent, and that exception leaves onSuccess through its throws clause.
     */
    private static String DATA="data";


    /**
     * 直播检查
     */

    public static void liveCheck(Client.RequestCallback<String> callback){
        // Only the city name and city id are sent; no user id or token goes with this check.
        RequestParam param=new RequestParam();
        param.add("city", Tool.getCityName());
        param.add("cityId", Tool.getCityId());
        client.get("https://app.homelist.example/v10/live/check", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The data member is handed back as a plain string, not parsed, so the caller
                // decides how to read the check result.
                callback.onSuccess(json.getString(DATA));
            }
        });
    }

    /**
     * 获取直播列表
     */
    public static void liveList(String fAccId, String type, String value, String pg, String ps, String communityId, Client.RequestCallback<List<VideoBean>> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("access_token", UserInfoValue.getMyAccessToken());
        // fAccId is added only when Tool.isEmpty reports it non-empty, so null or "" leaves the
        // parameter out instead of sending an empty value.
        if(!Tool.isEmpty(fAccId))
        param.add("fAccId",fAccId);
        param.add("city", Tool.getCityName());
        param.add("cityId", Tool.getCityId());
        param.add("type",type);
        param.add("ps", ps);
        param.add("pg", pg);

        // There are two query modes. With a communityId the list is sorted "hot" under tag "全部".
        // Without one it is sorted by "timeUpdate" and the caller's value becomes the tag, e.g.
        // communityId "" and value "abc" sends sort=timeUpdate, tag=abc.
        if(!TextUtils.isEmpty(communityId)){
            param.add("communityId", communityId);
            param.add("sort", "hot");
            param.add("tag","全部");
            // The ids to leave out are read from LocalValue under LIVE_ID and PLAYBACK_ID, and
            // each is added only when a stored value exists.
            if(!TextUtils.isEmpty(LocalValue.getSingleString(CommenStaticData.LIVE_ID)))
            param.add("ignoreId",LocalValue.getSingleString(CommenStaticData.LIVE_ID));
            if(!TextUtils.isEmpty(LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID)))
                param.add("ignoreId",LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID));
        }else {
            param.add("sort", "timeUpdate");
            param.add("tag",value);
        }
        Log.i("=====我是请求的参数====", "type=" + type + ", tag=" + value + ", pg=" + pg + ", ps=" + ps + ", communityId=" + communityId);
        client.get("https://app.homelist.example/v10/live/list", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                Log.i("====实播列表====", new Gson().toJson(json));
                if(callback==null)
                    return;
            // The data member is parsed as a JSON array of VideoBean; pg and ps were sent exactly
            // as the caller gave them.
            List<VideoBean> list = JSON.parseArray(json.getString(DATA), VideoBean.class);
            callback.onSuccess(list);
            }
        });
    }

    //直播列表1
    public static void liveNewList(String fAccId, String type, String value, String pg, Client.RequestCallback<List<NewVideoBean>> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // This request is built from fixed values: type goes under the array-style key "type[]"
        // with 1, plus a set city, cityId, page and perPage.
        param.add("type[]", 1);
        param.add("city","阿坝");
        param.add("cityId",179);
        param.add("page",1);
        param.add("perPage",1);
        Log.i("=====我是请求的参数====", new Gson().toJson(param));
        client.get("https://api.homelist.example/api/live", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                Log.i("====实播列表1111====", new Gson().toJson(json));
                if(callback==null)
                    return;
                List<NewVideoBean> list = JSON.parseArray(json.getString(DATA), NewVideoBean.class);
                callback.onSuccess(list);
            }
        });
    }

    //设置提醒
    public static void liveRemind(String id, Client.RequestCallback<String> callback) {
        RequestParam param=new RequestParam();
        param.add("accid", UserInfoValue.getMyAccId());
        param.add("live_id", id);
        client.post("https://api.homelist.example/api/live/remind", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                Log.i("====我是实播列表====", new Gson().toJson(json));
                if(callback==null)
                    return;
                // The server's "msg" text is returned instead of data, so the caller gets a
                // message string rather than a parsed object.
                callback.onSuccess(json.getString("msg"));
            }
        });
    }

    /**
     * 进入直播聊天室
     */
    public static void zhibo(String liveId, Client.RequestCallback<RoomInfoEntity> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("liveId", liveId);
        client.post("https://app.homelist.example/v10/live/enterChatRoom", param, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                if(callback==null)
                    return;

                // The data member is parsed as one RoomInfoEntity object, not a list.
                RoomInfoEntity roomInfoEntity = JSON.parseObject(json.getString(DATA), RoomInfoEntity.class);
                callback.onSuccess(roomInfoEntity);
            }
        });
    }

    /**
     * 获取视频回放列表
     */
    public static void getLiveVideoList(int pg, int ps, String type, Client.RequestCallback<List<VideoBean>> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // The int page values are turned into strings with +"", so pg 2 is sent as "2".
        param.add("pg", pg+"");
        param.add("ps", ps+"");
        param.add("type", type);
        client.get("https://app.homelist.example/v10/live/video/list", param, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<VideoBean> list = JSON.parseArray(json.getString(DATA), VideoBean.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 退出直播聊天室
     */
    public static void exitLive(String id, Client.RequestCallback<JSONObject> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("access_token", UserInfoValue.getMyAccessToken());
        param.add("liveId", id);
        client.post("https://app.homelist.example/v10/live/exitChatRoom", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The whole response JSONObject goes to the caller unparsed.
                callback.onSuccess(json);
            }
        });
    }

    /**
     * 播放数统计
     */
    public static void livePlayNum(String id, Client.RequestCallback<JSONObject> callback) {
        RequestParam param=new RequestParam();
        param.add("parentId", id);
        // Sent as PUT with parentId as its only parameter; no user id or token is attached.
        client.put("https://app.homelist.example/v10/live/video/play", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                callback.onSuccess(json);
            }
        });
    }

    /**
     * 视频回放详情
     */

    public static void getLiveVideoDetail(String id, int type, Client.RequestCallback<LiveVideoDetail> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("id", id);
        // type is added as an int, unlike the string-typed type in getLiveVideoList.
        param.add("type", type);
        client.get("https://app.homelist.example/v10/live/video/detail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                Log.i("====我是实播===", new Gson().toJson(json));
                if(callback==null)
                    return;
                LiveVideoDetail liveVideoDetail = JSON.parseObject(json.getString(DATA), LiveVideoDetail.class);
                callback.onSuccess(liveVideoDetail);
            }
        });
    }

    /**
     * 获取直播标签
     */
    public static void liveTag( Client.RequestCallback<LiveTagEntity> callback) {
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("access_token", UserInfoValue.getMyAccessToken());
        param.add("city", Tool.getCityName());
        param.add("cityId", Tool.getCityId());
        client.get("https://app.homelist.example/v10/live/tag", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                Log.i("====请求成功====", new Gson().toJson(json));
                if(callback==null)
                    return;
                // Unlike the other parsers, this one maps the whole response via json.toString(),
                // so LiveTagEntity is filled from the top-level fields rather than from data.
                LiveTagEntity liveTagEntity = JSON.parseObject(json.toString(), LiveTagEntity.class);
                callback.onSuccess(liveTagEntity);
            }
        });
    }

    /**
     * 获取直播观看人数
     */
    public static void getViewerCount(String id,  Client.RequestCallback<JSONObject> callback) {
        RequestParam param=new RequestParam();
        param.add("accId",UserInfoValue.getMyAccId());
        param.add("id", id);
        client.get( "http://stream.homelist.example/v10/live/getViewerCount", param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The raw response is returned, and the caller reads the count out of it.
                callback.onSuccess(json);
            }
        });
    }


    /**
     * 获取直播间聊天记录
     */
    public static void getLiveMessageList(String liveId,  long startedAt,Client.RequestCallback<List<LiveMessageBean>> callback) {
        RequestParam param=new RequestParam();
        param.add("liveId", liveId);
        // A startedAt of 0 means no start point: the parameter is left out and only liveId is
        // sent, while any non-zero value is added as startedAt.
        if(startedAt!=0)
            param.add("startedAt",startedAt);
        client.get( "https://app.homelist.example/v10/live/messageList", param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<LiveMessageBean> list = JSON.parseArray(json.getString(DATA), LiveMessageBean.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 点赞增加
     */
    public static void postSendLike(String liveId, Client.RequestCallback<JSONObject> callback){

        RequestParam param=new RequestParam();
        // The live id goes into the URL path, so the request carries an empty parameter set.
        client.post( "https://app.homelist.example/v10/live/like/" + liveId, param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                callback.onSuccess(json);
            }
        });
    }

    /**
     * The live id is sent under the key roomId, and the raw response JSON goes to the callback.
     */
    public static void getRoomAddress(String liveId, Client.RequestCallback<JSONObject> callback){
        RequestParam param=new RequestParam();
        param.add("roomId",liveId);
        client.get("https://app.homelist.example/v10/live/getRoomAddress", param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                callback.onSuccess(json);
            }
        });
    }
}
