/*
 * Exposes the community endpoints as static request methods: moments, comments, follows,
 * collections, complaints, group members and district lookup. Every request method builds a
 * RequestParam and sends it through one shared OKClient with a fixed HTTP verb. The reply is
 * wrapped in Client.SimpleNetCallback, which settles server codes, logouts and failures before the
 * anonymous onSuccess bodies run. Those bodies only pull the payload out: most hand the caller
 * null, the list calls parse the "data" array with fastjson, and most requests carry the current
 * user's account id from UserInfoValue.
 */
package com.evtavel.net.buz.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.AttenMember;
import com.evtavel.net.buz.entity.District;
import com.evtavel.net.buz.entity.MemberList;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.DLog;

import java.util.List;

import org.json.JSONObject;

public class ComClient {
    /**
     * The single client instance behind every call in this class. Requests are started and
     * answered through it, with no state kept here between calls.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * Sends a DELETE for moment mid under parentType. The request is still sent when callback is
     * null, and only the reply is dropped.
     */
    public static void delMoment(String mid, String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("mid", mid);
        reqParam.add("parentType",parentType);

        client.delete("https://app.homefinder.example/v10/common/moments",reqParam,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                // The response body is ignored and the caller gets null. If the caller's onSuccess
                // throws, SimpleNetCallback catches it and the same caller then also receives
                // onNetError(500).
                callback.onSuccess(null);
            }
        });
    }


    /**
     * Posts a comment and returns the new comment's id. The optional ids (mid, replyAccId,
     * authorAccId, cid, fAccId) are sent as "" when null, so the keys are always present. The
     * other fields go as given.
     */
    public static void releaseComment(String cid, String fAccId, String houseType, String mid, String content, String replyAccId, String authorAccId, String parentId, String parentType, final Client.RequestCallback<String> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("mid", mid == null ? "" : mid);
        reqParam.add("content", content);
        reqParam.add("replyAccId", replyAccId == null ? "" : replyAccId);
        reqParam.add("authorAccId", authorAccId == null ? "" : authorAccId);
        reqParam.add("parentId", parentId);
        reqParam.add("parentType", parentType);
        reqParam.add("houseType", houseType);
        reqParam.add("cid", cid == null ? "" : cid);
        reqParam.add("fAccId", fAccId == null ? "" : fAccId);

        // Logging only: it records whether authorAccId equals one of three fixed account ids or is
        // empty. Nothing here changes the request.
        if(TextUtils.equals(authorAccId,"e055b7c15851292eb05dd76a161890d7")){
            DLog.log("authorAccId==小米");
        }else if(TextUtils.equals(authorAccId,"f4eef680110c4c3f8ec1ab620bf75207")){
            DLog.log("authorAccId==红米");
        }else if(TextUtils.equals(authorAccId,"436ba29f06e8767231707b374e921406")){
            DLog.log("authorAccId==巴巴");
        }else if(TextUtils.isEmpty(authorAccId)){
            DLog.log("authorAccId==空");
        }

        // Same diagnostic for replyAccId. An id matching none of the three and not empty produces
        // no log line.
        if(TextUtils.equals(replyAccId,"e055b7c15851292eb05dd76a161890d7")){
            DLog.log("replyAccId==小米");
        }else if(TextUtils.equals(replyAccId,"f4eef680110c4c3f8ec1ab620bf75207")){
            DLog.log("replyAccId==红米");
        }else if(TextUtils.equals(replyAccId,"436ba29f06e8767231707b374e921406")){
            DLog.log("replyAccId==巴巴");
        }else if(TextUtils.isEmpty(replyAccId)){
            DLog.log("replyAccId==空");
        }

        // Same diagnostic for fAccId, checked after the other two. The request is sent only after
        // all three checks.
        if(TextUtils.equals(fAccId,"e055b7c15851292eb05dd76a161890d7")){
            DLog.log("fAccid==小米");
        }else if(TextUtils.equals(fAccId,"f4eef680110c4c3f8ec1ab620bf75207")){
            DLog.log("fAccid==红米");
        }else if(TextUtils.equals(fAccId,"436ba29f06e8767231707b374e921406")){
            DLog.log("fAccid==巴巴");
        }else if(TextUtils.isEmpty(fAccId)){
            DLog.log("fAccid==空");
        }


        client.post("https://app.homefinder.example/v10/common/comment", reqParam, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }

                // Reads "data" as text and parses it again as an object. If "data" or its "cid" is
                // missing, the JSONException goes to SimpleNetCallback, which reports
                // onNetError(500) instead of a result.
                JSONObject jsonObject = new JSONObject(result.getString("data"));
                callback.onSuccess(jsonObject.getString("cid"));
            }

        });
    }

    /**
     * @param dcId       评论ID
     * @param mid        动态Id
     */
    public static void delComment(String dcId, String mid, String parentId, String parentType, final Client.RequestCallback<?> callback) {
        // Uses the same comment endpoint as releaseComment but with DELETE, and sends no accId.
        RequestParam reqParam = new RequestParam();
        reqParam.add("dcId", dcId);
        // mid is sent only when non-empty, so an empty mid leaves the key out rather than sending
        // "". parentId and parentType are always added, even when null.
        if (!TextUtils.isEmpty(mid)) {
            reqParam.add("mid", mid);
        }
        reqParam.add("parentId", parentId);
        reqParam.add("parentType", parentType);
        client.delete("https://app.homefinder.example/v10/common/comment", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }


    /**
     * Follows collectId with a POST to the collect endpoint. houseType is sent even when empty.
     */
    public static void addAttent(String collectId, String parentType,String houseType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("collectId", collectId);
        reqParam.add("parentType",parentType);
        reqParam.add("houseType",houseType);

        client.post("https://app.homefinder.example/v10/common/collect",reqParam,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Shorthand for the four-argument form with an empty houseType, so the server receives
     * houseType as "" rather than no key.
     */
    public static void addAttent(String collectId, String parentType, final Client.RequestCallback<?> callback) {
        addAttent(collectId, parentType,"", callback);
    }

    /**
     * Follows a new-house community by sending a GET to a store path rather than a POST. Both
     * houseType values are sent as given.
     */
    public static void addAttentNewHouse(String communityId, String houseType1, String houseType2, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("communityId", communityId); //楼盘Id
        reqParam.add("houseType1",houseType1);
        reqParam.add("houseType2",houseType2);

        client.get("https://app.homefinder.example/v10/house/newCommunity/collect/store",reqParam,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Removes a follow with DELETE on the same endpoint addAttent posts to. No houseType is sent,
     * so one call covers whatever type was used when following.
     */
    public static void delAttent(String collectId, String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("collectId", collectId);
        reqParam.add("parentType", parentType);
        client.delete("https://app.homefinder.example/v10/common/collect", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }



    /**
     * Counterpart of addAttentNewHouse, also sent as a GET with the same three fields, to a
     * removal path.
     */
    public static void delAttentNewHouse(String communityId, String houseType1, String houseType2, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("communityId", communityId); //楼盘Id
        reqParam.add("houseType1",houseType1);
        reqParam.add("houseType2",houseType2);

        client.get("https://app.homefinder.example/v10/house/newCommunity/collect/destory",reqParam,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }


    /**
     * Fetches one page of the users following collectId. pg is turned into text, for example page
     * 3 is sent as "3", and the page size is fixed at 20.
     */
    public static void attentMember(String collectId, int pg, String parentType, final Client.RequestCallback<List<AttenMember.DataEntity>> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("collectId", collectId);
        reqParam.add("pg", pg + "");
        reqParam.add("parentType",parentType);
        reqParam.add("ps", "20");
        client.get("https://app.homefinder.example/v10/common/collect", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                // Parses the "data" array into entity objects for the caller. A missing "data" key
                // throws and ends in onNetError(500).
                List<AttenMember.DataEntity> list = JSON.parseArray(result.getString("data"), AttenMember.DataEntity.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Collects a moment. Unlike addAttent, it sends parentId and uses the moments collect path.
     */
    public static void addCollect(String collectId, String parentId,String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("collectId", collectId);
        reqParam.add("parentId",parentId);
        reqParam.add("parentType",parentType);

        client.post("https://app.homefinder.example/v10/common/moments/collect", reqParam, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Removes a moment collection with DELETE on the path addCollect posts to. No parentId is
     * sent.
     */
    public static void delCollect(String collectId,String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("collectId", collectId);
        reqParam.add("parentType", parentType);

        client.delete("https://app.homefinder.example/v10/common/moments/collect", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Files a complaint. guid, msg, type and cityId are always sent, while the parent fields are
     * added only when non-empty.
     */
    public static void sysComplain(String guid, String msg, String type,String cityId,
                                   String parentId, String parentType, String parentName, final Client.RequestCallback<JSONObject> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("guid", guid);
        reqParam.add("msg", msg);
        reqParam.add("type", type);
        reqParam.add("cityId", cityId);

        if (!TextUtils.isEmpty(parentId)) {
            reqParam.add("parentId", parentId);
        }
        if (!TextUtils.isEmpty(parentType)) {
            reqParam.add("parentType", parentType);
        }
        if (!TextUtils.isEmpty(parentName)) {
            reqParam.add("parentName", parentName);
        }

        client.post("https://app.homefinder.example/v10/sys/complain",reqParam,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                // Unlike the other calls, the caller receives the whole response object, code
                // included, rather than null or the data field.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Adds the current user to a group under parentId and parentType. The optional msg is left out
     * when null or empty.
     */
    public static void addMember(String msg, String parentId, String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        if (!TextUtils.isEmpty(msg)) {
            reqParam.add("msg", msg);
        }
        reqParam.add("parentId", parentId);
        reqParam.add("parentType", parentType);

        client.post("https://app.homefinder.example/v10/common/member", reqParam, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Removes members with DELETE. fAccIds is passed as one string, unchanged, so any joining of
     * several ids is up to the caller.
     */
    public static void delMember(String fAccIds, String parentId, String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("fAccIds", fAccIds);
        reqParam.add("parentId", parentId);
        reqParam.add("parentType", parentType);

        client.delete("https://app.homefinder.example/v10/common/member", reqParam, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Lists one page of members with page size 20. parentType is compared with equals, so it must
     * not be null.
     */
    public static void memberList(String state, String mute, String muteType, String position,
                                  int pg, String parentId, String parentType, final Client.RequestCallback<List<MemberList>> callback) {
        RequestParam reqParam = new RequestParam();
        // For "activity" only state, paging and parent fields are sent. Every other type also
        // sends mute, muteType and position.
        if (parentType.equals("activity")) {
            reqParam.add("accId", UserInfoValue.getMyAccId());
            reqParam.add("state", state);
            reqParam.add("pg", pg + "");
            reqParam.add("parentId", parentId);
            reqParam.add("parentType", parentType);
            reqParam.add("ps", "20");
        } else {
            reqParam.add("accId", UserInfoValue.getMyAccId());
            reqParam.add("state", state);
            reqParam.add("mute", mute);
            reqParam.add("muteType", muteType);
            reqParam.add("position", position);
            reqParam.add("pg", pg + "");
            reqParam.add("parentId", parentId);
            reqParam.add("parentType", parentType);
            reqParam.add("ps", "20");
        }
        client.get("https://app.homefinder.example/v10/common/member", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                // Parses "data" into MemberList objects. A missing "data" key throws inside
                // SimpleNetCallback and reaches the caller as onNetError(500).
                List<MemberList> list = JSON.parseArray(result.getString("data"), MemberList.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Updates members with PUT. parentType must not be null, because it is compared with equals.
     */
    public static void updateMember(String state, String mute, String position, String fAccIds, String alias,
                                    String parentId, String parentType, final Client.RequestCallback<?> callback) {
        RequestParam reqParam = new RequestParam();
        // For "activity" only state, fAccIds and parent fields are sent. Other types also send
        // mute, position and alias, even when these are null.
        if (parentType.equals("activity")) {
            reqParam.add("accId", UserInfoValue.getMyAccId());
            reqParam.add("state", state);
            reqParam.add("fAccIds", fAccIds);
            reqParam.add("parentId", parentId);
            reqParam.add("parentType", parentType);
        } else {
            reqParam.add("accId", UserInfoValue.getMyAccId());
            reqParam.add("state", state);
            reqParam.add("mute", mute);
            reqParam.add("position", position);
            reqParam.add("fAccIds", fAccIds);
            reqParam.add("alias", alias);
            reqParam.add("parentId", parentId);
            reqParam.add("parentType", parentType);
        }

        client.put("https://app.homefinder.example/v10/common/member", reqParam, new Client.SimpleNetCallback(callback) {

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Lists one page of comments, 20 per page. parentType is always "house", whatever the parent
     * is.
     */
    public static void commentList(int pg, String parentId, String authorAccId, final Client.RequestCallback<List<MyComment>> callback) {
        RequestParam reqParam = new RequestParam();
        reqParam.add("accId", UserInfoValue.getMyAccId());
        reqParam.add("parentId", parentId);
        reqParam.add("pg", pg + "");
        reqParam.add("ps", "20");
        reqParam.add("parentType", "house");
        reqParam.add("authorAccId", authorAccId);

        client.get("https://app.homefinder.example/v10/common/comment", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                // Parses "data" into MyComment objects. Parse errors, like a missing "data" key,
                // end in onNetError(500).
                List<MyComment> commentList = JSON.parseArray(result.getString("data"), MyComment.class);
                callback.onSuccess(commentList);
            }
        });
    }

    /**
     * Sends a GET with an empty parameter set and no account id. Any location context must come
     * from the client layer or the server.
     */
    public static void getToDistrict(final Client.RequestCallback<List<District>> callback) {
        RequestParam reqParam = new RequestParam();
        client.get("https://app.homefinder.example/v10/house/locationToDistrict", reqParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (callback == null) {
                    return;
                }
                // Parses "data" into District objects for the caller. A missing "data" key leads
                // to onNetError(500), not an empty list.
                List<District> list = JSON.parseArray(result.getString("data"), District.class);
                callback.onSuccess(list);
            }
        });
    }

}
