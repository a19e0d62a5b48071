/*
 * Shows a paged list of moments inside a map box, given by top-right and bottom-left latitude and
 * longitude, for a mode and city passed through start(). init() reads the extras, sets up the
 * XListView for load-more only and requests page 1. onLoadMore then asks for the page after the
 * last one that loaded. isLoad stops requests from overlapping, and a page shorter than 20 items
 * marks the end. A delete event from the detail screen removes that moment from the list on the UI
 * thread. The subscription is dropped in onDestroy.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.IMomentListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImomentConvergeActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListView;
    private List<Imoment> list = new ArrayList<>();
    private IMomentListAdapter adapter;
    /**
     * Last page that loaded successfully. It only changes on success, so a failed load-more asks
     * for the same page again.
     */
    private int currectPage = 1;//当前页码
    /**
     * True while a request is in flight. Each callback clears it.
     */
    private boolean isLoad;
    private boolean canLoadMore = true;
    private String fAccId;
    private String trLon;
    private String trLat;
    private String blLon;
    private String blLat;
    private String mode;
    private String city;
    public static void start(Activity activity,String mode,String city,String trLat,String trLon,String blLat,String blLon) {
        Intent intent = new Intent();
        intent.setClass(activity,ImomentConvergeActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("trLat",trLat);
        intent.putExtra("trLon",trLon);
        intent.putExtra("blLat",blLat);
        intent.putExtra("blLon",blLon);
        intent.putExtra("city",city);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imom_converge);
        init();
        //订阅此刻删除事件
        subMomentDeleEvent();
    }

    private void init(){
        Intent intent = getIntent();
        this.mode = intent.getStringExtra("mode");
        this.trLat = intent.getStringExtra("trLat");
        this.trLon = intent.getStringExtra("trLon");
        this.blLat = intent.getStringExtra("blLat");
        this.blLon = intent.getStringExtra("blLon");
        this.city = intent.getStringExtra("city");
        // Sent as an empty string when the user is logged out.
        this.fAccId = UserInfoValue.isLogin()?UserInfoValue.getMyAccId():"";
        xListView = (XListView) findViewById(R.id.lv);
        //设置XListView的属性
        xListView.setPullLoadEnable(true);
        // Pull-to-refresh is off, which is why onRefresh() is empty. Only load-more and the error
        // view's retry load data.
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        adapter = new IMomentListAdapter(this, list, R.layout.fragment_imoment_list_item);
        xListView.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity");

        initChangeHolder();
        // The loading view stays up until the first callback switches to the data, empty or error
        // view.
        getChangeHolder().showLoadingView();

        loadData(true);
    }

    /**
     * 加载列表数据
     *
     * @param isRefresh true-刷新页面
     */
    public void loadData(boolean isRefresh) {
        // A refresh always asks for page 1. A load-more with currectPage 3 asks for page 4.
        getImoments(isRefresh ? 1 : currectPage + 1);
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        loadData(true);
    }

    private void getImoments(final int page) {
        // A request made while another is in flight is dropped, not queued.
        if (isLoad) { return; }
        isLoad = true;
        ImomClient.imomentCiKe(fAccId,mode,"",city,"", page, trLon,trLat,blLon,blLat, new Client.RequestCallback<List<Imoment>>() {
            @Override
            public void onSuccess(List<Imoment> data) {
                isLoad = false;
                // A null or empty result becomes an empty list, so the size check below sees 0.
                data = Tool.isEmptyList(data) ? new ArrayList<Imoment>() : data;
                // Page 1 replaces the list, and later pages are appended.
                if (page == 1)
                    list.clear();
                list.addAll(data);
                adapter.notifyDataSetChanged();
                currectPage = page;
                // A short page ends paging: 12 items turns load-more off, while 20 keeps it on.
                xListView.setLastLoadItem(data.size() < 20);
                if (Tool.isEmptyList(list))
                    getChangeHolder().showEmptyView();
                else
                    getChangeHolder().showDataView(xListView);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                xListView.setErrorLoadMore();
                // The full error view appears only when nothing is shown yet. Otherwise the loaded
                // items stay and only the load-more footer shows the error.
                if (Tool.isEmptyList(list)){
                    getChangeHolder().showErrorView();
                }
                DLog.log("code:" + code + "--msg:" + msg);
                toast(null == msg ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                xListView.setErrorLoadMore();
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showErrorView();
                }
                DLog.log("我的此刻请求-网络故障");
                toast("网络异常");
            }
        });
    }

    @Override
    public void onRefresh() {
    }


    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the delete-event subscription made in subMomentDeleEvent so it does not outlive
        // this screen.
        RxBus.getInstance().unSubscribe(this);
    }

    /* 此刻详情删除发送的监听*/
    private void subMomentDeleEvent() {
        Tool.subEvent(this, 0L, new IMomentDetailDeleteEvent(),
                new EventListence<IMomentDetailDeleteEvent>() {
                    @Override
                    public void callBack(IMomentDetailDeleteEvent data) {
                        final String mid = data.mid;
                        // Events without an id are ignored.
                        if (TextUtils.isEmpty(mid)) {
                            return;
                        }
                        // The adapter reads this list, so the list is changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Iterator<Imoment> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    Imoment next = iterator.next();
                                    // Only the first matching moment is removed. The loop breaks
                                    // right after list.remove because going on with this iterator
                                    // after a direct remove would throw
                                    // ConcurrentModificationException.
                                    if (next.mid.equals(mid)) {
                                        list.remove(next);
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
