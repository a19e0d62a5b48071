/*
 * Shows the login entry screen, with phone login, the agreement page and three third-party
 * platforms (Sina, WeChat, QQ) all routed through one click handler. On creation it records a page
 * event and starts an update check with the app's version code. A third-party login shows a wait
 * dialog, runs UMLoginUtil for the chosen platform, and hides the dialog only on error or cancel.
 * The platform's result comes back through onActivityResult and is passed on to the Umeng SDK. The
 * dialog is also dismissed when the screen is destroyed and on any key press.
 */
package com.evtavel.net.buz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.SysInfoUtil;
import com.evtavel.net.buz.util.UMLoginUtil;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.util.UpdateApp2;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * describe：直接用户登陆操作界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        start(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //页面点击量统计
        Um.get().eve_pageLogin(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.view_newlogin_phone).setOnClickListener(this);
        findViewById(R.id.view_newlogin_sina).setOnClickListener(this);
        findViewById(R.id.view_newlogin_wx).setOnClickListener(this);
        findViewById(R.id.view_newlogin_qq).setOnClickListener(this);
        findViewById(R.id.tv_newlogin_agreement).setOnClickListener(this);
        UpdateApp2 updateApp2 = new UpdateApp2();
        // The version code is turned into a string by concatenation, for example 12 becomes "12";
        // the third argument is passed as null.
        updateApp2.updateApp(LoginActivity.this, SysInfoUtil.getVersionCode(LoginActivity.this) + "", null);
        //当前活动,versionCode,null
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_newlogin_phone:                      //从LoginPhoneActivity.start方法
                LoginPhoneActivity.start(LoginActivity.this);
                break;
            case R.id.tv_newlogin_agreement:                    //从AgreementActivity.start方法
                AgreementActivity.start(this);                  //查看协议
                break;
            case R.id.view_newlogin_sina:
                thirdLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.view_newlogin_wx:
                thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.view_newlogin_qq:
                thirdLogin(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * 设置第三方登陆的展示
     *
     * @param share_media 第三方的类型
     */
    private void thirdLogin(SHARE_MEDIA share_media) {                  //第三方的登陆
        // onSuccess below does not close this dialog; only onError, onCancel, onDestroy or a key
        // press does.
        showWaitDialog(true);                                    //显示正在加载的页面
        new UMLoginUtil(this, "").setPlatform(share_media).setUmCallback(new UMLoginUtil.UmLoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {         //登陆失败
                dismissWaitDialog();        //隐藏正在加载页面
            }

            @Override
            public void onCancel() {        //读取取消删除加载页面
                dismissWaitDialog();
            }
        }).login();
    }

    /**
     * 回到Activity如果可以获得数据的回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的结果数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Umeng SDK can deliver the platform's authorization outcome to
        // the callbacks set in thirdLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the wait dialog is not left attached to an activity that is
        // going away.
        dismissWaitDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, back included, before the default handling, so leaving a pending
        // login also clears the dialog.
        dismissWaitDialog();
        return super.onKeyDown(keyCode, event);
    }
}
