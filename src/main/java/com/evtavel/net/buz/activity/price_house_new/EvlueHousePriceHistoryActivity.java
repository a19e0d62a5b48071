/*
 * Loads the user's evaluation history page by page into a pull-to-refresh list. The page number pg
 * and the canClick guard are shared by first load, refresh, load-more and error retry, which all
 * go through initData, so only one request runs at a time. A reply for page 1 replaces the list
 * and any other page appends to it. Load-more stays on only while pages come back full, and an
 * empty result shows a customised empty view.
 */
package com.evtavel.net.buz.activity.price_house_new;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.price_new.EvlueHousePriceHistoryAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseHistoryEvalue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EvlueHousePriceHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    private EvlueHousePriceHistoryActivity mActivity;
    private XListView mXListView;
    private EvlueHousePriceHistoryAdapter mAdapter;

    /**
     * The next page to request; it advances only after a success, so a retry after an error asks
     * for the same page again.
     */
    private int pg = 1;
    private boolean canClick = true;
    private List<HouseHistoryEvalue> mHouseHistoryEvalueList = new ArrayList<>();

    public static void start(Context context) {
        start(context, EvlueHousePriceHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evlue_house_price_history);
        mActivity = this;
        initView();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder2();

        mXListView = (XListView) findViewById(R.id.evlue_history_listView);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        mAdapter = new EvlueHousePriceHistoryAdapter(mActivity);
        mXListView.setAdapter(mAdapter);
    }

    private void initData() {
        if (!canClick) return;
        canClick = !canClick;
        // The second argument is passed as 0 for every call here.
        SeeHouseClient.getHouseCommuntiyPriceBrowse(pg, 0, new Client.RequestCallback<List<HouseHistoryEvalue>>() {
            @Override
            public void onSuccess(List<HouseHistoryEvalue> cacheData) throws JSONException {

                canClick = !canClick;
                // Page 1 replaces the old rows and switches from the loading or error view to the
                // list.
                if (pg == 1) {
                    mHouseHistoryEvalueList.clear();
                    getChangeHolder().showDataView(mXListView);
                }
                mHouseHistoryEvalueList.addAll(cacheData);
                mAdapter.setData(mHouseHistoryEvalueList);

                if (Tool.isEmptyList(mHouseHistoryEvalueList)) {
                    showEmity();
                }
                pg++;
                // 本页满 20 条时才允许加载更多
                mXListView.setPullLoadEnable(cacheData.size() == 20);
                mXListView.stop();
            }

            @Override
            public void onNetError(int status) {
                canClick = !canClick;
                // Only a failed first page replaces the list with the error view; a failed later
                // page keeps the rows already shown.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
                mXListView.stop();
                toast(Tool.ERROR_STE);
            }

            @Override
            public void onStateError(int status, String errorMessage) {
                canClick = !canClick;
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
                mXListView.stop();
                toast(errorMessage);
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // Resetting pg while a request runs would make that reply count as page 1, so the refresh
        // is dropped when busy.
        if (!canClick) return;
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void showEmity() {
        // The listener fills the empty view with its image and text and hides its button, and it
        // is set before showEmptyView so it applies when the view appears.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView emityImage = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView emityText = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                View emityButton = emptyView.findViewById(R.id.tvEmptyButton);
                emityButton.setVisibility(View.GONE);
                emityImage.setImageResource(R.mipmap.kong8);
                emityText.setText("暂无数据");
            }
        });
        getChangeHolder().showEmptyView();
    }
}
