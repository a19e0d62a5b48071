/*
 * Shows a paged list tied to one community id: visitors (types 1, 4, 5 and 6), groups (type 2) or
 * property agents (type 3), chosen by the "type" extra. onCreate reads the extras, builds the
 * title and adapter for that type, registers the empty-view text, loads page 1 and subscribes to
 * bus events. Every request result goes through detalRightData or detalErrorData, which share pg,
 * timestamp, mData, state and canClick. For type 3 the first page also sets agentRightType, which
 * decides what the title-bar and empty-view join actions do. Login events resume the action that
 * asked the user to log in.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.adapter.CommunityPersionAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAgenEvent;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类的用途：社区访客
 */
public class CommunityGuestActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Stays -1 when no "type" extra is passed; then no adapter is created and no loader runs.
     */
    private int mType;//1:社区访客,2:社区的群,3:置业顾问,4:圈子访客,5:话题访客,6:访客
    private List<CommunityMember> mData;
    private XListView mXListView;
    /**
     * Next page to request, starting at 1; detalRightData advances it after each successful page
     * and refresh sets it back to 1.
     */
    private int pg = 1;
    private CommunityPersionAdapter mAdapter;
    private TextView mShTv, mTitle, mTitleRightTv;
    /**
     * timestamp comes from the first page's response and is sent with every later page request;
     * mMemState is the "memState" value of the first agent page.
     */
    private String mCommuntityId, timestamp, mMemState;
    private AppTitleBar mToolbar;
    /**
     * Which page-holder view was last set from here: -1 before any result, 1 after data was shown,
     * 3 after a first-page error.
     */
    private int state;
    /**
     * Stays false until a page loads; until then the title-bar button only toasts msg.
     */
    private boolean loadOk = false;
    /**
     * Blocks initData from starting a new request while one is pending; both result handlers set
     * it back to true.
     */
    private boolean canClick = true;
    /**
     * Toasted when the title-bar button is tapped before data loads; detalErrorData replaces it
     * with msg2.
     */
    private String msg = "数据加载中....";
    private String msg2 = "数据加载失败，请稍后再试...";
    private String visitType;
    private CommunityGuestActivity context;
    private String mLocValue;//1审核中,3未通过
    private View mHeadView;
    /**
     * -1 until the first agent page loads. 1: the user has a pending or rejected agent state, so a
     * header is built and "加入" is shown. 2: memState is "20", so the button text is cleared. 3:
     * "加入" is shown for everyone else. addAgentClick acts only on 1 and 3.
     */
    private int agentRightType = -1;
    /**
     * Set to true only by setHeadItem when it builds the header.
     */
    private boolean hadHeadView;
    /**
     * Stops addAgent from posting again while its request is in flight.
     */
    private boolean isCanClick = true;
    /**
     * className is filled only by subLogInEvent; it is the prefix of the login event names that
     * this screen sends and matches.
     */
    private String className, city, cityId;
    /**
     * Set after a login started from the join action, so the next agent page with agentRightType 1
     * repeats that action once.
     */
    private boolean isLoginNet = false;

    /**
     * Opens the list with the given type. FLAG_ACTIVITY_NEW_TASK is added for contexts that are
     * not a BaseActivity, because Android needs that flag to start an activity from outside an
     * activity context.
     */
    public static void start(Context context, String communtityId, int type) {
        Intent intent = new Intent(context, CommunityGuestActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("communtityId", communtityId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the group list (type 2) and also passes the city id and name, which
     * GroupCreateActivity receives when the user creates a group.
     */
    public static void start2(Context context, String communtityId, String cityId, String city) {
        Intent intent = new Intent(context, CommunityGuestActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("communtityId", communtityId);
        intent.putExtra("type", 2);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    /**
     * Opens the agent list (type 3).
     */
    public static void start(Context context, String communtityId) {
        Intent intent = new Intent(context, CommunityGuestActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("communtityId", communtityId);
        intent.putExtra("type", 3);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before initView because initView uses it to choose the adapter, the
        // title and pull-to-refresh. initListence runs before initData so that the empty-view
        // listener is in place before any result can show the empty view.
        setContentView(R.layout.activity_community_guest);
        context = this;
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);
        // The visitor-list analytics event is sent only for community visitors.
        if (mType == 1) Um.get().eve_visitersList(this);
        mCommuntityId = intent.getStringExtra("communtityId");
        cityId = intent.getStringExtra("cityId");
        city = intent.getStringExtra("city");
        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();
        subEvent();
        // The login subscription is needed only when a login can still happen from this screen.
        if (!UserInfoValue.isLogin()) subLogInEvent();
    }

    private void initView() {
        // The change holder must be set up before any getChangeHolder call in onCreate.
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        state = -1;
        mToolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitle = (TextView) mToolbar.findViewById(R.id.title_tv);
        mTitleRightTv = (TextView) mToolbar.findViewById(R.id.right_tv);
        mTitleRightTv.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
        mXListView = (XListView) findViewById(R.id.xListView);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        // The agent list cannot be pulled to refresh, but every type can load more pages.
        mXListView.setPullRefreshEnable(mType!=3);
        initShowView();
    }

    /**
     * Builds a header row that shows the current user's own agent review state. It returns early
     * for "0" or "2", leaving hadHeadView false. For "1" the text is "审核中", and because tvBg stays
     * -1 the green default style is used. For "3" the red "未通过" style is used. Any other value
     * gives empty text in green. The user comes from local storage under "userInfo", and tapping
     * the header opens that user's profile.
     */
    private void setHeadItem() {
        mLocValue = Tool.getAgentState();
        if (TextUtils.equals("0", mLocValue) || TextUtils.equals("2", mLocValue)) return;
        hadHeadView = true;
        mHeadView = LayoutInflater.from(this).inflate(R.layout.item_head_agen, null);
        mShTv = (TextView) mHeadView.findViewById(R.id.stateTextView);
        String shTv = "";
        int tvBg = -1;
        int tvcolor = -1;
        switch (mLocValue) {
            case "1"://待审核
                shTv = "审核中";
                break;
            case "3"://驳回
                shTv = "未通过";
                tvBg = R.drawable.house_verify_nopass;
                tvcolor = ContextCompat.getColor(context, R.color.red_ff3031);
                break;
        }
        if (tvBg == -1 || tvcolor == -1) {
            tvBg = R.drawable.house_verify_senhe;
            tvcolor = ContextCompat.getColor(context, R.color.green_79d087);
        }
        mShTv.setBackgroundResource(tvBg);
        mShTv.setTextColor(tvcolor);
        mShTv.setText(shTv);
        User user = (User) LocalValue.getSingleObject("userInfo", User.class);
        UITool.setIcon(user.getIcon(), (ImageView) mHeadView.findViewById(R.id.head_iv));
        UITool.setGender(user.getGender(), (ImageView) mHeadView.findViewById(R.id.ivGender));
        UITool.setName((TextView) mHeadView.findViewById(R.id.name_tv), user.getRealName(), user.getNick());
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(CommunityGuestActivity.this, user.getAccId());
            }
        });
    }

    /**
     * Types 4, 5 and 6 reuse adapter mode 1 and differ only in title. Any other type leaves the
     * title empty and the list without an adapter. Only the group list gets the "创建" right-side
     * text.
     */
    private void initShowView() {
        String title = "";
        String rightTv = "";
        switch (mType) {
            case 1:
                mAdapter = new CommunityPersionAdapter(context, 1);
                title = "社区访客";
                break;
            case 2:
                mAdapter = new CommunityPersionAdapter(context, 2);
                title = "社区的群";
                rightTv = "创建";
                break;
            case 3:
                mAdapter = new CommunityPersionAdapter(context, 3);
                title = "置业顾问";
                break;
            case 4:
                mAdapter=new CommunityPersionAdapter(context,1);
                title="圈子访客";
                break;
            case 5:
                mAdapter=new CommunityPersionAdapter(context,1);
                title="话题访客";
                break;
            case 6:
                mAdapter=new CommunityPersionAdapter(context,1);
                title="访客";
                break;
        }
        mTitle.setText(title);
        mTitleRightTv.setText(rightTv);
        if (mAdapter != null) {
            mXListView.setAdapter(mAdapter);
        }
    }

    //事件监听
    private void initListence() {
        showEmityView();
        // The title-bar button does nothing useful until a page has loaded. For groups, a
        // logged-out user is sent to login with suffix "_2" and group creation resumes in
        // subLogInEvent; otherwise group creation opens with code 102.
        mToolbar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                if (!loadOk) {
                    toast(msg);
                    return;
                }
                if (mType == 2) {
                    if (!UserInfoValue.isLogin()) {
                        LoginPhoneActivity.start2(context, className + "_2");
                    } else {
                        GroupCreateActivity.start2(context, mCommuntityId, 102, cityId, city);
                    }
                } else if (mType == 3) {
                    addAgentClick();
                }
            }
        });
    }

    /**
     * Shared by the title bar and the empty-view button. A logged-out user is sent to login with
     * suffix "_1". For type 1 the user goes to agent proof. For type 3 the user joins directly
     * only when the agent state is "2"; otherwise the user goes to agent proof.
     */
    private void addAgentClick() {
        if (!UserInfoValue.isLogin()) LoginPhoneActivity.start2(context, className + "_1");
        else {
            if (agentRightType == 1) {
                AgentJoinUtil.actionProveAgent(mBaseActivity);
            } else if (agentRightType == 3) {
                if (mLocValue.equals("2")) {
                    addAgent();
                } else AgentJoinUtil.actionProveAgent(mBaseActivity);
            }
        }
    }

    private void initData() {
        // Maps the list type to the visit kind sent to the server. For example, type 5 fails the
        // checks for 1, 4 and 6, so it becomes "topic". This runs before the canClick check so
        // that visitType is set even when no request starts.
        if (mType == 1 || mType==4|| mType==5|| mType==6) {
            visitType = mType == 1 ? "community" : mType==4?"circle":mType==6?"houseindex":"topic";
        }
        if (!canClick) return;
        canClick = false;
        // onRefresh and onLoadMore call the loaders directly, so they rely on visitType already
        // being set by the first initData call.
        switch (mType) {
            case 1:
            case 4:
            case 5:
            case 6:
                initdata1();
                break;
            case 2:
                initdata2();
                break;
            case 3:
                initdata3();
                break;
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Restarts paging and clears the timestamp so the first page is fetched fresh.
        pg = 1;
        timestamp = "";
        switch (mType) {
            case 1:
            case 4:
            case 5:
            case 6:
                initdata1();
                break;
            case 2:
                initdata2();
                break;
            case 3:
                initdata3();
                break;
        }
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Keeps pg and timestamp as they are, so the request asks for the page number that
        // detalRightData advanced to last.
        switch (mType) {
            case 1:
                initdata1();
                break;
            case 2:
                initdata2();
                break;
            case 3:
                initdata3();
                break;
            case 4:
            case 5:
            case 6:
                initdata1();
                break;
        }
    }

    /**
     * All four visitor kinds share one endpoint and differ only by visitType. Server errors pass
     * their message on, while network errors pass null so that a generic message is toasted.
     */
    private void initdata1() {
        CommunityClient.getCommonVisit(mCommuntityId, visitType, pg, timestamp, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) throws JSONException {
                detalRightData(result);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                detalErrorData(errorMsg);
            }

            @Override
            public void onNetError(int errorCode) {
                detalErrorData(null);
            }
        });
    }

    private void initdata2() {
        // Loads the community's groups, with the same result handling as the visitor list.
        CommunityClient.getCommunityGroup(mCommuntityId, pg, timestamp, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) throws JSONException {
                detalRightData(result);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                detalErrorData(errorMsg);
            }

            @Override
            public void onNetError(int errorCode) {
                detalErrorData(null);
            }
        });
    }

    private void initdata3() {
        // Loads the community's agents. The first argument is always the empty string.
        CommunityClient.getCommunityAgent("", mCommuntityId, pg, timestamp, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) throws JSONException {
                // The first page decides the header and the button before the list is filled.
                // Example: agent state "1" and memState "10" add the header, set type 1 and show
                // "加入". Agent state "0" and memState "20" add no header, set type 2 and clear the
                // button.
                if (pg == 1) {//第一页时设置头部和右侧按钮
                    mMemState = result.get("memState");
                    // The old header is removed first so that a reload does not stack a second
                    // header.
                    if (mHeadView != null) mXListView.removeHeaderView(mHeadView);
                    hadHeadView = false;
                    setHeadItem();
                    if (hadHeadView) {
                        agentRightType = 1;
                        if (TextUtils.equals(mMemState, "10") || TextUtils.equals(mMemState, "20")) {
                            mXListView.addHeaderView(mHeadView);
                        }
                        mTitleRightTv.setText("加入");
                    } else {
                        if (TextUtils.equals(mMemState, "20")) {
                            mTitleRightTv.setText("");
                            agentRightType = 2;
                        } else {
                            mTitleRightTv.setText("加入");
                            agentRightType = 3;
                        }
                    }
                }
                detalRightData(result);
                // This runs after detalRightData, so the join action sees the newly loaded list
                // state.
                if (isLoginNet && agentRightType == 1) {
                    isLoginNet = false;
                    addAgentClick();
                }
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                detalErrorData(errorMsg);
            }

            @Override
            public void onNetError(int errorCode) {
                detalErrorData(null);
            }
        });
    }

    /**
     * Parses the "data" JSON array into members. Any parse failure is logged and handled as an
     * empty page. Page 1 stores the new timestamp and replaces mData; later pages append to it.
     */
    private void detalRightData(Map<String, String> result) {
        loadOk = true;
        canClick = true;
        List<CommunityMember> list = new ArrayList<>();
        try {
            list.addAll(JSON.parseArray(result.get("data"), CommunityMember.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pg == 1) {
            // Switches from the loading view to the list only once, on the first successful page.
            if (state != 1) {
                getChangeHolder().showDataView(mXListView);
                state = 1;
            }
            timestamp = result.get("timestamp");
            if (mData == null) mData = new ArrayList<>();
            else mData.clear();
        }
        mData.addAll(list);
        // The empty view depends on all pages loaded so far, so an empty later page keeps the
        // existing rows on screen.
        if (Tool.isEmptyList(mData)) getChangeHolder().showEmptyView();
        else getChangeHolder().showDataView(mXListView);
        mAdapter.setData(mData);
        // A full page of 20 rows means more may follow. Example: 20 rows give false and load-more
        // stays active; 13 rows mark the last page.
        mXListView.setLastLoadItem(!(list.size() == 20));
        // Advanced even after an empty page, so the next load-more asks for the page after it.
        pg++;
    }

    //展示空视图
    private void showEmityView() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View parent) {
                super.onEmptyShow(parent);
                ImageView ivEmpty = (ImageView) parent.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) parent.findViewById(R.id.tvEmptyStr);
                TextView tvEmptyButton = (TextView) parent.findViewById(R.id.tvEmptyButton);
                tvEmptyButton.setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                String tvstr = "暂无内容";
                switch (mType) {
                    case 1:
                        tvstr = "暂无访客";
                        break;
                    case 2:
                        tvstr = "暂无群";
                        break;
                    case 3:
                        tvstr = "暂无置业顾问";
                        tvEmptyButton.setText("加入");
                        tvEmptyButton.setVisibility(View.VISIBLE);
                        tvEmptyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addAgentClick();
                            }
                        });
                        break;
                }
                tvEmptyStr.setText(tvstr);
            }
        });
    }

    /**
     * Always re-enables initData and swaps the pending-load toast for the failure text; loadOk is
     * left unchanged. A failure on page 1 shows the error view. On later pages it marks the
     * load-more footer as failed and leaves pg unchanged, so a retry asks for the same page. The
     * toast uses the server message, or Tool.ERROR_STE when the message is null.
     */
    private void detalErrorData(String msg) {
        canClick = true;
        this.msg = msg2;
        if (msg != null) {
            toast(msg);
            if (pg == 1) {
                state = 3;
                getChangeHolder().showErrorView();
            } else {
                mXListView.setErrorLoadMore();
                return;
            }
        } else {
            toast(Tool.ERROR_STE);
            if (pg == 1) {
                state = 3;
                getChangeHolder().showErrorView();
            } else {
                mXListView.setErrorLoadMore();
                return;
            }
        }
    }

    /**
     * Replaces the empty-view listener with one that shows a first-visitor or first-group message;
     * type 3 gets an empty message. For type 3 it first rebuilds the change holder with a
     * different empty layout, so showEmptyView uses that layout.
     */
    public void showNoData() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View parent) {
                super.onEmptyShow(parent);
                TextView commentTv = (TextView) parent.findViewById(R.id.comment);
                commentTv.setVisibility(View.VISIBLE);
                String comment = "";
                switch (mType) {
                    case 1:
                        comment = "恭喜您，您已成为该社区的首位访客";
                        break;
                    case 2:
                        comment = "恭喜您，您将有幸创建该社区的首个群";
                        break;
                    case 4:
                        comment = "恭喜您，您已成为该圈子的首位访客";
                        break;
                    case 5:
                        comment = "恭喜您，您已成为该话题的首位访客";
                        break;
                    case 6:
                        comment = "没有访客~";
                        break;
                }
                commentTv.setText(comment);
            }
        });
        if (mType == 3) {
            initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu_tmp, R.layout.commen_error);
        }
        getChangeHolder().showEmptyView();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * Only the group list and the agent list listen for bus events; the second argument to
     * Tool.subEvent is 0 for groups and 700 for agents.
     */
    private void subEvent() {
        if (mType == 2) {
            Tool.subEvent(this, 0L, new CommunityDismissEvent(), new EventListence<CommunityDismissEvent>() {
                @Override
                public void callBack(CommunityDismissEvent event) {
                    switch (event.type) {
                        case 1:
                        case 2:
                            // Reload events reset only the page number and reload through initData
                            // on the UI thread.
                            pg = 1;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                            break;
                        case 4:
                            String tid4 = event.tid;
                            // The first group whose tid matches has its field changed on the
                            // callback thread; only the adapter refresh is posted to the UI
                            // thread. Because case 5 follows, the same group's name is then also
                            // set to event.name.
                            for (CommunityMember member : mAdapter.getAdapterList()) {
                                if (TextUtils.equals(member.tid, tid4)) {
                                    member.isIn = 0;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    break;
                                }
                            }
                            //不break，继续执行case 5
                        case 5:
                            String tid5 = event.tid;
                            for (CommunityMember member : mAdapter.getAdapterList()) {
                                if (TextUtils.equals(member.tid, tid5)) {
                                    member.name = event.name;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    break;
                                }
                            }
                            break;
                    }
                }
            });
        }
        if (mType == 3) {
            Tool.subEvent(this, 700L, new CommunityAgenEvent(), new EventListence<CommunityAgenEvent>() {
                @Override
                public void callBack(CommunityAgenEvent event) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Agent changes reload from a cleared timestamp. The loading view
                            // appears only when nothing is listed yet, so existing rows stay
                            // visible during the reload.
                            pg = 1;
                            timestamp = "";
                            if (Tool.isEmptyList(mData))getChangeHolder().showLoadingView();
                            initData();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen's and the adapter's bus subscriptions and the adapter's user-info
        // listener, so they do not outlive the activity.
        RxBus.getInstance().unSubscribe(this);
        mAdapter.removemUserInfoChangedListener();
        RxBus.getInstance().unSubscribe(mAdapter);
    }

    /**
     * Posts the user's membership in the community. On success the button is cleared and the state
     * is set to member ("20") locally, without reloading the list. The click guard is released on
     * success, on server error and on network error.
     */
    private void addAgent() {
        if (!isCanClick) return;
        isCanClick = false;
        showWaitDialog();
        CommunityClient.postCommonMember(mCommuntityId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) throws JSONException {
                dismissWaitDialog();
                isCanClick = true;
                mTitleRightTv.setText("");
                agentRightType = 2;
                mMemState = "20";
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                dismissWaitDialog();
                toast(errorMsg);
                isCanClick = true;
            }

            @Override
            public void onNetError(int errorCode) {
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
                isCanClick = true;
            }
        });
    }

    /**
     * Handles login events whose name starts with this class's simple name. The rest of the name
     * says which action to resume; for example, "CommunityGuestActivity_2" gives "_2". "_1"
     * reloads page 1 and sets isLoginNet so the join action continues. "_2" opens group creation
     * right away. "_3" only reloads page 1. Events with any other name are ignored.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                if (!event.eventName.contains(className)) return;
                String from = event.eventName.replace(className, "");
                switch (from) {
                    case "_1":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getChangeHolder().showLoadingView();
                                isLoginNet = true;
                                pg = 1;
                                initData();
                            }
                        });
                        break;
                    case "_2":
                        GroupCreateActivity.start2(context, mCommuntityId, 102, cityId, city);
                        break;
                    case "_3":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getChangeHolder().showLoadingView();
                                pg = 1;
                                initData();
                            }
                        });
                        break;
                }
            }
        });
    }
}
