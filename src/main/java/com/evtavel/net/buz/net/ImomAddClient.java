/*
 * Wraps school and friend-list endpoints as static methods. Each one builds a RequestParam that
 * starts with the current user's accId, adds its own fields, sends it through the shared OKClient
 * with get, post or delete, and reports the outcome to a caller-supplied callback. Every success
 * handler returns early when the callback is null, so the request is still sent but the reply is
 * dropped. Some methods pass the raw JSONObject on, while others use fastjson to parse the "data"
 * field into SchoolBean or Guy lists. Apart from the shared client reference, the class keeps no
 * state.
 */
package com.evtavel.net.buz.net;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.SchoolBean;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;

import java.util.List;

import org.json.JSONObject;

public class ImomAddClient {
    /**
     * Taken from OKClient.okClient once, when the class loads; every request in this class goes
     * through this one instance.
     */
    private static OKClient client = OKClient.okClient;


    /**
     * 添加或修改学校
     */
    public static void addSchool(String oldSchoolName, String country, String provinceId, String province, String cityId,
                          String city, String schoolName, String schoolType, String entranceTime,
                          String educateTime, String id, Client.RequestCallback<JSONObject> callback){
        // Add and edit go through the same POST. Both id and oldSchoolName are sent alongside the
        // new schoolName and location fields, exactly as the caller passes them.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("country", country);
        param.add("provinceId", provinceId);
        param.add("province", province);
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("schoolName", schoolName);
        param.add("schoolType", schoolType);
        param.add("entranceTime", entranceTime);
        param.add("educateTime", educateTime);
        param.add("id", id);
        param.add("oldSchoolName", oldSchoolName);

        // The POST response is handed to the caller as the whole JSONObject, with no parsing.
        client.post("https://api.example/v10/user/school", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // With a null callback the request has still been sent, and its response is
                // ignored here.
                if (callback == null)
                    return;
                callback.onSuccess(object);

            }
        });
    }

    /**
     * 我的学校列表
     */
    public static void mySchool(Client.RequestCallback<List<SchoolBean>> callback){
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());

        client.get("https://api.example/v10/user/schools", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                // The "data" field is read as a string and parsed as a JSON array of SchoolBean,
                // and that list is what the caller receives.
                List<SchoolBean> list=JSON.parseArray(object.getString("data"), SchoolBean.class);
                callback.onSuccess(list);

            }
        });
    }

    /**
     * 删除学校
     */
    public static void deleteSchool(String oldSchoolName , String id , Client.RequestCallback<?> callback){
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("id",id);
        param.add("oldSchoolName",oldSchoolName);

        // This is HTTP DELETE on the same path that addSchool POSTs to. On success the caller
        // receives null rather than any response content.
        client.delete("https://api.example/v10/user/school", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 同校好友列表
     */
    public static void schoolList(int page,Client.RequestCallback<JSONObject> callback){
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // Paging goes out as strings, with a fixed page size. For example, page 3 sends pg="3" and
        // ps="20".
        param.add("pg", page + "");
        param.add("ps", "20");

        client.get("https://api.example/v10/friend/school", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                JSON.parseArray(object.getString("data"), Guy.class);
                // The caller gets the full response object, not a parsed list.
                callback.onSuccess(object);
            }
        });
    }



    /**
     * 同乡好友列表
     */
    public static void customHome(int page, Client.RequestCallback<JSONObject> callback){
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("pg", page + "");
        param.add("ps", "20");

        // This has the same parameters and paging as schoolList but a different path. The full
        // response object goes to the caller.
        client.get("https://api.example/v10/friend/home", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                JSON.parseArray(object.getString("data"), Guy.class);
                callback.onSuccess(object);
            }
        });
    }


    /**
     * 兴趣好友列表
     */
    public static void customInterest(int page, Client.RequestCallback<JSONObject> callback){
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("pg", page + "");
        param.add("ps", "20");

        // The caller receives the whole response object unparsed.
        client.get("https://api.example/v10/friend/interest", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                callback.onSuccess(object);
            }
        });
    }


    /**
     * 兴趣列表
     */
    public static void getInterestList(Client.RequestCallback<JSONObject> callback){
        // Only accId is sent, with no paging fields, and the unparsed response is returned.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());

        client.get("https://api.example/v10/friend/interestlists", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                callback.onSuccess(object);
            }
        });
    }

    /**关注列表*/
    public static void attention(String fAccId, int p, int type, String city, Client.RequestCallback<List<Guy>> callback){
        // fAccId and city are passed through as given, and page and type are converted to strings.
        // For example, p=2 and type=1 send pg="2" and type="1", with ps fixed at "20".
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", fAccId);
        param.add("pg", p + "");
        param.add("type", type + "");

        param.add("ps", "20");
        param.add("city", city);

        client.get("https://api.example/v10/friend/collect", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                // The "data" array is parsed into Guy objects before it reaches the caller, unlike
                // the friend-list methods above, which return the raw object.
                List<Guy> list = JSON.parseArray(object.getString("data"), Guy.class);
                callback.onSuccess(list);
            }
        });
    }

    /**点赞列表，type 区分方向*/
    public static void like(int p, int type, Client.RequestCallback<List<Guy>> callback){
        // Compared with attention, this request carries no fAccId or city; only the page, type and
        // fixed page size are added to accId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("pg", p + "");
        param.add("type", type + "");

        param.add("ps", "20");

        client.get("https://api.example/v10/friend/up", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if (callback == null)
                    return;
                List<Guy> list = JSON.parseArray(object.getString("data"), Guy.class);
                callback.onSuccess(list);
            }
        });
    }
}
