/*
 * Shows friends' activity in a pull-to-refresh list loaded page by page from MineClient.
 * friendDynamic is the only loader: pg names the next page and advances after each success, isLoad
 * blocks overlapping requests, and page 1 both clears the list and picks between the loading,
 * data, empty and error views. Refresh, load-more and the error view's retry reset or reuse pg
 * before calling it.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FriendDynamicAdapter;
import com.evtavel.net.buz.entity.mine.FriendActive;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FriendDynamicActivity extends BaseActivity implements XListView.IXListViewListener{
    private XListView lv;
    private List<FriendActive> list=new ArrayList<>();
    private FriendDynamicAdapter adapter;
    /**
     * Next page to request, starting at 1; reset to 1 for refresh and retry.
     */
    private int pg=1;
    private boolean isLoad;

    public static void start(Context context) {
        start(context, FriendDynamicActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_xlv);

        AppTitleBar appTitleBar= (AppTitleBar) findViewById(R.id.titleBar);
        TextView tv_title= (TextView) appTitleBar.findViewById(R.id.title_tv);
        tv_title.setText("好友动态");

        lv= (XListView) findViewById(R.id.lv);
        lv.setVisibility(View.VISIBLE);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);

        adapter=new FriendDynamicAdapter(this,list);
        lv.setAdapter(adapter);

        initChangeHolder();
        getChangeHolder().showLoadingView();
        friendDynamic();
    }


    private void friendDynamic(){
        if(isLoad){
            return;
        }
        isLoad=true;
        MineClient.mineFriendActive(pg, new Client.RequestCallback<List<FriendActive>>() {
            @Override
            public void onSuccess(List<FriendActive> friendActives) throws JSONException {
                isLoad=false;
                // The first page replaces old items and leaves the loading or error view; later
                // pages append.
                if(pg==1){
                    list.clear();
                    getChangeHolder().showDataView(lv);
                }
                list.addAll(friendActives);
                adapter.notifyDataSetChanged();
                // A full page of 20 suggests more exist, so load-more stays on; a shorter page
                // turns it off, e.g. 20 then 7 items stops after the second page.
                lv.setPullLoadEnable(friendActives.size() == 20);
                if(Tool.isEmptyList(list)){
                    getChangeHolder().showEmptyView();
                }
                pg++;
                lv.stop();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad=false;
                // Errors on later pages keep the items already shown and only call lv.stop().
                if(pg==1){
                    getChangeHolder().showErrorView();
                }
                lv.stop();
            }

            @Override
            public void onNetError(int code) {
                isLoad=false;
                if(pg==1){
                    getChangeHolder().showErrorView();
                }
                lv.stop();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting pg while a request is pending would make that response pass its pg==1 check
        // and clear the list, so refresh waits for the current load to end.
        if(isLoad){
            return;
        }
        pg=1;
        friendDynamic();
    }

    @Override
    public void onLoadMore() {
        // Reuses the current pg; friendDynamic's own isLoad check drops the call while a load is
        // running.
        friendDynamic();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        pg=1;
        friendDynamic();
    }
}
