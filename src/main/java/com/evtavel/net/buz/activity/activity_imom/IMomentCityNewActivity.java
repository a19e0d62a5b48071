/*
 * Shows a pull-to-refresh, paged list of moments for the user's current city, with a title-bar
 * action that opens the release screen. initView wires the title bar, list, adapter, page-state
 * holder, a local broadcast receiver, a city-change listener and a delete-event subscription, then
 * starts the first load. loadData chooses the page and hands it to cityImoment, which allows one
 * request at a time through loadingState and merges results into the shared list behind the
 * adapter. Broadcasts put newly released moments at the top, delete events remove a moment by mid,
 * and onDestroy clears the static instance, the subscription and the receiver.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.imom.ImomentListNewAdapter;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.receiver.CityChangedReceiver;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class IMomentCityNewActivity extends BaseActivity implements XListView.IXListViewListener{
    private AppTitleBar titleBar;
    private XListView xListView;
    private List<Imoment> list = new ArrayList<>();
    private ImomentListNewAdapter adapter;
    /**
     * Request gate: 0 means idle and 1 means a request is in flight. cityImoment sets it to 1, and
     * each of its callbacks sets it back to 0.
     */
    private int loadingState;
    /**
     * Last page loaded successfully; load-more asks for the page after it.
     */
    private int currectPage =1;
    private ImomentReceiver imomentReceiver;
    /**
     * Set in onCreate and cleared in onDestroy; the listeners use it as their Context, and the
     * delete callback uses it to reach the UI thread.
     */
    private static IMomentCityNewActivity instance;
    private float oldY;
    private boolean isDouble;

    public static void start(Context context) {
        Intent intent = new Intent(context, IMomentCityNewActivity.class);
        // Starting an activity from a context that is not an Activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_imoment_new);
        // Assigned before initView, which passes instance to the adapter and the listeners.
        instance = this;
        initView();
    }

    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                IMomentReleaseActivity.start(instance);
            }
        });
        xListView= (XListView) findViewById(R.id.lv);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        adapter = new ImomentListNewAdapter(instance,list,R.layout.item_card_new_log);
        xListView.setAdapter(adapter);
        // The holder must exist before showLoadingView and before any load callback calls
        // getChangeHolder.
        initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_fubu,R.layout.commen_error);
        getChangeHolder().showLoadingView();
        loadData(true);
        // Listens for the release action and for the detail activity's class name, but onReceive
        // acts only on the release action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cike_release_success_action");
        filter.addAction(IMomentDetailActivity.class.getName());
        imomentReceiver = new ImomentReceiver();
        LocalBroadcastManager.getInstance(instance).registerReceiver(imomentReceiver,filter);
        // A city change reloads page 1 for the new city.
        CityChangedReceiver.get(instance).setCityChangedListener(new CityChangedReceiver.OnCityChangedListener() {
            @Override
            public void onChanged() {
                loadData(true);
            }
        });
        subMomentDeleEvent();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retrying from the error view reloads page 1 and shows the loading view while the request
        // runs.
        onRefresh();
        getChangeHolder().showLoadingView();
    }

    public void loadData(boolean isRefesh) {
        // Example: with currectPage 3, load-more asks for page 4, while a refresh always asks for
        // page 1.
        int page = currectPage + 1;
        if (isRefesh)
            page = 1;
        String cityName = Tool.getCityName();
        cityImoment(cityName, page);
    }

    /**
     * 按城市分页拉取此刻数据
     */
    private void cityImoment(String city, final int page) {
        // A call made while a request is in flight is dropped rather than queued, so a refresh
        // during a load-more does nothing.
        if (loadingState != 0)
            return;
        loadingState = 1;
        ImomClient.cityImoment(city, page, new Client.RequestCallback<List<Imoment>>() {
            @Override
            public void onSuccess(List<Imoment> list) {
                // && binds tighter than ||, so this reads as (first request of page 1) or a null
                // list. A null list returns before the list or views change. Both branches reset
                // the state so the gate in cityImoment lets later requests through.
                if (loadingState == 1 && page == 1 || list == null) {
                    loadingState = 0;
                    xListView.stop();
                    if (list == null)
                        return;
                } else {
                    loadingState = 0;
                    xListView.stop();
                }
                DLog.log("数据处理 = " + loadingState);

                // An empty result becomes a new empty list, so the addAll and size checks below
                // run the same way.
                if (Tool.isEmptyList(list))
                    list = new ArrayList<>();

                // Page 1 replaces the current contents; any other page is appended to them.
                if (page == 1) {
                    IMomentCityNewActivity.this.list.clear();
                }
                IMomentCityNewActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();
                // The page only moves forward on success, so a failed load-more asks for the same
                // page again.
                currectPage = page;
                // A page with fewer than 20 items counts as the last one; for example, 12 items
                // turn off further load-more.
                xListView.setLastLoadItem(list.size() < 20);
                if (Tool.isEmptyList(IMomentCityNewActivity.this.list)){
                    // The empty view is set up here each time, so its text, image and "go release"
                    // button are in place before showEmptyView.
                    getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener(){
                        @Override
                        public void onEmptyShow(View view) {
                            super.onEmptyShow(view);
                            TextView commentView = (TextView) view.findViewById(R.id.comment);
                            TextView fabuView = (TextView) view.findViewById(R.id.fabu_tv);
                            ImageView imageView = (ImageView)view.findViewById(R.id.imageView6);
                            commentView.setText("还没有人发布此刻消息");
                            fabuView.setVisibility(View.VISIBLE);
                            fabuView.setText("去发布");
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.mipmap.kong8);
                            fabuView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    IMomentReleaseActivity.start(instance);
                                }
                            });
                        }
                    });
                    getChangeHolder().showEmptyView();
                }
                else
                   getChangeHolder().showDataView(xListView);
            }

            @Override
            public void onStateError(int i, String s) {
                loadingState = 0;
                // The full error view appears only when page 1 fails and nothing is shown yet;
                // otherwise the loaded items stay visible.
                if (page == 1 && IMomentCityNewActivity.this.list.size() == 0) {
                    getChangeHolder().showErrorView();
                } else {
                    getChangeHolder().showDataView(xListView);
                }
                DLog.log("code:" + i + "--msg:" + s);
                toast(s == null ? "server error " : s);
                // Puts the list footer into its load-failed state, which happens for both refresh
                // and load-more failures.
                xListView.setErrorLoadMore();
            }

            @Override
            public void onNetError(int i) {
                loadingState = 0;
                if (page == 1 && IMomentCityNewActivity.this.list.size() == 0) {
                    getChangeHolder().showErrorView();
                } else {
                    getChangeHolder().showDataView(xListView);
                }
                DLog.log("网络故障 " + i);
                toast("网络异常");
                xListView.setErrorLoadMore();
            }
        });
    }

    /**
     * Handles local broadcasts sent after a moment is released, parsing the "moment" extra as
     * JSON.
     */
    private class ImomentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.log("ImomentReceiver---------");
            if ("cike_release_success_action".equals(intent.getAction())) {
                if (intent.hasExtra("moment")) {
                    Imoment moment = JSON.parseObject(intent.getStringExtra("moment"), Imoment.class);
                    if (moment != null) {
                        // The new moment goes in at index 0, so it appears at the top without a
                        // reload.
                        list.add(0, moment);
                        adapter.notifyDataSetChanged();
                        // If the list was showing the empty view, it switches to the data view so
                        // the new item can be seen.
                        if (getChangeHolder().isShowEmptyView())
                            getChangeHolder().showDataView(xListView);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from holding a destroyed activity.
        instance = null;
        // Unsubscribing and unregistering stops later events and broadcasts from reaching this
        // activity's list and views after it is destroyed.
        RxBus.getInstance().unSubscribe(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imomentReceiver);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * 监听删除此刻事件消息
     */
    private void subMomentDeleEvent() {
        // Subscribes this activity to delete events from the detail screen; onDestroy unsubscribes
        // it again through RxBus.
        Tool.subEvent(this, 0, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent detailDeleteEvent) {
                final String mid = detailDeleteEvent.mid;
                // Events without a mid are ignored.
                if (TextUtils.isEmpty(mid)) return;
                // The list and adapter are changed on the UI thread, reached through instance.
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Matches items by mid and removes only the first match. The break also
                        // stops the for-each loop right after remove, which would otherwise throw
                        // ConcurrentModificationException on its next step.
                        for (Imoment data : list) {
                            if (data.mid.equals(mid)) {
                                list.remove(data);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
            }
        });

    }

}
