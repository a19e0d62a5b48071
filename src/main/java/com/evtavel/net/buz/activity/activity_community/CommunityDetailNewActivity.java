/*
 * Shows a community's name, member count and city from launch extras, then asks the server for the
 * community's info to decide whether the house-price row is shown. onCreate reads the extras,
 * finds the views, fills them, attaches listeners, and sends the request last. Tapping the member
 * row opens the member management screen with the community id, parent type and hadAgen flag. On
 * destroy it unsubscribes this activity from RxBus.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.entity.CommunityInfo;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.view.ItemRelativeLayout;

import java.util.List;

import org.json.JSONException;

public class CommunityDetailNewActivity extends BaseActivity implements View.OnClickListener {
    private String communityId;
    private String communityName;
    private String memberCounts;
    private String cityName;
    private CommunityDetailNewActivity context;
    private RelativeLayout goToPeople;
    private TextView peopleNum;
    /**
     * Fixed parent type passed to GagManagerActivity along with the community id.
     */
    private String parentType = "community";
    private String className;
    private int houseType1;
    private boolean hadAgen;
    private TextView textDistrict, tvName;
    private ItemRelativeLayout gotoHousePrice;

    /**
     * The extra key is spelled "communityuName" here and in onCreate; both places must change
     * together.
     */
    public static void start(Context context, String communityId, String communityuName, String memberCounts, String cityName, int houseType1, boolean hadAgen) {
        Intent intent = new Intent(context, CommunityDetailNewActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityuName", communityuName);
        intent.putExtra("memberCounts", memberCounts);
        intent.putExtra("cityName", cityName);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("hadAgen", hadAgen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail_new);
        context = this;
        className = this.getClass().getSimpleName();
        Intent intent = getIntent();
        communityId = intent.getStringExtra("communityId");
        communityName = intent.getStringExtra("communityuName");
        memberCounts = intent.getStringExtra("memberCounts");
        cityName = intent.getStringExtra("cityName");
        // Defaults to -1 when the launcher did not supply it.
        houseType1 = intent.getIntExtra("houseType1", -1);
        hadAgen = intent.getBooleanExtra("hadAgen", false);
        initView();
        initShowData();
        initListence();
        initData();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        peopleNum = (TextView) findViewById(R.id.peopleNum);
        goToPeople = (RelativeLayout) findViewById(R.id.goToPeople);
        textDistrict = (TextView) findViewById(R.id.textDistrict);
        gotoHousePrice = (ItemRelativeLayout) findViewById(R.id.gotoHousePrice);

    }

    private void initShowData() {
        tvName.setText(communityName);
        // A null count shows "0 人"; otherwise "人" is appended, so "12" shows as "12人".
        peopleNum.setText(memberCounts == null ? "0 人" : memberCounts + "人");
        textDistrict.setText(cityName);

    }

    private void initData() {

        // Both error callbacks are empty, so a failed request leaves the price row as laid out.
        CommunityClient.getCommunityInfo(communityId, new Client.RequestCallback<List<CommunityInfo>>() {
            @Override
            public void onSuccess(List<CommunityInfo> communityInfoList) throws JSONException {
                // Only the first entry is used. An empty list or a null entry leaves the price
                // entry as laid out.
                CommunityInfo info = communityInfoList.isEmpty() ? null : communityInfoList.get(0);
                if (info != null) {
                    // priceMode 1 shows the row; any other value hides it.
                    gotoHousePrice.setVisibility(info.priceMode == 1 ? View.VISIBLE : View.GONE);

                }
            }

            @Override
            public void onStateError(int code, String msg) {

            }

            @Override
            public void onNetError(int code) {

            }
        });

    }

    private void initListence() {
        goToPeople.setOnClickListener(this);
        gotoHousePrice.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToPeople:
                // Opens member management for this community, passing the fixed mode value 4.
                GagManagerActivity.start(context, 4, communityId, parentType, hadAgen);
                break;



        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes this activity from RxBus when it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

}
