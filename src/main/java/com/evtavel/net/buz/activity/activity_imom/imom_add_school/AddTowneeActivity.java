/*
 * Shows hometown-mate suggestions as a paged list, using the shared add-friend screen and fetching
 * each page from ImomAddClient.customHome with the current page number. The first successful
 * response fills in the home-city label once. Picking a different city through EditAddrProActivity
 * (request 111) resets paging to page 1 and reloads the list. Taps on the city selector do nothing
 * until a first page has loaded or failed, and the add-countryman analytics event fires on the
 * first resume only.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.EditAddrProActivity;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.entity.add_friend.Province;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Um;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加同乡
 *
 */
public class AddTowneeActivity extends BaseAddActivity {

    /**
     * Null until the first response arrives; afterwards it holds the server's home city (possibly
     * empty) or the city the user picked.
     */
    private String home;

    @Override
    public void setTextShow() {
        cityTv.setVisibility(View.VISIBLE);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("添加同乡");
        TextView schoolListTv = (TextView) findViewById(R.id.school_list_tv);
        schoolListTv.setText("家乡");
        mMGoToSelectHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadOk is set only when page 1 succeeds or fails, so the picker cannot open
                // while the first request is still pending.
                if (!loadOk) {
                    return;
                }
                EditAddrProActivity.start(AddTowneeActivity.this, 2, 111);
            }
        });
    }

    @Override
    protected void initData() {
        if (!canClick) {
            return;
        }
        // Clearing canClick blocks overlapping requests, for example a second load-more during a
        // fetch; delateData and showError set it back.
        canClick = false;
        ImomAddClient.customHome(pg, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                List<Guy> changeData = JSON.parseArray(jsonObject.getString("data"), Guy.class);
                // The home value is read only while home is null, so later pages and reloads after
                // a city pick never overwrite the city the user chose.
                if (home == null) {
                    home = jsonObject.getString("home");
                    // An empty server value shows the not-added placeholder instead of a blank
                    // label.
                    cityTv.setText(home.equals("") ? "未添加" : home);
                }
                delateData(changeData);
            }

            @Override
            public void onStateError(int code, String message) {
                showError(message);
            }

            @Override
            public void onNetError(int code) {
                showError(null);
            }
        });
    }

    @Override
    protected void showNoData() {
        // Runs from the empty view's show callback, after the base class has bound the empty-view
        // widgets; with no home city the invite button is hidden.
        boolean homeIsEmpty = TextUtils.isEmpty(home);
        mIvEmpty.setImageResource(R.mipmap.kong5);
        mTvEmptyStr.setText("还没有发现你的同乡");
        if (homeIsEmpty)
            mTvEmptyButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            Province province = JSON.parseObject(data.getStringExtra("data"), Province.class);
            // Picking the same city again returns without reloading.
            if (TextUtils.equals(this.home, province.city)) {
                return;
            }
            this.home = province.city;
            cityTv.setText(home);
            // Resetting pg to 1 makes delateData clear the old list instead of appending to it.
            this.pg = 1;
            // Load-more is re-enabled because a short previous page may have turned it off.
            mXListView.setPullLoadEnable(true);
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst makes the analytics event fire only on the first resume of this instance, not
        // when returning from the city picker.
        if (isFirst) {
            isFirst = false;
            Um.get().eve_addCountryMan(this);
        }
    }
}
