/*
 * Wraps the app's group, moment, comment, like, member, friend and tip web calls as static methods
 * that callers hand a callback to. Each request method fills a RequestParam and sends it through
 * the shared OKClient with GET, POST, PUT or DELETE. It then parses the response in an anonymous
 * Client.SimpleNetCallback, usually turning the "data" field into entity classes with fastjson, or
 * it passes the raw JSONObject through. Ints of -1 and null strings mostly mean "leave this key
 * out", and many calls take the account from UserInfoValue. Image uploads are compressed before
 * posting, and getAdvLaunch takes no callback but stores what it receives through LocalValue.
 */
package com.evtavel.net.buz.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleBean;
import com.evtavel.net.buz.entity.CircleDetail;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.CommonMoments;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.FindCircleInfo;
import com.evtavel.net.buz.entity.FindOManageBean;
import com.evtavel.net.buz.entity.Finds.FuncList;
import com.evtavel.net.buz.entity.MeCreateCircleAndTopicBean;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.ChatP2PTool;
import com.evtavel.net.buz.util.CompressImg;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so callers use the methods directly without creating an instance.
 */
public class FindCircleClicent {
    /**
     * One HTTP client reused by every request below; each call supplies its own RequestParam and
     * callback, so no request state is kept here between calls.
     */
    private static OKClient client = OKClient.okClient;
    /**
     * Key of the payload in a response; most handlers parse response.getString(DATA) with
     * fastjson, and getMineCommentTipOrMineUpTip also reads it one level deeper inside the data
     * object.
     */
    private static String DATA = "data";
    /**
     * Page size of 20, the same value getPs returns as a string; getCommonMoment2 sends this
     * constant directly while the other paged calls go through getPs.
     */
    public static final int PS = 20;

