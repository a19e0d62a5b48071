/*
 * Runs a phone login screen with three ways in: an SMS or voice verification code, a password, or
 * WeChat/QQ through the share SDK. The static start helpers pack extras that onCreate reads, and
 * onClick routes each tap. A login goes checkData → toLogin → yunxinLogin: toLogin posts the
 * credentials to the backend, and on success yunxinLogin signs in to the IM SDK with the returned
 * accid and token, then broadcasts a LoginSuccessEvent and finishes. The handlers share mutable
 * state: method picks the credential kind, isAgree gates every login, isLoad blocks overlapping
 * requests, and mIsQuickLogin/mIsShow decide when the voice-code row may appear.
 */
package com.evtavel.net.buz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ChatStartBean;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.CountDownListence;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.UMLoginUtil;
import com.evtavel.net.buz.util.Um;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference set in onCreate; anonymous callbacks and dialogs use it as their Activity and
     * to finish the screen.
     */
    private LoginPhoneActivity instance;
    private EditText userPhone, et_vcode, userPwd;
    /**
     * Login mode: 1 means verification code and 2 means password. changeLoginBodyColor sets it,
     * and checkData and checkPhone branch on it.
     */
    private int method = 1;
    private TextView tv_getvcode;
    private TextView login_yuyinTv;
    private LinearLayout ll_vcode, ll_pwd;
    private View ll_pwdVisible, mLogin_yuyinLL;
    /**
     * isLoad stays true while a toLogin request is in flight so repeated taps are ignored.
     * isLoadCheck does the same for checkPhone, and each callback path clears its own flag.
     */
    private boolean isLoad, isLoadCheck;
    private ImageView iv_iflookpwd, ivIsAgree;
    /**
     * isAgree must be true before any login path proceeds. mIsShow turns true once the code
     * countdown reaches its 30-second callback, so returning to quick mode can bring the voice row
     * back.
     */
    private boolean isAgree, isVisible = false, mIsShow;
    /**
     * eventName is carried into the LoginSuccessEvent and forwarded to the register and
     * forgot-password screens.
     */
    private String phoneNum,eventName;
    private TextView tv_toPWD;
    /**
     * Mirrors method == 1; the countdown callback reads it to decide whether to reveal the
     * voice-code row.
     */
    private boolean mIsQuickLogin = true;
    /**
     * uType and type are filled in yunxinLogin and only sent with IM login failure reports. type
     * is set only for code logins, so a password login leaves its earlier value, initially null.
     */
    private String uType, type;
    private String fromClz;
    private String toClz;
    private TextView tv_title;

    /**
     * When chatBean is non-null, a successful login opens a peer chat with it and houseList before
     * the screen closes.
     */
    private ChatStartBean chatBean;
    private ArrayList<String> houseList = new ArrayList<>();

    /**
     * Tags the launch with an event name so LoginSuccessEvent subscribers can tell which flow
     * asked for the login.
     */
    public static void start2(Context context, String eventName) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra("eventName",eventName);
        start(context, intent);
    }

    /**
     * The bean travels as a fastjson string, and houseList is attached only together with it.
     * onCreate keys on the presence of the "chatBean" extra, so a null bean yields a plain launch.
     */
    public static void start3(Context context, ChatStartBean chatBean, ArrayList<String> houseList) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        if (chatBean != null) {
            intent.putExtra("chatBean", JSON.toJSONString(chatBean));
            intent.putExtra("houseList", houseList);
        }
        start(context, intent);
    }

    public static void start(Context context) {
        start(context, LoginPhoneActivity.class);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android
     * requires it to start an activity from such a context.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra("phone", phone);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String fromClz, String toClz) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra("fromClz", fromClz);
        intent.putExtra("toClz", toClz);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        instance = this;
        // Every extra is optional; a missing one leaves its field null, and later checks treat
        // null like empty.
        phoneNum = getIntent().getStringExtra("phone");
        fromClz = getIntent().getStringExtra("fromClz");
        toClz = getIntent().getStringExtra("toClz");
        eventName = getIntent().getStringExtra("eventName");
        if (getIntent().hasExtra("chatBean")) {
            chatBean = JSON.parseObject(getIntent().getStringExtra("chatBean"), ChatStartBean.class);
            houseList = getIntent().getStringArrayListExtra("houseList");

            // The chat flow overrides any passed event name, so subscribers see "chatStart" after
            // a chat-triggered login.
            eventName = "chatStart";
        }
        // initUI must run first because initListence attaches listeners to views it looks up.
        initUI();
        initListence();
    }

    private void initUI() {
        userPhone = findViewById(R.id.customer_phone);
        ll_vcode = findViewById(R.id.ll_vcode);
        tv_getvcode = findViewById(R.id.tv_getvcode);
        et_vcode = findViewById(R.id.customer_vcode);
        ll_pwd = findViewById(R.id.ll_pwd);
        userPwd = findViewById(R.id.customer_pwd);
        mLogin_yuyinLL = findViewById(R.id.login_yuyinLL);
        login_yuyinTv = findViewById(R.id.login_yuyinTv);
        iv_iflookpwd = findViewById(R.id.iv_iflookpwd);
        ll_pwdVisible = findViewById(R.id.ll_pwdVisible);
        tv_toPWD = findViewById(R.id.tv_toPWD);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("手机快捷登录");

        // Prefills the mobile that the last successful IM login stored; an explicit "phone" extra
        // set just after takes precedence.
        String localPhone = LocalValue.getCommonString("MOBILE");
        if (!Tool.isEmptyStr(localPhone)) {
            userPhone.setText(localPhone);
        }
        if(!Tool.isEmpty(phoneNum)){
            userPhone.setText(phoneNum);
        }
        // Puts the cursor at the end of any existing password text.
        userPwd.setSelection(userPwd.getText().toString().length());

        // The agreement box starts unchecked on every open, so the user must tick it again each
        // time.
        ivIsAgree = findViewById(R.id.iv_isAgree);
        ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
        isAgree = false;
        ivIsAgree.setOnClickListener(this);

    }

    private void initListence() {
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.view_login_wx).setOnClickListener(this);
        findViewById(R.id.view_login_qq).setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_newlogin_agreement).setOnClickListener(this);
        findViewById(R.id.tv_newlogin_privacypolicy).setOnClickListener(this);
        findViewById(R.id.tv_toQuick).setOnClickListener(this);
        findViewById(R.id.tv_toRegister).setOnClickListener(this);
        findViewById(R.id.tv_toForgetPWD).setOnClickListener(this);
        tv_toPWD.setOnClickListener(this);
        tv_getvcode.setOnClickListener(this);
        mLogin_yuyinLL.setOnClickListener(this);
        iv_iflookpwd.setOnClickListener(this);

        // Each time the phone text reaches exactly 11 characters, the code button is reset: the
        // running countdown is cancelled, the label restored and the voice row hidden. Retyping a
        // digit after sending a code therefore lets a new code be requested right away.
        userPhone.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                if (userPhone.getText().toString().length() == 11) {
                    tv_getvcode.setEnabled(true);
                    if (Tool.countDown != null) {
                        Tool.countDown.cancel(false);
                    }
                    tv_getvcode.setText("获取验证码");
                    mLogin_yuyinLL.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_login_wx:
                // Third-party login is refused until the agreement box is ticked, the same gate
                // checkData uses.
                if (!isAgree) {
                    toast("请阅读并同意 示例应用《用户协议》《隐私权政策》");
                    return;
                }
                thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.view_login_qq:
                if (!isAgree) {
                    toast("请阅读并同意 示例应用《用户协议》《隐私权政策》");
                    return;
                }
                thirdLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_iflookpwd:
                //是否可见
                String pwd = userPwd.getText().toString().trim();
                // An empty or all-blank password leaves the field and its icon unchanged.
                if (Tool.isEmptyStr(pwd)) {
                    return;
                }

                if (isVisible) {
                    userPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isVisible = false;
                    iv_iflookpwd.setImageResource(R.mipmap.look_pwd);
                } else {
                    userPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isVisible = true;
                    iv_iflookpwd.setImageResource(R.mipmap.hide_pwd);
                }
                // Moves the cursor back to the end of the trimmed text after the input type
                // changes.
                userPwd.setSelection(pwd.length());
                break;
            case R.id.iv_isAgree:
                // Flips the agreement flag and swaps the checkbox icon to match.
                if (isAgree) {
                    isAgree = false;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
                    break;
                }
                isAgree = true;
                ivIsAgree.setImageResource(R.mipmap.ic_selectbox_selected);
                break;
            case R.id.tv_newlogin_agreement:
                AgreementActivity.start(this);
                break;
            case R.id.tv_newlogin_privacypolicy:
                PrivacyActivity.start(this);
                break;
            case R.id.login_btn:
                checkData();
                break;
            case R.id.tv_toQuick:
                changeLoginBodyColor(true);
                break;

            case R.id.tv_toPWD:
                changeLoginBodyColor(false);
                break;
            case R.id.tv_toRegister:
                // Opens the shared register/password screen with "1" for the register entry and
                // "2" for forgot-password, passing eventName through.
                RegisterOrPwdActivity.start(this, "1",eventName);
                break;

            case R.id.tv_toForgetPWD:
                RegisterOrPwdActivity.start(this, "2",eventName);
                break;
            case R.id.tv_getvcode: {
                // Requires exactly 11 characters. The countdown then starts before the send
                // request, whatever that request returns, and its down30s callback sets mIsShow
                // and shows the voice row only while still in quick mode.
                if (Tool.isEmptyStr(userPhone.getText().toString())) {
                    UITool.showTitleDialog(this, "请输入手机号");
                    return;
                }
                if (userPhone.getText().length() != 11) {
                    UITool.showTitleDialog(this, "请输入正确的手机号");
                    return;
                }
                Tool.doCountDown(instance, tv_getvcode, "重新获取", new CountDownListence() {
                    @Override
                    public void down30s() {
                        mIsShow = true;
                        if (mIsQuickLogin) {
                            mLogin_yuyinLL.setVisibility(View.VISIBLE);
                        }
                    }
                });
                OtherClient.sendCodeNumber(userPhone.getText().toString(), "2");
                break;
            }
            case R.id.login_yuyinLL: {
                //语音验证码
                mLogin_yuyinLL.setEnabled(false);
                mLogin_yuyinLL.setClickable(false);
                String phoneStr = userPhone.getText().toString().trim();
                if (Tool.isEmptyStr(phoneStr)) {
                    ToastUtil.show("请输入手机号");
                    mLogin_yuyinLL.setEnabled(true);
                    mLogin_yuyinLL.setClickable(true);
                    return;
                }
                if (phoneStr.length() != 11) {
                    ToastUtil.show("请输入正确的手机号");
                    mLogin_yuyinLL.setEnabled(true);
                    mLogin_yuyinLL.setClickable(true);
                    return;
                }
                // Final copy of the phone number captured by the confirm Runnable.
                final String phoneStr2 = phoneStr;
                UITool.showDialogTwoButton3(instance, "语音验证码", "我们将以电话的方式告知您验证码，请注意接听", new Runnable() {
                    @Override
                    public void run() {
                        OtherClient.postVoiceVerifycode(phoneStr2);
                        // After requesting the voice code, a background thread waits 15 seconds
                        // and then re-enables the row on the UI thread, so the row stays blocked
                        // for that window.
                        Tool.doYuYinDown(instance, login_yuyinTv, "获取语音验证码");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(15 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Guards the late UI-thread callback against a missing
                                        // view reference.
                                        if (mLogin_yuyinLL != null) {
                                            mLogin_yuyinLL.setEnabled(true);
                                            mLogin_yuyinLL.setClickable(true);
                                        }

                                    }
                                });
                            }
                        }).start();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the dialog re-enables the row at once, since no request was
                        // sent.
                        mLogin_yuyinLL.setEnabled(true);
                        mLogin_yuyinLL.setClickable(true);
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    /**
     * Switches between code and password mode. For example, false sets method to 2, hides the code
     * row, shows the password rows, hides the voice row and the password link, and titles the
     * screen for password login.
     */
    private void changeLoginBodyColor(boolean isQuick) {
        mIsQuickLogin = isQuick;
        if (isQuick) {
            // The voice row returns only if the 30-second point was already reached on this
            // screen.
            if (mIsShow) {
                mLogin_yuyinLL.setVisibility(View.VISIBLE);
            }
            tv_title.setText("手机快捷登录");
        } else {
            mLogin_yuyinLL.setVisibility(View.GONE);
            tv_title.setText("账号密码登录");
        }

        method = isQuick ? 1 : 2;
        ll_vcode.setVisibility(isQuick ? View.VISIBLE : View.GONE);
        ll_pwd.setVisibility(isQuick ? View.GONE : View.VISIBLE);
        ll_pwdVisible.setVisibility(isQuick ? View.GONE : View.VISIBLE);
        tv_toPWD.setVisibility(isQuick ? View.VISIBLE : View.GONE);
    }

    // BEGIN --------------------------友盟第三方登录---------------------------------
    private void thirdLogin(SHARE_MEDIA type) {
        // The wait dialog opens before the SDK call; error and cancel dismiss it, and the success
        // callback takes no action in this class.
        showWaitDialog();
        new UMLoginUtil(LoginPhoneActivity.this,eventName).setPlatform(type).setUmCallback(new UMLoginUtil.UmLoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                dismissWaitDialog();
            }

            @Override
            public void onCancel() {
                dismissWaitDialog();
            }
        }).login();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any wait dialog before the base teardown so it is not left attached to the
        // destroyed window.
        dismissWaitDialog();
        super.onDestroy();
        instance.finish();

    }
    // END --------------------------友盟第三方登录---------------------------------


    private void checkData() {


        // Checks run in a fixed order: agreement, then phone, then the credential for the current
        // mode. The first failure shows its message and stops, so only one problem is reported per
        // tap.
        final String phone, vcode, pwd;
        phone = userPhone.getText().toString();
        vcode = et_vcode.getText().toString();
        pwd = userPwd.getText().toString();
        if (!isAgree) {
            toast("请阅读并同意 示例应用《用户协议》《隐私权政策》");
            return;
        }

        if (Tool.isEmptyStr(phone)) {
            UITool.showTitleDialog(this, "请输入手机号");
            return;
        }
        // Phones shorter than 11 characters are rejected here, and longer values pass this check.
        if (phone.length() < 11) {
            UITool.showTitleDialog(this, "请输入正确的手机号");
            return;
        }
        if (method == 2) {
            if (Tool.isEmptyStr(pwd)) {
                UITool.showTitleDialog(this, "请填写密码");
                return;
            }
            // Only a minimum of 6 characters is enforced here. For example, "abc12" has 5 and is
            // rejected, while a 20-character password passes.
            if (pwd.length() < 6) {
                UITool.showTitleDialog(this, "请填写6-12位密码");
                return;
            }
        } else if (method == 1) {
            if (Tool.isEmpty(vcode)) {
                UITool.showTitleDialog(this, "请填写验证码");
                return;
            }
        }


        if (method == 1) {
            Um.get().eve_valiLogin(this);
            // Code login sends an empty password and the type "verifycode"; password login hashes
            // the text with Tool.md5 and sends an empty code with "password".
            toLogin(phone, "", vcode, "verifycode");

        } else if (method == 2) {

            Um.get().eve_pwdLogin(this);
            toLogin(phone, Tool.md5(pwd), "", "password");
        }
    }

    /**
     * Asks the backend whether the phone is registered, at most one request at a time. On success
     * it resets the code button as the text watcher does, and any answer other than "1" in
     * password mode shows an unregistered-number dialog.
     */
    private void checkPhone() {
        if (isLoadCheck) {
            return;
        }
        isLoadCheck = true;
        OtherClient.checkPhone(this, userPhone.getText().toString(), new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                isLoadCheck = false;
                tv_getvcode.setEnabled(true);
                if (Tool.countDown != null) {
                    Tool.countDown.cancel(false);
                }
                tv_getvcode.setText("获取验证码");
                mLogin_yuyinLL.setVisibility(View.GONE);

                if (!obj.equals("1")) {
                    if (method == 2) {
                        UITool.showTitleDialog(LoginPhoneActivity.this.instance, "该手机号未注册");
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCheck = false;
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCheck = false;
                DLog.log("验证手机号-网络故障");
            }
        });
    }


    /**
     * isLoad is cleared on every callback path. On success the wait dialog stays open until the IM
     * login callbacks in yunxinLogin dismiss it.
     */
    private void toLogin(final String mobile, final String pwd, final String vcode, final String type) {
        if (isLoad) {
            return;
        }

        isLoad = true;
        showWaitDialog();
        OtherClient.login(mobile, pwd, vcode, type, new Client.RequestCallback<Login>() {
            @Override
            public void onSuccess(Login login) {
                isLoad = false;
                // Saves the login result and user data locally before the IM login, so they are
                // stored even if that step then fails.
                UserInfoValue.save(login);
                UserInfoValue.deleteTem();
                CommonClient.contact();
                LocalValue.saveSingleObject("userInfo", login.userInfo);
                Tool.saveAgentState(login.userInfo.getIdCard_verify());
                DLog.log("type===========" + login.userInfo.getType());
                LocalValue.saveSingleString("type", login.userInfo.getType());
                // type is forwarded so yunxinLogin can label failure reports by credential kind.
                yunxinLogin(login, mobile, login.accid, login.token, login.isNewUser, type);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
                // Only code logins, recognised by a non-empty vcode, are reported to the backend
                // with LoginResult; password failures are not reported.
                if (!Tool.isEmpty(vcode)) {
                    OtherClient.LoginResult("verifyCode", msg, code + "", mobile, "", "", "");
                }
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("登录-网络故障");
                toast("网络故障:" + code);
                if (!Tool.isEmpty(vcode)) {
                    OtherClient.LoginResult("verifyCode", "验证码登录", code + "", mobile, "", "", "");
                }
            }
        });
    }

    /**
     * 云信im登录
     *
     * @param accid
     * @param token
     */
    public void yunxinLogin(final Login loginRes, final String mobile, final String accid, String token, final String isNewUser, String type1) {
        // The IM SDK LoginInfo is built from the backend's accid and token.
        final LoginInfo info = new LoginInfo(accid, token);
        if (type1.equals("verifycode")) {
            type = "verify";
        }

        // isNewUser "1" marks a registration, so uType becomes "regis"; null, empty or any other
        // value gives "login".
        if (!Tool.isEmpty(isNewUser) && isNewUser.equals("1")) {
            uType = "regis";
        } else {
            uType = "login";
        }

        DLog.log(type + "---yunxinLogin-----" + uType);

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        DLog.log("云信登陆成功");
                        dismissWaitDialog();
                        // The saved MOBILE is what initUI prefills on the next visit.
                        LocalValue.saveSingleObject("loginRes", loginRes);
                        LocalValue.saveCommonString("MOBILE", mobile);

                        DLog.log(mobile + "__");
                        DLog.log(param.getAccount() + "___" + accid);
                        NimUIKit.setAccount(param.getAccount());
                        DLog.log("111111----" + param.getToken());
                        if (!Tool.isEmpty(isNewUser) && isNewUser.equals("1")) {
                            try {
                                Login o = (Login) LocalValue.getSingleObject("loginRes", Login.class);
                                String icon = o.userInfo.icon;
                                String nickname = o.userInfo.nick;
                            } catch (Exception e) {
                                e.printStackTrace();
                                DLog.log("本地获取快捷登录新用户的随机头像和昵称异常");
                            }
                        }
                        // Backend oauth info is initialised before the success event is posted,
                        // and the chat starts just before the screen finishes.
                        OtherClient.initUserOauthInfo(loginRes.accid, loginRes.access_token);

                        RxBus.getInstance().post(new LoginSuccessEvent(eventName));
                        DLog.log("eventName1=="+eventName);
                        // Tells the recent-contacts list the current login state and clears its
                        // loaded flag so the list is loaded again.
                        RecentContactsFragment.getLoginType(UserInfoValue.isLogin());
                        RecentContactsFragment.msgLoaded = false;


                        //开始聊天
                        if (chatBean != null) {
                            SFChatKit.startP2PChat(mBaseActivity, chatBean, houseList);
                        }
                        instance.finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        dismissWaitDialog();
                        // A failed IM login removes the stored mobile and login result. Codes 302
                        // and 404 show an account-or-password dialog and any other code shows a
                        // long toast; both paths report the failure with uType and type.
                        LocalValue.deleteCommonString("MOBILE");
                        LocalValue.deleteSingleString("loginRes");
                        DLog.log("云信登陆失败" + code);
                        if (code == 302 || code == 404) {
                            UITool.showTitleDialog(LoginPhoneActivity.this.instance, "帐号或密码错误");
                            OtherClient.LoginResult("yunXin", "云信登陆失败,帐号或密码错误", code + "", mobile, accid, uType, LoginPhoneActivity.this.type);
                        } else {
                            ToastUtil.showLong("登录失败: " + code);
                            OtherClient.LoginResult("yunXin", "云信登陆失败,登录失败", code + "", mobile, accid, uType, LoginPhoneActivity.this.type);
                        }

                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions dismiss the dialog and report, but leave the stored values
                        // and the screen as they are.
                        dismissWaitDialog();
                        DLog.log("云信登陆异常" + exception.toString());
                        OtherClient.LoginResult("yunXin", "云信登陆异常" + exception.toString(), "", mobile, accid, uType, LoginPhoneActivity.this.type);
                    }
                };
        // The IM login runs asynchronously, and exactly one of the callback methods above handles
        // its outcome.
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the WeChat/QQ authorisation started by
        // thirdLogin can deliver its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
