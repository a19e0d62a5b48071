/*
 * Shows a pull-to-refresh list of community members, either advisers or customer-service staff,
 * depending on the intent extras passed by one of the three start methods. onCreate and the
 * refresh/load-more callbacks all send work to one of three fetch methods. They share currentPage
 * and mIsRefresh, which decide whether a result replaces the adapter data or is appended to it. A
 * "join" button in the title bar and a login-event subscription let a logged-out user sign in and
 * then continue into the agent flow.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.CommunityPersionAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 顾问 / 置业顾问
 */
public class HouseGuwenListActivity extends BaseActivity implements XListView.IXListViewListener {
    private View headView;
    private AppTitleBar mTitleBar;
    private CommunityPersionAdapter madapter;
    private XListView xListView;
    /**
     * One-based page index. onRefresh resets it to 1, and onLoadMore advances it before fetching.
     */
    private int currentPage = 1;
    private String mType;
    private boolean gps;
    private TextView rightTv; //加入或管理按钮
    private boolean isAgent;
    private boolean mIsCustomer; //true:客服，false:顾问
    private String cityName;
    private String communityId;	//精确到某个小区

    /**
     * After a refresh this points at the list the callback returned, so later pages are appended
     * into that same list object.
     */
    private List<CommunityMember> mData;

    /**
     * True means the next result replaces mData and switches the placeholder views. False means
     * the result is appended as a further page.
     */
    private boolean mIsRefresh;


    {
        // Set in an instance initializer so the first fetch from onCreate is treated as a refresh.
        mData = new ArrayList<>();
        mIsRefresh = true;
    }

