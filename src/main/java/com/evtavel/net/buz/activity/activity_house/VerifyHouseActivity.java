/*
 * Collects a housing check code and the owner's ID card number, asks the server to verify the
 * code, and opens the result screen when the ID the server returns for that code matches the one
 * typed. start packs the caller's city, house types and a prefilled code into the Intent, and
 * onCreate reads them back into fields. Two text watchers keep the confirm button's look in step
 * with whether both inputs are filled. Tapping confirm runs okResult, which rejects empty input
 * and otherwise calls checkVerify for the network round trip.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.VerifyHouseData;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;

public class VerifyHouseActivity extends BaseActivity {


    private TextView tvTitle,
            tvRight;

    private EditText etNumber,//核验编码
            etIdCard;//身份证号

    /**
     * Each flag is true while its field holds non-empty text. Each watcher rewrites its own flag
     * and then recolors the confirm button from both flags, so the button looks active only when
     * both are true; isIdCard stays at its default false until the ID watcher first fires.
     */
    private boolean isIdCard,//身份证号 为空 false
            isNum;//核验编码

    /**
     * Copied from the launching Intent in onCreate and sent unchanged with the verify request;
     * city is also passed on to the result screen.
     */
    private String city, cityId, houseType, houseType1, housingInspectionNum;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller is not an Activity, because starting an
     * activity from a non-Activity context needs a new task.
     */
    public static void start(BaseActivity activity, String city, String cityId, String houseType, String houseType1, String housingInspectionNum) {
        Intent intent = new Intent(activity, VerifyHouseActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("cityId", cityId);
        intent.putExtra("houseType", houseType);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("housingInspectionNum", housingInspectionNum);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_house);

        city = getIntent().getStringExtra("city");
        cityId = getIntent().getStringExtra("cityId");
        houseType = getIntent().getStringExtra("houseType");
        houseType1 = getIntent().getStringExtra("houseType1");
        housingInspectionNum = getIntent().getStringExtra("housingInspectionNum");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);

        etNumber = (EditText) findViewById(R.id.et_number);
        etIdCard = (EditText) findViewById(R.id.et_idCard);
        Tool.showSoftInput(etNumber);

        tvTitle.setText("核验编码");
        tvRight.setText("确定");

        // The number watcher is attached only after this setText, so it never sees the prefilled
        // code; isNum is therefore seeded by hand on the next line.
        etNumber.setText(housingInspectionNum);
        isNum = !Tool.isEmpty(etNumber.getText().toString());

        // Sets the starting button look: the pale background unless both fields already hold text.
        if (Tool.isEmpty(etNumber.getText().toString()) || Tool.isEmpty(etIdCard.getText().toString())) { //核验编码 身份证 不能为空
            tvRight.setBackgroundResource(R.drawable.bg_b2dfff_10px);
        } else {
            tvRight.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
        }


        etNumber.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (Tool.isEmpty(s.toString())) {
                    isNum = false;
                } else {
                    isNum = true;
                }

                if (isIdCard && isNum) {
                    tvRight.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
                } else {
                    tvRight.setBackgroundResource(R.drawable.bg_b2dfff_10px);
                }
            }
        });
        etIdCard.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (Tool.isEmpty(s.toString())) {
                    isIdCard = false;
                } else {
                    isIdCard = true;
                }

                if (isIdCard && isNum) {
                    tvRight.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
                } else {
                    tvRight.setBackgroundResource(R.drawable.bg_b2dfff_10px);
                }
            }
        });
    }

    public void okResult(View view) {//确定 按钮 去核验
        // The button color is only a hint. This check is what blocks an empty submit, showing a
        // toast instead of calling the server.
        if (Tool.isEmpty(etNumber.getText().toString()) || Tool.isEmpty(etIdCard.getText().toString())) {
            ToastUtil.show("内容不能为空");
        } else {
            checkVerify(etNumber.getText().toString());
        }
    }

    private void checkVerify(final String number) {
        HouseClient.getVerifyHouse(cityId, city, houseType, houseType1, number, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                DLog.log(data.getString("code") + "-------------" + data.getString("data"));
                // Only code "200" is handled. The data string is parsed into VerifyHouseData, and
                // the typed ID is compared with OwnerCardNo by TextUtils.equals, an exact match,
                // so extra spaces or a different letter case count as a mismatch.
                if (data.getString("code").equals("200")) {//核验成功
                    VerifyHouseData info = JSON.parseObject(data.getString("data"), VerifyHouseData.class);
                    if (TextUtils.equals(etIdCard.getText().toString(), info.OwnerCardNo)) {
                        // Passes number, the code captured when the request was sent, rather than
                        // the field's current text, which may have changed since.
                        VerifyInfoActivity.start(VerifyHouseActivity.this, info, number, city);
                    } else {
                        ToastUtil.show("产权人身份证号错误，请重新输入");
                    }
                }
            }

            @Override
            public void onNetError(int state) {

            }

            @Override
            public void onStateError(int state, String msg) {
                DLog.log(state + "------------onStateError");
                // State 300 gets the invalid-code dialog, which can only be closed with its
                // button. That button clears the code field, and through the watcher this sets
                // isNum false and turns the button pale again.
                if (state == 300) {
                    UITool.showDialogOneButtonNoCancelable(VerifyHouseActivity.this, "核验编码无效，请重新输入", "", new Runnable() {
                        @Override
                        public void run() {
                            etNumber.setText("");
                        }
                    });
                }
            }
        });
    }


    public void toCloose(View view) {
        finish();
    }


}
