/*
 * Lists schoolmates one page at a time through ImomAddClient.schoolList, with the same flow as the
 * interest screen. The school shown comes from a response only while school is still null. Later
 * changes come from the "schoolName" result of SelectShoolActivity, which resets to page 1, turns
 * pull-load back on and reloads. onResume logs an analytics event through Um once per instance.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.imom_add.SelectShoolActivity;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Um;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加校友
 */
public class AddSchoolGuyActivity extends BaseAddActivity {
    private String school;
    /**
     * Makes the onResume event fire only on the first resume.
     */
    private boolean isFirst = true;

    @Override
    public void setTextShow() {
        ((AppTitleBar) findViewById(R.id.titleBar)).setTitle("添加校友");
        cityTv.setVisibility(View.VISIBLE);
        mMGoToSelectHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until loadOk is set.
                if (!loadOk) return;
                //选择学校
                startActivityForResult(new Intent(AddSchoolGuyActivity.this, SelectShoolActivity.class), 111);
            }
        });
    }

    @Override
    public void initData() {
        // Blocks a new load while canClick is false and clears it for this one.
        if (!canClick) return;
        canClick = !canClick;
        ImomAddClient.schoolList(pg, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                List<Guy> guys = JSON.parseArray(response.getString("data"), Guy.class);
                // school is null only until the first success, so a school picked locally is not
                // overwritten by later pages; an empty response value sets it to "" rather than
                // null.
                if (school == null) {
                    school = response.getString("school");
                    cityTv.setText(school.equals("") ? "未添加" : school);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the school picker, request 111, counts here.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("schoolName");
            // Picking the same school again does not reload.
            if (!TextUtils.equals(school, name)) {
                school = name;
                cityTv.setText(school);
                pg = 1;
                // Turns loading of further pages back on for the new school's results.
                mXListView.setPullLoadEnable(true);
                initData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            Um.get().eve_addStudent(this);
        }
    }

    @Override
    protected void showNoData() {
        // With no school, the empty state asks the user to add one instead of inviting friends.
        boolean showBtn = TextUtils.isEmpty(school);
        mIvEmpty.setImageResource(R.mipmap.kong4);
        mTvEmptyStr.setText(showBtn ? "您暂未添加" : "还没发现你的校友");
        mTvEmptyButton.setText(showBtn ? "去添加" : "去邀请");
        // With no school, the button opens the school picker instead of the invite screen.
        if (showBtn) {
            mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, SelectShoolActivity.class), 111);
                }
            });
        }
    }
}
