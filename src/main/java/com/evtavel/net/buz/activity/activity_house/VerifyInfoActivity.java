/*
 * Shows the community name from a successful house verification and, on confirm, hands that name,
 * the city and the verified code to NewChooseAddressActivity. The VerifyHouseData arrives as a
 * Serializable Intent extra, so start and onCreate depend on that class staying serializable.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.VerifyHouseData;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;

/**
 * 核验信息
 */
public class VerifyInfoActivity extends BaseActivity {

    private String housingInspectionNum, city;

    private VerifyHouseData info;

    public static void start(BaseActivity activity, VerifyHouseData verifyInfo,
                             String housingInspectionNum, String city) {
        Intent intent = new Intent(activity, VerifyInfoActivity.class);
        intent.putExtra("verifyInfo", verifyInfo);
        intent.putExtra("housingInspectionNum", housingInspectionNum);
        intent.putExtra("city", city);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_info);

        // start must have supplied verifyInfo. The community lookup below and okResult read info
        // without a null check.
        info = (VerifyHouseData) getIntent().getSerializableExtra("verifyInfo");
        housingInspectionNum = getIntent().getStringExtra("housingInspectionNum");
        city = getIntent().getStringExtra("city");

        ((TextView) findViewById(R.id.tv_title)).setText("核验信息");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("确定");
        // The confirm button is always shown in its active blue here, because there is no input to
        // wait for.
        tvRight.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);

        ((TextView) findViewById(R.id.tv_xiaoqu)).setText(Tool.isEmpty(info.community) ? "" : info.community);
    }


    /**
     * The third argument is passed as an empty string. finish removes this screen, so going back
     * from the address screen does not return here.
     */
    public void okResult(View view) {
        NewChooseAddressActivity.start(this, info.community, city,  "", housingInspectionNum);
        finish();
    }

    public void toCloose(View view) {
        finish();
    }
}
