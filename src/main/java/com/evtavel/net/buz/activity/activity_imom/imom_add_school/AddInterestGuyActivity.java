/*
 * Lists users who share the current user's interests, one page at a time, through
 * ImomAddClient.customInterest. Each parsed page goes to delateData. The first page also carries
 * the user's interest string, which is shown in cityTv. Tapping the hobby row or the empty-state
 * button opens AddCustomInterestActivity, and any return from it reloads from page 1.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInterestGuyActivity extends BaseAddActivity {
    private String interest;

    @Override
    protected void initData() {
        // canClick turns false when a load starts, so further calls return at once until it is set
        // back.
        if (!canClick) return;
        canClick = !canClick;
        ImomAddClient.customInterest(pg, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                List<Guy> guys = JSON.parseArray(response.getString("data"), Guy.class);
                // Only page 1 refreshes the interest text, so later pages leave it alone.
                if (pg == 1) {
                    interest = response.getString("interest");
                    // An empty string is shown as "未添加".
                    cityTv.setText(interest.equals("") ? "未添加" : interest);
                }
                delateData(guys);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                showError(errorMsg);
            }

            @Override
            public void onNetError(int netcode) {
                showError(null);
            }
        });
    }

    @Override
    protected void setTextShow() {
        ((AppTitleBar) findViewById(R.id.titleBar)).setTitle("兴趣相投");
        ((TextView) findViewById(R.id.school_list_tv)).setText("兴趣");
        mMGoToSelectHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until loadOk is set.
                if (!loadOk) return;
                startActivityForResult(new Intent(context, AddCustomInterestActivity.class), 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever the request or result code, including a cancel, so a saved
        // change always shows.
        pg = 1;
        initData();
    }

    @Override
    protected void showNoData() {
        // With no interest, the empty state asks the user to add one; the button is wired only in
        // that case.
        boolean showBtn = TextUtils.isEmpty(interest);
        mIvEmpty.setImageResource(R.mipmap.kong3);
        mTvEmptyStr.setText(showBtn ? "您暂未添加兴趣" : "还没发现与你兴趣相投的好友");//未添加
        if (showBtn) {
            mTvEmptyButton.setText(showBtn ? "去添加" : "去邀请");
            mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, AddCustomInterestActivity.class), 100);
                }
            });
        }
    }
}