    /**
     * 获取分类  common/sort
     *
     * @param callback 回调
     */
    public static void getCircleSort(String typeId, String parentType, String city, String cityId, final Client.RequestCallback<List<CircleSort>> callback) {
        // typeId and city are added only when non-null, while parentType is added unconditionally.
        RequestParam params = new RequestParam();
        if (typeId != null) {
            params.add("typeId", typeId);
        }
        if (city != null) {
            params.add("city", city);
        }
        if (cityId != null) {
            // cityId "-1" is the caller's marker for no city: the key is still sent but with an
            // empty value, whereas a null cityId leaves the key out altogether.
            if(TextUtils.equals("-1",cityId)){
                params.add("cityId", "");
            }else {
                params.add("cityId", cityId);
            }

        }
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/sort", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // With a null callback the response is dropped without parsing; the same guard
                // appears in most handlers below.
                if (callback == null) return;
                // The data field is expected to be a JSON array, and fastjson maps each element to
                // a CircleSort.
                List<CircleSort> circleSorts = JSON.parseArray(response.getString(DATA), CircleSort.class);
                callback.onSuccess(circleSorts);
            }
        });
    }

    /**
     * 圈子的集合 circle
     *
     * @param sort     圈子分类
     * @param name     圈子名称
     * @param callback
     */
    public static void getCircle(String sort, String name, String cityId, String city, int filterMode, final int page, final Client.RequestCallback<List<CircleBean>> callback) {
        // Unlike getCircleSort, every key here is added unconditionally, including name and city;
        // only cityId "-1" is rewritten to an empty value, and the account comes from the
        // signed-in user rather than from the caller.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("sort", sort);
        params.add("name", name);
        if (TextUtils.equals(cityId, "-1")) {
            params.add("cityId", "");
        } else {
            params.add("cityId", cityId);
        }
        params.add("city", city);
        // filterMode and page travel as decimal strings, for example filterMode 2 and page 3
        // become "2" and "3", and the page size is fixed by getPs().
        params.add("filterMode", filterMode + "");
        params.add("ps", getPs());
        params.add("pg", page + "");
        client.get("https://api.circle-app.example/v10/circle", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<CircleBean> circleBeen = JSON.parseArray(response.getString(DATA), CircleBean.class);
                callback.onSuccess(circleBeen);
            }
        });
    }

    /**
     * 圈子详情  /v10/common/groups/detail
     *
     * @param refresh    为 true 时传 refresh=1
     * @param accId      用户账号
     * @param circleId   圈子id
     * @param filterMode 筛选类别，-1 时不传
     * @param page       页数
     * @param parentType 例如： circle
     * @param timestamp  上拉加载更多数据的时间戳，可为 null
     * @param callback   回调
     */
    public static void getCircleDetail(boolean refresh, String accId, String circleId, int filterMode, final int page, String parentType, String timestamp, final Client.RequestCallback<CircleDetail> callback) {
        // refresh only adds refresh=1; false leaves the key out rather than sending 0.
        RequestParam params = new RequestParam();
        if (refresh) {
            params.add("refresh", "1");
        }
        params.add("accId", accId);
        params.add("parentId", circleId);
        params.add("parentType", parentType);
        // timestamp is the cursor for loading further pages; null, as on a first load, omits it.
        if (timestamp != null) {
            params.add("timestamp", timestamp);
        }
        // -1 means no filter, so filterMode is sent only for other values; for example 0 is sent
        // as "0".
        if (filterMode != -1) {
            params.add("filterMode", filterMode + "");
        }
        params.add("pg", page + "");
        params.add("ps", getPs());
        client.get("https://api.circle-app.example/v10/common/groups/detail", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // The detail object comes from data, while the cursor is read from the top level
                // of the same response.
                CircleDetail circleDetail = JSON.parseObject(response.getString(DATA), CircleDetail.class);
                String timeStamp = response.getString("timestamp");
                // The top-level timestamp is copied onto the parsed detail so the caller can pass
                // circleDetail.timestamp back as the timestamp argument for the next page.
                if (timeStamp != null) {
                    circleDetail.timestamp = timeStamp;
                }
                callback.onSuccess(circleDetail);
            }
        });
    }

    /**
     * 动态详情 common/moments
     *
     * @param accId    用户账号
     * @param mid      动态id
     * @param parentType 例如： circle
     * @param callback 回调
     */
    public static void getCommonMoments(String accId, String mid, String parentType, final Client.RequestCallback<CommonMoments> callback) {
        // Fetches a single moment by mid for the given account; the data object maps to one
        // CommonMoments.
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("mid", mid);
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/moments", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                CommonMoments commonMoment = JSON.parseObject(response.getString(DATA), CommonMoments.class);
                callback.onSuccess(commonMoment);
            }
        });
    }

    /**
     * 某条动态的评论集合  common/comment
     *
     * @param accId      用户ID
     * @param page       页数
     * @param mid        该动态的id
     * @param parentType 例如： circle
     * @param callback
     */
    public static void getCommonMoment(String accId, int page, String mid,String parentType, final Client.RequestCallback<List<MyComment>> callback) {
        // Comments under a moment are keyed by mid; this list uses a page size of 10 rather than
        // the 20 used by most paged calls here.
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("mid", mid);
        params.add("pg", page + "");
        // Fixed page size of 10 for moment comments, half of PS.
        params.add("ps", "10");
        params.add("parentType", parentType);

        client.get("https://api.circle-app.example/v10/common/comment", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<MyComment> myComments = JSON.parseArray(response.getString(DATA), MyComment.class);
                callback.onSuccess(myComments);
            }
        });
    }

    /**
     * 某条评论的回复集合  common/comment
     *
     * @param page       页数
     * @param id         评论的cid
     * @param parentType 例如： circle
     * @param callback
     */
    public static void getCommonMoment2(int page, String id, String parentType,final Client.RequestCallback<List<MyComment>> callback) {
        // Same comment endpoint as getCommonMoment, but keyed by cid to fetch the replies under
        // one comment instead of by mid; the account is the signed-in user and the page size is
        // PS.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("cid", id);
        params.add("pg", page + "");
        params.add("ps", "" + PS);
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/comment", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<MyComment> myComments = JSON.parseArray(response.getString(DATA), MyComment.class);
                callback.onSuccess(myComments);
            }
        });
    }

    /**
     * 某条动态的点赞 common/up
     *
     * @param id
     * @param page
     * @param limitCount 为 6 时每页取 6 条
     * @param parentType 例如： circle
     * @param callback
     */

    public static void getCommonUp2(String id, int page, int limitCount, String parentType,final Client.RequestCallback<List<Favoirte>> callback) {
        // Likes are keyed by cid here, the same key getCommonMoment2 uses for a comment.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("cid", id);
        params.add("pg", page + "");
        // limitCount picks the page size: exactly 6 sends ps=6, and any other value, for example 0
        // or 10, falls back to the 20 from getPs.
        if (limitCount != 6) {
            params.add("ps", getPs());
        } else {
            params.add("ps", 6+"");
        }

        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // Entries parse as Favoirte, while getCommonUp3 and getCommonUp parse the same
                // endpoint into Member.
                List<Favoirte> favoriteBeanList = JSON.parseArray(response.getString(DATA), Favoirte.class);
                callback.onSuccess(favoriteBeanList);
            }
        });
    }

    /**
     * 某条动态的点赞 common/up
     *
     * @param id
     * @param page
     * @param parentType 例如： circle
     * @param callback
     */
    public static void getCommonUp3(String id, int page, String parentType,final Client.RequestCallback<List<Member>> callback) {
        // No ps is sent here, so the page size is whatever the server applies by default; pg still
        // selects the page.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("cid", id);
        params.add("pg", page + "");
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<Member> favoriteBeanList = JSON.parseArray(response.getString(DATA), Member.class);
                callback.onSuccess(favoriteBeanList);
            }
        });
    }

    /**
     * 获取圈子的管理信息  common/groups/manage
     *
     * @param parentType 例如： circle
     * @param callback
     */
    public static void getCircleManage(String parentId, String parentType, final Client.RequestCallback<FindOManageBean> callback) {
        // Management info for one group as seen by the signed-in user; the data object maps to
        // FindOManageBean.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("parentId", parentId);
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/groups/manage", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                FindOManageBean findOManageBean = JSON.parseObject(response.getString(DATA), FindOManageBean.class);
                callback.onSuccess(findOManageBean);
            }
        });

    }

    /**
     * 圈子统计信息  /circle/statistic
     *
     * @param accId      用户账号
     * @param circleId   圈子id
     * @param filterMode 筛选类别
     * @param callback   成功时回调 null
     */
    public static void getCircleStatistic(String accId, String circleId, int filterMode, Client.RequestCallback<FindOManageBean> callback) {
        // filterMode is always sent here, including -1, unlike getCircleDetail, which omits -1.
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("parentId", circleId);
        params.add("filterMode", filterMode + "");
        client.get("https://api.circle-app.example/v10/circle/statistic", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The body is not parsed: success is reported with a null value, so a caller can
                // use it only as a completion signal.
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });

    }


    /**
     * 获取成员列表  /common/member/
     *
     * @param parentId   圈子id
     * @param mute       -1 时不传
     * @param position   -1 时不传
     * @param page       页数，-1 时不分页
     * @param muteType   -1 时不传
     * @param parentType 例如： circle
     * @param callback
     */
    public static void getCommonMember(String parentId, int mute, int position, int page, int muteType, String parentType, final Client.RequestCallback<List<Member>> callback) {
        // muteType, mute and position are each optional, with -1 meaning omit; for example mute=1
        // and position=-1 send mute=1 and no position key.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("parentId", parentId);
        if (muteType != -1) {
            params.add("muteType", muteType + "");
        }
        if (mute != -1) {
            params.add("mute", mute + "");
        }
        if (position != -1) {
            params.add("position", position + "");
        }
        // page -1 drops both ps and pg to ask for the list without paging; any other page sends
        // the fixed size of 20 along with it.
        if (page != -1) {
            params.add("ps", getPs());
            params.add("pg", page + "");
        }
        params.add("parentType", parentType);
        // needCount 0 asks for the list only; getCommonMember2 sends 1 and then reads memCount
        // from the response.
        params.add("needCount", 0 + "");
        client.get("https://api.circle-app.example/v10/common/member", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<Member> members = JSON.parseArray(response.getString(DATA), Member.class);
                callback.onSuccess(members);
            }
        });
    }

    /**
     * 获取成员列表及成员总数  /common/member/
     *
     * @param parentId   圈子id
     * @param mute       -1 时不传
     * @param position   -1 时不传
     * @param page       页数，-1 时不分页
     * @param muteType   -1 时不传
     * @param parentType 例如： circle
     * @param callback   返回 data 与 memCount
     */
    public static void getCommonMember2(String parentId, int mute, int position, int page, int muteType, String parentType, final Client.RequestCallback<Map<String, String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("parentId", parentId);
        if (muteType != -1) {
            params.add("muteType", muteType + "");
        }
        if (mute != -1) {
            params.add("mute", mute + "");
        }
        if (position != -1) {
            params.add("position", position + "");
        }
        if (page != -1) {
            params.add("ps", getPs());
            params.add("pg", page + "");
        }
        params.add("parentType", parentType);
        // needCount=1 is what this method relies on to find memCount in the response; the filter
        // rules above match getCommonMember.
        params.add("needCount", 1 + "");
        client.get("https://api.circle-app.example/v10/common/member", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // The data string is returned unparsed under "data" next to "memCount", so the
                // caller decides how to parse the members, and the count stays a string.
                Map<String, String> parmsData = new HashMap<>();
                parmsData.put("data", response.getString(DATA));
                parmsData.put("memCount", response.getString("memCount"));
                callback.onSuccess(parmsData);
            }
        });
    }

    /**
     * 更新成员 /common/member/
     *
     * @param accId       本人账号
     * @param parentId    圈子id
     * @param fAccId      目标用户的id,以英文逗号隔开
     * @param alias       备注名，可为 null
     * @param position    -1 时不传
     * @param mute        -1 时不传
     * @param muteType    -1 时不传
     * @param state       -1 时不传
     * @param parentType  例如： circle
     * @param callback    返回的json
     */
    public static void putCommonMember(String accId, String parentId, String fAccId, String alias, int position, int mute, int muteType, int state, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // Updates members in one PUT: fAccId may hold several ids joined by commas, such as
        // "a1,a2", and the same position, state, mute and muteType values go with all of them.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);
        reqParams.add("parentId", parentId);
        // Each int attribute is sent only when it is not -1, so a caller passes just the
        // attributes it wants in the request.
        if (position != -1) {
            reqParams.add("position", position + "");
        }
        if (state != -1) {
            reqParams.add("state", state + "");
        }
        if (mute != -1) {
            reqParams.add("mute", mute + "");
        }
        if (muteType != -1) {
            reqParams.add("muteType", muteType + "");
        }
        reqParams.add("fAccIds", fAccId);
        // A null alias leaves the key out of the request.
        if (alias != null) {
            reqParams.add("alias", alias);
        }
        reqParams.add("parentType", parentType);

        client.put("https://api.circle-app.example/v10/common/member", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });

    }

    /**
     * 获取更多动态  /common/moments/more/
     *
     * @param isApproved 默认为 -1，-1 时不传
     * @param page       页数
     * @param id         圈子id
     * @param parentType 例如： circle
     * @param timestamp  上拉加载更多数据的时间戳，可为 null
     * @param callback
     */
    public static void getCommonMomentsMore(int isApproved, int page, String id, String parentType, String timestamp, final Client.RequestCallback<JSONObject> callback) {
        // isApproved -1 omits the approval filter, and a null timestamp omits the cursor, as on a
        // first page.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", UserInfoValue.getMyAccId());
        reqParams.add("parentId", id);
        if (isApproved != -1) {
            reqParams.add("isApproved", isApproved + "");
        }
        if (timestamp != null) {
            reqParams.add("timestamp", timestamp); // 上拉加载更多数据的时间戳
        }
        reqParams.add("pg", page + "");
        reqParams.add("ps", getPs());
        reqParams.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/moments/more", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The whole response is returned, not just data, so the caller can read the list
                // and any top-level fields itself.
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 更新动态  common/moments/
     *
     * @param cid        该动态的id
     * @param isEssence  默认为 -1，-1 时不传
     * @param isTop      默认为 -1，-1 时不传
     * @param isApproved 默认为 -1，-1 时不传
     * @param parentType 例如： circle
     * @param callback
     */

    public static void putCommonMoments(String cid, int isEssence, int isTop, int isApproved, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // Each of isEssence, isTop and isApproved is sent only when it is not -1; for example
        // isTop=1 with the others -1 sends only isTop. The moment is addressed by mid, filled from
        // the cid argument.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", UserInfoValue.getMyAccId());
        reqParams.add("mid", cid);
        if (isEssence != -1) {
            reqParams.add("isEssence", isEssence + "");//精华
        }
        if (isTop != -1) {
            reqParams.add("isTop", isTop + "");//置顶
        }
        if (isApproved != -1) {
            reqParams.add("isApproved", isApproved + "");//审核
        }
        reqParams.add("parentType", parentType);
        client.put("https://api.circle-app.example/v10/common/moments", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 删除动态 common/moments
     *
     * @param cid        该动态的id
     * @param id         圈子的id
     * @param parentType 例如： circle
     * @param callback   返回的json
     */
    public static void deleteCommonMoments(String cid, String id, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // cid is the moment id, sent as mid, and id is the group, sent as parentId.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", UserInfoValue.getMyAccId());
        reqParams.add("mid", cid);//该动态的id
        reqParams.add("parentId", id);//圈子id
        reqParams.add("parentType", parentType);
        client.delete("https://api.circle-app.example/v10/common/moments", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Because the null-callback return comes first, the delete event below is posted
                // only when a callback is supplied.
                if (callback == null) return;
                // Posts IMomentDetailDeleteEvent carrying the moment id on RxBus before the
                // callback runs, so subscribers showing that moment hear of the deletion even if
                // they did not request it.
                RxBus.getInstance().post(new IMomentDetailDeleteEvent(cid));
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 更新圈资料  /common/groups/update
     *
     * @param accId          本人账号
     * @param parentId       圈子id
     * @param owner          可为 null
     * @param iconPath       新图标路径，可为 null
     * @param backgroundPath 新背景图路径，可为 null
     * @param sort           可为 null
     * @param name           可为 null
     * @param city           可为 null
     * @param cityId         可为 null
     * @param intro          可为 null
     * @param publishMode    -1 时不传
     * @param approveMode    -1 时不传
     * @param joinMode       -1 时不传
     * @param parentType     例如： circle
     * @param callback
     */
    public static void putCommonUpdateUpdate(String accId, String parentId, String owner, String iconPath, String backgroundPath,
                                             String sort, String name, String city, String cityId, String intro, int publishMode, int approveMode, int joinMode, String parentType, final Client.RequestCallback<JSONObject> callback) {

        // params is final because the compression listeners below add files to it and post it
        // later, once compressImages2 reports back.
        final RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("parentId", parentId);
        params.add("parentType", parentType);
        // Every profile field is optional: null strings and -1 modes are left out, so the request
        // carries only the fields a caller passes.
        if (city != null) {
            params.add("city", city);
        }
        if (cityId != null) {
            params.add("cityId", cityId);
        }
        if (owner != null) {
            params.add("owner", owner);
        }
        if (sort != null) {
            params.add("sort", sort);
        }
        if (name != null) {
            params.add("name", name);
        }
        if (intro != null) {
            params.add("intro", intro);
        }
        if (publishMode != -1) {
            params.add("publishMode", publishMode + "");
        }
        if (approveMode != -1) {
            params.add("approveMode", approveMode + "");
        }
        if (joinMode != -1) {
            params.add("joinMode", joinMode + "");
        }
        String url = "https://api.circle-app.example/v10/common/groups/update";
        // Four branches by which image paths are set. Without images the parameters are posted at
        // once; otherwise the images are compressed first and the post happens inside the
        // listener.
        if(backgroundPath==null&&iconPath==null){ // 都没改
            client.post(url, params, new Client.SimpleNetCallback(callback) {
                @Override
                public void onSuccess(JSONObject response) throws Exception {
                    if (callback == null) return;
                    callback.onSuccess(response);
                }
            });
        }else if(backgroundPath!=null&&iconPath==null){  // 改了背景图
            // Background only: the file is compressed, then the first result is attached under
            // background[].
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> fs) {
                    List<File> files2 = new ArrayList<>();
                    files2.add(fs.get(0));
                    params.addFiles("background[]", files2);
                    client.post(url, params, new Client.SimpleNetCallback(callback) {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            callback.onSuccess(response);
                        }
                    });
                }
                @Override
                public void onError() {
                    DLog.log("图片压缩失败");
                    // A compression failure is reported to the caller as onNetError with code 500,
                    // and nothing is posted.
                    callback.onNetError(500);
                }
            });
        }else if (backgroundPath==null&&iconPath!=null){ //改了icon
            // Same as the background branch, but the compressed file goes under icon[].
            List<File> files = new ArrayList<>();
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> fs) {
                    List<File> files2 = new ArrayList<>();
                    files2.add(fs.get(0));
                    params.addFiles("icon[]", files2);
                    client.post(url, params, new Client.SimpleNetCallback(callback) {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            callback.onSuccess(response);
                        }
                    });
                }
                @Override
                public void onError() {
                    DLog.log("图片压缩失败");
                    callback.onNetError(500);
                }
            });
        }else{ // 都改了
            // Both images are compressed in one call, and the list order fixes the mapping:
            // background at index 0, icon at index 1.
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> fs) {
                    List<File> files1 = new ArrayList<>();
                    List<File> files2 = new ArrayList<>();
                    // The split assumes fs keeps the input order, so fs.get(0) goes to
                    // background[] and fs.get(1) to icon[].
                    files1.add(fs.get(0));
                    files2.add(fs.get(1));
                    params.addFiles("background[]", files1);
                    params.addFiles("icon[]", files2);
                    client.post(url, params, new Client.SimpleNetCallback(callback) {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            callback.onSuccess(response);
                        }
                    });
                }
                @Override
                public void onError() {
                    DLog.log("图片压缩失败");
                    callback.onNetError(500);
                }
            });
        }
    }

    /**
     * 圈子申请  /common/member/
     *
     * @param accId      本人的accId
     * @param parentId   圈子id
     * @param msg        申请信息
     * @param parentType 例如： circle
     * @param callback   返回的json
     */
    public static void postCommonMember(String accId, String parentId, String msg, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // Join request: POST to the member endpoint with the applicant's message, while
        // putCommonMember and deleteCommonMember use PUT and DELETE on the same path.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);
        reqParams.add("parentId", parentId);
        reqParams.add("msg", msg);
        reqParams.add("parentType", parentType);
        client.post("https://api.circle-app.example/v10/common/member", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 圈子的资料  /circle/info
     *
     * @param circleId 圈子id
     * @param callback
     */
    public static void getCircleInfo(String circleId, final Client.RequestCallback<FindCircleInfo> callback) {
        // Keyed by circleId rather than the parentId used by the common group calls; data maps to
        // FindCircleInfo.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("circleId", circleId);
        client.get("https://api.circle-app.example/v10/circle/info", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                FindCircleInfo circleInfo = JSON.parseObject(response.getString(DATA), FindCircleInfo.class);
                callback.onSuccess(circleInfo);
            }
        });
    }

    /**
     * 删除成员  /common/member
     *
     * @param accId      本人的accId
     * @param fAccIds    要删除的成员id
     * @param id         圈子id
     * @param parentType 例如： circle
     */
    public static void deleteCommonMember(String accId, String fAccIds, String id, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // fAccIds is passed as given; like putCommonMember's fAccId, it carries the target ids as
        // one string.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);//本人的accId
        reqParams.add("fAccIds", fAccIds);
        reqParams.add("parentId", id);//圈子id
        reqParams.add("parentType", parentType);
        client.delete("https://api.circle-app.example/v10/common/member", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });

    }

    /**
     * 创建圈子  groups
     *
     * @param accId          本人账号
     * @param sort           圈子分类
     * @param name           圈子名称
     * @param city           城市
     * @param cityId         城市id，"-1" 时传空
     * @param intro          圈子简介
     * @param publishMode
     * @param approveMode
     * @param joinMode
     * @param parentType     例如： circle
     * @param iconPath       图标路径，可为 null
     * @param backgroundPath 背景图路径，可为 null
     * @param callback       回调
     */
    public static void postCommonGroups(Context context, String accId, String sort, String name, String city, String cityId, String intro, int publishMode, int approveMode, int joinMode, String parentType, String iconPath, String backgroundPath, final Client.RequestCallback<JSONObject> callback) {

        // Unlike the update, every text field and all three modes are always sent, so a create
        // request carries the full set of keys.
        final RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("sort", sort);
        params.add("name", name);
        params.add("city", city);
        // cityId "-1" becomes an empty value, as in getCircle.
        if(TextUtils.equals(cityId,"-1")){
            params.add("cityId", "");
        }else {
            params.add("cityId", cityId);
        }
        params.add("intro", intro);
        params.add("publishMode", publishMode + "");
        params.add("approveMode", approveMode + "");

        params.add("joinMode", joinMode + "");
        params.add("parentType", parentType);

        String url = "https://api.circle-app.example/v10/common/groups";
        // Same four-way image split as putCommonUpdateUpdate: a plain post without images,
        // otherwise compression first and the post from the listener.
        if(backgroundPath==null&&iconPath==null){ // 都没改
            client.post(url, params, new Client.SimpleNetCallback(callback) {
                @Override
                public void onSuccess(JSONObject response) throws Exception {
                    callback.onSuccess(response);
                }
            });
        }else if(backgroundPath!=null&&iconPath==null){  // 改了背景图
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> fs) {
                    // Here the compressed list is attached under background[] as returned, without
                    // copying out the first element; with one input file it holds that single
                    // file.
                    params.addFiles("background[]", fs);
                    client.post(url, params, new Client.SimpleNetCallback(callback) {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            callback.onSuccess(response);
                        }
                    });
                }
                @Override
                public void onError() {
                    DLog.log("图片压缩失败");
                    callback.onNetError(500);
                }
            });
        }else if (backgroundPath==null&&iconPath!=null){ //改了icon
            List<File> files = new ArrayList<>();
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> fs) {
                    // The icon branch likewise attaches the returned list under icon[] as is.
                    params.addFiles("icon[]", fs);
                    client.post(url, params, new Client.SimpleNetCallback(callback) {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            callback.onSuccess(response);
                        }
                    });
                }
                @Override
                public void onError() {
                    DLog.log("图片压缩失败");
                    callback.onNetError(500);
                }
            });
        }else{ // 都改了
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> fs) {
                    List<File> files1 = new ArrayList<>();
                    List<File> files2 = new ArrayList<>();
                    files1.add(fs.get(0));
                    // Index 0 is the background and index 1 the icon, matching the order the files
                    // were added above.
                    files2.add(fs.get(1));
                    params.addFiles("background[]", files1);
                    params.addFiles("icon[]", files2);
                    client.post(url, params, new Client.SimpleNetCallback(callback) {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            callback.onSuccess(response);
                        }
                    });
                }
                @Override
                public void onError() {
                    DLog.log("图片压缩失败");
                    // As with the update, a compression error reaches the caller as
                    // onNetError(500) and nothing is posted.
                    callback.onNetError(500);
                }
            });
        }

    }

    /**
     * 加精、置顶、审核动态  common/moments
     *
     * @param accId      本人的accId
     * @param mid        动态的id
     * @param isEssence  -1 时不传
     * @param isTop      -1 时不传
     * @param isApproved -1 时不传
     * @param parentType 例如： circle
     * @param parentId   圈子id
     * @param callback   返回的json
     */
    public static void putCommomMoments(String accId, String mid, int isEssence, int isTop, int isApproved, String parentType, String parentId, final Client.RequestCallback<JSONObject> callback) {
        // Same flag rules as putCommonMoments, but the account comes from the caller and the group
        // id is also sent as parentId.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);//本人的accId
        reqParams.add("mid", mid);//动态的id
        if (isEssence != -1) {
            reqParams.add("isEssence", isEssence + "");
        }
        if (isTop != -1) {
            reqParams.add("isTop", isTop + "");
        }
        if (isApproved != -1) {
            reqParams.add("isApproved", isApproved + "");
        }
        reqParams.add("parentType", parentType);
        reqParams.add("parentId", parentId);

        client.put("https://api.circle-app.example/v10/common/moments", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 收藏动态  common/moments/collect
     *
     * @param accId      本人的accId
     * @param collectId  收藏id
     * @param parentId   圈子或者动态的id
     * @param parentType 例如： circle
     * @param callback   返回的json
     */
    public static void postCommonMomentsCollect(String accId, String collectId, String parentId, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // Posts collectId together with parentId, which may be a group or a moment id;
        // deleteCommonMomentsCollect removes the item with collectId alone.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);//本人的accId
        reqParams.add("collectId", collectId);//收藏的id
        reqParams.add("parentId", parentId);//圈子或者动态的id
        reqParams.add("parentType", parentType);
        client.post("https://api.circle-app.example/v10/common/moments/collect", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 取消收藏动态  common/moments/collect
     *
     * @param accId        本人的accId
     * @param collectId   收藏的id
     * @param parentType  例如： circle
     * @param callback     返回的json
     */
    public static void deleteCommonMomentsCollect(String accId, String collectId, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // Removal needs only collectId and parentType besides the account; no parentId is sent.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);//本人的accId
        reqParams.add("collectId", collectId);//收藏的id
        reqParams.add("parentType", parentType);
        client.delete("https://api.circle-app.example/v10/common/moments/collect", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });

    }

    /**
     * 删除评论  /common/comment/
     *
     * @param cid        评论的cid，可为 null
     * @param accId      本人的accId
     * @param dcId       评论的id
     * @param mid        动态的id
     * @param id         圈子的id（parentId）
     * @param parentType 例如： circle
     * @param callback   返回的json
     */
    public static void deleteCommonComment(String cid, String accId, String dcId, String mid, String id, String parentType, final Client.RequestCallback<JSONObject> callback) {
        // dcId and mid are always sent; cid is added only when non-null, so callers without a cid
        // send just dcId and mid.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", accId);//本人的accId
        reqParams.add("dcId", dcId);
        reqParams.add("mid", mid);//动态的id
        if (cid != null){
            reqParams.add("cid", cid); //评论的id
        }
        reqParams.add("parentId", id); //圈子的id（parentId）
        reqParams.add("parentType", parentType);
        client.delete("https://api.circle-app.example/v10/common/comment", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 添加好友 common/collect
     *
     * @param collectId 目标用户的id
     * @param callback  返回的json
     */
    public static void postFriendApply(String collectId, final Client.RequestCallback<JSONObject> callback) {
        // Reuses the generic collect endpoint with parentType fixed to "user", so the target
        // user's id travels as collectId.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", UserInfoValue.getMyAccId());//本人的accId
        reqParams.add("collectId", collectId);//目标用户的id
        reqParams.add("parentType", "user");
        client.post("https://api.circle-app.example/v10/common/collect", reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 某条动态的点赞 common/up
     *
     * @param accId
     * @param mid
     * @param page
     * @param parentType 例如： circle
     * @param callback
     */
    public static void getCommonUp(String accId, String mid, int page, String parentType,final Client.RequestCallback<List<Member>> callback) {
        // Keyed by mid, the moment id, where getCommonUp2 and getCommonUp3 key by cid; the page
        // size is 20.
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("mid", mid);
        params.add("pg", page + "");
        params.add("ps", getPs());
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<Member> favoriteBeanList = JSON.parseArray(response.getString(DATA), Member.class);
                callback.onSuccess(favoriteBeanList);
            }
        });
    }


    /**
     * 可能认识的人
     *
     * @param accId
     * @param mobile 通讯录好友手机集合，每个手机以英文逗号隔开，可为 null
     * @param pg
     * @param token  当前用户的access_token
     * @param callback
     */
    public static void getFriendsRecommend(String accId, String mobile, int pg, String token, final Client.RequestCallback<List<User>> callback) {
        // mobile, when given, is one comma-separated string of contact numbers, and null omits it;
        // the caller's token is sent as access_token, which getFriendsRecommend2 does not send.
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        if (mobile != null) {
            params.add("mobile", mobile);
        }
        params.add("pg", pg + "");
        params.add("ps", getPs());
        params.add("access_token", token);
        client.get("https://api.circle-app.example/v10/friends/recommend", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<User> communityMembers = JSON.parseArray(response.getString(DATA), User.class);
                callback.onSuccess(communityMembers);
            }
        });
    }

    /**
     * 可能认识的人 2
     *
     * @param mobile 通讯录好友手机集合，每个手机以英文逗号隔开，可为 null
     * @param pg     分页
     * @param callback
     */
    public static void getFriendsRecommend2(String mobile, int pg, final Client.RequestCallback<List<CommunityMember>> callback) {
        // Same endpoint as getFriendsRecommend, using the signed-in account and parsing into
        // CommunityMember instead of User.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        if (mobile != null) {
            params.add("mobile", mobile);
        }
        params.add("pg", pg+"");
        params.add("ps", getPs());
        client.get("https://api.circle-app.example/v10/friends/recommend", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                List<CommunityMember> communityMembers = JSON.parseArray(response.getString(DATA), CommunityMember.class);
                callback.onSuccess(communityMembers);
            }
        });
    }

    /**
     * 根据电话号码查询用户 /user/mobile
     *
     * @param mobile   手机号码
     * @param callback
     */
    public static void getUserMobile(String mobile,final Client.RequestCallback<CommunityMember> callback) {
        // Looks up one user by phone number; the data object maps to a single CommunityMember.
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        params.add("accId", UserInfoValue.getMyAccId());
        client.get("https://api.circle-app.example/v10/user/mobile", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                CommunityMember communityMember = JSON.parseObject(response.getString("data"), CommunityMember.class);
                callback.onSuccess(communityMember);
            }
        });
    }

    /**
     * 判断圈子是否存在
     *
     * @param name       圈子名称
     * @param parentType 例如： circle
     * @param callback   true 存在，false不存在
     */
    public static void getCommonGroupsExist(String name, String city, String cityId, String parentType, final Client.RequestCallback<Boolean> callback) {
        // cityId is sent only when neither null nor empty, while name and city always go.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("name", name);
        params.add("city", city);
        if (cityId != null) {
            if (!TextUtils.isEmpty(cityId))
                params.add("cityId", cityId);
        }

        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/groups/exist", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The data object carries an integer existed flag; only 1 counts as existing, so 0
                // or 2 both yield false.
                int existed = JSON.parseObject(response.getString(DATA)).getInteger("existed");
                callback.onSuccess(existed == 1 ? true : false);
            }
        });
    }

    /**
     * 判断是否有权限
     *
     * @param parentType 例如： circle
     * @param parentId   圈子id
     * @param callback   回调 mute 字段
     */
    public static void getCommonAuthority(String parentType, String parentId, final Client.RequestCallback<String> callback) {
        // Reads mute from the top level of the response, not from data, and passes it on as a
        // string.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("parentId", parentId);
        params.add("parentType", parentType);
        client.get("https://api.circle-app.example/v10/common/authority", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                String operate = response.getString("mute");
                callback.onSuccess(operate);
            }
        });
    }

    /**
     * 我发表（创建）的圈子 或者话题  discover/my
     *
     * @param fAccId     他人的id
     * @param filterMode 筛选类别
     * @param parentType 例如： circle
     * @param callback   回调
     */
    public static void getDiscoverMy(String fAccId, int filterMode, String parentType, int page, final Client.RequestCallback<List<MeCreateCircleAndTopicBean>> callback) {
        // getDiscoverMy and getDiscoverMy2 send the same keys to the same endpoint and differ only
        // in the class the data array is parsed into.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("fAccId", fAccId);
        params.add("filterMode", filterMode + "");
        params.add("parentType", parentType);
        params.add("pg", page + "");
        params.add("ps", getPs());
        client.get("https://api.circle-app.example/v10/discover/my", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                List<MeCreateCircleAndTopicBean> jsonArray = JSON.parseArray(response.getString(DATA), MeCreateCircleAndTopicBean.class);
                callback.onSuccess(jsonArray);
            }
        });
    }

    /**
     * 我加入的圈子 或者话题  discover/my
     *
     * @param fAccId     他人的id
     * @param filterMode 筛选类别
     * @param parentType 例如： circle
     * @param callback   回调
     */
    public static void getDiscoverMy2(String fAccId, int filterMode, String parentType, int page, final Client.RequestCallback<List<FuncList>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("filterMode", filterMode + "");
        params.add("parentType", parentType);
        params.add("fAccId", fAccId);
        params.add("pg", page + "");
        params.add("ps", getPs());
        client.get("https://api.circle-app.example/v10/discover/my", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                List<FuncList> jsonArray = JSON.parseArray(response.getString(DATA), FuncList.class);
                callback.onSuccess(jsonArray);
            }
        });
    }

    /**
     * 角色认证 /app/updateUser
     *
     * @param idCardVerify 认证状态
     * @param callback     返回的json
     */
    public static void postAppUpdateuser(String idCardVerify, final Client.RequestCallback<JSONObject> callback) {
        // Sends the verification status under the key idCard_verify for the signed-in user; the
        // inline null check plays the role of the early return used elsewhere.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("idCard_verify", idCardVerify);
        client.post("https://api.circle-app.example/v10/app/updateUser", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback != null)
                    callback.onSuccess(response);
            }
        });
    }

    /**
     * 获取我的评论或点赞提示 /mine/comment/tip 或 /mine/up/tip
     *
     * @param type           1 评论，其他为点赞
     * @param commentFirstId 传作 firstTimeComment
     * @param firstTimeUp    传作 firstTimeUp
     * @param lastTime       下拉加载 时间戳
     * @param callback       返回 numUp 与 dataList
     */
    public static void getMineCommentTipOrMineUpTip(int type, String commentFirstId, String firstTimeUp, String lastTime, final Client.RequestCallback<Map<String, String>> callback) {
        // Null arguments become empty strings, so all four keys are always sent; for example a
        // null lastTime sends lastTime with an empty value.
        RequestParam reqParams = new RequestParam();
        reqParams.add("accId", UserInfoValue.getMyAccId());
        reqParams.add("firstTimeUp", firstTimeUp == null ? "" : firstTimeUp);
        reqParams.add("firstTimeComment", commentFirstId == null ? "" : commentFirstId);
        reqParams.add("lastTime", lastTime != null ? lastTime : "");
        reqParams.add("ps", getPs());
        // The first url is replaced in both branches: type 1 keeps the comment tips endpoint, and
        // any other value, for example 0 or 2, switches to the like tips endpoint.
        String url = "https://api.circle-app.example/v10/mine/comment/tip";
        if (type == 1) {
            url = "https://api.circle-app.example/v10/mine/comment/tip";
        } else {
            url = "https://api.circle-app.example/v10/mine/up/tip";
        }
        client.get(url, reqParams, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // An empty or null lastTime marks a fresh load rather than loading more, and only
                // then is the unread count cleared through ChatP2PTool.
                if (TextUtils.isEmpty(lastTime)) {
                    ChatP2PTool.clearUnreadCount(null);
                }
                // Here data is an object, not an array: it holds numUp and a nested data entry.
                JSONObject responseData = response.getJSONObject("data");

                Map<String, String> parmsData = new HashMap<>();
                // Missing fields get defaults, with numUp falling back to "0" and the nested list
                // to an empty string, so the map always has both keys.
                String unReadCount = responseData.has("numUp") ? responseData.getString("numUp") : "0";
                String list = responseData.has(DATA) ? responseData.getString(DATA) : "";
                parmsData.put("numUp", unReadCount);
                parmsData.put("dataList", list);

                callback.onSuccess(parmsData);
            }
        });
    }

    /**
     * 启动页
     */
    public static void getAdvLaunch(Context context) {
        // No caller callback: everything this request returns is written to LocalValue for later
        // reads. The city sent is the current city name, or a fixed default city when that name is
        // empty.
        RequestParam params = new RequestParam();
        params.add("city", Tool.isEmpty(Tool.getCityName()) ? "北京" : Tool.getCityName());
        client.get("https://api.circle-app.example/v10/adv/launch", params, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // type holds an intermediate code derived from urlType; each switch below assigns
                // it before it is read.
                int type;  // urlType 对应的类别
                if (response.has("data")) {
                    List<HouseDefault.DataBean.AvdBean> advLaunchList = JSON.parseArray(response.getString("data"), HouseDefault.DataBean.AvdBean.class);
                    DLog.log((advLaunchList == null ? 0 : advLaunchList.size()) + "--------AdvLaunch");
                    // An empty or missing list removes the stored launch list rather than keeping
                    // the previous one.
                    if (Tool.isEmptyList(advLaunchList)) {
                        LocalValue.deleteSingleObject("soufang_advlaunchlist", HouseDefault.DataBean.AvdBean.class);
                    } else {
                        // A non-empty list first deletes the stored video URL, so when the
                        // response also has video, that branch below compares against an empty
                        // value and saves the file again.
                        LocalValue.deleteCommonString("soufang_advlaunch_video");
                        for (int i = 0; i < advLaunchList.size(); i++) {
                            // Each entry starts at -1, which is the value house entries without a
                            // urlId keep.
                            advLaunchList.get(i).type = -1;
                            // Two-step mapping: urlType to an intermediate code, then the code to
                            // the stored type. For example, "url" becomes 1 and stays 1, "video"
                            // becomes 5 but is stored as -1, and an unlisted string ends at -1.
                            switch (advLaunchList.get(i).urlType) {
                                case "unknown":
                                    type = 0;
                                    break;
                                case "url":
                                    type = 1;
                                    break;
                                case "house":
                                    type = 2;
                                    break;
                                case "article":
                                    type = 3;
                                    break;
                                case "newDistrict":
                                    type = 4;
                                    break;
                                case "video":
                                    type = 5;
                                    break;
                                default:
                                    type = -1;
                                    break;
                            }
                            switch (type) {
                                case -1:
                                    advLaunchList.get(i).type = -1;
                                    break;
                                case 0: // unknown
                                    advLaunchList.get(i).type = -1;
                                    break;
                                case 1: // url
                                    advLaunchList.get(i).type = 1;
                                    break;
                                case 2: // house
                                    // House entries need a non-empty urlId; then houseType
                                    // decides: "6001" gives 21, the five listed codes give 22, and
                                    // anything else gives 23. A null houseType throws
                                    // NullPointerException from the string switch.
                                    if (!TextUtils.isEmpty(advLaunchList.get(i).urlId)) {
                                        switch (advLaunchList.get(i).houseType) {
                                            case "6001":
                                                advLaunchList.get(i).type = 21;
                                                break;
                                            case "3001":
                                            case "3051":
                                            case "3042":
                                            case "3052":
                                            case "3041":
                                                advLaunchList.get(i).type = 22;
                                                break;
                                            default:
                                                advLaunchList.get(i).type = 23;
                                                break;
                                        }
                                    }
                                    break;
                                case 3: // article
                                    advLaunchList.get(i).type = 3;
                                    break;
                                case 4: // newDistrict
                                    advLaunchList.get(i).type = 4;
                                    break;
                                case 5: // video
                                    advLaunchList.get(i).type = -1;
                                    break;
                            }
                        }
                        // The whole list, with its mapped types, is saved under one key and
                        // replaces the previous list.
                        LocalValue.saveSingleObject("soufang_advlaunchlist", advLaunchList);
                    }
                }

                // bottom, when present, is stored as a single entry with no type mapping.
                if (response.has("bottom")) {
                    HouseDefault.DataBean.AvdBean advLaunchBean = JSON.parseObject(response.getString("bottom"), HouseDefault.DataBean.AvdBean.class);
                    LocalValue.saveSingleObject("soufang_bottom", advLaunchBean);
                }

                // Only the first video entry is examined; any further entries are not read.
                if (response.has("video")) {
                    List<HouseDefault.DataBean.AvdBean> advLaunchList = JSON.parseArray(response.getString("video"), HouseDefault.DataBean.AvdBean.class);
                    if (Tool.isEmptyList(advLaunchList)) {
                        LocalValue.deleteCommonString("soufang_advlaunch_video");
                    } else {
                        // The type worked out for this entry stays on the parsed object; only the
                        // file string is stored below.
                        advLaunchList.get(0).type = -1;
                        switch (advLaunchList.get(0).urlType) {
                            case "unknown":
                                type = 0;
                                break;
                            case "url":
                                type = 1;
                                break;
                            case "house":
                                type = 2;
                                break;
                            case "article":
                                type = 3;
                                break;
                            case "newDistrict":
                                type = 4;
                                break;
                            case "video":
                                type = 5;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        switch (type) {
                            case -1:
                                advLaunchList.get(0).type = -1;
                                break;
                            case 0: // unknown
                                advLaunchList.get(0).type = -1;
                                break;
                            case 1: // url
                                advLaunchList.get(0).type = 1;
                                break;
                            case 2: // house
                                if (!TextUtils.isEmpty(advLaunchList.get(0).urlId)) {
                                    switch (advLaunchList.get(0).houseType) {
                                        case "6001":
                                            advLaunchList.get(0).type = 21;
                                            break;
                                        case "3001":
                                        case "3051":
                                        case "3042":
                                        case "3052":
                                        case "3041":
                                            advLaunchList.get(0).type = 22;
                                            break;
                                        default:
                                            advLaunchList.get(0).type = 23;
                                            break;
                                    }
                                }
                                break;
                            case 3: // article
                                advLaunchList.get(0).type = 3;
                                break;
                            case 4: // newDistrict
                                advLaunchList.get(0).type = 4;
                                break;
                            case 5: // video
                                advLaunchList.get(0).type = -1;
                                break;
                        }
                        String videoUrl = LocalValue.getCommonString("soufang_advlaunch_video");
                        DLog.log("videoUrl------------" + videoUrl);
                        // An empty file leaves the stored video key as it is.
                        if (!Tool.isEmpty(advLaunchList.get(0).file)) {
                            DLog.log("-1111111111111111111111===" + advLaunchList.get(0).file);
                            // Only a file containing both "http" and ".mp4" qualifies; anything
                            // else deletes the stored video.
                            if (advLaunchList.get(0).file.contains("http") && advLaunchList.get(0).file.contains(".mp4")) {
                                long time = new Date().getTime();
                                DLog.log(time + "--------------time");
                                // timeFinish must match yyyy-MM-dd HH:mm:ss, or parse throws and
                                // the exception leaves onSuccess. For example, a finish time one
                                // hour ahead keeps the video, and one a minute in the past deletes
                                // it.
                                long time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(advLaunchList.get(0).timeFinish).getTime();
                                DLog.log(time2 + "--------------time");
                                if (time2 >= time) { // 现在时间小于结束时间
                                    // The file is written when nothing is stored or the stored URL
                                    // differs; an equal URL leaves storage unchanged.
                                    if (!Tool.isEmpty(videoUrl)) {
                                        DLog.log("-22222222222222222222");
                                        if (!advLaunchList.get(0).file.equals(videoUrl)) {
                                            DLog.log("-333333333333333333");
                                            LocalValue.saveCommonString("soufang_advlaunch_video", advLaunchList.get(0).file);
                                        }
                                    } else {
                                        DLog.log("-44444444444444444");
                                        LocalValue.saveCommonString("soufang_advlaunch_video", advLaunchList.get(0).file);
                                    }
                                } else {
                                    LocalValue.deleteCommonString("soufang_advlaunch_video");
                                }
                            } else {
                                LocalValue.deleteCommonString("soufang_advlaunch_video");
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Page size as the string RequestParam takes, the same 20 as PS.
     */
    private static String getPs() {
        return "20";
    }
}
