/*
 * Wraps the profile ("mine") and user endpoints, plus region and job lookups, as static methods.
 * Each method builds a RequestParam, sends it through the shared OKClient and converts the
 * response for a RequestCallback. Most handlers parse the "data" member with fastjson into a bean
 * or list. editInfo and editInfoAddr report success with null, getMeLog and iconick return the
 * whole response as a string, and getGroupCard returns data unparsed. Paged lists fix the page
 * size at "20" and take the page number from the caller, and each success handler returns early
 * when no callback was given.
 */
package com.evtavel.net.buz.net;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.mine.FriendActive;
import com.evtavel.net.buz.entity.mine.HeadCount;
import com.evtavel.net.buz.entity.mine.HeadInfo;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.entity.mine.ProCityArea;
import com.evtavel.net.buz.entity.mine.Ups;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;

import java.util.List;

import org.json.JSONObject;

public class MineClient {
    /**
     * Every request in this class goes through the one shared OKClient.okClient instance.
     */
    private static OKClient client= OKClient.okClient;

    /**
     * 好友动态
     */
    public static void mineFriendActive( int pg,Client.RequestCallback<List<FriendActive>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // The page number is turned into a string with pg+"", so 3 is sent as "3", and ps is fixed
        // at "20".
        param.add("pg", pg+"");
        param.add("ps", "20");
        client.get( "https://app.homelist.example/v10/mine/friendlog", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // org.json's getString throws JSONException if the response has no data member,
                // and that exception leaves onSuccess through its throws clause.
                List<FriendActive> list = JSON.parseArray(json.getString("data"), FriendActive.class);
                callback.onSuccess(list);
            }
        });
    }

    //个人资料
    public static void getMineInfo(String uAccId, String fAccId, Client.RequestCallback<Info> callback){
        RequestParam param=new RequestParam();
        // The caller supplies both account ids here; neither is read from UserInfoValue, unlike in
        // mineFriendActive.
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        client.get( "https://app.homelist.example/v10/mine/detail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                Info info = JSON.parseObject(json.getString("data"), Info.class);
                callback.onSuccess(info);
            }
        });
    }

    /**
     * 编辑资料
     */
    public static void editInfo(String accId, String access_token, String key, String value, Client.RequestCallback<?> callback){
        RequestParam param=new RequestParam();
        param.add("accId", accId);
        param.add("access_token",access_token);
        // The caller chooses which field to change: key becomes the parameter name, so key "nick"
        // with value "abc" sends nick=abc by PUT alongside accId and access_token.
        param.add(key, value);
        client.put("https://app.homelist.example/v10/user/info", param, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // Success carries no payload, and null is the only value that can be passed to a
                // RequestCallback<?>.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 编辑地址
     */
    public static void editInfoAddr(String accId, String access_token,String key1, String value1,String key2, String value2, Client.RequestCallback<?> callback){
        RequestParam param=new RequestParam();
        param.add("accId", accId);
        param.add("access_token",access_token);
        // This is the same PUT endpoint as editInfo, but both key/value pairs go in one request,
        // so the two fields change together.
        param.add(key1, value1);
        param.add(key2, value2);
        client.put("https://app.homelist.example/v10/user/info", param, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                callback.onSuccess(null);
            }
        });
    }

    //获取个人中心数据
    public static void getMeHead( String uAccId,String fAccId,Client.RequestCallback<HeadInfo> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        client.get( "https://app.homelist.example/v10/mine/info", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The data member is parsed as a single HeadInfo object.
                HeadInfo headinfo = JSON.parseObject(json.getString("data"), HeadInfo.class);
                callback.onSuccess(headinfo);
            }
        });
    }

    public static void getMeLog( String uAccId,String fAccId,int pg,Client.RequestCallback<String> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        param.add("ps", "20");
        // pg is added as an int here, while getMeLogHouse takes it as a String.
        param.add("pg", pg);
        client.get("https://app.homelist.example/v10/mine/log", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The whole response is serialised with toString() rather than reading data, so
                // the caller parses the log entries itself.
                callback.onSuccess(json.toString());
            }
        });
    }

    public static void getMeLogHouse( String uAccId,String fAccId,String pg,Client.RequestCallback<List<MeMainLog>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        param.add("ps", "20");
        param.add("pg", pg);
        client.get("https://app.homelist.example/v10/mine/house", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The data member is parsed into MeMainLog items, the same bean type that
                // getCollectionList uses.
                List<MeMainLog> list = JSON.parseArray(json.getString("data"), MeMainLog.class);
                callback.onSuccess(list);
            }
        });
    }

    public static void getMeCount( String uAccId,String fAccId,Client.RequestCallback<List<HeadCount>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        client.get( "https://app.homelist.example/v10/mine/count", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The counts come back as a list of HeadCount beans parsed from data.
                List<HeadCount> list = JSON.parseArray(json.getString("data"), HeadCount.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取省列表
     */
    public static void getProAll(String access_token,Client.RequestCallback<List<ProCityArea>> callback){
        RequestParam param=new RequestParam();
        // getProAll sends only access_token, while getProSort below sends the current accId
        // instead; both parse data into ProCityArea.
        param.add("access_token", access_token);
        client.get( "https://app.homelist.example/v10/house/province", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<ProCityArea> list = JSON.parseArray(json.getString("data"), ProCityArea.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取全部省份
     */
    public static void getProSort(Client.RequestCallback<List<ProCityArea>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        client.get( "https://app.homelist.example/v10/house/allprovince", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<ProCityArea> list = JSON.parseArray(json.getString("data"), ProCityArea.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取省内城市列表
     */
    public static void getCityWithPro(String access_token, String province_id, Client.RequestCallback<List<ProCityArea.City>> callback){
        RequestParam param=new RequestParam();
        param.add("access_token", access_token);
        // province_id is sent under the key "provinceId", and the result is parsed into the nested
        // ProCityArea.City type rather than ProCityArea.
        param.add("provinceId", province_id);
        client.get( "https://app.homelist.example/v10/house/citylist", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<ProCityArea.City> list = JSON.parseArray(json.getString("data"), ProCityArea.City.class);
                callback.onSuccess(list);
            }
        });
    }

    public static void getCollectionList( String uAccId,String fAccId,String parentType,String pg,Client.RequestCallback<List<MeMainLog>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        // parentType is passed through as given, next to the fixed page size of 20.
        param.add("parentType", parentType);
        param.add("ps", "20");
        param.add("pg", pg);
        client.get("https://app.homelist.example/v10/mine/collect/moment", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<MeMainLog> list = JSON.parseArray(json.getString("data"), MeMainLog.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 职业分类
     */
    public static void jobSort(Client.RequestCallback<List<CircleSort>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        client.get( "https://app.homelist.example/v10/common/sort/job", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The data member is parsed into CircleSort beans.
                List<CircleSort> list = JSON.parseArray(json.getString("data"), CircleSort.class);
                callback.onSuccess(list);
            }
        });
    }

    public static void iconick(String nick, String icon, Client.RequestCallback<String> callback){
        RequestParam param=new RequestParam();
        param.add("nick", nick);
        param.add("icon", icon);
        param.add("accId", UserInfoValue.getMyAccId());
        // nick and icon are posted together with the current user's accId, and the whole response
        // goes back as a string.
        client.post("https://app.homelist.example/v10/user/iconick", param, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                if(callback==null)
                    return;
                callback.onSuccess(json.toString());
            }
        });
    }

    public static void getGroupCard(String tid, Client.RequestCallback<String> callback) {
        RequestParam param=new RequestParam();
        param.add("tid", tid);
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://app.homelist.example/v10/group/card", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject json) throws Exception {
                if(callback==null)
                    return;
                // The data member is returned as a raw string, without fastjson parsing.
                callback.onSuccess(json.getString("data"));
            }
        });
    }

    /**
     * 点赞列表
     */
    public static void getUpsList(String uAccId,String fAccId,String type, String pg, Client.RequestCallback<List<Ups>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        param.add("type", type);
        param.add("ps", "20");
        param.add("pg", pg);
        // getUpsList and getCommentList send the same parameters and both parse into Ups; only the
        // endpoint differs.
        client.get("https://app.homelist.example/v10/user/up", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<Ups> list = JSON.parseArray(json.getString("data"), Ups.class);
                callback.onSuccess(list);
            }
        });
    }

    public static void getCommentList(String uAccId,String fAccId,String type, String pg, Client.RequestCallback<List<Ups>> callback){
        RequestParam param=new RequestParam();
        param.add("accId", uAccId);
        param.add("fAccId", fAccId);
        param.add("type", type);
        param.add("ps", "20");
        param.add("pg", pg);
        client.get("https://app.homelist.example/v10/user/comment", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if(callback==null)
                    return;
                List<Ups> list = JSON.parseArray(json.getString("data"), Ups.class);
                callback.onSuccess(list);
            }
        });
    }

}
