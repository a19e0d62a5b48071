/*
 * Static helpers that send account, contact, upload, logging and live-room requests, store what
 * comes back through LocalValue, and report results to caller callbacks or ORunnable hooks.
 * Uploads pass through upload, then compressImg, then postFile: paths become files, the files are
 * compressed unless none were given, and the params plus files are posted through the shared
 * OKClient. Static boolean flags, shared across calls, drop a repeat request while one is still
 * pending, and each flag is cleared in every callback of its request. Entering a live room first
 * fetches room info, then the live detail, and only then starts the room screen.
 */
package com.evtavel.net.buz.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.server.entity.RoomInfoEntity;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.OKRequestCallback;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.CompressImg;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonClient {

    /**
     * Pending flag for contact() only; getContactFromNet uses its own isLoadContacts, so the two
     * can be in flight at the same time.
     */
    private static boolean isLoadContact;
    /**
     * Shared client for the plain POST calls below; exceptionReport also reads its device id and
     * model.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * Fetches the user through OtherClient, then caches the User, its ID-card verification state
     * and its type string, and notifies listeners. Errors only show a toast and write a log;
     * nothing is stored.
     */
    public static void getUserInfo(Context context, String accId, String imAccId) {
        // accId is passed for both of the first two id arguments.
        OtherClient.getUserInfo(context, accId, accId, imAccId,
                new Client.RequestCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        DLog.log("获取用户信息 user = " + data);
                        // Everything is stored before notifyChanged, so listeners that read
                        // LocalValue see the new values.
                        LocalValue.saveSingleObject("userInfo", data);
                        Tool.saveAgentState(data.getIdCard_verify());
                        LocalValue.saveSingleString("type", data.getType());
                        UserInfoChanged.get().notifyChanged();
                    }
                    @Override
                    public void onStateError(int code, String msg) {
                        // A null server message falls back to a fixed text, so the toast never
                        // shows an empty message.
                        ToastUtil.show(msg == null ? "获取用户信息失败" : msg);
                        DLog.log("code:" + code + "--msg:" + msg);
                    }
                    @Override
                    public void onNetError(int errCode) {
                        ToastUtil.show("网络故障" + errCode);
                        DLog.log("获取用户信息请求-网络故障");
                    }
                });
    }
    /**
     * Receives the contact list. The methods below call it only on success, so callers get nothing
     * on error.
     */
    public interface ContactInter{
        public void callback(List<User> contacts);
    }

    /**
     * Pending flag for getContactFromNet. It is set before the request and cleared in all three
     * callbacks.
     */
    private static boolean isLoadContacts;
    /**
     * Fetches contacts without a pending flag, so repeated calls each send a request. On success
     * the list is cached under the same key as the other contact methods and then handed to
     * contactInter.
     */
    public static void getContactFromPf(Context context,String accId,String imAccId,ContactInter contactInter) {
        OtherClient.contact(new Client.RequestCallback<List<User>>() {

            @Override
            public void onSuccess(List<User> data) {
                DLog.log("获取通讯录");
                LocalValue.saveSingleObject("CONTACT_LIST", data);
                contactInter.callback(data);
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errCode) {
                DLog.log("获取通讯录-网络故障");
            }
        });
    }
    public static void getContactFromNet(Context context,String accId,String imAccId,ContactInter contactInter) {
        // While a fetch is pending the call returns at once, and the caller's contactInter will
        // not be called for this call.
        if(isLoadContacts) return;
        isLoadContacts = true;
        OtherClient.contact(new Client.RequestCallback<List<User>>() {

            @Override
            public void onSuccess(List<User> data) {
                // The flag is cleared before the list is handed over, so the callback may start
                // another fetch right away.
                isLoadContacts = false;
                LocalValue.saveSingleObject("CONTACT_LIST", data);
                contactInter.callback(data);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadContacts = false;
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errCode) {
                isLoadContacts = false;
                DLog.log("获取通讯录-网络故障");
            }
        });
    }

    /**
     * Same guarded fetch as getContactFromNet, but it only refreshes the cached "CONTACT_LIST" and
     * reports to no one.
     */
    public static void contact() {
        if(isLoadContact) return;
        isLoadContact = true;
        OtherClient.contact(new Client.RequestCallback<List<User>>() {

            @Override
            public void onSuccess(List<User> data) {
                isLoadContact = false;
                DLog.log("获取通讯录");
                LocalValue.saveSingleObject("CONTACT_LIST", data);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadContact = false;
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errCode) {
                isLoadContact = false;
                DLog.log("获取通讯录-网络故障");
            }
        });
    }

    /**
     * Entry point for posting params with optional images. Exactly one of success, compressError
     * or uploadError runs, unless the call throws first.
     */
    public static void upload(final String url,final List<String> imgPaths,
                              final RequestParam param,final ORunnable compressError,
                              final ORunnable success,final ORunnable uploadError){
        compressImg(url,imgPaths,param,compressError,success,uploadError);
    }

    private static void compressImg(final String url,List<String> paths, final RequestParam param,
                                    final ORunnable compressError, final ORunnable success,
                                    final ORunnable uploadError) {
        // Null or empty paths leave files empty. Nothing is checked about whether the paths exist
        // before compression.
        final List<File> files = new ArrayList<>();
        if (!Tool.isEmptyList(paths)) {
            for (String path : paths) {
                files.add(new File(path));
            }
        }else
            DLog.log("未选择图片，确认图片是否必须上传");
        // With no images, compression is skipped and only the params are posted. compressError can
        // run only when there are images.
        if(Tool.isEmptyList(files))
            postFile(url,param,files,success,uploadError);
        else
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {

            @Override
            public void onSuccess(List<File> files) {
                // The compressed files, not the originals, are the ones attached to the request.
                postFile(url,param,files,success,uploadError);
            }

            @Override
            public void onError() {
                DLog.log("发布失败，请重试");
                // No error details are passed on; the hook always gets null.
                compressError.run(null);
                DLog.log("图片压缩失败");
            }

        });
    }

    /**
     * Adds files to param under a field name chosen by the target URL, then posts. param is
     * changed in place, so reusing it for another request carries the files along.
     */
    public static void postFile(String url,final RequestParam param,
                                final List<File> files, final ORunnable success,
                                final ORunnable uploadError) {

        // With an empty list no file field is added and the request carries params only.
        if (!Tool.isEmptyList(files)) {
            // An exact string match against that one upload URL picks "file[]"; any other URL,
            // including a different scheme or a trailing slash, gets "pics[]".
            if (url.equals("https://image.house-portal.example/multiple_upload")) {
                param.addFiles("file[]", files);
            } else {
                param.addFiles("pics[]", files);
            }
        }
        client.post(url, param, new OKRequestCallback() {

            @Override
            public void onSuccess(String str) {
                // The raw response body string goes to success unparsed; callers must parse it
                // themselves.
                success.run(str);
            }

            @Override
            public void onFailure(int errorCode) {
                DLog.log("发布失败，请重试");
                // Only the error code is logged; uploadError gets null.
                uploadError.run(null);
                DLog.log("onfailure:" + errorCode);
            }

        });
    }

    /**
     * Posts an exception text with device info. The response is ignored and nobody is told about
     * failure.
     */
    public static void exceptionReport(String exception) {
        RequestParam param = new RequestParam();
        // A failing login lookup is printed and the report is still sent, just without
        // access_token and accId.
        try {
            Login login = UserInfoValue.get();
            if(null != login) {
                param.add("access_token", login.access_token);
                param.add("accId", login.accid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        param.add("exception", exception);
        param.add("device", "1");
        // Device id and model come from the shared client, so the report works before login.
        param.add("deviceGuid", client.imei);
        param.add("deviceType", client.model);
        // A null callback is passed, so SimpleNetCallback has no caller to report to, and this
        // override does nothing with the data.
        client.post("https://app.house-portal.example/v10/exception/report", param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(JSONObject responseDataJO) throws Exception {
            }
        });
    }

    /**
     * Posts a user log line with login and city, and hands the response JSON as a string to
     * callback when one is given.
     */
    public static void userLogCollect(String log, final Client.RequestCallback<String> callback) {
        RequestParam param = new RequestParam();
        try {
            Login login = UserInfoValue.get();
            if(null != login) {
                param.add("access_token", login.access_token);
                param.add("accId", login.accid);
            }
            // city is inside the same try, so if UserInfoValue.get throws, the city is left out as
            // well.
            param.add("city", Tool.getCityName());
        }catch (Exception e){
            e.printStackTrace();
        }
        param.add("log", log);
        client.post("https://app.house-portal.example/v10/user/log", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(JSONObject responseDataJO) throws Exception {
                // A null callback is allowed; the post still happens and the result is dropped.
                if(null == callback) return;
                callback.onSuccess(responseDataJO.toString());
            }
        });
    }

    /**
     * Guards zhibo against a second entry while room info is loading. Cleared in each LiveClient
     * callback.
     */
    private static boolean isLoadZhibo;
    /**
     * Set when the user cancels the progress dialog. zhibo resets it, and the success callback
     * checks it to skip opening the room.
     */
    private static boolean cancelEnterRoom;
    /**
     * Opens a live room: it records liveId, shows a cancelable progress dialog, loads room info,
     * then fetches the live detail by dataBean id and starts a portrait or horizontal audience
     * screen with both results.
     */
    public static void zhibo(final Activity activity,final String liveId, final NewVideoBean.DataBean dataBean, final int isCommunity){
        if(isLoadZhibo) return;
        isLoadZhibo = true;
        cancelEnterRoom = false;
        // liveId is stored before the request, so it holds the new id even if loading fails or is
        // cancelled.
        LocalValue.saveSingleString(CommenStaticData.LIVE_ID, liveId);
        // Back press cancels the dialog and sets cancelEnterRoom. Touch outside is disabled so a
        // stray tap cannot cancel it.
        DialogMaker.showProgressDialog(activity,null,"进入房间中", true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelEnterRoom = true;
                    }
                })
                .setCanceledOnTouchOutside(false);
        LiveClient.zhibo(liveId, new Client.RequestCallback<RoomInfoEntity>() {
            @Override
            public void onSuccess(RoomInfoEntity roomInfoEntity) {
                // The flag is cleared and the dialog closed before the cancel check, and the room
                // info is stored even when entry was cancelled.
                isLoadZhibo = false;
                DialogMaker.dismissProgressDialog();
                UserInfoValue.setRoomInfoEntity(roomInfoEntity);
                if(!cancelEnterRoom) {
                    // currentMode keeps its initial 0, equal to MODE_ROOM, so this branch, which
                    // passes the RTMP pull URL, is the one taken.
                    if(currentMode == MODE_ROOM) {
                        DLog.log("房间号");
                        // A screen value of 1 uses LiveRoomActivity.startAudienceA; any other
                        // value uses LiveRoomHorizontalActivity.
                        if(dataBean.getScreen()==1){//竖屏

                            Log.i("====我在实播间====",""+roomInfoEntity.roomid);
                            // Second request: the live detail by dataBean id, never served from
                            // cache. The activity starts only when it succeeds; this callback has
                            // no failure handling.
                            OkGo.<String>get("https://api.house-portal.example/api/live/"+dataBean.getId()).tag(this)
                                    .cacheKey("cachekey")
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String res = response.body().toString();
                                            // The body is parsed with Gson into ZBDetailBean,
                                            // which goes to the room screen with the room id from
                                            // roomInfoEntity.
                                            ZBDetailBean bean=new Gson().fromJson(res, ZBDetailBean.class);
                                            LiveRoomActivity.startAudienceA(activity,""+roomInfoEntity.roomid,roomInfoEntity.live.rtmpPullUrl,
                                                    true,dataBean,isCommunity,bean);
                                        }
                                    });

                        }else{
                            Log.i("====我是111111====",new Gson().toJson(dataBean));
                        //拉流方式进入直播间
                        OkGo.<String>get("https://api.house-portal.example/api/live/"+dataBean.getId()).tag(this)
                                .cacheKey("cachekey")
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String res = response.body().toString();
                                        ZBDetailBean bean=new Gson().fromJson(res, ZBDetailBean.class);
                                        LiveRoomHorizontalActivity.startAudience(activity,""+roomInfoEntity.roomid,roomInfoEntity.live.rtmpPullUrl,
                                                true,dataBean,isCommunity,bean);

                                    }
                                });
                    }
                        // Runs right after the detail request is sent, before its reply, so the
                        // creator's accid is stored even if that request fails.
                        LocalValue.saveSingleString("chatCreatId", dataBean.getUser().getAccid());

                    }else {
                        // Same flow as the room branch, but the room screen gets an empty pull URL
                        // instead of the RTMP URL.
                        DLog.log("路径");
                        if(dataBean.getScreen()==1){//竖屏
                            OkGo.<String>get("https://api.house-portal.example/api/live/"+dataBean.getId()).tag(this)
                                    .cacheKey("cachekey")
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String res = response.body().toString();
                                            ZBDetailBean bean=new Gson().fromJson(res, ZBDetailBean.class);
                                            LiveRoomActivity.startAudienceA(activity,""+roomInfoEntity.roomid,"",true,dataBean,isCommunity,bean);

                                        }
                                    });

                        }else{
                            Log.i("====我是====",new Gson().toJson(dataBean));

                            OkGo.<String>get("https://api.house-portal.example/api/live/"+dataBean.getId()).tag(this)
                                    .cacheKey("cachekey")
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String res = response.body().toString();
                                            ZBDetailBean bean=new Gson().fromJson(res, ZBDetailBean.class);
                                            LiveRoomHorizontalActivity.startAudience(activity,""+roomInfoEntity.roomid,"",
                                                    true,dataBean,isCommunity,bean);
                                        }
                                    });
                        }
                        LocalValue.saveSingleString("chatCreatId", dataBean.getUser().getAccid());

                    }

                }else{
                    // Reached when the dialog was cancelled during loading; entry is abandoned.
                    DLog.log("取消进入房间");
                }
            }
            @Override
            public void onStateError(int code, String msg) {
                // Errors clear the flag and close the dialog so zhibo can be called again; the
                // server message is shown as is.
                isLoadZhibo = false;
                DialogMaker.dismissProgressDialog();
                ToastUtil.show(msg);
                DLog.log("code:" + code + "--msg:" + msg);
            }
            @Override
            public void onNetError(int errCode) {
                isLoadZhibo = false;
                DialogMaker.dismissProgressDialog();
                ToastUtil.show("网络故障" + errCode);
            }
        });
    }

    /**
     * Read only by zhibo to pick between the two entry branches.
     */
    private static int currentMode = 0;
    public static final int MODE_ROOM = 0;

}
