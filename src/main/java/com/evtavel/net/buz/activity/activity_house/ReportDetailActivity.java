/*
 * Collects a report against a house: a reason picked in a radio group, a contact mobile number
 * and, in some cases, a verification code and an explanation, all posted through
 * HouseClient.houseJuBao. Launch extras supply houseId, cityId, cityAreaId and trade, and the
 * stored user supplies the default mobile. The confirm button has no click listener until isOk(1)
 * attaches one from the phone watcher or the reason group, and initData then checks the inputs
 * again before sending. Changing the mobile to another 11-digit number calls checkMobileNumber,
 * whose reply shows or hides the code row that initData inspects.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.MyScrollview;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;

public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView allowedTV;
    private RelativeLayout textviewLayout;
    private RadioGroup rg_jubao; // 举报类型
    private EditText etphone;
    private TextView tvgetvcode, okbtn;
    private LinearLayout llvcode;
    private LinearLayout llphone;
    private MyScrollview sv;
    private EditText customercode;
    private TextView currentNumberTV;
    private EditText feedbackET;
    /**
     * Reason code sent as the type parameter; "0" means no reason is picked yet and blocks
     * submission in initData.
     */
    private String type = "0";
    private RadioButton rb1, rb8;


    /**
     * Holds this activity for the anonymous callbacks, where this would refer to the callback
     * itself.
     */
    private ReportDetailActivity instance;

    /**
     * The four strings are sent unchanged in the request; trade must be non-null because
     * initialize calls endsWith on it.
     */
    public static void start(Activity activity, String houseId, String cityId, String cityAreaId, String trade, int requestCode) {
        Intent intent = new Intent(activity, ReportDetailActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityAreaId", cityAreaId);
        intent.putExtra("trade", trade);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private String houseId, cityId, cityAreaId, trade;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        instance = this;
        // A stored user must exist, because initialize reads its mobile without a null check.
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        houseId = getIntent().getStringExtra("houseId");
        cityId = getIntent().getStringExtra("cityId");
        cityAreaId = getIntent().getStringExtra("cityAreaId");
        trade = getIntent().getStringExtra("trade");
        DLog.log(houseId + "----" + cityId + "----" + cityAreaId + "----" + trade);
        initialize();
    }

    private void initialize() {
        allowedTV = (TextView) findViewById(R.id.allowedTV);
        textviewLayout = (RelativeLayout) findViewById(R.id.textviewLayout);
        rg_jubao = (RadioGroup) findViewById(R.id.rg_jubao);
        etphone = (EditText) findViewById(R.id.et_phone);
        tvgetvcode = (TextView) findViewById(R.id.tv_getvcode);
        llvcode = (LinearLayout) findViewById(R.id.ll_vcode);
        llphone = (LinearLayout) findViewById(R.id.ll_phone);
        sv = (MyScrollview) findViewById(R.id.sv);
        customercode = (EditText) findViewById(R.id.customer_code);
        currentNumberTV = (TextView) findViewById(R.id.currentNumberTV);
        feedbackET = (EditText) findViewById(R.id.feedbackET);
        okbtn = (TextView) findViewById(R.id.ok_btn);
        rb1 = (RadioButton) findViewById(R.id.rb_context1);
        rb8 = (RadioButton) findViewById(R.id.rb_context8);

        // Prefills the stored mobile; typing that same number again hides the code row and enables
        // confirm with no server check.
        etphone.setText(user.getMobile());
        etphone.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (!user.getMobile().equals(s.toString())) {

                    // Only a full 11-character number triggers the server check; other lengths
                    // leave the code row and the button as they were.
                    if (s.toString().length() == 11) {
                        // Sends the stored mobile and the newly typed one with action "6", the
                        // same action used when a code is requested in onClick.
                        checkMobileNumber("6", user.getMobile(), s.toString());
                        // Confirm is enabled at once only if a code is already typed; the check
                        // reply arrives later and may still show the code row, which initData then
                        // requires to be filled.
                        if (!TextUtils.isEmpty(customercode.getText().toString())) {
                            isOk(1);
                        }
                    }
                } else {
                    llvcode.setVisibility(View.GONE);
                    isOk(1);
                }

            }
        });


        // Each of these two reasons is shown or hidden by the last character of trade: rb1 goes
        // with a trade ending in 2, rb8 with one ending in 1.
        UITool.setViewGoneOrVisible(trade.endsWith("2"), rb1);
        UITool.setViewGoneOrVisible(trade.endsWith("1"), rb8);


        feedbackET.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Shows the live character count of the explanation.
                currentNumberTV.setText(s.toString().length() + "");
            }
        });

        /**
         * 监听举报类型
         */
        rg_jubao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to the reason code sent to the server, and the codes do not
                // follow layout order; e.g. rb_context7 sends "10", which makes the explanation
                // mandatory in initData.
                switch (checkedId) {
                    case R.id.rb_context1:
                        type = "2";
                        break;
                    case R.id.rb_context2:
                        type = "1";
                        break;
                    case R.id.rb_context3:
                        type = "5";
                        break;
                    case R.id.rb_context4:
                        type = "6";
                        break;
                    case R.id.rb_context5:
                        type = "3";
                        break;
                    case R.id.rb_context6:
                        type = "4";
                        break;
                    case R.id.rb_context7:
                        type = "10";
                        break;
                    case R.id.rb_context8:
                        type = "7";
                        break;

                    default:
                        break;
                }
                // An id not listed above keeps the previous code, so confirm is enabled only once
                // some mapped reason has been chosen.
                if (!type.equals("0")) {
                    isOk(1);
                }

            }
        });

        tvgetvcode.setOnClickListener(this);

    }

    /**
     * The int parameter hides the type field here: 1 attaches the click listener and the blue
     * background, and any other value removes the listener and greys the button.
     */
    private void isOk(int type) {
        if (type == 1) {
            okbtn.setOnClickListener(instance);
            okbtn.setBackgroundResource(R.drawable.shape_blue_solid_cr);
        } else {
            okbtn.setOnClickListener(null);
            okbtn.setBackgroundResource(R.drawable.button_rounded_grey);
        }
    }

    private void initData() {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("id", houseId);
        params.add("type", type);
        params.add("cityId", cityId);
        params.add("cityAreaId", cityAreaId);
        params.add("trade", trade);


        // Checks run in this order: mobile length, the code if its row is visible, the explanation
        // for reason 10, then that a reason is chosen. The first failure shows a toast and nothing
        // is sent.
        if (etphone.getText().toString().length() == 11) {
            if (llvcode.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(customercode.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    return;
                } else {
                    params.add("verifyCode", customercode.getText().toString());
                }
            }
            params.add("mobile", etphone.getText().toString());

            // Only reason "10" requires and sends an explanation; for other reasons the typed text
            // is not sent.
            if (type.equals("10")) {
                if (TextUtils.isEmpty(feedbackET.getText().toString())) {
                    ToastUtil.show("请添加补充说明");
                    return;
                } else {
                    params.add("explain", feedbackET.getText().toString());
                }
            }

            if (type.equals("0")) {
                ToastUtil.show("请选择举报原因");
                return;
            }

            HouseClient.houseJuBao(params, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    // Only code 200 is handled. An exists value of 1 means the house was already
                    // reported, so no result is set, but the screen still closes.
                    if (result.getString("code").equals("200")) {
                        if (result.getString("exists").equals("1")) {
                            Toast.makeText(instance, "您已举报过该房源！", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.show("举报成功");
                            Intent intent = new Intent();
                            intent.putExtra("type", type);
                            // Returns result code 1111 and the chosen reason code to the opener.
                            setResult(1111, intent);
                        }
                        finish();
                    }
                }

                @Override
                public void onStateError(int code, String message) {
                    DLog.log(message);
                    // Only state code 520 is shown to the user. The screen closes only when the
                    // message is the already-reported text, so other 520 errors leave the form
                    // open for another try.
                    if (code == 520) {
                        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
                        if (message.equals("您已举报过该房源！")) finish();
                    }
                }

                @Override
                public void onNetError(int code) {
                    ToastUtil.show("举报失败" + code);
                }
            });
        } else {
            ToastUtil.show("请输入正确的手机号");
            return;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                initData();
                break;
            case R.id.tv_getvcode:
                // Requesting a code needs 11 characters; the countdown starts before the send
                // call, whatever that call returns.
                if (etphone.getText().length() == 11) {
                    Tool.doCountDown(instance, tvgetvcode, "重新获取");
                    OtherClient.sendCodeNumber(etphone.getText().toString(), "6");
                } else {
                    ToastUtil.show("请输入正确的电话号码");
                }
                break;
        }
    }

    /**
     * 校验新输入的手机号码，决定是否需要验证码
     *
     * @param action
     * @param mobile
     * @param vcode
     */
    private void checkMobileNumber(String action, String mobile, String vcode) {
        OtherClient.userMobileCheck(Tool.getUser().getAccId(), action, mobile, vcode, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) throws JSONException {
                DLog.log(o + "-----------");
                org.json.JSONObject jo = new org.json.JSONObject(o.toString());
                if (jo.getInt("code") == 200) {
                    String flag = jo.getJSONObject("data").getString("flag");
                    // flag is compared as a string, so any value other than "true" or "false"
                    // leaves the code row unchanged.
                    if (flag.equals("true")) {
                        // 需要获取验证码
                        llvcode.setVisibility(View.VISIBLE);
                        tvgetvcode.setEnabled(true);
                        // Tool.countDown is shared static state; cancelling it and resetting the
                        // label let a code for the new number be requested at once.
                        if (Tool.countDown != null) {
                            Tool.countDown.cancel(false);
                        }
                        tvgetvcode.setText("获取验证码");
                    } else if (flag.equals("false")) {
                        // 无需验证码
                        llvcode.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStateError(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show("网络故障" + code);
            }
        });
    }

    /**
     * Adds nothing to the base behaviour; when a result is set, onSuccess sets it before calling
     * this.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
