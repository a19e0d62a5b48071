/*
 * Drives one screen for three flows chosen by the type extra: registering a new account,
 * recovering a forgotten password, or changing the stored user's password. Text watchers re-check
 * input on each edit: the phone field controls the verification-code button, and the code and
 * password fields control the submit button. Submitting either registers the account and then logs
 * into the NIM messaging service with the returned accid and token, or resets the password and
 * closes the screen. Boolean flags block a second register, reset or phone-check request while one
 * is pending, and a countdown disables the code button between requests.
 */
package com.evtavel.net.buz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.CountDown;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class RegisterOrPwdActivity extends BaseActivity implements View.OnClickListener {
    private AppTitleBar titleBar;
    private Button btnReg;
    private EditText phone, name, pwd1, pwd2;
    private TextView codeTv;
    private CountDown countDown;
    private EditText code;
    /**
     * Held so that anonymous callbacks and dialog runnables can refer to the activity; it is set
     * in onCreate before initUI runs.
     */
    private RegisterOrPwdActivity instance;
    private String type;  //     1为账号注册    2忘记密码    3修改密码
    /**
     * Agreement checkbox state, reset to false in initUI; check only reads it for type 1, where
     * registration is refused until it is true.
     */
    private boolean isAgree;
    private ImageView ivIsAgree;
    private ScrollView sv;
    private LinearLayout rootLl;
    private View tv_tishi;
    private ImageView iflookpwd1,iflookpwd2;
    /**
     * Passed through unchanged to the LoginSuccessEvent posted after a successful messaging login.
     */
    private String eventName;
    /**
     * Each flag is set before its request and cleared in every callback, so taps made while a
     * request is pending are ignored: isLoad guards registration, isPwd the password reset and
     * isLoadCheck the phone check.
     */
    private boolean isLoad,isPwd,isLoadCheck;
    /**
     * Because this starts false, the first tap on the first eye icon applies the masked password
     * variation and shows the hide icon; the next tap makes the text visible.
     */
    private boolean isVisible = false;
    private boolean isVisible2= false;
    /**
     * A context that is not an Activity has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK before starting from it.
     */
    public static void start(Context context,String type,String eventName) {
        Intent intent = new Intent(context, RegisterOrPwdActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("eventName",eventName);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        instance = this;
        // type must be non-null, because initUI, checkCodePhone, check and onClick call equals on
        // it directly; a value other than 1, 2 or 3 keeps the layout's default title and button
        // text.
        type = getIntent().getStringExtra("type");
        eventName = getIntent().getStringExtra("eventName");
        initUI();
    }

    private void initUI() {
        titleBar = findViewById(R.id.title);
        rootLl = findViewById(R.id.root_ll);
        sv = findViewById(R.id.sv);
        phone = findViewById(R.id.customer_phone1);
        code = findViewById(R.id.customer_code);
        pwd1 = findViewById(R.id.customer_pwd1);
        iflookpwd1 = findViewById(R.id.iv_iflookpwd);
        pwd2 = findViewById(R.id.customer_pwd2);
        iflookpwd2 = findViewById(R.id.iv_iflookpwd2);
        tv_tishi = findViewById(R.id.tv_tishi);
        tv_tishi.setVisibility(View.GONE);
        codeTv = findViewById(R.id.code_tv);
        codeTv.setOnClickListener(this);
        btnReg = findViewById(R.id.register_btn1);
        View ll_meet = findViewById(R.id.ll_meet);
        // The phone field has its own watcher so that phone edits drive the code button, while the
        // other three fields re-run the submit-button check.
        phone.addTextChangedListener(new PhoneTextChanged());
        code.addTextChangedListener(new TextChanged());
        pwd1.addTextChangedListener(new TextChanged());
        pwd2.addTextChangedListener(new TextChanged());
        btnReg.setOnClickListener(this);
        iflookpwd1.setOnClickListener(this);
        iflookpwd2.setOnClickListener(this);
        findViewById(R.id.tv_newlogin_agreement).setOnClickListener(this); //协议
        findViewById(R.id.tv_newlogin_privacypolicy).setOnClickListener(this); //隐私政策
        // The code button stays disabled until checkCodePhone sees exactly 11 characters in the
        // phone field.
        codeTv.setEnabled(false);
        ivIsAgree = findViewById(R.id.iv_isAgree);
        ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
        isAgree = false;
        ivIsAgree.setOnClickListener(this);
        if (type.equals("1")) {//注册账号
            titleBar.setTitle("注册账号");
            ll_meet.setVisibility(View.VISIBLE);
            btnReg.setText("同意协议并注册");
        } else if (type.equals("2")) {//找回密码
            titleBar.setTitle("找回密码");
            ll_meet.setVisibility(View.GONE);
            btnReg.setText("提交");
        }else if (type.equals("3")) {//设置|修改密码
            // Reads the user cached under userInfo, the key registerEvent writes; setting its
            // mobile fires PhoneTextChanged, so an 11-character number enables the code button at
            // once.
            User user = (User) LocalValue.getSingleObject("userInfo",User.class);
            titleBar.setTitle("修改/设置密码");
            ll_meet.setVisibility(View.GONE);
            phone.setText(user.getMobile());
            btnReg.setText("提交");
        }
    }
    /**
     * Runs on every phone edit. At exactly 11 characters it enables the code button, cancels any
     * running countdown and resets the label, so a changed number can request a code right away;
     * registration also asks the server whether the number is taken. Any other length, such as 10
     * or 12, disables the button.
     */
    private void checkCodePhone(){
        String phoneStr = phone.getText().toString();
        if (phoneStr.length() == 11) {
            if (type.equals("1")) {//注册时需要验证
                checkPhone();
            }
            codeTv.setEnabled(true);
            if (countDown != null){
                countDown.cancel(false);
            }
            codeTv.setText("获取验证码");
        }else {
            codeTv.setEnabled(false);
        }
    }
    /**
     * 验证输入
     */
    protected void checkText() {
        // The button is disabled and greyed first, so every early return below leaves it that way;
        // only input that passes every test reaches the re-enable at the end.
        btnReg.setClickable(false);
        btnReg.setBackgroundResource(R.drawable.bg_b2dfff_10px);
        if(phone.getText().length() != 11) return;
        if(pwd1.getText().length() <=0) return;
        if(pwd2.getText().length() <=0) return;
        // A mismatch shows the tip and stops. Once both fields match, the tip is hidden even while
        // the code field is still empty.
        if(!pwd1.getText().toString().equals(pwd2.getText().toString())){
            tv_tishi.setVisibility(View.VISIBLE);
            return;
        }else {
            tv_tishi.setVisibility(View.GONE);
        }
        if(code.getText().length() <=0) return;
        btnReg.setClickable(true);
        btnReg.setBackgroundResource(R.drawable.bg_0097ff_10px);
    }
    /**
     * Runs on each tap of the submit button. Only an empty code or a password under 6 characters
     * in either field is rejected here; equality is not checked again, because checkText keeps the
     * button unclickable while the fields differ. Only pwd1 is sent, after Tool.md5. Registration
     * also needs the agreement box ticked, and every other type goes to findPwd.
     */
    private void check() {
        if(code.getText().length() <=0) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if(pwd1.getText().length() < 6 || pwd2.getText().length() < 6) {
            ToastUtil.show("请填写6-12位密码");
            return;
        }

      if (type.equals("1")) {
          if (!isAgree) {
              toast("请阅读并同意 安居示例网《用户协议》《隐私权政策》");
              return;
          }
          registerEvent(phone.getText().toString(), Tool.md5(pwd1.getText().toString()), code.getText().toString());
      } else {
          findPwd(phone.getText().toString(), Tool.md5(pwd1.getText().toString()), code.getText().toString(),type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_iflookpwd:
                // The trimmed text is used to skip the toggle on an empty field and to place the
                // cursor; setSelection moves the cursor back to the end after the input type
                // changes.
                String s = pwd1.getText().toString().trim();
                if (!Tool.isEmptyStr(s)){
                    if (isVisible){
                        //设置EditText文本为可见的
                        pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        isVisible = false;
                        iflookpwd1.setImageResource(R.mipmap.look_pwd);
                    }else{
                        //设置EditText文本为隐藏的
                        pwd1.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        isVisible = true;
                        iflookpwd1.setImageResource(R.mipmap.hide_pwd);
                    }
                    pwd1.setSelection(s.length());
                }
                break;
            // Same toggle as above for the confirmation field, with its own isVisible2 state.
            case R.id.iv_iflookpwd2:
                String s2 = pwd2.getText().toString().trim();
                if (!Tool.isEmptyStr(s2)){
                    if (isVisible2){
                        //设置EditText文本为可见的
                        pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        isVisible2 = false;
                        iflookpwd2.setImageResource(R.mipmap.look_pwd);
                    }else{
                        //设置EditText文本为隐藏的
                        pwd2.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        isVisible2 = true;
                        iflookpwd2.setImageResource(R.mipmap.hide_pwd);
                    }
                    pwd2.setSelection(s2.length());
                }
                break;
            case R.id.code_tv:
                // The countdown starts before the request and whatever its outcome. Each flow
                // sends its own purpose value with the phone: 1 for registration, 5 for recovery
                // and 4 for change.
                doCountDown(codeTv, "重新获取");
                if (type.equals("1")) {//注册
                    OtherClient.sendCodeNumber(phone.getText().toString(),"1");
                }else if (type.equals("2")) {//找回密码
                    OtherClient.sendCodeNumber(phone.getText().toString(),"5");
                }else if (type.equals("3")){//修改密码
                    OtherClient.sendCodeNumber(phone.getText().toString(),"4");
                }
                break;
            case R.id.register_btn1:
                check();
                break;
            // Flips the agreement state and swaps the checkbox image to match.
            case R.id.iv_isAgree:
                if (isAgree) {
                    isAgree = false;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox);
                } else {
                    isAgree = true;
                    ivIsAgree.setImageResource(R.mipmap.ic_selectbox_selected);
                }
                break;
            case R.id.tv_newlogin_agreement:
                AgreementActivity.start(this);
                break;
            case R.id.tv_newlogin_privacypolicy:
                PrivacyActivity.start(this);
                break;
        }
    }

    /**
     * Disables the view and starts a CountDown built with 60 and 1000. Each tick shows 60 minus
     * the tick value followed by S, so a value of 15 shows 45 S. At 60 or more the view is
     * re-enabled with defaultText and its tag is cleared. The countdown is kept in the countDown
     * field, which checkCodePhone and checkPhone cancel, and in the view's tag, which onTick reads
     * to cancel it once the activity is finishing.
     */
    private void doCountDown(final TextView view, final String defaultText) {
        view.setEnabled(false);
        countDown = new CountDown(60, 1000) {//1000ms刷新一次页面
            @Override
            public void onTick(int millisUntilFinished) {
                view.setText((60 - millisUntilFinished) + " S");
                if (millisUntilFinished >= 60) {//倒计时完毕
                    view.setEnabled(true);
                    view.setText(defaultText);
                    view.setTag(null);
                }
                if (isFinishing()) {//页面已结束并且倒计时还没有完毕
                    CountDown countDown = (CountDown) view.getTag();
                    if (countDown != null) countDown.cancel(false);
                    view.setTag(null);
                }
            }
        }.start(0);
        view.setTag(countDown);
    }

    /*验证手机号是否已经被注册过*/
    private void checkPhone() {
        // Ignores the call while an earlier check is pending; every callback below clears the
        // flag.
        if (isLoadCheck) return;
        isLoadCheck = true;
        OtherClient.checkPhone(phone.getText().toString(), new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLoadCheck = false;
                // The dialog reports the number as already registered. Its go-to-login action
                // closes any open LoginPhoneActivity, opens a new one with the number filled in
                // and closes this screen; the other button's runnable does nothing.
                if (result.equals("1")) {
                    UITool.showDialogTwoButton2(instance, "该手机号已被注册", "去登录", new Runnable() {
                        @Override
                        public void run() {
                            AppActivities.finishActivity(LoginPhoneActivity.class);
                            LoginPhoneActivity.start(instance,phone.getText().toString());
                            instance.finish();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                // In the same case the code button is enabled again, any countdown is cancelled
                // and the label is reset.
                if (result.equals("1")) {
                    codeTv.setEnabled(true);
                    if (countDown != null){
                        countDown.cancel(false);
                    }
                    codeTv.setText("获取验证码");
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCheck = false;
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCheck = false;
                DLog.log("验证手机号-网络故障");
            }
        });
    }

    /**
     * The wait dialog opened here stays up on success and is dismissed by the doLogin callbacks.
     * On success the login data, user info, agent state from the ID-card flag and user type are
     * stored, and the temporary cache is deleted, before the messaging login starts; they stay
     * stored even if that login fails. Both failure paths report to the server through LoginResult
     * tagged register, and only a state error shows the server message.
     */
    private void registerEvent(String customerPhone, String customerPwd, String customerCode) {
        if (isLoad) return;
        isLoad = true;
        showWaitDialog();
        OtherClient.register(customerPhone, customerPwd,customerCode, new Client.RequestCallback<Login>() {
            @Override
            public void onSuccess(Login loginRes) {
                isLoad = false;
                UserInfoValue.save(loginRes);
                UserInfoValue.deleteTem();//删除临时缓存
                CommonClient.contact();
                LocalValue.saveSingleObject("userInfo", loginRes.userInfo);//保存用户信息
                Tool.saveAgentState(loginRes.userInfo.getIdCard_verify());
                LocalValue.saveSingleString("type",loginRes.userInfo.getType());
                doLogin(loginRes, phone.getText().toString(),Tool.md5(pwd1.getText().toString()),loginRes.accid,loginRes.token);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show(msg);
                DLog.log("code:" + code + "--msg:" + msg);
                OtherClient.LoginResult("register",msg,code+"",customerPhone,"","","");
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("注册-网络故障");
                OtherClient.LoginResult("register","注册-网络故障",code+"",customerPhone,"","","");
            }
        });
    }

    /**
     * Serves both type 2 and type 3; the phone and type parameters hide the fields of the same
     * names. On success type 2 just closes the screen, while type 3 clears the stored user, logs
     * out, posts a LoginOut event and closes both this screen and MineSettingActivity. Each
     * failure clears the flag and dismisses the dialog, but only a state error shows a toast, with
     * fallback text when msg is null.
     */
    private void findPwd(String phone, String customerPwd,String customerCode,String type) {
        if(isPwd) return;
        isPwd = true;
        showWaitDialog();
        OtherClient.findPwd(this, phone, customerPwd,customerCode, new Client.RequestCallback<Login>() {
            @Override
            public void onSuccess(Login result) {
                isPwd = false;
                dismissWaitDialog();
                if (type.equals("2")){
                    finish();
                }else if (type.equals("3")){//退出登录
                    UserInfoValue.delete();
                    Tool.loginOut();
                    RxBus.getInstance().post(new LoginSuccessEvent("LoginOut",true));
                    finish();
                    AppActivities.finishActivity(MineSettingActivity.class);
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                isPwd = false;
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isPwd = false;
                dismissWaitDialog();
                DLog.log("网络故障");
            }
        });
    }
    /**
     * 登录
     */
    public void doLogin(final Login loginRes, final String  mobile, final String pwd, String accid, String token) {
        final LoginInfo info1 = new LoginInfo(accid, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        DLog.log("云信登陆成功");
                        LocalValue.saveSingleObject("loginRes", loginRes);
                        LocalValue.saveCommonString("MOBILE", mobile);
                        DLog.log(param.getAccount()+"___"+accid);
                        //云信设置
                        NimUIKit.setAccount(param.getAccount());//云信登录成功的账号
                        dismissWaitDialog();//取消登录框
                        //保存登陆得到的两个字段值
                        OtherClient.initUserOauthInfo(loginRes.accid,loginRes.access_token);
                        RxBus.getInstance().post(new LoginSuccessEvent(eventName));//发送消息
                        DLog.log("eventName1=="+eventName);
                        MainActivity.start(instance);
                        instance.finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.show("修改失败");
                        dismissWaitDialog();//取消登录框
                        LocalValue.deleteCommonString("MOBILE");
                        LocalValue.deleteCommonString("pwd");
                        LocalValue.deleteSingleString("loginRes");
                        DLog.log("云信登陆失败" + code);
                        if (code == 302 || code == 404) {
                            Toast.makeText(instance, "帐号或密码错误", Toast.LENGTH_SHORT).show();
                            OtherClient.LoginResult("yunXin","注册-登录云信登陆失败",code+"",mobile,accid,"regis","pwd");
                        } else {
                            Toast.makeText(instance, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                            OtherClient.LoginResult("yunXin","注册-登录云信登陆失败",code+"",mobile,accid,"regis","pwd");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        dismissWaitDialog();
                        DLog.log("云信登陆异常" + exception.toString());
                        OtherClient.LoginResult("yunXin","注册-登录云信登陆异常"+exception.toString(),"",mobile,accid,"regis","pwd");
                    }
                };
        NIMClient.getService(AuthService.class).login(info1).setCallback(callback);

    }
    /**
     * Shared by the code field and both password fields, so each keystroke re-runs checkText and
     * the submit button follows the current input.
     */
    private class TextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkText();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
    /**
     * Sends each phone edit to checkCodePhone; phone edits do not re-run checkText.
     */
    private class PhoneTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkCodePhone();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
