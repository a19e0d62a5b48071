/*
 * Shows a paged list of foreclosure auction entries, filtered by a state chosen in a drop-down
 * popup. Each fetch goes through initData, which sends the current state plus the auction dates of
 * the last loaded entry as a cursor. An empty cursor means a first page that replaces the list;
 * otherwise the page is appended. Pull-to-refresh, the error view's retry and a popup choice all
 * clear the cursor and refetch, while load-more keeps it. A busy flag and a request sequence
 * number keep overlapping requests from being applied out of order.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.ForecLosureAdapter;
import com.evtavel.net.buz.entity.house.ForecEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ForecLosureListActivity extends BaseActivity implements XListView.IXListViewListener,ForecPopupWindow.OnPopupWindowClickListener {

    private XListView xListView;
    private List<ForecEntity> list = new ArrayList<>();
    private ForecLosureAdapter adapter;
    private ForecPopupWindow popupWindow;

    public static void start(BaseActivity context) {
        Class<?> clz = ForecLosureListActivity.class;
        start(context, clz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forec_losure_list);
        // initView must run before showLoadingView, because initChangeHolder there registers the
        // loading, empty and error layouts that the holder switches between.
        initView();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu_tmp,R.layout.commen_error);
        xListView = (XListView) findViewById(R.id.listId);

        adapter = new ForecLosureAdapter(this,list,R.layout.house_acom_item12);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        findViewById(R.id.tbar_backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tbar_searchId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForecLosureListSearchActivity.start(ForecLosureListActivity.this);
            }
        });

        findViewById(R.id.tbar_selectId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned at the end of initView, before any click can arrive, so
                // it is set by the time this runs.
                popupWindow.popShow(v);
            }
        });

        popupWindow = new ForecPopupWindow(this,this);



    }


    /**
     * Filter sent with every request; it holds the popup row index as a string, and "0" is the
     * first, unrestricted option.
     */
    private String houseState = "0";
    private String lastAuctionDate = "";
    private String lastAuctionEndDate = "";//最后一条的日期，加载更多时带过去
    private boolean isLoading = false; //是否网络数据状态
    private boolean isShowWait = false; //是否显示了等待框
    /**
     * Incremented for each request actually sent; a callback compares its captured value with this
     * and drops its result if a newer request has started since.
     */
    private int requestSeq = 0; //only the latest request's callback is applied

    private void initData() {

        // Load-more and refresh are ignored while a request is outstanding; onClick clears this
        // flag first so a new filter is not blocked by an older fetch.
        if (isLoading) {
            return;
        }

        isLoading = true;
        final int seq = ++requestSeq;


        HouseClient.getForecLosure(houseState, lastAuctionDate, lastAuctionEndDate,
                new Client.RequestCallback<List<ForecEntity>>() {
                    @Override
                    public void onSuccess(List<ForecEntity> result) throws JSONException {
                        if (seq != requestSeq) {
                            return;
                        }

                        if(isShowWait){
                            isShowWait = false;
                            dismissWaitDialog();
                        }

                        if (!Tool.isEmptyList(result)) {

                            // An empty cursor marks a first page, so earlier rows are dropped and
                            // the data view replaces the loading or empty view.
                            if(TextUtils.isEmpty(lastAuctionDate)){
                                list.clear();
                                getChangeHolder().showDataView(xListView);
                            }
                            lastAuctionDate = result.get(result.size()-1).auctionDate;
                            lastAuctionEndDate = result.get(result.size()-1).auctionEndDate;
                            list.addAll(result);

                        } else if (TextUtils.isEmpty(lastAuctionDate)) {
                            getChangeHolder().showEmptyView();
                            getChangeHolder().setEmptyViewText("暂无法拍房内容");
                        }
                        // Load-more stays enabled only when a full page of 15 came back: 15 rows
                        // enable it, 9 rows disable it because the list has ended.
                        xListView.setPullLoadEnable(!(result.size() != 15));
                        adapter.notifyDataSetChanged();
                        xListView.stop();
                        isLoading = false;
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        if (seq == requestSeq) {
                            dealError(error);
                        }
                    }

                    @Override
                    public void onNetError(int code) {
                        if (seq == requestSeq) {
                            dealError(Tool.ERROR_STE);
                        }
                    }
                });
    }

    private void dealError(String error){
        isLoading = false;
        xListView.stop();
        if(isShowWait){
            isShowWait = false;
            dismissWaitDialog();
        }
        // With nothing shown, the whole screen switches to the error view, whose retry ends in
        // onRefresh; with rows already shown, they stay and only a toast appears.
        if(list.isEmpty()){
            getChangeHolder().showErrorView();
        }else{
            toast(error);
        }
    }


    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        try {
            lastAuctionDate = "";
            lastAuctionEndDate = "";
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onClick(String houseState) {
        this.houseState = houseState;
        showWaitDialog();
        isShowWait = true;
        isLoading = false;
        onRefresh();
    }
}
