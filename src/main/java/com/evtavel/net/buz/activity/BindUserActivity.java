/*
 * Lets a user who arrived from a third-party sign-in bind a phone number, using the provider
 * identity (type, uid, token and profile fields) passed in by start. Typing exactly 11 digits asks
 * the server whether that number is already bound to another account of the same provider type,
 * and re-arms the code label. Tapping the label sends an SMS code and starts a countdown; when the
 * countdown's down30s callback fires, a voice-code row appears as an alternative. Submitting sends
 * phone, code and every stored identity field to thirdBind; on success the returned login data
 * goes to YunxinLoginUtil and the ids are saved locally. The isLoading flag stops a second bind
 * request while one is pending, and Back closes the screen, reopening LoginPhoneActivity if it is
 * not already in the stack.
 */
package com.evtavel.net.buz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.listener.CountDownListence;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.YunxinLoginUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles the code label, the submit button and the voice-code row, choosing by
 * view id.
 */
public class BindUserActivity extends BaseActivity implements View.OnClickListener {

    public EditText phone, code;
    public TextView codeTv;
    public Button btnReg;
    /**
     * Set in onCreate before any listener is registered, so anonymous callbacks and dialogs can
     * reach the activity through it.
     */
    private BindUserActivity context;

    /* 标记位，如果为true表示有正在进行的网络请求，不继续向下执行  */
    private boolean isLoading;
    private View mLoginRe_yuyinLL;
    private TextView loginRe_yuyinTv;

    /**
     * These identity values are copied from the launching Intent in onCreate and are null when an
     * extra was absent; type and uid go to both checkPhone and thirdBind, the rest only to
     * thirdBind.
     */
    private String type;
    private String uid;
    private String token;
    private String avatar;
    private String nick;
    private String gender;
    private String city;
    /**
     * eventName is not sent to the server; it is only forwarded to YunxinLoginUtil.login after a
     * successful bind.
     */
    private String eventName;

