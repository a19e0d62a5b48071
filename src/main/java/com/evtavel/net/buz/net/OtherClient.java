/*
 * Static helpers that send the app's account, friend, group, contact, verification-code and
 * logging requests to one backend and return results only through callbacks. Most methods build a
 * fresh RequestParam and send it through the shared OKClient with GET, POST, PUT or DELETE. They
 * wrap the caller's Client.RequestCallback in a Client.SimpleNetCallback whose onSuccess chooses
 * what to hand back: the whole response as text, the "data" field parsed by fastjson into an
 * entity or list, one top-level field such as "msg", "exists" or "tid", or null. The current
 * user's accId comes either from arguments or from UserInfoValue.getMyAccId(), read at call time.
 * initUserOauthInfo writes the LocalValue keys that thirdLogin reads, and the isLoad flag is the
 * class's only mutable state.
 */
package com.evtavel.net.buz.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.BlackUser;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.FriendApply;
import com.evtavel.net.buz.entity.FriendStatistics;
import com.evtavel.net.buz.entity.GroupInfo;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.MyGroups;
import com.evtavel.net.buz.entity.NearPeopleBean;
import com.evtavel.net.buz.entity.SystemMessageEntity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.Contact;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.ContactReader;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used only through its static methods; every request is asynchronous, so no method returns a
 * result and callers must wait for their callback.
 */
public class OtherClient {


    /**
     * True while a LoginResult upload is pending, so a second LoginResult call returns at once
     * instead of sending a duplicate report. All three callback paths of that upload reset it to
     * false.
     */
    private static boolean isLoad;
    /**
     * Read once from OKClient.okClient when the class is initialised, so every method here shares
     * that same instance; a later reassignment of OKClient.okClient would not be seen by this
     * field.
     */
    private static OKClient client = OKClient.okClient;


