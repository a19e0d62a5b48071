/*
 * Static request builders for activity, topic, invitation and discover endpoints. Each method
 * sends accId from UserInfoValue plus its own parameters through the shared OKClient, and wraps
 * the caller's callback in Client.SimpleNetCallback. On success it parses the response's "data"
 * field with fastjson into entity objects, or reports null for write calls. List endpoints page
 * with a caller-supplied pg and a fixed page size of 20. findDiscover also keeps page 1 in
 * DiskCache so a cached copy can be shown before the network reply.
 */
package com.evtavel.net.buz.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.FindDiscover;
import com.evtavel.net.buz.entity.Finds.FuncDetail;
import com.evtavel.net.buz.entity.Finds.FuncList;
import com.evtavel.net.buz.entity.Finds.FuncManage;
import com.evtavel.net.buz.entity.Finds.TopicList;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONObject;

public class FindClient {

    private static OKClient client = OKClient.okClient;

    /**
     * GETs one page of activities filtered by city, sort and typeId. pg is sent as text, so pg 2
     * becomes "2", with ps fixed at 20.
     */
    public static void funcList(String city,String sort,String typeId,int pg,
            final Client.RequestCallback<List<FuncList>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city",city);
        param.add("sort", sort);
        param.add("typeId", typeId);
        param.add("pg", pg + "");
        param.add("ps", "20");
        client.get("https://app.house-portal.example/v10/activity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                // "data" must be a JSON array string; it is turned into FuncList objects in
                // response order.
                List<FuncList> funcLists = JSON.parseArray(responseDataJO.getString("data"),FuncList.class);
                callback.onSuccess(funcLists);
            }
        });
    }

    /**
     * GETs one activity's detail by parentId and parses "data" as a single FuncDetail object.
     */
    public static void funcDetail(String parentId,final Client.RequestCallback<FuncDetail> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId",parentId);
        client.get("https://app.house-portal.example/v10/activity/detail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                FuncDetail funcDetail = JSON.parseObject(responseDataJO.getString("data"),FuncDetail.class);
                callback.onSuccess(funcDetail);
            }
        });
    }

    /**
     * GETs the management view of one activity by parentId and parses "data" into FuncManage.
     */
    public static void funcManage(String parentId,final Client.RequestCallback<FuncManage> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId",parentId);
        client.get("https://app.house-portal.example/v10/activity/manage", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                FuncManage funcManage = JSON.parseObject(responseDataJO.getString("data"),FuncManage.class);
                callback.onSuccess(funcManage);
            }
        });
    }

    /**
     * GETs a page of topics for the current city. filterMode and pg are sent as text.
     */
    public static void topicList(int filterMode,int pg,final Client.RequestCallback<List<TopicList>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        String cityId = Tool.getCityId();
        String city = Tool.getCityName();
        // A city id of "-1" is sent as an empty cityId, while the city name is still sent as is.
        if(TextUtils.equals(cityId,"-1"))
            cityId = "";
        param.add("city",city);
        param.add("cityId",cityId);
        param.add("filterMode", filterMode + "");
        param.add("ps", "20");
        param.add("pg", pg + "");
        client.get("https://app.house-portal.example/v10/topic", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                List<TopicList> topicLists = JSON.parseArray(responseDataJO.getString("data"),TopicList.class);
                callback.onSuccess(topicLists);
            }
        });
    }

    /**
     * POSTs an invitation of fAccIds to the parent given by parentId and parentType. fAccIds is
     * sent as one string; success reports null to the callback.
     */
    public static void inviteMems(String parentId,String fAccIds,String msg,String parentType,
                                  final Client.RequestCallback<?> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId",parentId);
        param.add("fAccIds", fAccIds);
        param.add("msg", msg);
        param.add("parentType", parentType);
        client.post("https://app.house-portal.example/v10/common/invite", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * GETs, from the same path the invite POST uses, one page of users tied to the parent's
     * invitations, 20 per page.
     */
    public static void inviteMemsList(String parentId,int pg,String parentType,
                                  final Client.RequestCallback<List<User>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId",parentId);
        param.add("ps", "20");
        param.add("pg", pg + "");
        param.add("parentType", parentType);
        client.get("https://app.house-portal.example/v10/common/invite", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                List<User> users = JSON.parseArray(
                        responseDataJO.getString("data"),User.class);
                callback.onSuccess(users);
            }
        });
    }

    /**
     * For page 1 the callback can run twice: once at once from DiskCache, then again with the
     * network result. Later pages run it only once.
     */
    public static void findDiscover(int pg,final Client.RequestCallback<List<FindDiscover>> callback) {
        // first page: deliver the cached response right away, then refresh from the network
        final String cacheKey = "https://app.house-portal.example/v10/discover?cityId=" + Tool.getCityId() + "&city=" + Tool.getCityName();
        // Saved up front so the network callback still knows whether this call was for page 1.
        final boolean firstPage = pg == 1;
        try {
            // The cached copy is read only when a callback exists. A corrupt or unparsable entry
            // is printed and skipped, and the network request still goes out.
            if(pg == 1 && DiskCache.get(cacheKey) != null && null != callback){
                List<FindDiscover> findDiscovers = JSON.parseArray(new JSONObject(DiskCache.get(cacheKey)).getString("data"),FindDiscover.class);
                callback.onSuccess(findDiscovers);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // The same city id and name used in the cache key are sent, so the cached page matches
        // this request's city.
        param.add("cityId", Tool.getCityId());
        param.add("city", Tool.getCityName());
        param.add("ps", "20");
        param.add("pg", pg + "");
        client.get("https://app.house-portal.example/v10/discover", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                // The key holds the URL with the city, and only page 1 is stored, so page 1 first
                // shows the last page 1 response for the same city. Nothing is stored when callback
                // is null, because the return comes first.
                if(firstPage)
                    DiskCache.put(cacheKey,responseDataJO.toString());
                // The page is stored before parsing, so a reply whose "data" is not an array is
                // still cached and would fail to parse again on the next cached read.
                List<FindDiscover> findDiscovers = JSON.parseArray(responseDataJO.getString("data"),FindDiscover.class);
                callback.onSuccess(findDiscovers);
            }
        });
    }

    /**
     * GETs the caller's own discover posts. state goes out as filterMode, 20 per page, with no
     * caching.
     */
    public static void findDiscoverMy(int state, int pg,final Client.RequestCallback<List<FindDiscover>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("filterMode", state + "");
        param.add("ps", "20");
        param.add("pg", pg + "");
        client.get("https://app.house-portal.example/v10/discover/my", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                List<FindDiscover> findDiscovers = JSON.parseArray(responseDataJO.getString("data"),FindDiscover.class);
                callback.onSuccess(findDiscovers);
            }
        });
    }

    /**
     * PUTs isOpen for the activity given by parentId. The value is sent as given, and success
     * reports null.
     */
    public static void funcOpen(String parentId, String isOpen,
                               final Client.RequestCallback<?> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("parentId", parentId);
        param.add("isOpen", isOpen);
        client.put("https://app.house-portal.example/v10/activity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(org.json.JSONObject responseDataJO) throws Exception {
                if(null == callback) return;
                callback.onSuccess(null);
            }
        });
    }

}
