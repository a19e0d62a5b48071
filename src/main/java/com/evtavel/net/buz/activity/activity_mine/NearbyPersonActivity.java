/*
 * Shows a paged list of nearby people, fetched only after a location lookup gives a non-zero
 * latitude and longitude. Pull-to-refresh and load-more on the XListView both go through initData.
 * initData shares the page counter pg with onRefresh and onErrorViewRefresh and feeds mData into
 * the adapter. A page holder switches between the loading, empty, error and data views. firstInto
 * limits the full-screen loading and error views to the time before the first successful load.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.NearbyPersonAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NearPeopleBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.List;

import org.json.JSONException;

public class NearbyPersonActivity extends BaseActivity implements XListView.IXListViewListener{

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller is not an Activity, because starting an
     * activity from a non-Activity context needs a new task.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, NearbyPersonActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private XListView xListView;
    private NearbyPersonAdapter adapter;
    private List<NearPeopleBean> mData;
    private String accId,access_token;
    /**
     * Next page to request, starting at 1, and raised after each successful load. Refresh and the
     * error-view retry reset it to 1. For example, after the first page pg is 2, so load-more asks
     * for page 2 and leaves pg at 3.
     */
    private int pg=1;
    /**
     * Both stay 0 until a location arrives, and onErrorViewRefresh treats both being 0 as no
     * location yet.
     */
    private double lat,lon;
    /**
     * Stays true until the first successful pgtype 1 response. Until then page 1 shows the loading
     * view and failures replace the page with the error view; afterwards failures only toast.
     */
    private boolean firstInto=true;
    /**
     * Set in onCreate, cleared in onDestroy, and passed as the first argument of the nearby-people
     * request.
     */
    public static NearbyPersonActivity instance;

    @Override
    protected void onResume() {
        super.onResume();

        Um.get().eve_nearPeople(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_person);
        instance=this;
        this.accId = UserInfoValue.getMyAccId();
        this.access_token = UserInfoValue.getMyAccessToken();
        initView();

        getLoaction();

    }

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        xListView = (XListView) this.findViewById(R.id.xListView);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        adapter = new NearbyPersonAdapter();
        xListView.setAdapter(adapter);
    }

    private void showData(){
        getChangeHolder().showDataView(xListView);
    }
    //定位
    private void getLoaction() {
        getChangeHolder().showLoadingView();
        DLog.log("附近的人 定位请求------------111");
        LocUtil.loc(this, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean locBean) {
                lat = locBean.lat;
                lon = locBean.lon;

                // If either coordinate is 0, no request is made and the loading view shown above
                // stays up.
                if(lat!=0&&lon!=0) {
                    initData(1);
                }

            }

            @Override
            public void onFailed(String failMes) {
                // A location failure shows a toast and the error view. The permission case gets its own message.
                getChangeHolder().showErrorView();
                switch (failMes) {
                    case "loc_failed_permission":
                        Toast.makeText(NearbyPersonActivity.this, "定位失败，请检查是否已打开定位权限", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(NearbyPersonActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }

    /**
     * pgtype 1 is a first load or refresh and pgtype 2 is load-more. It decides whether the
     * response replaces or appends to mData and which indicator stopMore ends. The page sent is
     * always the current pg, so a refresh must reset pg first.
     */
    private void initData(final int pgtype) {

        if(pg==1 && firstInto)
        getChangeHolder().showLoadingView();
        OtherClient.nearbyPerson(instance, accId,lon, lat, access_token, pg, new Client.RequestCallback<List<NearPeopleBean>>() {
            @Override
            public void onSuccess(List<NearPeopleBean> nearPeopleBeans) throws JSONException {
                if (pgtype == 1) {
                    firstInto=false;
                    // An empty refresh response keeps the old rows, and this branch does not
                    // switch the holder's view.
                    if (mData != null) {//刷新了直接替换
                        if (!Tool.isEmptyList(nearPeopleBeans)){
                            mData.clear();
                            mData.addAll(nearPeopleBeans);
                        }
                    } else {
                        // On the first response mData takes the returned list, and the holder
                        // picks the empty or data view.
                        mData = nearPeopleBeans;
                        if (Tool.isEmptyList(mData)) {
                            showEmity();
                        }else{
                            showData();
                        }
                    }
                } else {
                    mData.addAll(nearPeopleBeans);
                }

                adapter.setData(mData);
                // A page with fewer than 20 items is taken as the last one. A full page turns
                // load-more back on.
                if(nearPeopleBeans.size()<20){
                    xListView.setPullLoadEnable(false);
                }else{
                    xListView.setPullLoadEnable(true);
                }
                // pg advances only on success, so a failed load-more asks for the same page next
                // time.
                pg++;
                if(pgtype==1){
                    stopMore(1);
                }else{
                    stopMore(2);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                if(pgtype==1){
                    stopMore(1);
                }else{
                    stopMore(2);
                }
                if(firstInto) {
                    getChangeHolder().showErrorView();
                }
                ToastUtil.show(Tool.ERROR_STE);
            }

            @Override
            public void onNetError(int code) {
                if(pgtype==1){
                    stopMore(1);
                }else{
                    stopMore(2);
                }
                if(firstInto) {
                    getChangeHolder().showErrorView();
                }
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }
    /**
     * Type 1 ends the pull-to-refresh indicator and any other value ends load-more; every callback
     * calls it so the list does not stay busy.
     */
    private void stopMore(int type){
        if (type ==1) {
            xListView.stopRefresh();
        } else {
            xListView.stopLoadMore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }

    @Override
    public void onRefresh() throws JSONException {
        pg = 1;
        initData(1);
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData(2);
    }

    /**
     * With no location yet it locates again; otherwise it reloads page 1 at the known position.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        pg = 1;
        if(lat==0&&lon==0){
            getLoaction();
        }else{
            initData(1);
        }
    }

    /**
     * The listener hides the empty view's button and sets its image and text. It is registered
     * before showEmptyView is called.
     */
    private void showEmity() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View empty) {
                super.onEmptyShow(empty);

                ImageView ivEmpty = (ImageView) empty.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) empty.findViewById(R.id.tvEmptyStr);
                View tvButton = empty.findViewById(R.id.tvEmptyButton);
                tvButton.setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("暂无内容");
            }
        });
        getChangeHolder().showEmptyView();
    }
}