    /**
     * Third-party login: loginType, uid and token are sent as login_type, uid and access_token,
     * and both userAgent and last_mobile are fixed to the text android.
     */
    public static void thirdLogin(String loginType, String uid, String token, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("login_type", loginType);
        param.add("uid", uid);
        param.add("access_token", token);
        param.add("userAgent", "android");
        param.add("last_mobile", "android");
        // Each stored platform id is added only when LocalValue holds a non-empty value, since
        // TextUtils.isEmpty treats both null and "" as empty. The four keys are written by
        // initUserOauthInfo; for example, if only uId_qq holds "Q1", just last_uId_qq=Q1 is added
        // and the other three fields are left out.
        if (!TextUtils.isEmpty(LocalValue.getSingleString("sfang_uid")))
            param.add("last_uId", LocalValue.getSingleString("sfang_uid"));
        if (!TextUtils.isEmpty(LocalValue.getSingleString("uId_qq")))
            param.add("last_uId_qq", LocalValue.getSingleString("uId_qq"));
        if (!TextUtils.isEmpty(LocalValue.getSingleString("uId_sina")))
            param.add("last_uId_sina", LocalValue.getSingleString("uId_sina"));
        if (!TextUtils.isEmpty(LocalValue.getSingleString("uId_wechat")))
            param.add("last_uId_wechat", LocalValue.getSingleString("uId_wechat"));

        // The callback receives response.toString(), the complete JSON body, so the caller must
        // pull out whichever fields it needs itself.
        client.post("https://api.example/v10/user/oauth/login", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // A null callback is allowed: the request is still sent and the result is just
                // dropped. The same guard opens most success handlers in this class.
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * GET check of a mobile number against a login type; the body is returned as text for the
     * caller to interpret.
     */
    public static void thirdCheckPhone(String mobile, String loginType, String unify_mobile, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("mobile", mobile);
        param.add("login_type", loginType);
        // The unify_mobile argument travels under the uid key, the same key thirdBind uses for the
        // same argument, so both calls should receive the same value.
        param.add("uid", unify_mobile);
        param.add("userAgent", "android");

        client.get("https://api.example/v10/user/oauth/check", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * Posts a mobile number with its verification code to tie it to a third-party identity. The
     * remaining profile values go out as profile_image_url, screen_name, gender and city, exactly
     * as given, with userAgent fixed to android.
     */
    public static void thirdBind(String mobile, String captcha, String loginType, String unify_mobile, String access_token, String head_url, String username, String gender, String cityId,
                                 final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("mobile", mobile);
        param.add("vc", captcha);
        param.add("login_type", loginType);
        param.add("uid", unify_mobile);
        param.add("access_token", access_token);
        param.add("profile_image_url", head_url);
        param.add("screen_name", username);
        param.add("gender", gender);
        param.add("city", cityId);
        param.add("userAgent", "android");
        // As with the other third-party calls, success yields the whole response as text rather
        // than a parsed entity.
        client.post("https://api.example/v10/user/oauth/bind", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * 登录 ;
     */
    public static void login(String phone, String pwd, String captcha, String st, final Client.RequestCallback<Login> callback) {
        // grant_type carries st unchanged; on success the data object is parsed into a Login, the
        // same result type findPwd, register and loginByYunXin produce.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        // The password is sent only when Tool.isEmpty(pwd) is false and Tool.isEmpty(captcha) is
        // true. Every other combination sends vc with the captcha value instead, so only one of
        // pwd and vc is ever sent, and the password is dropped whenever a captcha is given.
        if (!Tool.isEmpty(pwd) && Tool.isEmpty(captcha)) {
            param.add("pwd", pwd);
        } else {
            param.add("vc", captcha);
        }

        param.add("grant_type", st);
        client.post("https://api.example/v10/user/login", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // getString throws JSONException when the reply has no data key, so parsing and
                // the callback are skipped in that case.
                String data = response.getString("data");
                Login login = JSON.parseObject(data, Login.class);
                callback.onSuccess(login);
            }
        });
    }


    /**
     * 用户注销 ;
     */
    public static void logout(String phone, String code, final Client.RequestCallback<String> callback) {
        // Posts to the account-cancel endpoint, not the session logout that userLogout uses,
        // sending the phone, the verification code and the logged-in accId.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        param.add("vc", code);
        param.add("accId", UserInfoValue.getMyAccId());
        client.post("https://api.example/v10/user/accountCancel", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // The callback gets the server's top-level msg text, not the body or a data
                // object.
                String msg = response.getString("msg");
                callback.onSuccess(msg);
            }
        });
    }

    /**
     * 检查手机号码是否已注册 ;
     */
    public static void checkPhone(Context context, String phone, final Client.RequestCallback<String> callback) {
        // The Context argument is not passed on; the request carries only the mobile number.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        client.get("https://api.example/v10/mobile/check", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // The answer is the top-level exists field read as a string, which the caller must
                // compare itself.
                String exists = response.getString("exists");
                callback.onSuccess(exists);
            }
        });
    }


    /**
     * 获取某用户的信息
     *
     * @param context
     * @param accId
     * @param fAccId
     * @param accessToken
     * @param callback
     */
    public static void getUserInfo(Context context, final String accId, final String fAccId, final String accessToken, final Client.RequestCallback<User> callback) {
        // accId, fAccId and accessToken are sent exactly as given; none of them is filled in from
        // UserInfoValue here.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("fAccId", fAccId);
        param.add("access_token", accessToken);
        client.get("https://api.example/v10/user/info", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String string = response.getString("data");
                // fastjson maps the fields of the data object onto a User.
                User user = JSON.parseObject(string, User.class);
                callback.onSuccess(user);
            }
        });
    }

    /**
     * 获取用户联系人的信息
     **/
    public static void contact(final Client.RequestCallback<List<User>> callback) {
        // Always asks for the logged-in user's friend list; friendList GETs the same endpoint with
        // caller-chosen filters.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://api.example/v10/friend/list", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                // parseArray turns the data array into User objects in the order the server sent
                // them.
                List<User> friends = JSON.parseArray(data, User.class);
                callback.onSuccess(friends);
            }
        });
    }


    /**
     * 上传用户联系人的信息
     **/
    public static void uploadContact(String accId, List<ContactReader.Contact> readContact, final Client.RequestCallback<?> callback) {
        // Sends the whole contact list in one request: fastjson serialises it to a JSON array
        // string sent as the contacts field. The accId argument goes out under the mobile key,
        // while accId always holds the logged-in user's id.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mobile", accId);
        String contacts = JSON.toJSONString(readContact);
        param.add("contacts", contacts);

        client.post("https://api.example/v10/user/contact", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // Success carries no payload; the callback is told null, meaning only that the
                // upload was accepted.
                callback.onSuccess(null);
            }
        });

    }

    /**
     * Same request shape as uploadContact but with the Contact entity type and the paged contact
     * endpoint, returning the raw body text. The runTotal overload of uploadContact posts to this
     * same endpoint with type and total added.
     */
    public static void uploadContactPage(String accId, List<Contact> readContact, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mobile", accId);
        String contacts = JSON.toJSONString(readContact);
        param.add("contacts", contacts);

        client.post("https://api.example/v10/user/contact/page", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });

    }


    /**
     * 获取客服信息
     **/
    public static void commune(final Client.RequestCallback<User> callback) {
        // Asks for the customer-care account on behalf of the logged-in user; its data object is
        // parsed into a User.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        client.get("https://api.example/v10/customcare", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                User user = JSON.parseObject(data, User.class);
                callback.onSuccess(user);
            }
        });
    }

    /**
     * version_code is sent as version, and the parsed response object is handed back whole, so the
     * caller reads every field that matters for an update.
     */
    public static void updateApp(Context context, String version_code, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("version", version_code);

        client.get("https://api.example/v10/version", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context
     * @param pwd1     新密码
     * @param pwd2     再次输入的密码
     * @param op_token 验证身份成功之后 的标识
     * @param accId    用户的accId
     * @param callback
     */
    public static void Update_MdfPwd(Context context, String pwd1, String pwd2, String op_token, String accId, String access_token, final Client.RequestCallback<?> callback) {
        // PUT of a new password. pwd1 and pwd2 are both sent unchanged and no equality check
        // happens on this side, so any mismatch is reported by the server's reply.
        RequestParam param = new RequestParam();
        param.add("pwd1", pwd1);
        param.add("pwd2", pwd2);
        param.add("OPToken", op_token);
        param.add("accId", accId);
        param.add("access_token", access_token);

        // The callback only learns of success, with null as its value.
        client.put("https://api.example/v10/user/modifyPwd/new", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 附近的人
     *
     * @param context
     * @param accId
     * @param lon         查询地点所在经度
     * @param lat         查询地点所在纬度
     * @param access_token
     * @param callback
     */
    public static void nearbyPerson(Context context, String accId, double lon, double lat, String access_token, int pg,
                                    final Client.RequestCallback<List<NearPeopleBean>> callback) {
        // Pages users near a point, with the page size fixed at 20 whatever the caller wants.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        // Coordinates go out as Java's decimal text of the double: 116.4 becomes "116.4", while a
        // value below 0.001 such as 0.00001 comes out in exponent form, "1.0E-5".
        param.add("lon", String.valueOf(lon));
        param.add("lat", String.valueOf(lat));
        param.add("access_token", access_token);
        // pg + "" turns the page number into text, so page 2 is sent as pg=2.
        param.add("pg", pg + "");
        param.add("ps", "20");

        client.get("https://api.example/v10/user/location", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<NearPeopleBean> friends = JSON.parseArray(data, NearPeopleBean.class);
                callback.onSuccess(friends);
            }

        });
    }

    /**
     * 可能认识的人
     **/
    public static void connectionPerson(String mobile, int pg, final Client.RequestCallback<List<User>> callback) {
        // Suggestions for the logged-in user based on the given mobile, ten per page, with page
        // number pg as text.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mobile", mobile);
        param.add("ps", "10");
        param.add("pg", pg + "");

        client.get("https://api.example/v10/friends/more", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<User> user = JSON.parseArray(data, User.class);
                callback.onSuccess(user);
            }
        });
    }

    /**
     * Sends one batch to the paged contact endpoint tagged type=conn, with runTotal as total.
     * Unlike the other uploadContact overload, it reads the data array back as a list of Users.
     */
    public static void uploadContact(String accId, List<ContactReader.Contact> readContact, int runTotal, final Client.RequestCallback<List<User>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mobile", accId);
        String contacts = JSON.toJSONString(readContact);
        param.add("contacts", contacts);
        param.add("type", "conn");
        // runTotal travels as text; for example 150 becomes total=150.
        param.add("total", runTotal + "");
        client.post("https://api.example/v10/user/contact/page", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<User> user = JSON.parseArray(data, User.class);
                callback.onSuccess(user);
            }
        });
    }

    /**
     * Sends only the changes instead of the full book: readContact becomes addContacts and
     * dlContact becomes delContacts, each its own JSON array string. An empty list is sent as
     * "[]", so either side may be empty.
     */
    public static void uploadContactModify(String accId, List<ContactReader.Contact> readContact, List<ContactReader.Contact> dlContact, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("mobile", accId);
        String addContacts = JSON.toJSONString(readContact);
        String deleteContacts = JSON.toJSONString(dlContact);
        param.add("addContacts", addContacts);
        param.add("delContacts", deleteContacts);

        client.post("https://api.example/v10/user/contact/update", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // No data is passed on; success just means the server accepted both lists.
                callback.onSuccess(null);
            }
        });

    }

    /**
     * 好友申请
     *
     * @param context
     * @param accId
     * @param fAccId
     * @param msg         附加信息
     * @param accessToken
     * @param callback
     */
    public static void addUser(Context context, String accId, String fAccId, String msg, String accessToken, final Client.RequestCallback<?> callback) {
        // POSTs an application from accId to fAccId. On this same path verifyFriend uses PUT to
        // accept, deleteFriend uses DELETE to reject and getFriendsList uses GET to list.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("fAccId", fAccId);
        param.add("msg", msg);
        param.add("access_token", accessToken);
        client.post("https://api.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // Returns null on success; any server reply content is discarded.
                callback.onSuccess(null);
            }
        });
    }

    // 点击好友验证即执行好友添加
    public static void verifyFriend(String fAccId, final Client.RequestCallback<?> callback) {
        // Accepts the application from fAccId as the logged-in user, with a PUT on the application
        // path and no token, unlike addUser and deleteFriend.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", fAccId);
        client.put("https://api.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 好友申请拒绝
     *
     * @param context
     * @param fAccId
     * @param state       1表示是拒绝邀请
     * @param accId
     * @param accessToken
     * @param callback
     */
    public static void deleteFriend(Context context, String state, String accId, String fAccId, String accessToken, final Client.RequestCallback<?> callback) {
        // DELETE on the application path, passing state through unchanged. deleteFrid is the call
        // that removes an existing friend.
        RequestParam param = new RequestParam();
        param.add("state", state);
        param.add("accId", accId);
        param.add("fAccId", fAccId);
        param.add("access_token", accessToken);
        client.delete("https://api.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 获取好友申请列表
     */
    public static void getFriendsList(int page, final Client.RequestCallback<List<FriendApply>> callback) {
        // Lists received applications, twenty per page, always for the logged-in user.
        RequestParam param = new RequestParam();
        param.addSingle("accId", UserInfoValue.getMyAccId());
        param.addSingle("pg", page + "");
        param.addSingle("ps", "20");

        client.get("https://api.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                // The data array becomes FriendApply items in server order.
                List<FriendApply> recentContacts = JSON.parseArray(data, FriendApply.class);
                callback.onSuccess(recentContacts);
            }
        });
    }

    /**
     * 根据手机号码查找单个用户
     *
     * @param callback
     */
    public static void searchPhone(String phone, String access_token, final Client.RequestCallback<CommunityMember> callback) {
        // The requester's accId is taken from Tool.getUser() rather than UserInfoValue, so
        // Tool.getUser() must return a user here; getAccId() is called on it directly.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        param.add("access_token", access_token);
        param.add("accId", Tool.getUser().getAccId());

        client.get("https://api.example/v10/user/mobile", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                // A single match is parsed from data into CommunityMember, not into User.
                CommunityMember body = JSON.parseObject(data, CommunityMember.class);
                callback.onSuccess(body);
            }
        });
    }



    /**
     * 邀请接受与否，可以被邀请者使用的接口
     *
     * @param context
     * @param fAccId
     * @param tid
     * @param inviteId    邀请者accId
     * @param msg
     * @param agree       是否同意被邀请者
     * @param access_token
     * @param callback
     */
    public static void acceptInvitation(Context context, String fAccId, String tid, String inviteId, String msg, String agree, String access_token, final Client.RequestCallback<?> callback) {
        // Passes the decision, the inviter, the group and a message through as strings to the
        // group-agree endpoint. Success returns null.
        RequestParam param = new RequestParam();
        param.add("fAccId", fAccId);
        param.add("tid", tid);
        param.add("inviteId", inviteId);
        param.add("msg", msg);
        param.add("agree", agree);
        param.add("access_token", access_token);

        client.post("https://api.example/v10/group/agree", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });

    }

    /**
     * 我的群组
     *
     * @param pg
     * @param fAccId
     * @param access_token
     * @param callback
     */
    public static void myGroups(int pg, String fAccId, String access_token, final Client.RequestCallback<List<MyGroups>> callback) {
        // Pages the groups of fAccId, ten per page, with accId always the logged-in user and the
        // token sent alongside.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("ps", 10 + "");
        param.add("pg", pg + "");
        param.add("fAccId", fAccId);
        param.add("access_token", access_token);

        client.get("https://api.example/v10/group/mine", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                // Same fastjson class as the imported JSON, written out in full.
                List<MyGroups> myGroupses = com.alibaba.fastjson.JSON.parseArray(data, MyGroups.class);
                callback.onSuccess(myGroupses);
            }
        });
    }


    /**
     * 列出接收到的群邀请或群申请
     *
     * @param context
     * @param accId
     * @param access_token
     * @param callback
     */
    public static void applyJoinGroup(Context context, String accId, String access_token, final Client.RequestCallback<List<MyGroups>> callback) {
        // GET on the group-apply path returns pending invitations and applications for accId;
        // applyForGroup POSTs to the same path to create one.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", access_token);
        client.get("https://api.example/v10/group/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<MyGroups> myGroupses = com.alibaba.fastjson.JSON.parseArray(data, MyGroups.class);
                callback.onSuccess(myGroupses);
            }
        });
    }

    /**
     * 申请进群
     *
     * @param tid      群id
     * @param msg      附加验证信息
     * @param callback
     */
    public static void applyForGroup(String tid, String msg, final Client.RequestCallback<Object> callback) {
        // Applies to join tid as the logged-in user with an attached message; no token is sent.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("tid", tid);
        param.add("msg", msg);

        client.post("https://api.example/v10/group/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 忽略所有群申请
     *
     * @param context
     * @param tid
     * @param access_token
     * @param callback
     */
    public static void ignoreAll(Context context, String tid, String access_token, final Client.RequestCallback<JSONObject> callback) {
        // DELETE of every pending application for group tid; unlike most actions here, success
        // hands the response object to the callback.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("access_token", access_token);

        client.delete("https://api.example/v10/group/ignoreall", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 新建群
     *
     * @param cityId       所属城市id(有父级时使用)
     * @param city         所属城市(有父级时使用)
     * @param tid          父级id, 为null时使用用户所在城市
     * @param owner        作群主时的accId
     * @param tname        群名
     * @param members      群成员(accId,如:accId1,accId3,accId3)
     * @param msg          附加信息
     * @param type         群类型
     * @param verify       0表示禁止邀请群聊 1表示允许邀请群聊
     * @param access_token
     * @param callback
     */
    public static void createGroup(String cityId, String city, String tid, String owner, String tname, String members, String msg, String type, String verify, String access_token, final Client.RequestCallback<String> callback) {
        // Creates a group and returns its new id. The branch on tid decides where the group is
        // placed and which city values are sent.
        RequestParam param = new RequestParam();

        // A null tid means a top-level group: the cityId and city arguments are ignored and the
        // user's own city is used. Any other tid, even "", makes a child of that community, with
        // parentType fixed to community and the given cityId and city.
        if (tid == null) {
            // Tool.getUser() must return a user here, since both city fields are read from it
            // directly.
            String myCity = Tool.getUser().getCityId();
            String myCityName = Tool.getUser().getCity();

            // If either profile value is empty, both are replaced by Tool's city id and name, so
            // the pair always comes from one source. A profile id "10" with an empty name sends
            // Tool's id and name, not "10".
            if (TextUtils.isEmpty(myCity) || TextUtils.isEmpty(myCityName)) {
                myCity = Tool.getCityId();
                myCityName = Tool.getCityName();
            }

            param.add("cityId", myCity);
            param.add("city", myCityName);
        } else {
            param.add("parentId", tid);
            param.add("cityId", cityId);
            param.add("city", city);
            param.add("parentType", "community");
        }
        // owner is sent as accId, and members is one comma-separated string of accIds passed
        // through unchanged.
        param.add("accId", owner);
        param.add("tname", tname);
        param.add("members", members);
        param.add("msg", msg);
        param.add("type", type);
        param.add("verify", verify);
        param.add("access_token", access_token);

        client.post("https://api.example/v10/group", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                // The new group id is read from the top-level tid field, not from data.
                String gid = response.getString("tid");
                callback.onSuccess(gid);
            }
        });
    }

    /**
     * 群好友搜索选择器,群好友增加
     *
     * @param accId        作群主时的accId
     * @param fAccId       调用接口用户的accId
     * @param tid          群id
     * @param members      群成员(accId,如:accId1,accId3,accId3)
     * @param msg          附加信息
     * @param type         群类型
     * @param access_token
     * @param callback
     */
    public static void pullGroup(Context context, String accId, String fAccId, String tid, String members, String msg, String type, String access_token, final Client.RequestCallback<?> callback) {
        // Adds the comma-separated members to tid: the accId argument is sent as owner and fAccId
        // as accId, along with message, type and token.
        RequestParam param = new RequestParam();
        param.add("owner", accId);
        param.add("accId", fAccId);
        param.add("tid", tid);
        param.add("members", members);
        param.add("msg", msg);
        param.add("type", type);
        param.add("access_token", access_token);


        client.post("https://api.example/v10/group/adduser", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Uses a RequestParam built by the caller and only adds accId. The caller's own object is
     * changed, so reusing it in another call carries that accId along with it.
     */
    public static void LabelUdp(Context context, RequestParam param, final Client.RequestCallback<String> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());

        client.post("https://api.example/v10/friend/group", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // cbk is called without a null check, so it must not be null; it always receives
                // "" rather than any response data.
                cbk.onSuccess("");
            }
        });

    }

    /**
     * Same as LabelUdp but sent with PUT on the same friend-group path; the caller's param again
     * gains accId, and cbk must not be null.
     */
    public static void LabelUdpName(Context context, RequestParam param, final Client.RequestCallback<String> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());

        client.put("https://api.example/v10/friend/group", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                cbk.onSuccess("");
            }
        });

    }

    /**
     * DELETE on the friend-group path with the caller's param plus accId; cbk must not be null.
     */
    public static void LabelDelete(Context context, RequestParam param, final Client.RequestCallback<String> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());

        client.delete("https://api.example/v10/friend/group", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The raw response is written to the error log before cbk is told, with "" as its
                // value.
                LogUtil.e("labelDelete------>>>:", response.toString());
                cbk.onSuccess("");
            }
        });

    }

    /**
     * 黑名单列表
     *
     * @param accId        我的accId
     * @param fAccId       黑名单人的accId
     * @param rtype        add-加入黑名单，del-取消黑名单
     * @param value        若不为reject-动作确认值则取消动作
     * @param access_token
     * @param callback
     */
    public static void acBlackList(Context context, String accId, String fAccId, String rtype, String value, String access_token, final Client.RequestCallback<?> callback) {
        // Posts rtype and value to the blacklist path exactly as given; no check on their values
        // happens here. Success returns null.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("fAccId", fAccId);
        param.add("rtype", rtype);
        param.add("value", value);
        param.add("access_token", access_token);

        client.post("https://api.example/v10/friend/blacklist", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 黑名单
     */
    public static void blackList(Context context, String accId, String access_token, final Client.RequestCallback<List<BlackUser>> callback) {
        // GETs the blacklist of accId; the data array becomes BlackUser items.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", access_token);

        client.get("https://api.example/v10/friend/blacklist", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<BlackUser> users = com.alibaba.fastjson.JSON.parseArray(data, BlackUser.class);
                callback.onSuccess(users);
            }
        });
    }

    /**
     * Filtered GET of the friend list: owner is sent as accId, the accId argument as access_token,
     * type as type and isBlackList as company.
     */
    public static void friendList(Context context, String owner, String accId, String type, String isBlackList, final Client.RequestCallback<List<User>> callback) {
        RequestParam param = new RequestParam();
        param.add("access_token", accId);
        param.add("accId", owner);
        param.add("type", type);
        param.add("company", isBlackList);

        client.get("https://api.example/v10/friend/list", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<User> users = JSON.parseArray(data, User.class);
                callback.onSuccess(users);
            }
        });
    }

    /**
     * GETs friend-group members with the caller's param plus accId. statistics calls this same
     * endpoint but reads data as one object, so the server reply shape must match whichever method
     * calls it. cbk must not be null.
     */
    public static void LabelMember(Context context, RequestParam param, final Client.RequestCallback<List<User>> cbk) {
        param.add("accId", UserInfoValue.getMyAccId());

        client.get("https://api.example/v10/friend/group", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                String data = response.getString("data");
                List<User> users = JSON.parseArray(data, User.class);
                cbk.onSuccess(users);
            }
        });

    }

    /**
     * 联系人一些统计信息
     */
    public static void statistics(Context context, String accId, String access_token, final Client.RequestCallback<FriendStatistics> callback) {

        // Sends accId and access_token as given, without the extra label parameters LabelMember
        // uses.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", access_token);
        client.get("https://api.example/v10/friend/group", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String string = response.getString("data");
                // The data object is parsed into one FriendStatistics, not a list.
                FriendStatistics friendStatistics = JSON.parseObject(string, FriendStatistics.class);
                callback.onSuccess(friendStatistics);
            }
        });

    }

    /**
     * Fetches invite information for the logged-in user; the caller gets the whole body as text.
     */
    public static void inviteZingUrl(final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());

        client.get("https://api.example/v10/invite", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * Same pattern as inviteZingUrl against a different path: logged-in accId in, full response
     * text out.
     */
    public static void inviteUrl(final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());

        client.get("https://api.example/v10/h5/downurl", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * Sends url with the logged-in accId; the short form has to be read from the returned body
     * text by the caller.
     */
    public static void urlShort(String url, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("url", url);

        client.get("https://api.example/v10/url/short", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * 获取新增加的注册会员(发现模块)
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public static void regState(int pageNum ,int pageSize,final Client.RequestCallback<List<User>> callback){
        // Pages newly registered members for the logged-in user; data becomes a list of Users.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // Paging is sent only when both numbers are non-zero, otherwise neither ps nor pg goes
        // out. For example (1, 20) sends pg=1 and ps=20, while (0, 20) or (1, 0) send neither.
        if (pageSize != 0&&pageNum !=0){
            param.add("ps", pageSize == 0 ? "20" : pageSize+"");
            param.add("pg", pageNum + "");
        }

        client.get("https://api.example/v10/friends/contacts", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                List<User> regUsers = JSON.parseArray(data, User.class);
                callback.onSuccess(regUsers);
            }
        });
    }

    /**
     * 检查手机号码是否已注册 ;
     */
    public static void checkPhone(String phone, final Client.RequestCallback<String> callback) {
        // Same request and result as the checkPhone overload that takes a Context.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        client.get("https://api.example/v10/mobile/check", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String exists = response.getString("exists");
                callback.onSuccess(exists);
            }
        });
    }


    /**
     * 找回密码
     *
     * @param context
     * @param phone
     * @param pwd
     * @param vc
     * @param callback
     */
    public static void findPwd(Context context, String phone, String pwd, String vc, final Client.RequestCallback<Login> callback) {
        // Resets the password with a PUT of mobile, new pwd and code; on success data is parsed
        // into a Login, the same type login returns.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        param.add("pwd", pwd);
        param.add("vc", vc);

        client.put("https://api.example/v10/user/pwd", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                Login login = JSON.parseObject(data, Login.class);
                callback.onSuccess(login);
            }
        });
    }

    /**
     * 获取验证码
     */
    public static void getCode(String phone, String type, final Client.RequestCallback<?> callback) {
        // Requests a verification code for phone; success returns null, and sendCodeNumber is a
        // wrapper with ready-made handlers.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);

        // type is only sent when non-empty, since TextUtils.isEmpty counts both null and "" as
        // empty; otherwise the request carries only mobile.
        if (!TextUtils.isEmpty(type)) {
            param.add("type", type);
        }
        client.post("https://api.example/v10/verifycode", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 校验验证码
     *
     * @param accId
     * @param mobile
     * @param vc
     * @param type
     * @param callback
     */
    public static void codeCheck(String accId, String mobile, String vc, String type, final Client.RequestCallback<Object> callback) {
        // All four values are sent as given, and the response object itself is handed on as the
        // Object result.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("mobile", mobile);
        param.add("vc", vc);
        param.add("type", type);

        client.post("https://api.example/v10/verifycode/check", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 注册
     */
    public static void register(String phone, String pwd, String code, final Client.RequestCallback<Login> callback) {
        // Posts mobile, pwd and code and parses data into a Login, so a successful registration
        // yields the same object as a login.
        RequestParam param = new RequestParam();
        param.add("mobile", phone);
        param.add("pwd", pwd);
        param.add("vc", code);
        client.post("https://api.example/v10/user/register", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                Login login = JSON.parseObject(data, Login.class);
                callback.onSuccess(login);
            }
        });
    }


    /**
     * 使用云信账号登录，以及获取欲登录的用户信息
     *
     * @param callback
     */
    public static void loginByYunXin(final Client.RequestCallback<Login> callback) {
        // Sends an empty parameter set with a GET and parses data into a Login.
        RequestParam param = new RequestParam();

        client.get("https://api.example/v10/loginByYunxin", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String data = response.getString("data");
                Login login = JSON.parseObject(data, Login.class);
                callback.onSuccess(login);
            }
        });
    }

    /**
     * 编辑头像
     *
     * @param accId
     * @param icon         头像图片地址
     * @param icon0        需要更换的头像图片地址(第一个即原图片地址,第二个为需要更换的地址)
     * @param access_token
     * @param callback
     */
    public static void editHeadImg(String accId, String icon, String icon0, String access_token, final Client.RequestCallback<String> callback) {
        // PUTs accId, icon, icon0 and token exactly as given; the callback gets the body text.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("icon", icon);
        param.add("icon0", icon0);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/user/icon", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * 编辑背景图
     *
     * @param accId
     * @param bg           背景图片地址
     * @param access_token
     * @param callback
     */
    public static void editBgImage(String accId, String access_token, String bg, final Client.RequestCallback<String> callback) {
        // Arguments come in the order accId, access_token, bg, which differs from editHeadImg,
        // where the token is last.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", access_token);
        param.add("bg", bg);

        client.put("https://api.example/v10/user/background", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * 删除好友
     *
     * @param fAccId
     * @param callback
     */
    public static void deleteFrid(String fAccId, final Client.RequestCallback<?> callback) {
        // DELETE on the friend path for fAccId as the logged-in user. deleteFriend works on
        // applications instead.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", fAccId);

        client.delete("https://api.example/v10/friend", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 修改自己在群内的昵称
     *
     * @param context
     * @param tid          群id
     * @param owner        群主accId(即调接口用户设为群主)
     * @param accId        欲修改的人所在群的accId
     * @param nick         欲修改成的群昵称(30个字)
     * @param access_token
     * @param callback
     */
    public static void editNiName(Context context, String tid, String owner, String accId, String nick, String access_token, final Client.RequestCallback<?> callback) {
        // PUTs the new nick for accId in tid with owner and token passed through; no length check
        // happens here.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("accId", accId);
        param.add("nick", nick);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/group/changeNick", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 拉好友和群建立群通信(普通添加)
     *
     * @param tid     群id
     * @param members 群成员(accId,如:accId1,accId3,accId3)
     */
    public static void normalPullGroup(String tid, String members, final Client.RequestCallback<?> callback) {
        // Adds members to tid as the logged-in user through a second add endpoint. Unlike
        // pullGroup it sends no owner, type, message or token.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("tid", tid);
        param.add("members", members);

        client.post("https://api.example/v10/group/adduser2", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 将某个群成员移除
     *
     * @param context
     * @param owner        群主accId
     * @param tid          群id
     * @param member       被踢除的成员accId
     * @param access_token
     * @param callback
     */
    public static void outGroup(Context context, String owner, String tid, String member, String access_token, final Client.RequestCallback<?> callback) {
        // Posts a kick of member from tid with owner and token as given; success returns null.
        RequestParam param = new RequestParam();
        param.add("owner", owner);
        param.add("tid", tid);
        param.add("member", member);
        param.add("access_token", access_token);

        client.post("https://api.example/v10/group/kick", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 修改群公告/群名
     *
     * @param tid          群id
     * @param uid          群主accId
     * @param call         群公告
     * @param callVal      群名
     * @param access_token
     * @param callback
     */
    public static void editGroup(String tid, String uid, String owner, String call, String callVal, String access_token, final Client.RequestCallback<?> callback) {
        // Sends call as ann and callVal as name, with both uid and owner included; the server
        // decides which values to apply.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("uid", uid);
        param.add("owner", owner);
        param.add("ann", call);
        param.add("name", callVal);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/group/update", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 修改好友别名
     */
    public static void updateFriend(String fAccId, String content, final Client.RequestCallback<?> callback) {
        // PUTs content as the alias for fAccId under the logged-in user; no token is sent.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("fAccId", fAccId);
        param.add("alias", content);

        client.put("https://api.example/v10/friend/alias", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 获取某个群的信息
     *
     * @param tid          群id
     * @param uc           是否带群成员信息 1为不需要
     * @param access_token
     * @param accId        调用接口用户的accId
     * @param callback
     */
    public static void groupInfo(Context context, String tid, String uc, String access_token, String accId, final Client.RequestCallback<GroupInfo> callback) {
        // uc is passed through unchanged; the data object becomes a GroupInfo.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("uc", uc);
        param.add("access_token", access_token);
        param.add("accId", accId);

        client.get("https://api.example/v10/group/info", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String string = response.getString("data");
                GroupInfo user = JSON.parseObject(string, GroupInfo.class);
                callback.onSuccess(user);
            }
        });
    }

    /**
     * 获取某个群所有用户信息
     *
     * @param accId        调用接口用户的accId
     * @param tid          群id
     * @param access_token
     * @param callback
     */
    public static void userOfGroup(String accId, String tid, String access_token, final Client.RequestCallback<List<User>> callback) {
        // GETs the members of tid on behalf of accId; the data array becomes a list of Users.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("tid", tid);
        param.add("access_token", access_token);

        client.get("https://api.example/v10/group/users", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String string = response.getString("data");
                List<User> users = JSON.parseArray(string, User.class);
                callback.onSuccess(users);
            }
        });
    }

    /**
     * 设置群消息免打扰
     *
     * @param context
     * @param tid          群id
     * @param owner        群主accId
     * @param accId        欲修改的人所在群的accId
     * @param mute         1设置消息提示  2关闭消息提示 3允许主动退群  4不允许
     * @param access_token
     * @param callback
     */
    public static void changeMsg(Context context, String tid, String owner, String accId, String mute, String access_token, final Client.RequestCallback<?> callback) {
        // mute is passed through as text with no range check here, along with tid, owner, accId
        // and token.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("accId", accId);
        param.add("mute", mute);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/group/changeMute", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 群是否公开
     *
     * @param context
     * @param tid          群id
     * @param owner        群主accId
     * @param visible      amdin-群管理 member-所有群成员
     * @param access_token
     * @param callback
     */
    public static void enablePublic(Context context, String tid, String owner, String visible, String access_token, final Client.RequestCallback<?> callback) {
        // PUTs visible for tid exactly as given; success returns null.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("visible", visible);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/group/enablePublic", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 群是否重要
     *
     * @param context
     * @param tid          群id
     * @param owner        群主accId
     * @param audit        amdin-群管理 member-所有群成员
     * @param access_token
     * @param callback
     */
    public static void enableAudit(Context context, String tid, String owner, String audit, String access_token, final Client.RequestCallback<?> callback) {
        // Same pattern as enablePublic against the audit endpoint, sending audit as given.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("audit", audit);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/group/enableAudit", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 退群
     *
     * @param owner 群成员accId
     * @param tid   群id
     * @param getUid   群主accId
     * @param access_token
     * @param callback
     */
    public static void quitGroupAuto(String owner, String tid, String getUid, String access_token, final Client.RequestCallback<?> callback) {
        // The owner argument goes out as owner and getUid as member, posted to the quit endpoint
        // with tid and token.
        RequestParam param = new RequestParam();
        param.add("owner", owner);
        param.add("tid", tid);
        param.add("member", getUid);
        param.add("access_token", access_token);

        client.post("https://api.example/v10/group/quit", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }


    /**
     * 解散群
     *
     * @param context
     * @param owner        群主accId
     * @param tid          群id
     * @param access_token
     * @param callback
     */
    public static void dissGroup(Context context, String owner, String tid, String access_token, final Client.RequestCallback<?> callback) {
        // DELETE on the group path with owner, tid and token; success returns null.
        RequestParam param = new RequestParam();
        param.add("owner", owner);
        param.add("tid", tid);
        param.add("access_token", access_token);

        client.delete("https://api.example/v10/group", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 转移群主
     *
     * @param context
     * @param tid          群id
     * @param owner        群主accId
     * @param nowner       欲变更成群主的成员accId
     * @param leave        1继续留在该群,2不继续留在该群即退群
     * @param access_token
     * @param callback
     */
    public static void transferGroup(Context context, String tid, String owner, String nowner, String leave, String access_token, final Client.RequestCallback<?> callback) {
        // PUTs the new owner nowner and the leave choice for tid; leave is passed through as text.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("nowner", nowner);
        param.add("leave", leave);
        param.add("access_token", access_token);

        client.put("https://api.example/v10/group/updateOwner", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 提交最近选中城市记录, 标识之
     */
    public static void submitChosedCity(String city, String cityId) {
        // Takes no callback, so callers never learn the outcome. The logged-in accId is sent with
        // the chosen city name and id.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", city);
        param.add("cityId", cityId);

        // null goes to the client as the callback, so success or failure is never reported back
        // here.
        client.put("https://api.example/v10/user/recently", param, null);
    }

    /**
     * 增加 城市聊天室
     *
     * @param callback
     */

    public static void addCityGroup(final Client.RequestCallback<String> callback) {
        // The city comes from Tool.getCityName() and the member list holds only the logged-in
        // accId; the body text is returned.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("city", Tool.getCityName());
        param.add("members", UserInfoValue.getMyAccId());

        client.post("https://api.example/v10/group/city", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * 客户端上传登录结果统计
     *
     * @param from_type 注册方式
     * @param msg       对刚才的登录行为进行描述
     * @param code      结果码
     * @param mobile    登陆手机号
     * @param accId     登陆后的accid
     * @param role      用户身份
     * @param userFrom  用户来源
     */
    public static void loginResult(String from_type, String msg, String code, String mobile, String accId, String role, String userFrom, final Client.RequestCallback<String> callback) {
        // Reports a login outcome; every argument is sent as text under the keys shown, with role
        // as userType.
        RequestParam param = new RequestParam();
        param.add("type", from_type);
        param.add("msg", msg);
        // result is always sent as -1, whatever the outcome; code is the value that carries the
        // result.
        param.add("result", "-1");
        // Concatenating with "" turns a null code into the text "null" rather than leaving the
        // field empty.
        param.add("code", "" + code);
        param.add("mobile", mobile);
        param.add("accId", accId);
        param.add("userType", role);
        param.add("userFrom", userFrom);

        client.post("https://api.example/v10/login/result", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(response.toString());
            }
        });
    }

    /**
     * Fire-and-forget form of loginResult that allows one upload at a time. A call made while one
     * is pending returns without sending, so that report is dropped rather than queued.
     */
    public static void LoginResult(String from_type, String msg, String code, String mobile, String accId, String role, String userFrom) {
        if (isLoad) return;
        // Set before the request starts, so a second call made before any callback runs sees true
        // and returns.
        isLoad = true;

        loginResult(from_type, msg, code, mobile, accId, role, userFrom, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Reset in all three outcomes, success or either kind of error, so the next report
                // can go through.
                isLoad = false;
            }

            @Override
            public void onStateError(int errorNo, String errorMsg) {
                isLoad = false;
            }

            @Override
            public void onNetError(int errorNo) {
                isLoad = false;
            }
        });
    }


    /**
     * Ends the server session, sending the stored access token under the key token rather than
     * access_token.
     */
    public static void userLogout(final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("token", UserInfoValue.getMyAccessToken());

        client.post("https://api.example/v10/user/logout", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(response.toString());
            }
        });
    }


    /**
     * Logs out on the server first and clears local state only after it confirms; both error
     * handlers are empty.
     */
    public static void loginOut(final BaseActivity activity) {
        OtherClient.userLogout(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Runs only on a successful server reply; after a network or state error the user
                // stays logged in locally and the activity stays open.
                Tool.loginOut();
                activity.finish();
                // Broadcasts a LoginSuccessEvent built with "LoginOut" and true over RxBus for any
                // listeners.
                RxBus.getInstance().post(new LoginSuccessEvent("LoginOut", true));
                // isLogin is read after Tool.loginOut has run, so RecentContactsFragment receives
                // the state that call left behind.
                RecentContactsFragment.getLoginType(UserInfoValue.isLogin());

                RecentContactsFragment.msgLoaded = false;
            }

            @Override
            public void onNetError(int errorNo) {
            }

            @Override
            public void onStateError(int errorNo, String errorMsg) {
            }
        });

    }


    /**
     *欢迎页
     * @param accId
     * @param access_token
     * @param callback
     */
    public static void launchpage(String accId,String access_token, final Client.RequestCallback<String> callback){
        // GETs the launch page data for accId and returns the body as text.
        RequestParam param = new RequestParam();
        param.add("accId",accId);
        param.add("access_token",access_token);
        client.get("https://api.example/v10/launchPage", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });
    }
    /**
     * Calls launchpage with handlers that ignore every outcome, so only the sending of the request
     * has any effect.
     */
    public static void launchPage(String accId,String access_token){
        launchpage(accId,access_token, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String response) throws JSONException {

            }

            @Override
            public void onStateError(int errorNo, String errorMsg) {

            }

            @Override
            public void onNetError(int errorNo) {

            }
        });
    }


    /**
     *
     * 发起语音验证码请求接口:
     *
     */
    public static void postVoiceVerifycode(String mobile){
        // The URL comes from Const.VOICEVERIFYCODE, and the SimpleNetCallback is built with null
        // and an empty onSuccess, so no outcome reaches any caller.
        RequestParam param = new RequestParam();
        param.add("mobile", mobile);

        client.post(Const.VOICEVERIFYCODE, param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {

            }
        });

    }


    /**
     *
     * 获取用户第三方平台信息
     */
    public static void useOauthInfo(String accId,String access_token, final Client.RequestCallback<String> callback){
        // GETs the third-party account ids of accId and returns the body text; initUserOauthInfo
        // is the wrapper that stores them.
        RequestParam param = new RequestParam();
        param.add("accId",accId);
        param.add("access_token",access_token);
        client.get("https://api.example/v10/user/oauthInfo", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response.toString());
            }
        });

    }
    /**
     * Stores the user's ids locally from useOauthInfo, so thirdLogin can send them later as its
     * last_* fields.
     */
    public static void initUserOauthInfo(String accId,String access_token){
        useOauthInfo(accId,access_token, new Client.RequestCallback<String>(){
            @Override
            public void onSuccess(String response) throws JSONException {
                        // The text from useOauthInfo is parsed again with org.json, and its data
                        // object is taken. getString throws JSONException on any missing key;
                        // because the saves run in order, earlier keys stay saved and later ones
                        // keep their old values.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                        LocalValue.saveSingleString("accId",jsonObject.getString("accId"));
                        LocalValue.saveSingleString("MOBILE",jsonObject.getString("mobile"));
                        // sfang_uid is filled from the uId field; this key and the three uId_*
                        // keys below are the ones thirdLogin checks.
                        LocalValue.saveSingleString("sfang_uid",jsonObject.getString("uId"));
                        LocalValue.saveSingleString("uId_qq",jsonObject.getString("uId_qq"));
                        LocalValue.saveSingleString("uId_sina",jsonObject.getString("uId_sina"));
                        LocalValue.saveSingleString("uId_wechat",jsonObject.getString("uId_wechat"));
                        // Debug output of the received values, then of the stored values read
                        // back, to confirm the saves.
                        DLog.log(jsonObject.getString("accId")+"========"+jsonObject.getString("mobile"));
                        DLog.log(LocalValue.getSingleString("accId")+"--------"+LocalValue.getSingleString("MOBILE")+"--------"+LocalValue.getSingleString("sfang_uid")
                        +"--------"+LocalValue.getSingleString("uId_qq")+"--------"+LocalValue.getSingleString("uId_sina")+"--------"+LocalValue.getSingleString("uId_wechat"));

            }

            @Override
            public void onStateError(int errorNo, String errorMsg) {

            }

            @Override
            public void onNetError(int errorNo) {

            }
        });
    }


    /**
     * 获取手机验证码
     *
     * @param mobile    手机号码
     * @param codetype  获取验证码类型, 为空时不传
     */
    public static void sendCodeNumber(String mobile,String codetype) {
                // Asks for a code through getCode and reports only failures to the user. A state
                // error shows the server's errorMsg, a network error shows a fixed message, and
                // success only writes a debug log.
                getCode(mobile,codetype, new Client.RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.d("code","code");
                    }

                    @Override
                    public void onStateError(int errorNo, String errorMsg) {
                        DLog.log("获取验证码-error");
                        ToastUtil.show(errorMsg);
                    }

                    @Override
                    public void onNetError(int errorNo) {
                        ToastUtil.show("获取验证码失败");
                        DLog.log("获取验证码-网络故障");
                    }
                });
    }


    /**
     *个人信息处 验证
     * @param accId
     * @param type
     * @param mobile
     * @param new_mobile
     * @param callback
     */
    public static void userMobileCheck(String accId, String type, String mobile, String new_mobile, final Client.RequestCallback<Object> callback) {
        // The current mobile is sent as selfMobile and new_mobile as mobile, together with accId
        // and type; the response object is handed on.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("type", type);
        param.add("selfMobile", mobile);
        param.add("mobile", new_mobile);

        client.post("https://api.example/v10/user/mobileCheck", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 修改手机号码
     * @param accId
     * @param new_mobile
     * @param verifyCode
     * @param callback
     */
    public static void checkPhoneCode(String accId, String new_mobile, String verifyCode, final Client.RequestCallback<Object> callback) {
        // Posts the new mobile and its code under verifyCode, a different key from the vc used by
        // codeCheck and the other methods here.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("mobile", new_mobile);
        param.add("verifyCode", verifyCode);

        client.post("https://api.example/v10/verifycode/checkVerifyCode", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });

    }



    /**
     * 我的消息
     */
    public static void systemMessage(final Client.RequestCallback<SystemMessageEntity> callback){
        // The only parameter is the city from Tool.getCityName(); no accId is sent, and data is
        // parsed into a SystemMessageEntity.
        RequestParam param = new RequestParam();
        param.add("city", Tool.getCityName());
        client.get("https://api.example/v10/system/message",param,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                String string = response.getString("data");
                SystemMessageEntity systemMessageEntity = JSON.parseObject(string,SystemMessageEntity.class);
                callback.onSuccess(systemMessageEntity);
            }
        });
    }



    /**
     * 日志上传
     */
    public static void sysLog(String msg,final Client.RequestCallback<Object> callback){
        // Uploads msg with from fixed to "2", and hands the response object to the callback.
        RequestParam param = new RequestParam();
        param.add("msg", msg);
        param.add("from", "2");
        client.post("https://api.example/v10/log",param,new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (callback == null) return;
                callback.onSuccess(response);
            }
        });
    }
}
