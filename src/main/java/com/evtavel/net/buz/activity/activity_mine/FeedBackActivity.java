/*
 * Feedback screen: the user types a message, optionally adds images through a grid adapter, and
 * taps the title bar's right action to send both to the feedback endpoint. A tappable line shows
 * the complaint phone number and dials it after a confirmation dialog. Images chosen in a picker
 * come back through onActivityResult into the adapter, and upload reads them back from the adapter
 * just before sending. A wait dialog covers the request and is dismissed in each of its three
 * callbacks, while the CALL_PHONE permission flow goes through EasyPermissions and its callbacks
 * only log.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.IMomentReleaseAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.ORunnable;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks  {
    private static final int OPEN_READ_PHONE_STATE = 124;
    // 显示用的投诉电话，其位置与高亮区间 10..22 对应
    private static final String PHONE = "010-55501234";
    /**
     * Digits-only form handed to the dialer, while PHONE is only displayed.
     */
    private static final String PHONE_NUMBER = "01055501234";


    /**
     * Accepts any Context; a non-Activity context has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK there or startActivity throws.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    private AppTitleBar title;
    private EditText etcontent;
    private NoScrollGv gvphoto;
    private IMomentReleaseAdapter adapter;
    private List<String> selectedPaths=new ArrayList<>();
    private TextView tvphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window up instead of resizing the layout when the keyboard opens
        // over the text box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_feedback);
        initialize();
    }


    private void initialize() {
        title= (AppTitleBar) findViewById(R.id.title);
        etcontent= (EditText) findViewById(R.id.et_content);
        gvphoto= (NoScrollGv) findViewById(R.id.gv_photo);
        tvphone= (TextView) findViewById(R.id.tv_phone);
        // BufferType.SPANNABLE makes getText() return a Spannable, which the cast on the next line
        // relies on.
        tvphone.setText("您可以拨打投诉电话："+ PHONE+" 进行反馈", TextView.BufferType.SPANNABLE);
        Spannable spanText= (Spannable) tvphone.getText();
        // The prefix before PHONE is 10 characters and PHONE is 12, so 10..22 colours exactly the
        // number; changing either text means changing these offsets.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_0e5fdb)),10,22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The adapter holds the selected image paths; this activity only reads them back in
        // upload.
        adapter=new IMomentReleaseAdapter(this,3);
        gvphoto.setAdapter(adapter);
        addListener();
    }

    private void addListener() {
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                upload();

            }
        });
        tvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation shows PHONE but the dialer gets PHONE_NUMBER; the second
                // runnable is the cancel action and does nothing.
                UITool.showDialogTwoButton2(FeedBackActivity.this, "确定拨打\n" + PHONE, new Runnable() {
                    @Override
                    public void run() {
                        Tool.callPhone(FeedBackActivity.this, PHONE_NUMBER);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }



    private void upload() {
        // Reads the paths at send time so images picked after the screen opened are included.
        selectedPaths=adapter.getSelectedPaths();
        // Empty text stops the send before any dialog or request, so images alone cannot be sent.
        if (etcontent.getText().length() == 0) {
            this.toast("请输入反馈内容");
            return;
        }
        showWaitDialog();
        RequestParam param=new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        // A fixed type value and the current city name go with every request, next to the account
        // id.
        param.add("type", "11");
        param.add("city", Tool.getCityName());
        if (etcontent.getText().length() > 0)
            param.add("msg", etcontent.getText().toString());

        // Images and form fields go in one upload call; the first and third callbacks both report
        // failure and close the wait dialog, the second handles the server reply.
        CommonClient.upload("https://app.feedback.example/v10/sys/error", selectedPaths,
        param, new ORunnable() {
            @Override
            public void run(Object data) {
                dismissWaitDialog();
                ToastUtil.show("发送失败，请重试");
            }
        }, new ORunnable() {
            @Override
            public void run(Object data) {
                // The reply is parsed as a JSON string; only code 200 shows the msg read from the
                // nested data object, but the dialog is dismissed and the screen closed whatever
                // the code.
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse((String) data);
                if (200==json.getInteger("code")) {
                    String s= (String) JSON.parseObject(json.getString("data")).get("msg");
                    toast(s);
                }

                dismissWaitDialog();
                finish();
            }
        }, new ORunnable() {

            @Override
            public void run(Object data) {
                ToastUtil.show("发送失败，请重试");
                dismissWaitDialog();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 104 with result code 1041 is handled; the returned image path list is
        // handed to the adapter's setSelected.
        if (104 == requestCode && 1041 == resultCode) {// 图片
            // 可以多选
            ArrayList<String> list = data.getStringArrayListExtra("imgUrls");
            adapter.setSelected(list);

        }

    }

    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission() {
        // Checks CALL_PHONE; if it is missing, asks for it with request code OPEN_READ_PHONE_STATE
        // and the rationale text below.
        String[] perms={Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(
                    this,// 上下文
                    "需开启拨打电话的权限，以确保功能正常使用",// 权限说明（拒绝授权后的提示）
                    OPEN_READ_PHONE_STATE,// requestCode 权限的标识（用于回调）
                    Manifest.permission.CALL_PHONE);// 需要申请的权限

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Logs each outcome by index, pairing grantResults[i] with permissions[i]; for a denial it
        // also asks whether a rationale should be shown.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean showRequestPermission = ActivityCompat
                        .shouldShowRequestPermissionRationale(this, permissions[i]);
                if (showRequestPermission) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log( "权限已申请---" + i);
            }
        }
        // The super call runs after the loop so the base class still receives the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
