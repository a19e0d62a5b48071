/*
 * Runs a third-party sign-in. The caller sets the platform and an optional callback through
 * chained setters, then calls login(), which calls a Um method for that platform and asks
 * UMShareAPI for the user's profile. The listener copies the profile into fields, and thirdLogin
 * then sends the type, uid and token to the server through OtherClient. A registered account has
 * its ids saved to LocalValue and continues through YunxinLoginUtil.login. An unregistered one
 * opens BindUserActivity with the collected profile. Since the profile lives in instance fields,
 * one instance should run one login at a time.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.activity.BindUserActivity;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMLoginUtil {
    private Activity activity;
    private UmLoginCallback callback;
    private SHARE_MEDIA platfrom;
    private UMShareAPI mShareAPI;
    private String type, uid, token, avatar, nick;
    /**
     * gender and city start as "" and are overwritten in onComplete.
     */
    private String gender = "";
    private String city = "";
    private String eventName;

    public UMLoginUtil(Activity activity,String eventName) {
        this.activity = activity;
        this.eventName= eventName;
        mShareAPI = UMShareAPI.get(activity);
    }

    /**
     * This must be called before login(), because both login() and thirdLogin() branch on the
     * stored platform.
     */
    public UMLoginUtil setPlatform(SHARE_MEDIA platform) {
        this.platfrom = platform;
        return this;
    }


    public UMLoginUtil setUmCallback(UmLoginCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * onSuccess fires as soon as the platform returns the profile, before the server login, so it
     * does not mean the app account is signed in.
     */
    public interface UmLoginCallback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public void login() {
        if (platfrom == SHARE_MEDIA.SINA) {
            Um.get().eve_sinaLogin(activity);
        } else if (platfrom == SHARE_MEDIA.QQ) {
            Um.get().eve_qqLogin(activity);
        } else if (platfrom == SHARE_MEDIA.WEIXIN) {
            Um.get().eve_wxLogin(activity);
        }
        // This call asks the platform for the user's profile, and the outcome is reported to
        // umAuthListener.
        mShareAPI.getPlatformInfo(activity, platfrom, umAuthListener);
    }


    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (callback != null) {
                callback.onSuccess();
            }
            try {
                // 只记录字段名，避免把 access_token 等写入日志
                DLog.log("获取信息---------" + data.keySet().toString());
                // A missing key returns null. The contains and equals calls below then throw, so
                // the catch shows a toast, reports the failure and dismisses the loading dialog,
                // and thirdLogin is skipped.
                nick = data.get("screen_name");
                avatar = data.get("profile_image_url");
                gender = data.get("gender");
                token = data.get("access_token");

                // WeChat supplies the id under "openid", and the other platforms under "uid".
                if (platform == SHARE_MEDIA.WEIXIN) {
                    uid = data.get("openid");
                } else {
                    uid = data.get("uid");
                }
                // For SINA, a location containing "北京" becomes "北京", and any other becomes "". For
                // example, "北京 海淀" gives "北京" and "上海" gives "". For other platforms, a province
                // exactly equal to "北京" wins, and otherwise the city field is used.
                if (platform == SHARE_MEDIA.SINA) {
                    city = data.get("location");
                    if (city.contains("北京")) {
                        city = "北京";
                    } else {
                        city = "";
                    }
                } else {
                    if (data.get("province").equals("北京")) {
                        city = "北京";
                    } else {
                        city = data.get("city");
                    }
                }

                thirdLogin();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("第三方登录授权结果处理异常");
                DLog.log("第三方登录授权结果处理异常  获取信息异常" + action);
                OtherClient.LoginResult("oauth", "第三方登录授权结果处理异常  获取信息异常" + action,"","",
                        "","","");

                UITool.dissLoadingDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (callback != null) {
                callback.onError();
            }
            DLog.log("获取信息失败" + action + t.getMessage());
            // A message containing "2008" only shows a platform toast, for QQ or WeChat, and is
            // not reported.
            if (t.getMessage().contains("2008")) {

                if (platfrom == SHARE_MEDIA.QQ) {
                    ToastUtil.show("没有安装正式版QQ");
                } else if (platfrom == SHARE_MEDIA.WEIXIN) {
                    ToastUtil.show("没有安装微信");
                }
            } else {
                ToastUtil.show("获取信息失败,请重试");
                OtherClient.LoginResult("oauth", "获取信息失败" + action + t.getMessage(), "","",
                        "","","");
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DLog.log("获取信息取消");
            if (callback != null) {
                callback.onCancel();
            }
        }
    };

    private void thirdLogin() {
        // An unrecognised platform returns here without any request.
        if (platfrom == SHARE_MEDIA.SINA) {
            type = "sina";
        } else if (platfrom == SHARE_MEDIA.QQ) {
            type = "qq";
        } else if (platfrom == SHARE_MEDIA.WEIXIN) {
            type = "wechat";
        } else {
            return;
        }

        // Gender is normalised for the server. Null or "" becomes "-1", "1" or "男" becomes "1",
        // and anything else, such as "女", becomes "0".
        if (gender == null || gender.equals("")) {
            gender = "-1";
        } else if (gender.equals("1") || gender.equals("男")) {
            gender = "1";
        } else {
            gender = "0";
        }
        OtherClient.thirdLogin(type, uid, token,
                new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        DLog.log("第三方登录登录成功"+response.toString());
                        // A missing "data" or "isRegistered" key throws JSONException, which this
                        // method declares instead of catching.
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject.getString("isRegistered").equals("1")) {// 0为未注册，1为已注册
                            Login login = JSON.parseObject(jsonObject.toString(),
                                    Login.class);
                            // The server's uId and the platform's uid and type are saved before
                            // the session login continues.
                            LocalValue.saveSingleString("sfang_uid",jsonObject.getString("uId"));
                            LocalValue.saveSingleString("oauth_uid", uid);
                            LocalValue.saveSingleString("oauth_type", type);
                            YunxinLoginUtil.login(activity,login,"","regis",eventName);

                        } else {// 还没有注册
                            // Every collected profile field is passed on, with gender already
                            // normalised.
                            BindUserActivity.start(activity, type, uid, token, avatar, nick, gender,city,eventName);
                        }
                    }


                    @Override
                    public void onNetError(int code) {
                        // Both failure paths dismiss the loading dialog and report through
                        // LoginResult, passing the code as a string.
                        UITool.dissLoadingDialog();
                        DLog.log("第三方登录登录onNetError"+code);
                        ToastUtil.show("第三方登录服务异常："+code);
                        OtherClient.LoginResult("oauthLogin", "第三方登录登录onNetError", code + "", "", "", "", "");


                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        DLog.log("code:" + code + "--msg:" + msg);
                        UITool.dissLoadingDialog();
                        // A null server message falls back to "server error ".
                        ToastUtil.show((null == msg ? "server error " : msg));
                        OtherClient.LoginResult("oauthLogin", msg, code + "", "", "", "", "");
                    }
                });
    }


}
