/*
 * Shows a paged list of house videos for the city passed in at launch, with pull-to-refresh and
 * load-more. Every load goes through initDatas, which requests page pg and is gated by the canNet
 * flag so only one request runs at a time; each reply sets canNet back to true. A successful page
 * 1 replaces the list, and later pages append to it. pg advances only on success, so a failed page
 * is requested again next time. The loading, empty and error placeholders come from the base
 * activity's change holder.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseVideoAdapter2;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnLoadListener;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnRefreshListener;
import com.evtavel.net.buz.ui.widget.recycleview.view.AutoLoadRecyclerView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoListActivity extends BaseActivity {
    private AutoLoadRecyclerView rcv;
    private HouseVideoAdapter2 mAdapter;
    private List<HouseDefault.DataBean.HouseVideo> lists = new ArrayList<>();
    /**
     * The next page to request, starting at 1; both refresh and the error view's retry reset it to
     * 1.
     */
    private int pg = 1;
    /**
     * True when no request is in flight; checkNetGetData clears it and every callback sets it
     * again.
     */
    private boolean canNet = true;
    private String cityName;

    public static void start(Context context,String cityName){
        Intent intent = new Intent(context,NewVideoListActivity.class);
        intent.putExtra("city",cityName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_list);
        cityName = getIntent().getStringExtra("city");
        initDatas();
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        rcv = findViewById(R.id.rcv_vlist);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HouseVideoAdapter2(this);
        rcv.setAdapter(mAdapter);
        initListencer();
    }

    /**
     * Marks a request as started; a second call while one is in flight changes nothing.
     */
    public void checkNetGetData() {
        if (!canNet)
            return;
        canNet = false;
    }


    private void initDatas() {
        if (!canNet)
            return;
        checkNetGetData();
        HouseClient.getNewVideoList(cityName, pg, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                List<HouseDefault.DataBean.HouseVideo> houseVideos = JSON.parseArray(data.getString("data"), HouseDefault.DataBean.HouseVideo.class);
                OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(data.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
               canNet = true;
                if (pg == 1){
                    lists.clear();
                    getChangeHolder().showDataView(rcv);
                }
                lists.addAll(houseVideos);
                // The online-service flag passed to the adapter is true only when onlineService
                // parses to an object with a non-null accId.
                if (lineServiceBean != null && lineServiceBean.accId != null){
                   mAdapter.hasOnLine(true);
                }else mAdapter.hasOnLine(false);
                mAdapter.setDatas(lists);
                rcv.completeRefresh();
                rcv.completeLoad(houseVideos.size());
                // A page with fewer than 15 items ends load-more: 15 items leave it on, and 12
                // items turn it off.
                rcv.setNoMore(houseVideos.size() < 15);
                // This is checked after merging, so the empty view appears only when the whole
                // list is empty, not just this page.
                if (Tool.isEmptyList(lists)){
                    getChangeHolder().showEmptyView();
                }
                pg ++;
            }

            @Override
            public void onStateError(int stateCode, String error) {
                canNet = true;
                // Only a failed first page swaps in the error view; a failed later page keeps the
                // items already shown and just stops the spinners.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
                rcv.completeRefresh();
                rcv.completeLoad(0);
            }

            @Override
            public void onNetError(int id) {
                canNet = true;
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
                rcv.completeRefresh();
                rcv.completeLoad(0);
            }
        });
    }

    private void initListencer() {
        rcv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // A pull-to-refresh restarts from page 1 and turns load-more back on. While a page
                // is still loading it is dropped, and that page's reply closes the spinner.
                if (!canNet)
                    return;
                pg = 1;
                rcv.setNoMore(false);
                initDatas();
            }
        });

        rcv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int currentPage) {
                // Load-more calls initDatas without touching pg, which already points at the next
                // page; while a request is running, the call returns at once.
                initDatas();
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retrying from the error view shows the loading view and starts again from page 1.
        getChangeHolder().showLoadingView();
        pg = 1;
        initDatas();
    }
}