    /**
     * Any extras a caller does not set are read back as null for strings and false for booleans in
     * onCreate.
     */
    public static void start(Context context, String type,boolean isCustomer,String city){
        Intent intent = new Intent(context,HouseGuwenListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("customer", isCustomer);
        intent.putExtra("cityName", city);
        context.startActivity(intent);
    }

    public static void start(Context context, String type,boolean isCustomer,boolean gps){
        Intent intent = new Intent(context,HouseGuwenListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("customer", isCustomer);
        intent.putExtra("gps", gps);
        context.startActivity(intent);
    }

    //精确到小区
    public static void start(Context context, String type,String communityId,boolean isCustomer){
        Intent intent = new Intent(context,HouseGuwenListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("customer", isCustomer);
        intent.putExtra("communityId", communityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_guwen_list);
        // Only logged-out users subscribe, because only they can reach the login screen from the
        // right button.
        if(!UserInfoValue.isLogin()){
            subLogInEvent();
        }

        Um.get().eve_zhiyeguwenlist(this);
        mType = getIntent().getStringExtra("type");
        cityName = getIntent().getStringExtra("cityName");
        communityId = getIntent().getStringExtra("communityId");

        mIsCustomer = getIntent().getBooleanExtra("customer", false);
        DLog.log("mIsCustomer:"+mIsCustomer);

        gps = getIntent().getBooleanExtra("gps", false);

        initUI();
        // Customer mode always uses netVisit. Otherwise a blank communityId selects the city-wide
        // netVisitCustomer, and a given communityId selects netHouseAgentList.
        if(mIsCustomer){
            netVisit();
        }else{
            if(Tool.isEmpty(communityId)){
                netVisitCustomer();
            }else{
                netHouseAgentList();
            }
        }

        // The loading placeholder stays up until a fetch callback switches to the data, empty or
        // error view.
        initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_fubu_tmp,R.layout.commen_error);
        getChangeHolder().showLoadingView();
    }

    /**
     * 小区的管家
     */
    private void netHouseAgentList() {
        HouseClient.getHouseAgentList(communityId, new Client.RequestCallback<List<CommunityMember>>() {
            @Override
            public void onSuccess(List<CommunityMember> list) throws JSONException {
                // On refresh an empty result shows the empty view, and any header view is
                // detached.
                if(mIsRefresh){
                    if(Tool.isEmptyList(list)) {
                        getChangeHolder().showEmptyView();
                    }else {
                        getChangeHolder().showDataView(xListView);
                    }

                    mData = list;
                    if(headView!=null){
                        xListView.removeHeaderView(headView);
                    }
                }else {
                    mData.addAll(list);
                }
                madapter.setData(mData);
                // A page smaller than 100 items marks the end of the list. For example, 37 items
                // disables further loading.
                xListView.setLastLoadItem(list.size() < 100);
            }

            @Override
            public void onStateError(int code, String message) {
                if(mIsRefresh){
                    getChangeHolder().showErrorView();
                }else {
                    xListView.setErrorLoadMore();
                }
            }

            @Override
            public void onNetError(int erroCode) {
                if(mIsRefresh){
                    getChangeHolder().showErrorView();
                }else {
                    xListView.setErrorLoadMore();
                }
            }
        });
    }

    private void subLogInEvent() {
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Replaces a null name with "" because a switch on a null String throws
                // NullPointerException.
                if(event.eventName == null){
                    event.eventName = "";
                }
                switch (event.eventName){
                    // Matches the tag passed to LoginPhoneActivity.start2 in onStart. After login
                    // it re-reads the agent state, refreshes the button, then routes straight on.
                    case "HouseGuwenList_Manager":
                        String state = Tool.getAgentState();
                        isAgent = "2".equals(state);
                        rightTv.setVisibility(View.VISIBLE);
                        if (UserInfoValue.isLogin() && isAgent) {
                            rightTv.setText("");
                        } else {
                            rightTv.setText("加入");
                        }
                        // Agents go to HouseCommunityList, and non-agents start the agent
                        // verification flow.
                        if (isAgent) {
                            HouseCommunityList.start(HouseGuwenListActivity.this);
                        } else {
                           AgentJoinUtil.actionProveAgent(mBaseActivity);
                        }
                        break;
                   }


            }
        });

    }


    //顾问管家
    private void netVisitCustomer() {
        DLog.log("请求置业顾问列表");
        HouseClient.getCustomerList(currentPage,cityName , new Client.RequestCallback<List<CommunityMember>>() {
            @Override
            public void onSuccess(List<CommunityMember> list) throws JSONException {
                if(mIsRefresh){
                    if(Tool.isEmptyList(list)) {
                        getChangeHolder().showEmptyView();
                    }else {
                        getChangeHolder().showDataView(xListView);
                    }
                    mData = list;
                    if(headView!=null){
                        xListView.removeHeaderView(headView);
                    }
                }else {
                    mData.addAll(list);
                }
                madapter.setData(mData);
                // Pages here hold 20 items. Receiving 20 keeps load-more enabled, while receiving
                // 12 marks the last page.
                xListView.setLastLoadItem(list.size() < 20);
            }

            @Override
            public void onStateError(int code, String message) {
                if(mIsRefresh){
                    getChangeHolder().showErrorView();
                }else {
                    // Steps the page back so the next load-more asks for the same page that just
                    // failed.
                    currentPage--;
                    xListView.setErrorLoadMore();
                }
            }

            @Override
            public void onNetError(int erroCode) {
                if(mIsRefresh){
                    getChangeHolder().showErrorView();
                }else {
                    currentPage--;
                    xListView.setErrorLoadMore();
                }
            }
        });
    }

    private void netVisit() {
        DLog.log("客服请求数据用");
        // With gps set, the GPS-located city is used instead of the chosen city. The cityName
        // extra is not used by this request.
        String city = gps ? Tool.getGpsCityName() :Tool.getCityName();
        HouseClient.getCommunityAgent(currentPage,  mType , city , new Client.RequestCallback<List<CommunityMember>>() {
            @Override
            public void onSuccess(List<CommunityMember> list) throws JSONException {
                if(mIsRefresh){
                    if(Tool.isEmptyList(list)) {
                        getChangeHolder().showEmptyView();
                    }else {
                        getChangeHolder().showDataView(xListView);
                    }

                    mData = list;
                    xListView.removeHeaderView(headView);
                }else {
                    mData.addAll(list);
                }
                madapter.setData(mData);
                // Pages here hold 10 items, so fewer than 10 ends paging.
                xListView.setLastLoadItem(list.size() < 10);

                }

            @Override
            public void onStateError(int code, String message) {
                if(mIsRefresh){
                    getChangeHolder().showErrorView();
                }else {
                    currentPage--;
                    xListView.setErrorLoadMore();
                }
            }

            @Override
            public void onNetError(int erroCode) {
                if(mIsRefresh){
                    getChangeHolder().showErrorView();
                }else {
                    currentPage--;
                    xListView.setErrorLoadMore();
                }
            }
        });

    }


    private void initUI() {
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_house_guwen_list);
        xListView = (XListView) findViewById(R.id.house_xlvId);

        // The adapter is built with mode 4 for advisers and mode 3 for customer service, matching
        // the fetch chosen in onCreate.
        if(mIsCustomer == false){
            madapter = new CommunityPersionAdapter(HouseGuwenListActivity.this, 4);
        }else{
            madapter = new CommunityPersionAdapter(HouseGuwenListActivity.this, 3);
        }

        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(madapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String agentState = Tool.getAgentState();
        rightTv = (TextView) findViewById(R.id.right_tv);
        // The button appears only for type "6001" in customer mode, or for type "3001" in either
        // mode. Any other type hides it.
        if (("6001".equals(mType) && mIsCustomer) || "3001".equals(mType)) {
            isAgent = "2".equals(agentState);
            rightTv.setVisibility(View.VISIBLE);
            // An agent state of "2" counts as agent. A logged-in agent gets an empty label, and
            // everyone else sees the join label.
            if (UserInfoValue.isLogin() && isAgent) {
                rightTv.setText("");
            } else {
                rightTv.setText("加入");
            }
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in non-agent starts verification, and a logged-in agent's click
                    // does nothing. A logged-out user goes to login, tagged so the login callback
                    // can resume here.
                    if (UserInfoValue.isLogin()) {
                        if (!isAgent) {
                            AgentJoinUtil.actionProveAgent(mBaseActivity);
                        }
                    } else {
                        LoginPhoneActivity.start2(HouseGuwenListActivity.this, "HouseGuwenList_Manager");
                    }
                }
            });
        } else {
            rightTv.setVisibility(View.GONE);
        }

        // Makes sure the next result after returning to the screen is treated as a refresh.
        mIsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's RxBus subscriptions, such as the login listener, so events stop
        // reaching a destroyed screen.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void onRefresh() throws JSONException {
        mIsRefresh = true;
        // Restarts from page 1 and uses the same branch choice as onCreate.
        currentPage = 1;
        if(mIsCustomer == false){
            if(Tool.isEmpty(communityId)){
                netVisitCustomer();
            }else{
                netHouseAgentList();
            }
        }else{
            netVisit();
        }

    }

    @Override
    public void onLoadMore() throws JSONException {
        mIsRefresh = false;
        // Advances the page before the request. The error callbacks in netVisit and
        // netVisitCustomer roll it back.
        currentPage++;
        if(mIsCustomer == false){
            if(Tool.isEmpty(communityId)){
                netVisitCustomer();
            }else{
                netHouseAgentList();
            }
        }else{
            netVisit();
        }

    }

}
