/*
 * Confirms and carries out account logout, guarded by an SMS or voice verification code. The
 * screen first shows a notice, and the logout button swaps it for a confirm panel. The phone field
 * is filled from the locally stored user. On that panel the user asks for an SMS code, which
 * starts a countdown that reveals a voice-code option after 30 seconds, or asks for a voice code,
 * and then submits. A successful server reply clears the local login, finishes this screen, posts
 * a "LoginOut" event on RxBus and closes the settings screen. The countdown held statically in
 * Tool is shared, and it is cancelled when the phone number is edited back to 11 digits.
 */
package com.evtavel.net.buz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.CountDownListence;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;

/**
 * describe：退出账号，进行操作的类
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {
    private EditText userPhone;
    private EditText et_vcode;
    private TextView tv_getvcode;
    private View ll_tishi;
    private View ll_qren;
    private User user;
    private LinearLayout ll_vcode;
    private View mLogin_yuyinLL;
    private TextView login_yuyinTv;
    /**
     * Holds this activity so the anonymous callbacks below can use it as a context and finish it.
     */
    private LogoutActivity instance;

    public static void start(Context context) {  //开始进行的操作
        Intent intent = new Intent(context, LogoutActivity.class);
        // A context that is not an Activity has no task to launch into, so the new task flag is
        // required there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        instance = this;
        ll_tishi = findViewById(R.id.ll_tishi);
        ll_qren = findViewById(R.id.ll_qren);
        userPhone = (EditText) findViewById(R.id.customer_phone);
        ll_vcode = (LinearLayout) findViewById(R.id.ll_vcode);
        tv_getvcode = (TextView) findViewById(R.id.tv_getvcode);
        et_vcode = (EditText) findViewById(R.id.customer_vcode);
        mLogin_yuyinLL = findViewById(R.id.login_yuyinLL);
        //语音
        login_yuyinTv = (TextView) findViewById(R.id.login_yuyinTv);

        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        tv_getvcode.setOnClickListener(this);
        mLogin_yuyinLL.setOnClickListener(this);

        // getMobile is called without a null check, so a stored "userInfo" user must exist when
        // this screen opens.
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        userPhone.setText(user.getMobile());

        // The watcher is added after the prefill above, so filling in the stored number does not
        // trigger it.
        userPhone.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when the length is exactly 11. At that point the code button is
                // re-enabled, any running countdown is stopped, the label is reset and the voice
                // option is hidden again.
                if (userPhone.getText().toString().length() == 11) {
                    tv_getvcode.setEnabled(true);
                    // 如果倒计时正在运行，就结束它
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
            case R.id.logout_btn:
                // The first tap only swaps the notice for the confirm panel; the actual logout
                // happens on login_btn.
                ll_tishi.setVisibility(View.GONE);
                ll_qren.setVisibility(View.VISIBLE);
                break;
            case R.id.login_btn:
                onLogout();
                break;
            case R.id.tv_getvcode:      //发送验证码
                // Checks the raw, untrimmed text: it must be non-empty and exactly 11 characters.
                if(Tool.isEmptyStr(userPhone.getText().toString())){
                    UITool.showTitleDialog(this, "请输入手机号");
                    return;
                }
                if(userPhone.getText().length()!=11){
                    UITool.showTitleDialog(this, "请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request is sent; its 30-second callback reveals
                // the voice-code option.
                Tool.doCountDown(instance, tv_getvcode, "重新获取",new CountDownListence(){
                    @Override
                    public void down30s() {
                        mLogin_yuyinLL.setVisibility(View.VISIBLE);
                    }
                });
                OtherClient.sendCodeNumber(userPhone.getText().toString(), "2");
                break;
            case R.id.login_yuyinLL:
                // Disabled up front so repeated taps are ignored. Every early return and the
                // dialog's cancel action turn it back on.
                mLogin_yuyinLL.setEnabled(false);
                mLogin_yuyinLL.setClickable(false);

                // Trimmed here, unlike the SMS branch: a 12-character entry with a trailing space
                // passes this check but fails the SMS one.
                final String phoneStr = userPhone.getText().toString().trim();
                if(Tool.isEmptyStr(phoneStr)){
                    ToastUtil.show("请输入手机号");
                    mLogin_yuyinLL.setEnabled(true);
                    mLogin_yuyinLL.setClickable(true);
                    return;
                }
                if(phoneStr.length()!=11){
                    ToastUtil.show("请输入正确的手机号");
                    mLogin_yuyinLL.setEnabled(true);
                    mLogin_yuyinLL.setClickable(true);
                    return;
                }
                UITool.showDialogTwoButton3(instance, "语音验证码", "我们将以电话的方式告知您验证码，请注意接听",
                        new Runnable() {  //点击确定时的操作
                            @Override
                            public void run() {
                                OtherClient.postVoiceVerifycode(phoneStr);
                                Tool.doYuYinDown(instance,login_yuyinTv, "获取语音验证码");

                                // A background thread waits 15 seconds and then re-enables the
                                // voice option on the UI thread. If it is interrupted, it logs the
                                // error and re-enables the option early.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(15*1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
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
                                // The cancel button restores the voice option at once, since no
                                // request was sent.
                                mLogin_yuyinLL.setEnabled(true);
                                mLogin_yuyinLL.setClickable(true);
                            }
                        });
                break;
        }
    }


    /**
     * 退出账号
     */
    private void onLogout() {
        // Sends the displayed phone number and the typed code. Only onSuccess acts: state and
        // network errors leave the screen as it is, with no message.
        OtherClient.logout(userPhone.getText().toString(), et_vcode.getText().toString(),
                new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        DLog.log(response);
                        // Local login state is cleared first. Then this screen finishes, listeners
                        // are told through RxBus, and the settings screen is closed.
                        Tool.loginOut();
                        instance.finish();
                        RxBus.getInstance().post(new LoginSuccessEvent("LoginOut",true));
                        AppActivities.finishActivity(MineSettingActivity.class); //退出账号跳转
                    }

                    @Override
                    public void onStateError(int i, String s) {
                    }

                    @Override
                    public void onNetError(int i) {
                    }
                });
    }


}
