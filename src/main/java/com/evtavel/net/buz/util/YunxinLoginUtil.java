/*
 * Finishes an app login by saving the server's login result and then signing in to the NetEase NIM
 * IM service with the returned accid and token. login stores user data and the user type, then
 * yunxinLogin calls AuthService.login asynchronously. Only on success are loginRes and the mobile
 * number saved, the IM account set, OAuth info refreshed, a LoginSuccessEvent posted and the login
 * screens closed. On failure or exception the loading dialog is dismissed, the user is told, and
 * the outcome is reported through OtherClient.LoginResult.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.widget.RxBus;

public class YunxinLoginUtil {
    /**
     * loginRes.userInfo must be non-null because it is dereferenced below. eventName goes into the
     * success event, and uType is used only in failure reports.
     */
    public static void login(Activity activity,Login loginRes,String mobile,String uType,String eventName)
    {
        // 登陆成功保存唯一值
        UserInfoValue.save(loginRes);
        CommonClient.contact();

        LocalValue.saveSingleObject("userInfo", loginRes.userInfo);

        Tool.saveAgentState(loginRes.userInfo.getIdCard_verify());
        DLog.log("YunxinLoginUtil==========="+loginRes.userInfo.getType());
        LocalValue.saveSingleString("type", loginRes.userInfo.getType());

        // The IM credentials come from the same login result: loginRes.accid and loginRes.token.
        yunxinLogin(activity, loginRes,mobile, loginRes.accid, loginRes.token,uType,eventName);
    }

    private static void yunxinLogin(final Activity activity, final Login loginRes, final String mobile, final String accid, String token,final String uType,final String eventName) {

        LoginInfo info = new LoginInfo(accid, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DLog.log("云信登陆成功");
                // The guard keeps a failure to dismiss the dialog from stopping the rest of the
                // success handling.
                try {
                    UITool.dissLoadingDialog();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // loginRes and the mobile number are saved only after IM login succeeds, so a
                // failed IM login leaves them unstored.
                LocalValue.saveSingleObject("loginRes", loginRes);

                LocalValue.saveCommonString("MOBILE", mobile);

                DLog.log(param.getAccount() + "___" + accid);

                NimUIKit.setAccount(param.getAccount());

                // 更新用户授权
                OtherClient.initUserOauthInfo(loginRes.accid, loginRes.access_token);
                // Posts the event keyed by eventName before closing the current activity and any
                // open LoginPhoneActivity.
                RxBus.getInstance().post(new LoginSuccessEvent(eventName));
                activity.finish();
                AppActivities.finishActivity(LoginPhoneActivity.class);
            }

            @Override
            public void onFailed(int code) {
                try {

                    UITool.dissLoadingDialog();
                    // Removes the stored mobile, password and login result so a failed login is
                    // not reused.
                    LocalValue.deleteCommonString("MOBILE");
                    LocalValue.deleteCommonString("pwd");
                    LocalValue.deleteSingleString("loginRes");
                    if (!activity.isFinishing()) {
                        ToastUtil.show("登录失败");
                        UITool.dissLoadingDialog();
                    }

                    DLog.log("云信登陆失败"+code);

                    // Codes 302 and 404 are treated as a wrong account or password. Any other code
                    // is shown to the user as a number.
                    if (code == 302 || code == 404) {
                        Toast.makeText(activity, "帐号或密码错误", Toast.LENGTH_SHORT).show();
                        OtherClient.LoginResult("yunXin", "云信登陆失败,帐号或密码错误", code + "", mobile, accid, uType, "oauth");
                    } else {
                        Toast.makeText(activity, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                        //失败原因
                        OtherClient.LoginResult("yunXin", "云信登陆失败,登录失败", code + "", mobile, accid, uType, "oauth");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Throwable exception) {
                try {

                    if (!activity.isFinishing()) {
                        ToastUtil.show("登录失败");
                        UITool.dissLoadingDialog();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Dismisses the dialog again outside the guard, even when the activity is
                // finishing.
                UITool.dissLoadingDialog();
                DLog.log("云信登陆异常" + exception.toString());

                // Reports with an empty code string because exceptions carry no NIM code.
                OtherClient.LoginResult("yunXin", "云信登陆异常" + exception.toString(), "", mobile, accid, uType, "oauth");

            }
        };
        // 调用登录接口，登录到云信服务器
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }
}
