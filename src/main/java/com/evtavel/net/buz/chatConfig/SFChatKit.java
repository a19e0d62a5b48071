/*
 * Opens one-to-one and group chat screens of the NIM UI kit, gated on the login state kept by
 * UserInfoValue. The three-argument and ChatStartBean forms of startP2PChat feed the
 * seven-argument form. When neither a full nor a temporary login exists, that form shows a dialog
 * that either goes to the phone login screen or fetches a temporary account from the server. The
 * temporary account is saved, logged into NIM by yunxinLogin, and startP2PChat is then re-entered
 * with the same ChatStartBean. Once a login exists, it installs the shared P2P customization,
 * works out the subgroup, fetches head info for the target and opens the session from that
 * callback.
 */
package com.evtavel.net.buz.chatConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_mine.ChatSettingActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupSettingActivity;
import com.evtavel.net.buz.entity.ChatStartBean;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.HeadInfo;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SFChatKit {

    /**
     * Shared by all calls and written only in the head-info success callback; the state-error path
     * passes false directly instead of reading it.
     */
    private static boolean isBroker;

    /**
     * 启动聊天界面
     *
     * @param activity
     * @param targetAccount 目标账号
     */
    public static void startP2PChat(BaseActivity activity, String targetAccount, String subgroup) {
        DLog.log("这里开的---------" + targetAccount);
        // 拼装名字
        String name = UserInfoHelper.getUserTitleName(targetAccount, SessionTypeEnum.P2P);
        // Passes an empty icon and which = 1, so this path does not save the close_chat flag; the
        // subgroup passed here is recomputed later anyway.
        startP2PChat(activity, targetAccount, name, "", 1, subgroup, null);
    }

    public static void startP2PChat(BaseActivity activity, ChatStartBean chatStartBean, ArrayList<String> urlPath) {
        startP2PChat(activity, chatStartBean.targetAccount, chatStartBean.name, chatStartBean.icon, chatStartBean.which, chatStartBean.subgroup, urlPath);
    }

    /**
     * 启动聊天界面
     *
     * @param activity
     * @param targetAccount 目标账号id
     * @param name          头部昵称
     * @param icon          头像
     * @param which         呼叫分组
     * @param subgroup      消息分组
     */
    public static void startP2PChat(BaseActivity activity, final String targetAccount, final String name, final String icon, final int which, String subgroup, ArrayList<String> urlPath) {
        // Passes if either a full or a temporary login is stored; otherwise the pending chat is
        // packed into a ChatStartBean for later.
        if (!UserInfoValue.isLogin() && !UserInfoValue.isLoginTem()) {
            final ChatStartBean chatStartBean = new ChatStartBean();
            chatStartBean.targetAccount = targetAccount;
            chatStartBean.name = name;
            chatStartBean.icon = icon;
            chatStartBean.which = which;
            chatStartBean.subgroup = subgroup;
            // Only the first urlPath entry is kept as houseId; the whole urlPath is still handed
            // to the login screen or to yunxinLogin.
            if (!Tool.isEmptyList(urlPath))
                chatStartBean.houseId = urlPath.get(0);

            // The first button opens phone login with the pending chat; the second requests a
            // temporary account. The method returns right after showing the dialog, so the chat
            // opens only through one of these callbacks.
            UITool.showDialogTwoButton4(activity, "尚未登录，您要？", "去登录", "仅临时聊天", true, new Runnable() {
                @Override
                public void run() {
                    LoginPhoneActivity.start3(activity, chatStartBean, urlPath);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    //执行临时登录
                    DLog.log("调接口要accId");
                    // On success a temporary login is saved and yunxinLogin re-enters
                    // startP2PChat, now passing this gate. On net or state errors the user sees
                    // a toast.
                    OtherClient.loginByYunXin(new Client.RequestCallback<Login>() {
                        @Override
                        public void onSuccess(Login login) throws JSONException {
                            // saveTem discards a login lacking accid or access_token, yet
                            // yunxinLogin still runs with it; the re-entered startP2PChat would
                            // then find no login and show this dialog again.
                            UserInfoValue.saveTem(login);
                            yunxinLogin(activity, login, chatStartBean, urlPath);
                        }


                        @Override
                        public void onNetError(int errCode) {
                            ToastUtil.show("临时登录失败，请稍后重试");
                        }

                        @Override
                        public void onStateError(int errCode, String error) {
                            ToastUtil.show("临时登录失败，请稍后重试");
                        }
                    });
                }
            });
            return;
        }


        // 1、启动聊天之前先保存关闭聊天标记
        if (which != 1)
            LocalValue.saveSingleString("close_chat", "close");
        // 设置定制化的聊天设置项
        SessionCustomization customization = new SessionCustomization() {
            // The empty hook means this customization does nothing with activity results,
            // including request code 123 from the settings button.
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
        customization.backgroundColor = Color.parseColor("#eeeeee");
        // Only a full login gets the "chat settings" button; a user with just a temporary login
        // sees no options button.
        if (UserInfoValue.isLogin()) {
            SessionCustomization.OptionsButton serviceOnline = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String s) {
                    if (context instanceof Activity) {
                        Intent intent = new Intent(context, ChatSettingActivity.class);
                        intent.putExtra("accid", s);
                        // Both logins can be stored at once, so the temporary-chat prefix is added
                        // whenever a temporary login exists, checked at click time.
                        intent.putExtra("name", UserInfoValue.isLoginTem() ? "临时聊天 - " + name : name);
                        intent.putExtra("icon", icon);
                        ((Activity) context).startActivityForResult(intent, 123);
                    }
                }
            };
            serviceOnline.text = "聊天设置";
            ArrayList<SessionCustomization.OptionsButton> list = new ArrayList<>(1);
            list.add(serviceOnline);
            customization.buttons = list;
        }
        // Installed as the common P2P customization, replacing whatever an earlier call set,
        // before the session itself is opened.
        NimUIKit.setCommonP2PSessionCustomization(customization);


        // The stored contact list is cast unchecked to User objects and may be absent or empty.
        List<User> users = (List) LocalValue.getSingleObject("CONTACT_LIST", User.class);

        // Checked after the customization is installed, so an empty account still replaces the
        // shared customization before the toast.
        if (Tool.isEmpty(targetAccount)) {
            ToastUtil.show("sorry!对方还不是搜房用户！");
            return;
        }

        // 联系人列表中的用户分组为1，其余为2
        boolean isS = !Tool.isEmptyList(users);
        // The subgroup argument is always overwritten: "1" if targetAccount matches an accId in
        // the cached contacts, else "2". An empty or absent list gives "2", because isS stops the
        // loop from touching users.
        subgroup = "2";
        for (int i = 0; isS && i < users.size(); i++) {
            if (targetAccount.equals(users.get(i).getAccId())) {
                subgroup = "1";
                break;
            }
        }

        // A final copy is needed because the recomputed subgroup is read inside the anonymous
        // callback below.
        final String finalSubgroup = subgroup;
        // The session is opened only from this callback, so opening depends on the head-info
        // request completing.
        MineClient.getMeHead(UserInfoValue.getMyAccId(), targetAccount, new Client.RequestCallback<HeadInfo>() {
            @Override
            public void onSuccess(HeadInfo t) throws JSONException {
                // The flag must equal 1 to count: 1 gives true, while 0 or any other value gives
                // false.
                if (t.isBroker == 1) {
                    isBroker = true;
                } else {
                    isBroker = false;
                }
                DLog.log("startP2PChat---------" + isBroker);
                NimUIKit.startP2PSession(activity, targetAccount, null, UserInfoValue.isLoginTem() ? "临时聊天 - " + name : name, finalSubgroup, urlPath, isBroker);
            }

            @Override
            public void onStateError(int errCode, String error) {
                DLog.log("code:" + errCode + "--msg:" + error);
                // On a server state error the session still opens, with broker set to false.
                NimUIKit.startP2PSession(activity, targetAccount, null, UserInfoValue.isLoginTem() ? "临时聊天 - " + name : name, finalSubgroup, urlPath, false);
            }

            @Override
            public void onNetError(int errCode) {
                // On a network error only a log line is written and no session opens.
                DLog.log("头部信息网络故障");
            }
        });
    }

    /**
     * Logs the temporary account into NIM with accid and access_token, unlike the full login's
     * token in NimConfig. Success stores the login under "loginRes", makes it the kit account and
     * re-enters startP2PChat with the saved request. A failure clears "loginRes", tells the user
     * and reports the code to the server.
     */
    public static void yunxinLogin(final BaseActivity activity, final Login login, final ChatStartBean chatStartBean, final ArrayList<String> urlPath) {
        LoginInfo info = new LoginInfo(login.accid, login.access_token);
        final Login loginRes = login;
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        DLog.log("云信登陆成功");
                        LocalValue.saveSingleObject("loginRes", loginRes);
                        NimUIKit.setAccount(param.getAccount());
                        // The ChatStartBean overload passes the saved chat request back through
                        // the login gate, which a temporary login now lets through.
                        startP2PChat(activity, chatStartBean, urlPath);
                    }

                    @Override
                    public void onFailed(int code) {
                        // 如果失败，删除保存的id 让其失效
                        LocalValue.deleteSingleString("loginRes");
                        DLog.log("云信登陆失败" + code);
                        // Codes 302 and 404 show an account-or-password dialog; any other code
                        // shows a long toast with the number, e.g. 500 gives "登录失败: 500". Both
                        // branches report the failure to the server.
                        if (code == 302 || code == 404) {
                            UITool.showTitleDialog(activity, "帐号或密码错误");
                            OtherClient.LoginResult("yunXin", "临时云信登陆失败,帐号或密码错误", code + "", "", loginRes.accid, "", "");
                        } else {
                            ToastUtil.showLong("登录失败: " + code);
                            OtherClient.LoginResult("yunXin", "临时云信登陆失败,登录失败", code + "", "", loginRes.accid, "", "");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // No message is shown to the user on an exception; it is only logged and
                        // reported.
                        DLog.log("云信登陆异常" + exception.toString());
                        OtherClient.LoginResult("yunXin", "临时云信登陆异常" + exception.toString(), "", "", loginRes.accid, "", "");
                    }
                };
        // 1. 基本登录接口
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * 启动群聊界面
     *
     * @param activity
     * @param targetAccount 目标群组ID
     */
    public static void startTeamChat(BaseActivity activity, final String targetAccount) {
        // Group chat needs a full login; a temporary login alone is rejected with a toast.
        if (!UserInfoValue.isLogin()) {
            ToastUtil.show("登录后才能进行聊天");
            return;
        }
        // 1、启动聊天之前先保存关闭聊天标记
        LocalValue.saveSingleString("close_chat", "close");
        // 设置定制化的聊天设置项
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
        customization.backgroundColor = Color.parseColor("#eeeeee");
        SessionCustomization.OptionsButton serviceOnline = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String s) {
                // s is the session id given by the kit. The team must be in the local cache and
                // joined by this user, otherwise a toast is shown; the settings screen gets tid
                // from targetAccount with request code 321.
                Team t = TeamDataCache.getInstance().getTeamById(s);
                if (t != null && t.isMyTeam()) {
                    if (context instanceof Activity) {
                        Intent intent = new Intent(context, GroupSettingActivity.class);
                        DLog.log(targetAccount + "___" + s);
                        intent.putExtra("tid", targetAccount);
                        ((Activity) context).startActivityForResult(intent, 321);
                    }
                } else {
                    Toast.makeText(context, R.string.team_invalid_tip, Toast.LENGTH_SHORT).show();
                }

            }
        };
        serviceOnline.text = "群设置";
        ArrayList<SessionCustomization.OptionsButton> list = new ArrayList<>(1);
        list.add(serviceOnline);
        customization.buttons = list;
        // The customization is installed before the session starts, so the new screen shows the
        // "group settings" button.
        NimUIKit.setCommonTeamSessionCustomization(customization);
        NimUIKit.startTeamSession(activity, targetAccount);
    }

    /**
     * Opens a customer-service chat with no login check, and always saves the close_chat flag.
     */
    public static void startP2PChat(BaseActivity baseActivity, String accId, String nullName, String cardiographT, String loc) {
        LocalValue.saveSingleString("close_chat", "close");
        // Null arguments get defaults: cardiographT becomes "1" and loc becomes "" before being
        // passed on.
        if (cardiographT == null) {
            cardiographT = "1";
        }
        if (loc == null) {
            loc = "";
        }
        DLog.log("1----communityId===" + loc);
        NimUIKit.startP2PToKeFu(baseActivity, accId, nullName, cardiographT, loc, null);
    }
}