    /**
     * Each argument is stored under a key identical to its field name, and onCreate reads the
     * extras back with the same keys, so renaming a key means changing both places.
     */
    public static void start(Activity context, String type, String uid, String token, String avatar, String nick, String gender, String city, String eventName) {
        Intent intent = new Intent();
        intent.setClass(context, BindUserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nick", nick);
        intent.putExtra("gender", gender);
        intent.putExtra("city", city);
        intent.putExtra("eventName", eventName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // The layout must be set before initUI, otherwise findViewById has no views to return.
        setContentView(R.layout.activity_register);

        // getStringExtra returns null for a missing key instead of throwing; the catch only logs,
        // and initUI runs either way.
        try {
            Intent i = getIntent();
            type = i.getStringExtra("type");
            uid = i.getStringExtra("uid");
            token = i.getStringExtra("token");
            avatar = i.getStringExtra("avatar");
            nick = i.getStringExtra("nick");
            gender = i.getStringExtra("gender");
            city = i.getStringExtra("city");
            eventName = i.getStringExtra("eventName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
    }

    public void initUI() {
        btnReg = (Button) findViewById(R.id.register_btn1);
        btnReg.setOnClickListener(this);
        codeTv = (TextView) findViewById(R.id.code_tv);

        phone = (EditText) findViewById(R.id.customer_phone1);
        code = (EditText) findViewById(R.id.customer_code);
        mLoginRe_yuyinLL = findViewById(R.id.loginRe_yuyinLL);
        loginRe_yuyinTv = (TextView) findViewById(R.id.loginRe_yuyinTv);
        mLoginRe_yuyinLL.setOnClickListener(this);

        phone.addTextChangedListener(new MyOnTextWatcher() {

            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit that leaves exactly 11 characters sends a new checkPhone request and
                // resets the code controls: it cancels any shared countdown in Tool.countDown,
                // restores the label text and hides the voice row. Any other length disables the
                // label, so typing the 11th digit enables it and deleting one digit disables it
                // again.
                if (phone.getText().toString().length() == 11) {
                    checkPhone();
                    codeTv.setEnabled(true);
                    if (Tool.countDown != null) {
                        Tool.countDown.cancel(false);
                    }
                    codeTv.setText("获取验证码");
                    mLoginRe_yuyinLL.setVisibility(View.GONE);
                } else {
                    codeTv.setEnabled(false);
                }
            }
        });
        // Code edits only recompute the submit button's state; the phone watcher above does not.
        code.addTextChangedListener(new TextChanged());

        codeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.code_tv:

                // The SMS path checks only emptiness and length, not Tool.isPhone as the voice
                // path below does.
                if (Tool.isEmptyStr(phone.getText().toString())) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (phone.getText().length() != 11) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }

                // The countdown starts before the request is sent, so the label shows the
                // countdown even if sending fails.
                Tool.doCountDown(this, codeTv, "重新获取", new CountDownListence() {
                    @Override
                    public void down30s() {
                        mLoginRe_yuyinLL.setVisibility(View.VISIBLE);
                    }
                });
                OtherClient.sendCodeNumber(phone.getText().toString(), "1");
                break;
            case R.id.register_btn1:
                check();
                break;
            case R.id.loginRe_yuyinLL:

                // The row is disabled once the number passes validation so repeated taps are
                // ignored. Only the dialog's confirm path (after the delay below) and its cancel
                // path turn it back on.
                final String pboneStr = phone.getText().toString().trim();

                if (Tool.isEmptyStr(pboneStr)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }

                if (!(pboneStr.length() == 11)) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                // After the length check this adds Tool.isPhone, so an 11-character value rejected
                // by it can still request an SMS code but not a voice code.
                if (!Tool.isPhone(pboneStr)) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                //--防止快速点击
                mLoginRe_yuyinLL.setClickable(false);
                mLoginRe_yuyinLL.setEnabled(false);

                // showDialogTwoButton3 takes a confirm runnable and a cancel runnable. Confirm
                // posts the voice request, starts the label countdown and re-enables the row
                // later, and cancel re-enables it at once.
                UITool.showDialogTwoButton3(context, "语音验证码", "我们将以电话的方式告知您验证码，请注意接听", new Runnable() {
                    @Override
                    public void run() {
                        OtherClient.postVoiceVerifycode(pboneStr);
                        Tool.doYuYinDown(context, loginRe_yuyinTv, "获取语音验证码");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 15 * 1000 = 15000 ms; an interrupt only logs, and the row is
                                    // re-enabled early.
                                    Thread.sleep(15 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The sleep runs on a background thread, so the view changes are
                                // posted back to the UI thread, where Android requires view
                                // updates to happen.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoginRe_yuyinLL.setEnabled(true);
                                        mLoginRe_yuyinLL.setClickable(true);
                                    }
                                });
                            }
                        }).start();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        mLoginRe_yuyinLL.setEnabled(true);
                        mLoginRe_yuyinLL.setClickable(true);
                    }
                });


                break;
        }
    }

    /**
     * A named watcher for the code field that only forwards to checkText.
     */
    private class TextChanged extends MyOnTextWatcher {

        @Override
        public void myOnTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            checkText();
        }

    }


    /**
     * The button is disabled and greyed first, then re-enabled only when both fields are
     * non-empty, so every early return leaves it disabled. For example, an 11-digit phone with an
     * empty code stays disabled.
     */
    public void checkText() {

        btnReg.setClickable(false);
        btnReg.setBackgroundResource(R.drawable.bg_b2dfff_10px);
        if (Tool.isEmptyStr(code.getText().toString())) {
            return;
        }
        if (Tool.isEmptyStr(phone.getText().toString())) {
            return;
        }

        btnReg.setClickable(true);
        btnReg.setBackgroundResource(R.drawable.bg_0097ff_8px);
    }

    /**
     * Runs on submit. It requires exactly 11 phone characters and a code that is not empty by
     * Tool.isEmpty, and it does not repeat the Tool.isPhone check.
     */
    public void check() {

        if (phone.getText().length() != 11) {
            ToastUtil.show("手机号输入不正确");
            return;
        }
        if (Tool.isEmpty(code.getText().toString())) {
            ToastUtil.show("请填写验证码");
            return;
        }
        okClick();
    }

    private void okClick() {
        //---- 如果已经在加载了，就不再向下执行
        if (isLoading) {
            return;
        }
        // Set before the request, and each of the three callbacks clears it, so a second tap while
        // a bind is pending returns at once.
        isLoading = true;


        try {
            // A failure to show the wait dialog is only logged, so the bind request is still sent.
            showWaitDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //---- 调用第三方绑定手机
        OtherClient.thirdBind(phone.getText().toString(), code.getText().toString(), type, uid, token, avatar, nick, gender, city, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                isLoading = false;
                DLog.log("第三方登录绑定手机成功" + data.toString());
                dismissWaitDialog();
                try {
                    // The response must be a JSON object whose "data" entry is a string that
                    // fastjson maps to Login. A parse error or an exception from the login call
                    // lands in the catch and shows a retry toast, and isLoading and the dialog
                    // were cleared above, so the user can submit again.
                    JSONObject jsonObject = new JSONObject(data);
                    Login loginRes = JSON.parseObject(jsonObject.getString("data"), Login.class);
                    YunxinLoginUtil.login(context, loginRes, "", "login", eventName);
                    // These ids are saved only after YunxinLoginUtil.login returns without
                    // throwing.
                    LocalValue.saveSingleString("sfang_uid",loginRes.uId);
                    LocalValue.saveSingleString("oauth_uid",uid);
                    LocalValue.saveSingleString("oauth_type",type);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("绑定失败，请稍后重试");
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoading = false;
                DLog.log("code:" + code + "--msg:" + msg);
                // A null server message is replaced by a generic text so the toast never shows
                // "null".
                toast(msg == null ? "server error " : msg);
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int code) {
                isLoading = false;
                DLog.log("第三方登录绑定手机失败" + code);
                toast("服务异常：" + code);
                dismissWaitDialog();
            }
        });
    }

    private void checkCode() {
        // Sends the phone and code for verification and calls toRegister only when the response's
        // "code" field is 200; error callbacks only log.
        OtherClient.codeCheck("", phone.getText().toString(), code.getText().toString(), "", new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                if (jsonObject.getInt("code") == 200) {
                    //进入下一步register1
                    String mOPToken = jsonObject.getString("OPToken");
                    toRegister();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("获取验证码-error");
            }

            @Override
            public void onNetError(int code) {
                DLog.log("获取验证码-网络故障");
            }
        });
    }

    private void toRegister() {

    }

    public void checkPhone() {
        // Asks the server about this phone for the current provider type and uid, and reads the
        // "isRegistered" and "isBinded" strings from the response's "data" object.
        OtherClient.thirdCheckPhone(phone.getText().toString(), type, uid, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                DLog.log("第三方登录检查手机号成功" + data.toString());
                // getJSONObject and getString throw JSONException when a key is missing, and
                // onSuccess passes that on to the caller of the callback.
                JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                String isRegistered = jsonObject.getString("isRegistered");
                String isBinded = jsonObject.getString("isBinded");
                if (isBinded.equals("1")) {
                    String text = null;
                    // The provider label in the dialog comes from type: "wechat", "qq" and "sina"
                    // each map to a display name.
                    if (type.equals("wechat")) {
                        text = "微信";
                    } else if (type.equals("qq")) {
                        text = "QQ";
                    } else if (type.equals("sina")) {
                        text = "新浪微博";
                    }
                    // Confirm keeps this screen open so binding can continue; cancel closes it.
                    UITool.showDialogTwoButton3(context,
                            "该手机号已绑定其它" + text + "号",
                            "如果继续，原" + text + "号将自动解绑",
                            new Runnable() {
                                @Override
                                public void run() {
                                    codeTv.setEnabled(true);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                } else {
                    // When the number is not bound elsewhere, the label is re-armed the same way
                    // the phone watcher does it.
                    codeTv.setEnabled(true);
                    if (Tool.countDown != null) {
                        Tool.countDown.cancel(false);
                    }
                    codeTv.setText("获取验证码");
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg + ",请稍后重新获取");
                // Both error paths report the failure to the server under the "bind" tag,
                // including the phone number.
                OtherClient.LoginResult("bind", msg, code + "", phone.getText().toString(), "", "", "");
            }

            @Override
            public void onNetError(int code) {
                DLog.log("第三方登录检查手机号onNetError" + code);
                ToastUtil.show("第三方登录服务异常：" + code + ",请稍后重新获取");
                OtherClient.LoginResult("bind", "第三方登录服务异常：", code + "", phone.getText().toString(), "", "", "");
            }
        });
    }

    /**
     * 登录接口
     *
     * @param mobile 手机号
     * @param pwd    密码
     */
    public void doLogin(final Login loginRes, final String mobile, final String pwd, final String account, String token) {
        // Logs into the IM service's AuthService with account and token. On success it stores
        // loginRes and the mobile, sets the UI kit account, opens MainActivity and finishes this
        // screen.
        final LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DLog.log("云信登陆成功");
                LocalValue.saveSingleObject("loginRes", loginRes);
                LocalValue.saveCommonString("MOBILE", mobile);
                NimUIKit.setAccount(param.getAccount());
                dismissWaitDialog();
                OtherClient.initUserOauthInfo(loginRes.accid, loginRes.access_token);
                MainActivity.start(context);
                context.finish();
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.show("登录失败");
                dismissWaitDialog();
                // A failed login clears the phone field and the stored mobile, pwd and loginRes
                // entries, so no stale login data stays behind.
                phone.setText("");
                LocalValue.deleteCommonString("MOBILE");
                LocalValue.deleteCommonString("pwd");
                LocalValue.deleteSingleString("loginRes");
                DLog.log("云信登陆失败" + code);
                // Codes 302 and 404 show a wrong-credentials toast and other codes show the raw
                // code, but both branches report the same way.
                if (code == 302 || code == 404) {
                    Toast.makeText(context, "帐号或密码错误", Toast.LENGTH_SHORT).show();
                    OtherClient.LoginResult("yunXin", "注册-登录云信登陆失败", code + "", mobile, account, "regis", "pwd");
                } else {
                    Toast.makeText(context, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                    OtherClient.LoginResult("yunXin", "注册-登录云信登陆失败", code + "", mobile, account, "regis", "pwd");
                }
            }

            @Override
            public void onException(Throwable exception) {
                dismissWaitDialog();
                DLog.log("云信登陆异常" + exception.toString());
                OtherClient.LoginResult("yunXin", "注册-登录云信登陆异常" + exception.toString(), "", mobile, account, "regis", "pwd");
            }
        };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a wait dialog that may still be showing so it does not outlive the destroyed
        // activity.
        dismissWaitDialog();
    }

    @Override
    protected void onActivityResult(int responseCode, int resultCode, Intent data) {
        super.onActivityResult(responseCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the social SDK's sign-in and share flows
        // receive them.
        UMShareAPI.get(this).onActivityResult(responseCode, resultCode, data);
    }

    private void back(){
        // LoginPhoneActivity is started only when AppActivities reports that none exists, which
        // avoids stacking a second copy.
        if(!AppActivities.isActivityExist(LoginPhoneActivity.class)){
            LoginPhoneActivity.start(this);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The wait dialog is dismissed on any key press, before the key is checked.
        dismissWaitDialog();
        // Only the first Back event, with repeat count 0, goes to back() and is consumed;
        // held-down repeats and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
