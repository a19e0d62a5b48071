/*
 * Shows a user's profile page, either the viewer's own or another account's, chosen by the "accId"
 * extra compared with the logged-in account id. On create it fires four independent MineClient
 * requests (header info, a count strip, extra profile info, and page 1 of an activity log) and
 * renders each as it arrives, with no fixed order between them. Viewers of another account get an
 * action grid and a top menu for friend, follow, chat, SMS, report and blacklist; the owner gets a
 * publish entry instead. The log list also grows from local broadcasts, RxBus events and activity
 * results. Follow and blacklist changes are accumulated in one result Intent returned to the
 * caller.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.ReleaseServiceActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMeMainActivity;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;
import com.evtavel.net.buz.activity.activity_mine.ChatSettingActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCollectActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.activity.activity_mine.MyGroupsActivity;
import com.evtavel.net.buz.activity.activity_mine.UserInfoActivity;
import com.evtavel.net.buz.activity.live.MyTrailerActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.mine.TypeActivityLog;
import com.evtavel.net.buz.adapter.mine.TypeCircleLog;
import com.evtavel.net.buz.adapter.mine.TypeCommunityLog;
import com.evtavel.net.buz.adapter.mine.TypeHouseLog;
import com.evtavel.net.buz.adapter.mine.TypeHouseWantLog;
import com.evtavel.net.buz.adapter.mine.TypeLiveLog;
import com.evtavel.net.buz.adapter.mine.TypeMomentLog;
import com.evtavel.net.buz.adapter.mine.TypeNewHouseLog;
import com.evtavel.net.buz.adapter.mine.TypeServiceLog;
import com.evtavel.net.buz.adapter.mine.TypeTopicLog;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.HeadCount;
import com.evtavel.net.buz.entity.mine.HeadInfo;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailAttationEvent;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client.RequestCallback;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.CommunityFaBuDialog;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.umeng.socialize.UMShareAPI;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeMainActivity extends BaseActivity implements OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; callbacks use it as the Context for starting
     * screens, so it is only valid while this page is alive.
     */
    public static MeMainActivity instance;
    /**
     * Null until getHeadData succeeds; click handlers that read it either check for null or assume
     * the header has already loaded.
     */
    private HeadInfo headInfo;
    private RecyclerView rvHeader;
    private RecyclerView rvBody;
    private CommonAdapter adapterHeader;
    private MultiItemTypeAdapter<MeMainLog> adapterBody;
    private RoundedImageView ivHead;
    /**
     * Items of the action grid shown for another account. setHeaderData appends them in a fixed
     * order (0 friend, 1 focus, 2 message or chat), and addFriend and addFocus rewrite items by
     * those indexes. Here HeadCount.count holds a drawable resource id, not a number.
     */
    private List<HeadCount> gvDatas = new ArrayList<>();
    private AppTitleBar titleBar;
    private MyGridView gv;
    private TextView groupNum;
    private BaseCommonAdapter gvAdapter;
    private TextView tvFansNum;
    /**
     * Items of the horizontal count strip; unlike gvDatas, count here is a real number shown as
     * text.
     */
    private List<HeadCount> mCountData = new ArrayList<>();
    private ImageView ivXxKa;
    private ImageView ivYyzZhao;
    public LoadMoreWrapper loadMoreWrapper;
    private View loadMoreView;
    /**
     * Page that the next load-more request asks for; setData advances it after each successful
     * page.
     */
    private int currentPg;
    private TextView focusNum;

    /**
     * Opens the profile of accId; init closes the page when accId is empty.
     */
    public static void start(Activity activity, String accId) {
        Intent intent = new Intent(activity, MeMainActivity.class);
        intent.putExtra("accId", accId);
        activity.startActivity(intent);
    }

    /**
     * Same as start but waits for a result, so the caller can read the "focus" and "black" extras
     * that addFocus and acBlack put into resultIntent.
     */
    public static void start(Activity activity,String accId, int requestCode) {
        Intent intent = new Intent(activity, MeMainActivity.class);
        intent.putExtra("accId", accId);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean isMyself;
    public String targetAccId;
    private boolean canLoadMore = true;
    private View llAgentBottom;
    public String accId;
    public String curNick = "";
    /**
     * Re-entry guards for follow and unfollow, and for friend deletion; each is set before the
     * request and cleared in every callback.
     */
    private boolean isFocusing, isFriending;
    private ImageView titleRight;
    /**
     * One Intent shared by addFocus and acBlack, so a single returned result can carry both the
     * "focus" and the "black" extras.
     */
    private Intent resultIntent = new Intent();
    /**
     * Guards getData so at most one log page request is in flight; isLoad plays the same role for
     * acBlack.
     */
    private boolean isLoading = false;
    private boolean isLoad;
    private BroadcastReceiver receiver;
    private CommunityFaBuDialog faBuDialog;
    private TopMenuDialog bottomMenuDialog;
    private UserInfoChanged.UserInfoChangedListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores a marker under MEMAIN while this page exists; onDestroy deletes it again.
        LocalValue.saveSingleString(CommenStaticData.MEMAIN,"me");
        instance = this;
        setContentView(R.layout.activity_me_main);
        Um.get().eve_myInfoPage(this);
        init();

        // Must run after init because the deferred-login replay in subLogInEvent calls
        // gvItemClick, which needs the views and adapters that init builds.
        subLogInEvent();
    }

    private void init() {
        // The extra wins only when non-empty, so an empty "accId" leaves targetAccId null and the
        // empty check below reacts.
        if (getIntent().hasExtra("accId") && !Tool.isEmptyStr(getIntent().getStringExtra("accId"))) {
            targetAccId = getIntent().getStringExtra("accId");
        }
        if (Tool.isEmptyStr(targetAccId)) {
            toast("用户信息查询错误，请重试");
            finish();
        }
        accId = UserInfoValue.getMyAccId();
        // Own-profile mode decides the right title button, whether the action grid or the publish
        // view is shown, and which dialogs and listeners are created.
        isMyself = accId.equals(targetAccId);
        // 初始化titleBar右侧按钮
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleRight = (ImageView) titleBar.findViewById(R.id.right_iv);
        titleRight.setVisibility(View.VISIBLE);
        if (isMyself) {
            titleRight.setImageResource(R.mipmap.nav_vertical_edit);
            titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                @Override
                public void setRightClick() {
                    // The edit screen opens only after the header has loaded.
                    if (headInfo != null) {
                        MeInfoActivity.start(instance);
                    }
                }
            });
        } else {
            titleRight.setImageResource(R.mipmap.nav_vertical_more);
            titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                @Override
                public void setRightClick() {
                    if (headInfo == null) return;
                    // Menu positions 0, 1 and 2 map to the cases of the TopMenuDialog listener
                    // created further down, so the order of icons and titles must stay in step
                    // with that switch. The third title flips with headInfo.blocked.
                    int[] icons = new int[]{R.mipmap.ic_ziliao, R.mipmap.ic_jubao, R.mipmap.ic_heimingdan};
                    String[] titles = new String[]{"资料", "举报", headInfo.blocked == 0 ? "加入黑名单" : "移出黑名单"};
                    bottomMenuDialog.setMenus(icons, titles);
                    bottomMenuDialog.show(titleRight);
                }
            });
        }

        ivHead = (RoundedImageView) findViewById(R.id.head_iv);
        ivHead.setOnClickListener(this);
        llAgentBottom = findViewById(R.id.ll_me_agentBottom);

        rvHeader = (RecyclerView) findViewById(R.id.rv_me_main_header);
        rvHeader.setVisibility(View.GONE);
        rvHeader.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each strip cell shows a count over its name. The click reads holder.getLayoutPosition()
        // at click time rather than the bound position, so it still indexes mCountData correctly
        // after the list changes.
        adapterHeader = new CommonAdapter<HeadCount>(this, R.layout.item_me_header2, mCountData) {
            @Override
            protected void convert(ViewHolder holder, HeadCount countBean, int position) {
                holder.setText(R.id.tvTop, countBean.count + "");
                holder.setText(R.id.tvBottom, countBean.name);
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pg = holder.getLayoutPosition();
                        rvHeaderItemClick(pg);
                    }
                });
            }
        };
        rvHeader.setAdapter(adapterHeader);
        addRvBody();
        // Lets other screens push newly published moments and houses into this list; it is
        // unregistered in onDestroy.
        receiver = new MeMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cike_release_success_action");
        filter.addAction("house_release_success_action");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, filter);

        gv = (MyGridView) findViewById(R.id.gv_me_main_header);
        final View pubView = findViewById(R.id.view_me_main_pub);
        // Only the owner gets the publish view and faBuDialog; only other viewers get the grid and
        // bottomMenuDialog. Code that touches either dialog depends on this split.
        if (isMyself) {
            gv.setVisibility(View.GONE);
            pubView.setVisibility(View.VISIBLE);
            pubView.setOnClickListener(this);
            faBuDialog = new CommunityFaBuDialog(this, new CommunityFaBuDialog.CommunityFaBuDialogListence() {
                @Override
                public void clickTop() {
                    // 发布租售信息
                    ReleaseTypeActivity.start(MeMainActivity.this);
                }

                @Override
                public void clickBottom() {
                    // 发布便捷服务
                    ReleaseServiceActivity.start(MeMainActivity.this, "", "", "service", 208,false);
                }

                @Override
                public void clickMoment() {
                    // 发布时刻
                    IMomentReleaseActivity.start(MeMainActivity.this);
                }
            });
            faBuDialog.setMenus(true, true, true);
        } else {
            gv.setVisibility(View.VISIBLE);
            pubView.setVisibility(View.GONE);
            gv.setAdapter(gvAdapter = new BaseCommonAdapter<HeadCount>(this, gvDatas, R.layout.item_me_header) {
                @Override
                public void convert(com.evtavel.net.buz.adapter.ViewHolder holder, final HeadCount item) {
                    // count is passed as an image resource id here; see gvDatas.
                    holder.setImageResource(R.id.iv, item.count);
                    TextView tv = (TextView) holder.getView(R.id.tv);
                    tv.setText(item.name);
                    tv.setTextColor(item.is ? Color.parseColor("#606266") : Color.parseColor("#606266"));
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gvItemClick(item);
                        }
                    });
                }
            });
            bottomMenuDialog = new TopMenuDialog(this, new TopMenuDialog.OnTopMenuSelectListener() {
                @Override
                public void onSelected(int position) {
                    // Position 0 needs info from initInstorData and silently does nothing while it
                    // is null. Position 2 sends a logged-out viewer to login tagged className +
                    // "black", and the login event later replays it through gvItemClick.
                    switch (position) {
                        case 0:
                            if (info == null)
                                return;
                            UserInfoActivity.start(instance, info);
                            break;
                        case 1:
                            report();
                            break;
                        case 2:
                            if (!UserInfoValue.isLogin()) {
                                LoginPhoneActivity.start2(mBaseActivity, className + "black");
                                return;
                            }
                            acBlack();
                            break;
                    }
                }
            });
        }
        addListener();
        getHeadData();
        // Only getHeadData's callbacks dismiss this dialog, so the header response alone ends the
        // wait, whatever happens to the other three requests.
        showWaitDialog();
        getCountData();
        initInstorData();
        getListData(1);
        initChangeHolder();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        getListData(1);
        if (headInfo == null) {
            getHeadData();
        }
        if (mCountData.size() == 0) {
            getCountData();
        }
        if (info == null) {
            initInstorData();
        }
    }

    public void setTitle(String nick) {
        // Needs headInfo to be loaded. Unlike setHeaderData, it sets the title to the bare name
        // with no suffix.
        headInfo.alias = nick;
        ((TextView) findViewById(R.id.tv_me_name)).setText(nick);
        titleBar.setTitle(nick);
    }

    private void addListener() {
        subReleasea();
        if (isMyself) {
            // Only the owner listens for profile edits. The listener is removed in onDestroy.
            UserInfoChanged.get().setUserChangedListener(listener = new UserInfoChanged.UserInfoChangedListener() {
                @Override
                public void onChanged() {
                    try {
                        if (headInfo != null && ivHead != null) {
                            // Rereads the cached "userInfo" User. The icon is reloaded only when
                            // its URL changed, to avoid a needless image load. Any failure, such
                            // as a missing cache, is caught and only printed.
                            User info = (User) LocalValue.getSingleObject("userInfo", User.class);
                            if (!TextUtils.equals(headInfo.icon, info.getIcon())) {
                                headInfo.icon = info.getIcon();
                                GlideUtils.glideIcon(mBaseActivity, headInfo.icon, ivHead);
                            }
                            headInfo.nick = info.getNick();
                            ((TextView) findViewById(R.id.tv_me_name)).setText(headInfo.nick);
                            headInfo.intro = info.getIntro();
                            titleBar.setTitle(headInfo.nick + "主页");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void rvHeaderItemClick(int pg) {
        // pg comes from the strip's layout position, so it indexes mCountData directly. The type
        // string picks the screen, and MeCreateFindActivity receives 1 to 5 for community, circle,
        // topic, activity and moment.
        String type = mCountData.get(pg).type;
        if ("house".equals(type)) {
            HouseMeMainActivity.start(this, targetAccId);
        } else if ("community".equals(type)) {
            MeCreateFindActivity.start(this, targetAccId, 1, curNick);
        } else if ("circle".equals(type)) {
            MeCreateFindActivity.start(this, targetAccId, 2, curNick);
        } else if ("topic".equals(type)) {
            MeCreateFindActivity.start(this, targetAccId, 3, curNick);
        } else if ("activity".equals(type)) {
            MeCreateFindActivity.start(this, targetAccId, 4, curNick);
        } else if ("moment".equals(type)) {
            MeCreateFindActivity.start(this, targetAccId, 5, curNick);
        } else if ("comment".equals(type)) {
            MeCollectActivity.start(this, "comment", targetAccId);
        } else if ("up".equals(type)) {
            MeCollectActivity.start(this, "ups", targetAccId);
        } else if ("live".equals(type)) {
            MyTrailerActivity.start(this, targetAccId, curNick);
        } else {
            // show toast;
            toast("未获取到数据");
        }
    }

    private void gvItemClick(final HeadCount item) {
        String type = item.type;
        // A logged-out viewer is sent to login with className + type as the event name.
        // subLogInEvent strips className again and calls this method with a bare HeadCount, whose
        // is is false, so a replayed "phone" or "message" does nothing.
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(mBaseActivity, className + type);
            return;
        }
        if ("friend".equals(type)) {
            // isFriend 0 means not yet friends: true starts the add-friend request, false asks to
            // delete.
            addFriend(headInfo.isFriend == 0);
        } else if ("focus".equals(type)) {
            addFocus(headInfo.isCollect == 0, targetAccId, "user");
        } else if ("chat".equals(type)) {
            // Any open ChatSettingActivity is closed before the chat starts. The alias is
            // preferred over the nick as the chat title, and the friend flag is sent as "1" for
            // friends, else "2".
            AppActivities.finishActivity(ChatSettingActivity.class);
            SFChatKit.startP2PChat(MeMainActivity.this,targetAccId, Tool.isEmptyStr(headInfo.alias)?headInfo.nick:headInfo.alias
                    ,headInfo.icon,0, headInfo.isFriend==1 ? "1" : "2",null);
        } else if ("phone".equals(type)) {
            // is is true only when a mobile number was present in setHeaderData.
            if (item.is) {
                Tool.callPhone(instance, headInfo.mobile);
            }
        } else if ("message".equals(type)) {
            if (item.is) {
                Tool.sendMsg(instance, headInfo.mobile);
            }
        } else if ("zige".equals(type)) {
            // no action for qualification entries
        } else if ("jubao".equals(type)) {
            report();
        } else if ("black".equals(type)) {
            acBlack();
        }

    }

    private void addRvBody() {
        rvBody = (RecyclerView) findViewById(R.id.rv_me_main_list);
        // The list never scrolls vertically on its own.
        rvBody.setLayoutManager(new LinearLayoutManager(instance){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter shares mDatas, so every change to mDatas must be followed by a notify on
        // loadMoreWrapper, as every writer in this class does. TypeMomentLog is registered under
        // view type 0; the rest take the next free keys in registration order, and each delegate
        // decides which MeMainLog entries it renders.
        adapterBody = new MultiItemTypeAdapter<MeMainLog>(this, mDatas);
        adapterBody.addItemViewDelegate(0, new TypeMomentLog());
        adapterBody.addItemViewDelegate(new TypeServiceLog());
        adapterBody.addItemViewDelegate(new TypeActivityLog());
        adapterBody.addItemViewDelegate(new TypeHouseLog(this));
        adapterBody.addItemViewDelegate(new TypeHouseWantLog(this));
        adapterBody.addItemViewDelegate(new TypeCommunityLog());
        adapterBody.addItemViewDelegate(new TypeCircleLog());
        adapterBody.addItemViewDelegate(new TypeTopicLog());
        adapterBody.addItemViewDelegate(new TypeLiveLog());
        adapterBody.addItemViewDelegate(new TypeNewHouseLog(this));
        loadMoreWrapper = new LoadMoreWrapper(adapterBody);
        loadMoreView = LayoutInflater.from(MeMainActivity.this).inflate(R.layout.xlistview_footer, rvBody, false);
        // The footer stays hidden until setData sees a full page.
        loadMoreView.setVisibility(View.GONE);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentPg was already advanced by setData, so this asks for the next unseen
                // page.
                if (canLoadMore)
                    getListData(currentPg);
            }
        });
        rvBody.setAdapter(loadMoreWrapper);
    }

    private void getListData(int pg) {
        getData(pg);

    }

    public List<MeMainLog> mDatas = new ArrayList<>();
    private void getData(final int pg) {
        // A second call while a request is in flight is dropped, not queued, so a load-more that
        // fires during the first-page request is lost until the next scroll.
        if(isLoading) return;isLoading=true;
        MineClient.getMeLog(accId, targetAccId, pg, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // Cleared before parsing, so a JSONException thrown while reading "data" still
                // leaves loading possible.
                isLoading = false;
                JSONObject response = new JSONObject(data);
                List<MeMainLog> datas = JSON.parseArray(response.getString("data"), MeMainLog.class);
                // Set before setData, so setData knows whether this was page 1 (clear the list)
                // and can then advance to pg + 1.
                currentPg = pg;
                setData(datas);
            }

            @Override
            public void onNetError(int code) {
                isLoading = false;
                getChangeHolder().showErrorView();
                DLog.log("网络故障");
                toast("网络故障");
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoading = false;
                getChangeHolder().showErrorView();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }
        });
    }

    private void setData(List<MeMainLog> datas) {
        // A null or empty reply is treated as an empty page, which also turns load-more off.
        if (Tool.isEmptyList(datas)) {
            datas = new ArrayList<>();
        }
        if (currentPg == 1) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        loadMoreWrapper.notifyDataSetChanged();
        // Worked example: page 1 returns 20 entries, so currentPg becomes 2, canLoadMore stays
        // true and the footer shows. If page 2 then returns 7 entries, currentPg becomes 3, 7 < 20
        // turns load-more off and hides the footer. 20 is the assumed server page size.
        currentPg++;
        if (datas.size() < 20) {
            canLoadMore = false;
            loadMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.VISIBLE);
            canLoadMore = true;
        }
        // An empty list shows the empty view even after a successful call.
        if (mDatas.size() > 0) {
            getChangeHolder().showDataView(rvBody);
        } else {
            getChangeHolder().showEmptyView();
        }
    }

    private void getCountData() {
        MineClient.getMeCount(accId, targetAccId, new RequestCallback<List<HeadCount>>() {
            @Override
            public void onSuccess(List<HeadCount> data) throws JSONException {
                // An empty reply only hides the strip without clearing mCountData, and errors keep
                // whatever was shown before.
                if (Tool.isEmptyList(data)) {
                    rvHeader.setVisibility(View.GONE);
                } else {
                    rvHeader.setVisibility(View.VISIBLE);
                    mCountData.clear();
                    mCountData.addAll(data);
                    adapterHeader.notifyDataSetChanged();
                }
            }

            @Override
            public void onNetError(int code) {
                DLog.log("头部信息网络故障");
                toast("网络故障");
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }
        });
    }

    private void getHeadData() {
        MineClient.getMeHead(accId, targetAccId, new RequestCallback<HeadInfo>() {
            @Override
            public void onSuccess(HeadInfo data) throws JSONException {
                // Every path dismisses the dialog opened in init. On failure headInfo stays null,
                // so onErrorViewRefresh will ask again.
                dismissWaitDialog();
                headInfo = data;
                setHeaderData();
            }

            @Override
            public void onNetError(int code) {
                dismissWaitDialog();
                DLog.log("头部信息网络故障");
                toast("网络故障");
            }

            @Override
            public void onStateError(int code, String msg) {
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }
        });
    }

    private void setHeaderData() {
        // The name is the alias if set, else the nick, else an empty string. On one's own page
        // curNick becomes the first-person label passed to the list screens.
        String nick = "";
        if (!Tool.isEmptyStr(headInfo.alias)) {
            nick = headInfo.alias;
        } else if (!Tool.isEmptyStr(headInfo.nick)) {
            nick = headInfo.nick;
        }

        curNick = isMyself ? "我" : nick;
        ((TextView) findViewById(R.id.tv_me_name)).setText(nick);
        titleBar.setTitle(nick + "主页");
        ((TextView) findViewById(R.id.tv_me_city)).setText(headInfo.city);


        TextView tvWorkingAge = (TextView) findViewById(R.id.tv_sYears);
        TextView tvCompany = (TextView) findViewById(R.id.tv_sCompany);
        TextView tvAreas = (TextView) findViewById(R.id.tv_sAreas);
        RoundedImageView ivAgentHead = (RoundedImageView) findViewById(R.id.iv_agentHead);
        TextView tvNameIconRight = (TextView) findViewById(R.id.name_tv);
        TextView tvHeaderCom = (TextView) findViewById(R.id.tv_comunity);
        findViewById(R.id.iv_agentLtian).setOnClickListener(this);
        findViewById(R.id.iv_agentPhone).setOnClickListener(this);

        // Broker-only rows are shown for brokers. "-1" in workingAge, company or serviceArea hides
        // that single row; these calls assume the three fields are non-null for brokers.
        if (headInfo.isBroker == 1) {
            tvWorkingAge.setVisibility(View.VISIBLE);
            tvCompany.setVisibility(View.VISIBLE);
            tvAreas.setVisibility(View.VISIBLE);
            if (headInfo.workingAge.equals("-1")) {
                tvWorkingAge.setVisibility(View.GONE);
            } else {
                tvWorkingAge.setVisibility(View.VISIBLE);
                tvWorkingAge.setText("从业年限：" + headInfo.workingAge);
            }
            if (headInfo.company.equals("-1")) {
                tvCompany.setVisibility(View.GONE);
            } else {
                tvCompany.setVisibility(View.VISIBLE);
                tvCompany.setText("服务公司：" + headInfo.company);
            }
            if (headInfo.serviceArea.equals("-1")) {
                tvAreas.setVisibility(View.GONE);
            } else {
                tvAreas.setVisibility(View.VISIBLE);
                tvAreas.setText("服务区域：" + headInfo.serviceArea);
            }
            llAgentBottom.setVisibility(View.VISIBLE);
            GlideUtils.glideIcon(instance, headInfo.icon, ivAgentHead);
            tvNameIconRight.setText(headInfo.nick);
            if (!Tool.isEmpty(headInfo.company)) {
                tvHeaderCom.setText(headInfo.company);
            }else {
                tvHeaderCom.setVisibility(View.INVISIBLE);
            }

            // The broker chat and call bar is only for visitors; the owner never sees it.
            if (isMyself) {
                llAgentBottom.setVisibility(View.GONE);
            } else {
                llAgentBottom.setVisibility(View.VISIBLE);
            }
        } else {
            tvWorkingAge.setVisibility(View.GONE);
            tvCompany.setVisibility(View.GONE);
            tvAreas.setVisibility(View.GONE);
            llAgentBottom.setVisibility(View.GONE);
        }
        // A negative count hides its block, and then its TextView field (focusNum, tvFansNum,
        // groupNum) is never assigned. Later updates in addFocus and onActivityResult write into
        // these fields.
        if (headInfo.collect < 0) {
            findViewById(R.id.ll_focus).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_focus).setVisibility(View.VISIBLE);
            focusNum = ((TextView) findViewById(R.id.tv_me_focus_num));
            focusNum.setText(headInfo.collect + "");

            findViewById(R.id.ll_focus).setOnClickListener(this);
        }
        if (headInfo.fans < 0) {
            findViewById(R.id.ll_fans).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_fans).setVisibility(View.VISIBLE);
            tvFansNum = ((TextView) findViewById(R.id.tv_me_fans_num));
            tvFansNum.setText(headInfo.fans + "");

            findViewById(R.id.ll_fans).setOnClickListener(this);
        }
        if (headInfo.groupCount < 0) {
            findViewById(R.id.ll_group).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
            groupNum = ((TextView) findViewById(R.id.tv_me_group_num));
            groupNum.setText(headInfo.groupCount + "");

            findViewById(R.id.ll_group).setOnClickListener(this);
        }

        ivXxKa = (ImageView) findViewById(R.id.iv_xxKa);
        ivYyzZhao = (ImageView) findViewById(R.id.iv_yyzZhao);
        ivXxKa.setOnClickListener(this);
        ivYyzZhao.setOnClickListener(this);
        // Card images are shown only when their URLs are non-empty; seeBig shows a toast for an
        // empty URL.
        UITool.setViewGoneOrVisible(!Tool.isEmptyStr(headInfo.brokerCard), ivXxKa);
        UITool.setViewGoneOrVisible(!Tool.isEmptyStr(headInfo.businessCard), ivYyzZhao);
        if (!Tool.isEmptyStr(headInfo.icon)) {
            GlideUtils.glideIcon(mBaseActivity, headInfo.icon, ivHead);
        }
        // gvAdapter exists only for other accounts. Each call appends three items, and their order
        // fixes the indexes used by addFriend (0) and addFocus (1). A broker's third slot is SMS,
        // enabled only with a mobile number; any other user gets chat.
        if (!isMyself && gvAdapter != null) {
            HeadCount count;
            count = new HeadCount("friend", headInfo.isFriend == 0 ? R.mipmap.me_friend_normal : R.mipmap.me_friend_selected, headInfo.isFriend == 1,
                    headInfo.isFriend == 0 ? "加好友" : "已添加");
            gvDatas.add(count);
            count = new HeadCount("focus", headInfo.isCollect == 0 ? R.mipmap.me_attention_normal : R.mipmap.me_attention_selected, headInfo.isCollect == 1,
                    headInfo.isCollect == 0 ? "加关注" : "已关注");
            gvDatas.add(count);
            if (headInfo.isBroker == 1) {
                count = new HeadCount("message", Tool.isEmpty(headInfo.mobile) ? R.mipmap.me_message_normal : R.mipmap.me_message_selected, !Tool.isEmpty(headInfo.mobile),
                        "短信");
            } else {
                count = new HeadCount("chat", R.mipmap.me_chat_normal, true, "私聊");
            }
            gvDatas.add(count);
            gvAdapter.notifyDataSetChanged();
        }
    }

    private Info info;

    private void initInstorData() {
        // Failures are ignored and info stays null; the profile menu item then does nothing until
        // onErrorViewRefresh retries.
        MineClient.getMineInfo(accId, targetAccId, new RequestCallback<Info>() {
            @Override
            public void onSuccess(Info data) throws JSONException {
                info = data;
            }

            public void onNetError(int code) {
            }

            public void onStateError(int code, String msg) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                // Assumes the header has loaded; this listener is attached in init, before the
                // response arrives.
                seeBig(ivHead, headInfo.icon);
                break;
            case R.id.iv_agentLtian:
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mBaseActivity, className + "chat");
                    return;
                }
                AppActivities.finishActivity(ChatSettingActivity.class);

                SFChatKit.startP2PChat(MeMainActivity.this,targetAccId,Tool.isEmptyStr(headInfo.alias)?headInfo.nick:headInfo.alias,headInfo.icon,0,headInfo.isFriend==1?"1":"2",null);
                break;
            case R.id.iv_agentPhone:
                if (!Tool.isEmpty(headInfo.mobile)) {
                    Tool.callPhone(instance, headInfo.mobile);
                }else {
                    ToastUtil.show("暂无电话");
                }
                break;
            case R.id.iv_xxKa:
                seeBig(ivXxKa, headInfo.brokerCard);
                break;
            case R.id.iv_yyzZhao:
                seeBig(ivYyzZhao, headInfo.businessCard);
                break;
            case R.id.view_me_main_pub:
                // view_me_main_pub is visible and clickable only on one's own page, which is also
                // the only case where faBuDialog is built.
                faBuDialog.show();
                break;
            case R.id.ll_focus:
                Intent intentf = new Intent(this, FindComActivity.class);
                // The same target screen serves both lists; type 11 opens follows and type 12
                // opens fans, for targetAccId.
                intentf.putExtra("mark", "4");
                intentf.putExtra("type", 11);
                intentf.putExtra("accId", targetAccId);
                startActivity(intentf);
                break;
            case R.id.ll_fans:
                Intent intentP = new Intent(this, FindComActivity.class);
                intentP.putExtra("mark", "4");
                intentP.putExtra("type", 12);
                intentP.putExtra("accId", targetAccId);
                startActivity(intentP);
                break;
            case R.id.ll_group:
                MyGroupsActivity.start(this, targetAccId);
                break;
        }
    }

    private void addFriend(boolean isAdd) {
        // Adding opens an edit screen to send the request, so headInfo and the grid are not
        // changed here. Deleting asks for confirmation first and updates grid item 0 only after
        // the server accepts.
        if (isAdd) {
            Intent intent = new Intent(this, InfoEditActivity.class);
            intent.putExtra("which", 13);
            intent.putExtra("faccid", targetAccId);
            intent.putExtra("state", "2");
            startActivity(intent);
        } else {
            UITool.showDialogTwoButton(this, "确认删除？", new Runnable() {
                @Override
                public void run() {
                    // Guards against a second confirmation tap sending a duplicate delete.
                    if (isFriending) return;
                    isFriending = true;
                    OtherClient.deleteFrid(targetAccId, new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            isFriending = false;
                            toast("删除成功");
                            headInfo.isFriend = 0;
                            HeadCount count = gvDatas.get(0);
                            count.count = R.mipmap.me_friend_normal;
                            count.name = "加好友";
                            count.is = false;
                            gvAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNetError(int code) {
                            isFriending = false;
                            DLog.log("网络故障");
                            toast("网络故障");
                        }

                        @Override
                        public void onStateError(int code, String msg) {
                            isFriending = false;
                            DLog.log("code:" + code + "--msg:" + msg);
                            toast(msg == null ? "server error " : msg);
                        }
                    });
                }
            });

        }
    }

    private void seeBig(ImageView iv, String url) {
        if (!Tool.isEmptyStr(url)) {
            // Passes the thumbnail's measured size and screen position to the pager.
            // overridePendingTransition(0, 0) turns off the default activity animation.
            ImagePagerActivity.ImageSize targetSize = new ImagePagerActivity.ImageSize(iv.getMeasuredWidth(), iv.getMeasuredHeight());
            int[] locationOnScreen = new int[2];
            iv.getLocationOnScreen(locationOnScreen);
            ImagePagerActivity.startImagePagerActivity2(this, url, 0, targetSize, locationOnScreen);
            overridePendingTransition(0, 0);
        } else {
            toast("该用户还没有设置头像");
        }
    }

    /**
     * Counts successful follow and unfollow toggles on this page; its parity decides the "focus"
     * result extra.
     */
    private int numFoc;

    public void addFocus(boolean isAdd, String aId, String dstType) {
        // A tap while a follow request is in flight is ignored.
        if (isFocusing) return;
        isFocusing = true;
        //加关注
        if (isAdd) {
            ComClient.addAttent(aId, dstType, new RequestCallback<String>() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    isFocusing = false;
                    toast("已关注");
                    headInfo.isCollect = 1;
                    // A follow adds one fan locally instead of reloading the header.
                    headInfo.fans++;
                    tvFansNum.setText(headInfo.fans + "");
                    HeadCount headCount = gvDatas.get(1);
                    headCount.count = R.mipmap.me_attention_selected;
                    headCount.name = "已关注";
                    headCount.is = true;
                    RxBus.getInstance().unSubscribe(new IMomentDetailAttationEvent(2));
                    gvAdapter.notifyDataSetChanged();
                    if (!isMyself){
                        numFoc++;
                        // Worked example: follow once, numFoc is 1 and odd, so focus = 2; unfollow
                        // next, numFoc is 2 and even, so focus = 0, meaning no net change. The 207
                        // branch of onActivityResult reads these values as 2 for +1 and 1 for -1.
                        resultIntent.putExtra("focus", numFoc % 2 == 1 ? 2 : 0);
                        setResult(Activity.RESULT_OK, resultIntent);
                    }
                }

                public void onStateError(int code, String msg) {
                    isFocusing = false;
                    DLog.log("code:" + code + "--msg:" + msg);
                    toast(msg == null ? "server error " : msg);
                }

                public void onNetError(int code) {
                    isFocusing = false;
                    DLog.log("网络故障");
                    toast("网络故障");
                }
            });

        }
        //取消关注
        else {
            ComClient.delAttent(targetAccId, dstType, new RequestCallback<String>() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    isFocusing = false;
                    toast("已取消");
                    headInfo.isCollect = 0;
                    // The fan count is lowered only while it is at least 1, so it never goes below
                    // zero.
                    if(headInfo.fans >= 1) {
                        headInfo.fans--;
                        tvFansNum.setText(headInfo.fans + "");
                    }

                    HeadCount headCount = gvDatas.get(1);
                    headCount.count = R.mipmap.me_attention_normal;
                    headCount.name = "加关注";
                    RxBus.getInstance().unSubscribe(new IMomentDetailAttationEvent(1));
                    headCount.is = false;
                    gvAdapter.notifyDataSetChanged();
                    if (!isMyself){
                        numFoc++;
                        resultIntent.putExtra("focus", numFoc % 2 == 1 ? 1 : 0);
                        setResult(Activity.RESULT_OK, resultIntent);
                    }
                }

                public void onStateError(int code, String msg) {
                    isFocusing = false;
                    DLog.log("code:" + code + "--msg:" + msg);
                    toast(msg == null ? "server error " : msg);
                }

                public void onNetError(int code) {
                    isFocusing = false;
                    DLog.log("网络故障");
                    toast("网络故障");
                }
            });

        }
    }

    private void report() {
        // Reports targetAccId with type "8" and the remaining fields left empty.
        new ReportDialog(this,
                targetAccId,
                "8",
                "",
                "",
                "",
                "",
                null)
                .show();
    }
    public void acBlack() {
        // Only one blacklist request at a time. The last-but-one argument asks to add ("1") when
        // not blocked and to remove ("0") when blocked.
        if (isLoad) return;isLoad = true;
        OtherClient.acBlackList(this, accId, targetAccId, "1",headInfo.blocked==0?"1":"0",
                UserInfoValue.getMyAccessToken(), new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        isLoad = false;
                        // The local blocked flag is flipped only after success, so the menu title
                        // built in the right-click handler stays in step with the server.
                        if(headInfo.blocked == 0) {
                            headInfo.blocked = 1;
                            toast("添加黑名单成功");
                        }else {
                            headInfo.blocked = 0;
                            toast("移出黑名单成功");
                        }
                        resultIntent.putExtra("black", headInfo.blocked == 1 ? true : false);
                        setResult(Activity.RESULT_OK, resultIntent);
                    }

                    @Override
                    public void onStateError(int statusCode, String error) {
                        isLoad = false;
                        DLog.log("code:" + statusCode + "--msg:" + error);
                        ToastUtil.show(error == null ? "server error " : error);
                    }

                    @Override
                    public void onNetError(int statusCode) {
                        isLoad = false;
                        DLog.log("黑名单列表-网络故障");
                        ToastUtil.show("网络异常");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the OK check, so the share library also sees cancelled results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        try {

            // Every branch requires RESULT_OK and its own extra. Failures such as a null data
            // Intent or an unassigned focusNum are caught and only printed.
            if (requestCode == 206 && data.hasExtra("data")) {
                // nothing to update for this result
            } else if(requestCode == 207 && data.hasExtra("focus")) {
                int focusType = data.getIntExtra("focus",0);
                // Follows the convention of addFocus: 1 means the other account was unfollowed
                // (-1) and 2 means it was followed (+1); 0 leaves the count as is.
                if(focusType == 1) {
                    headInfo.collect--;
                }else if(focusType == 2) {
                    headInfo.collect++;
                }
                focusNum.setText(""+headInfo.collect);
            }else if(requestCode == 208 && data.hasExtra("jsonObject")) {
                String jsonObject = data.getStringExtra("jsonObject");
                MeMainLog meMainLog = JSON.parseObject(jsonObject, MeMainLog.class);
                // The returned service is stamped with the log fields and put at index 0, so it
                // appears first without a reload.
                if(meMainLog != null) {
                    meMainLog.logType = "service";
                    meMainLog.logAction = "publish";
                    meMainLog.msg = "发布了新服务";
                    meMainLog.logId = meMainLog.mid;
                    mDatas.add(0,meMainLog);
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes everything registered while the page lived: RxBus subscriptions, the local
        // receiver, the static instance, the profile listener and the MEMAIN marker.
        RxBus.getInstance().unSubscribe(this);
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        instance = null;
        dismissWaitDialog();
        if (listener != null) {
            UserInfoChanged.get().removeListener(listener);
        }
        LocalValue.deleteSingleString(CommenStaticData.MEMAIN); 
        super.onDestroy();
    }

    public MeMainLog curMeMainLog;
    private void subReleasea() {
        // Each matching CircleDetailInfo event builds a new publish entry and inserts it at the
        // top of the list.
        Tool.subEvent(this, 0L, new CircleDetailInfo(), new EventListence<CircleDetailInfo>() {
            @Override
            public void callBack(CircleDetailInfo item) {
                String momentType = item.momentType;
                if (TextUtils.equals(momentType, "topic") || TextUtils.equals(momentType, "topic")) {
                    MeMainLog meMainLog = new MeMainLog();
                    meMainLog.logType = "moment";
                    meMainLog.logAction = "publish";
                    meMainLog.msg = "发布了新帖子";
                    meMainLog.logId = meMainLog.mid;
                    meMainLog.parentType=momentType;
                    if(TextUtils.equals(momentType,"circle")){
                        curMeMainLog.momentCount++;
                    }
                    mDatas.add(0, meMainLog);
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    private String className;
    private void subLogInEvent() {
        // Only a logged-out viewer subscribes. className is assigned only here, and the login tags
        // built in gvItemClick and the top menu embed it.
        if (UserInfoValue.isLogin()) {
            return;
        }
        className=this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent loginSuccessEvent) {
                // Other screens share the login event, so only names containing this class name
                // are handled. Worked example: "MeMainActivityfocus" minus "MeMainActivity" leaves
                // "focus", which is replayed through gvItemClick after accId is refreshed to the
                // new login.
                if(!loginSuccessEvent.eventName.contains(className)){
                    return;
                }
                String eventType=loginSuccessEvent.eventName.replace(className,"");
                accId = UserInfoValue.getMyAccId();
                HeadCount item=new HeadCount();
                item.type=eventType;
                gvItemClick(item);
            }
        });
    }

    /**
     * Receives the two release actions registered in init. Both insert at index 0 so new posts
     * show first; a parse failure is caught and only printed.
     */
    private class MeMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.log("MeMainReceiver---------");
            try {

                String action = intent.getAction();
                if ("house_release_success_action".equals(action) && intent.hasExtra("house")) {
                    // The house action carries a JSON array, and the whole batch is inserted at
                    // the top in its given order; an empty array changes nothing.
                    List<MeMainLog> meMainLogs = JSON.parseArray(intent.getStringExtra("house"), MeMainLog.class);
                    if (Tool.isEmptyList(meMainLogs)) {
                        return;
                    }
                    mDatas.addAll(0, meMainLogs);
                    loadMoreWrapper.notifyDataSetChanged();
                } else if ("cike_release_success_action".equals(action) && intent.hasExtra("moment")) {
                    String jsonObject = intent.getStringExtra("moment");
                    // The moment action carries a single JSON object, whose type, action, message
                    // and logId are overwritten before it is inserted.
                    MeMainLog meMainLog = JSON.parseObject(jsonObject, MeMainLog.class);
                    if (meMainLog != null) {
                        meMainLog.logType = "moment";
                        meMainLog.parentType = "moment";
                        meMainLog.logAction = "publish";
                        meMainLog.msg = "发布了新此刻";
                        meMainLog.logId = meMainLog.mid;
                        mDatas.add(0, meMainLog);
                        loadMoreWrapper.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
