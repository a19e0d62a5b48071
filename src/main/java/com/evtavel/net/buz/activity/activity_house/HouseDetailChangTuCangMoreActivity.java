/*
 * Shows a paged list of houses related to one house, in one of two modes chosen by which start
 * overload launched it: a nearby mode that queries on-sale houses around a latitude and longitude,
 * or a recommendation mode that filters by community and passes the current house to
 * Tool.getMustNot. initIntent builds one shared RequestParam from the extras, and initData adds
 * the current page number pg before each request. Both modes' callbacks feed dealNetData or
 * dealNetError, which use pg to choose between replacing the list with full-screen states on the
 * first page and appending or updating only the list footer on later pages.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.LandListDataAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseDetailChangTuCangMoreActivity extends BaseActivity implements XListView.IXListViewListener {


    private AppTitleBar mAppTitleBar;
    private XListView mListView;
    private LandListDataAdapter mAdapter;

    private List<HouseListEntity> mData = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only advances after a successful non-empty load, so
     * a failed request retries the same page.
     */
    private int pg = 1;
    private RequestParam mRequestParam;
    private boolean isNear;

    private String titleName;
    private String type;
    private String city;
    private String lat;
    private String lon;
    private String houseId;
    private String communityId;


    /**
     * Launches nearby mode: only this overload puts isNear true, and the other leaves it out so
     * initIntent reads the false default.
     */
    public static void start(Context mBaseActivity, String titleName, String type, String city, String lat, String lon, String houseId) {
        Intent intent = new Intent(mBaseActivity, HouseDetailChangTuCangMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("titleName", titleName);
        intent.putExtra("city", city);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("houseId", houseId);
        intent.putExtra("isNear", true);
        start(mBaseActivity, intent);
    }

    public static void start(Context mBaseActivity, String titleName, String type, String city, String houseId, String communityId) {
        Intent intent = new Intent(mBaseActivity, HouseDetailChangTuCangMoreActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("type", type);
        intent.putExtra("city", city);
        intent.putExtra("houseId", houseId);
        intent.putExtra("communityId", communityId);
        start(mBaseActivity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_chang_tu_cang_more);
        // Must exist before initIntent, which adds every fixed query field to it; initView must
        // also run before initListence, which attaches to mListView.
        mRequestParam = new RequestParam();

        initIntent();
        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        isNear = intent.getBooleanExtra("isNear", false);

        titleName = intent.getStringExtra("titleName");
        type = intent.getStringExtra("type");
        city = intent.getStringExtra("city");
        houseId = intent.getStringExtra("houseId");

        mRequestParam.add("type", type);
        mRequestParam.add("city", city);
        mRequestParam.add("houseId", houseId);
        // Page size of 20, the same count initData compares against to decide whether the last
        // page has been reached.
        mRequestParam.add("ps", 20);

        if (isNear) {
            lat = intent.getStringExtra("lat");
            lon = intent.getStringExtra("lon");
            mRequestParam.add("distance", 0);
            mRequestParam.add("lat", lat);
            mRequestParam.add("lon", lon);
        } else {
            // Recommendation mode passes the current house to Tool.getMustNot and filters by
            // community instead of by location.
            mRequestParam.add("must_not", Tool.getMustNot("houseId", houseId));
            communityId = intent.getStringExtra("communityId");
            mRequestParam.add("communityId", communityId);
        }
    }

    private void initView() {
        initChangeHolderHouse();

        mAppTitleBar = (AppTitleBar) findViewById(R.id.changmore_appTitleBar);
        mAppTitleBar.setTitle(titleName);

        mListView = (XListView) findViewById(R.id.changmore_listView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new LandListDataAdapter(mBaseActivity);
        mListView.setAdapter(mAdapter);
    }

    private void initListence() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of mData indexes here, so position 1 opens
                // mData.get(0).
                HouseListEntity entity = mData.get(position - 1);
                HouseDetailNormalActivity.start(mBaseActivity, entity.id, entity.type + "", entity.parentId);
            }
        });
    }

    private void initData() {
        // Sent on every request, so onRefresh and onLoadMore only need to set pg before calling
        // this.
        mRequestParam.add("pg", pg);
        if (isNear) {
            HouseClient.getOnSaleHouseList(mRequestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
                @Override
                public void onSuccess(OnSaleHouseEntity entity) throws JSONException {
                    // A page shorter than 20 counts as the last one: 20 items gives false and
                    // keeps load-more active, while 13 items gives true.
                    dealNetData(entity.getData(), entity.getData().size() != 20 ? true : false);
                }

                @Override
                public void onStateError(int errorNo, String err) {
                    dealNetError();
                }

                @Override
                public void onNetError(int state) {
                    dealNetError();
                }
            });
        } else {
            HouseClient.getHouseRecom(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {
                @Override
                public void onSuccess(List<HouseListEntity> result) throws JSONException {
                    dealNetData(result, result.size() != 20 ? true : false);
                }

                @Override
                public void onStateError(int errorNo, String err) {
                    dealNetError();
                }

                @Override
                public void onNetError(int state) {
                    dealNetError();
                }
            });
        }

    }


    private void dealNetError() {
        // Only a first-page failure replaces the screen with the error view; a failure on a later
        // page keeps the loaded rows and only marks the footer.
        if (pg == 1) {
            getChangeHolder().showErrorView();
        }

        mListView.setErrorLoadMore();
    }

    private void dealNetData(List<HouseListEntity> data, boolean isLoadAll) {
        // The first page, including a pull refresh, drops old rows before appending, so a refresh
        // does not duplicate entries.
        if (pg == 1) {
            mData.clear();
            getChangeHolder().showDataView(mListView);
        }

        mData.addAll(data);

        // Checks the accumulated list rather than this page, so an empty later page still reaches
        // setLastLoadItem below; returning here skips pg++.
        if (Tool.isEmptyList(mData)) {
            getChangeHolder().showEmptyView();
            return;
        }

        mAdapter.setData(mData);
        mListView.setLastLoadItem(isLoadAll);
        // Example: after page 1 loads, pg becomes 2, so the next onLoadMore requests page 2.
        pg++;
    }

    @Override
    public void onRefresh() throws JSONException {
        // Resetting to 1 makes dealNetData clear mData and show the data view again.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        initData();
    }
}
