/*
 * Shows one circle's home screen and lets the user join, leave, post, share, report and manage it.
 * onCreate wires the toolbar, views and listeners before calling initTopData, because the detail
 * callback fills those views. initGlogleParam copies the response into fields, and the other init
 * steps build the header, visitor strip, pinned posts, join or manager banner and the three tab
 * fragments. Click handlers and RxBus callbacks then read and update the same fields, chiefly
 * isIn, memCount, momentCount, topData and the mode values. loadOk blocks most clicks until a
 * detail load succeeds, and canClick stops join and leave requests from overlapping.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_community.FindDetailActivity;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FindPostsManageActivity;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.adapter.RecyclerViewImangeHorizontalAdapter;
import com.evtavel.net.buz.adapter.TopPostAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetail;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.CommunityTopMoment;
import com.evtavel.net.buz.entity.FindCircleInfo;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindAddAndExitCircleOrTopicEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeOwerEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicManageTopOrEssageEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleManageEvent;
import com.evtavel.net.buz.entity.rx_java.InviteFriendEvent;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindRecycleViewFragment;
import com.evtavel.net.buz.listener.DeleReleseImagLisener;
import com.evtavel.net.buz.listener.ErrorDialogListence;
import com.evtavel.net.buz.listener.RecomCallback;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.NetworkUtil;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.ImageTextButton;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子主页
 */
public class FindOShowActivity extends BaseActivity implements View.OnClickListener, RecycleActivityInterface {
    /**
     * Circle id taken from the "parentId" intent extra. It is sent with every request and RxBus
     * event here, so both start methods must set it.
     */
    private String parentId;
    /**
     * City name and id come from the detail response. They are forwarded to the release, manager
     * and report screens and to the fragments, and are exposed through getCircleCity and
     * getCircleCityId.
     */
    private String parentCity;
    private String parentCityId;
    private RelativeLayout attentionBody;
    private ImageView bg;
    private TextView textName,tvTopTitle,textName2;
    private ImageView ivIcon;
    /**
     * Header counters for posts, members and views, filled from momentCount, memCount and
     * viewCount.
     */
    private TextView postsNum, peopleNum, moddsNum;

    /**
     * Badge counts on the manager banner, set in initType only when the user is a member and a
     * manager.
     */
    private TextView newPeopleNum, newPostNum;
    private LinearLayout newPeopleLLButton, newPostLLButton;


    /**
     * Feeds the horizontal visitor strip. initVisit replaces its data on each successful load.
     */
    private RecyclerViewImangeHorizontalAdapter adapter;
    private View toolbarCenter;

    private TabSwitchView tabSwitchView;
    /**
     * Tab fragments, indexed like the tab titles, or a single placeholder after a failed load. A
     * new array is built on every successful detail load.
     */
    private FindRecycleViewFragment[] pages;
    private TopPostAdapter topPostAdapter;
    private CommuntityListView communtityListView;
    /**
     * Sort text from the detail response. It is shown under the circle name, passed to the release
     * and manager screens, and read by other classes through getSort.
     */
    private String sort;
    /**
     * Holds the two manager buttons. Its visibility, together with attentionBody's, decides the
     * list's bottom padding in setMargin.
     */
    private LinearLayout showData;
    /**
     * 左右滑动控件
     */
    private FixScrollLayout mFixScrollLayout;
    /**
     * 浮动下拉的选择控件
     */
    private TopMenuDialog topMenuDialog;

    /**
     * 顶部的recycerview
     */
    private RecyclerView mRecyclerView;
    /**
     * 添加群头像 文字等
     */
    private ImageView mHead2Iv;
    private TextView mTvName2;
    private TextView mTextViewQunInstor;
    /**
     * Group chat data from the detail response. An empty groupId or "0" hides the chat entry in
     * initStaticData.
     */
    private String groupIcon;
    private String groupName;
    private String groupId;
    private String groupMsg;
    /**
     * 1 when the user is in the circle's group chat. The chat entry then opens the chat; otherwise
     * it opens the group card. Group events can change it after loading.
     */
    private int isInGroup;
    /**
     * Owner and manager flags, true when the response sends 1. They decide the manage-or-info
     * button, the toolbar menu and which RxBus events get a subscription.
     */
    private boolean isOwner;
    private Toolbar mToolbar;
    private ImageTextButton mImageTextButton;
    private View mTopLine;
    private FrameLayout contactFragment;
    /**
     * 1 means only members may publish and 2 means publishing is closed. It keeps the value from
     * the last detail load.
     */
    private int publishMode;
    private boolean isManage;
    private LinearLayout headIv;
    private String circleName;
    private String parentIcon;
    //背景
    private String background;
    private LinearLayout gotoInvite;
    private AppBarLayout appBarLayout;
    private View shuxianLine, myaoTopLine;
    private AlertDialog alertDialog;
    /**
     * When 1, the new-post button opens the post manager with -1 instead of newMomentCount.
     */
    private int approveMode;
    /**
     * Read by both join paths, applyAttencion and menu item 2. A value outside 0, 1 and 2 makes a
     * join attempt do nothing.
     */
    private int joinMode;
    /**
     * Set to this in onCreate before any view setup, so the anonymous listeners and callbacks
     * below can use it.
     */
    private FindOShowActivity context;
    /**
     * Pinned posts backing topPostAdapter and the item click listener. upDataTopPosts keeps it at
     * three entries at most.
     */
    private List<CommunityTopMoment> topData;
    /**
     * Never reassigned in this class, so every request and screen opened from here gets "circle".
     */
    private String parentType = "circle";
    private String msg1 = "数据加载中....";
    private String msg2 = "数据加载失败，请稍后再试...";
    /**
     * Text that cheakClick toasts while loadOk is false. It starts as the loading text, and
     * doNetError replaces it with the error text.
     */
    private String msg;
    /**
     * Current account id. It is read in onCreate and again after a login event, because the screen
     * can open while logged out.
     */
    private String accId;
    private String shareUrl;
    /**
     * Membership code from initGlogleParam: 1 means joined. The join handlers treat 2 as a pending
     * application and 3 as a refused one, and 0 shows the join banner.
     */
    private int isIn;
    /**
     * These three counts go back in FindCircleAndTopicChangeEvent when the screen is left, so the
     * values edited here are what other screens receive.
     */
    private int momentCount;
    private int memCount;
    private int viewCount;
    private int newMomentCount;
    private String intro;
    /**
     * Returned with the last detail response and sent back with the next detail request and to
     * each fragment. An owner-change event clears it before reloading.
     */
    private String timestamp;
    /**
     * 小黑屋标示
     */
    private int mute;
    /**
     * Page number for the detail request. It stays 1 in this class.
     */
    private int pg = 1;
    /**
     * Shown instead of the default muted text when it is not empty.
     */
    private String muteMsg = "";
    /**
     * 显示下标
     */
    private int position = 0;
    /**
     * Lock taken by cheakNet and released by recoverNet around join and leave requests. While it
     * is false, a second request returns early.
     */
    private boolean canClick = true;
    /**
     * True only after a detail load succeeds. It stays false after doNetError, so clicks and tab
     * switches keep showing a toast.
     */
    private boolean loadOk = false;

    /**
     * Make the scroll listener touch the toolbar background only when its state changes: the dark
     * color filter once per fade-in, and full alpha once.
     */
    private boolean hadSetColor = false;
    private boolean hadSetAlpha = false;

    /**
     * Indexes of tabs already shown since the last load. A tab in this set is refreshed when it is
     * shown again, instead of only being displayed.
     */
    private Set<Integer> setPosition = new HashSet<>();

    /**
     * Lets other classes read the circle's sort text. It is null until the first detail load
     * succeeds.
     */
    public String getSort() {
        return sort;
    }

    /**
     * Makes the analytics call in onResume run once per activity instance, not on every return to
     * the screen.
     */
    private boolean hasUm = false;
    /**
     * 1 after a login event that asked to join, so the next successful detail load clicks the join
     * banner; -1 otherwise. While it is 1, initGlogleParam skips the manager subscriptions.
     */
    private int loginType = -1;

    /**
     * Reports the circle detail event once, on the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasUm) {
            Um.get().eve_circleDetail(context);
            hasUm = true;
        }

    }

    /**
     * Unsubscribes this activity from RxBus once it is destroyed. The event handlers below all
     * touch fields and views of this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }


    /**
     * Opens the screen for a circle id without asking for a result.
     */
    public static void start(Context context, String parentId) {
        Intent intent = new Intent(context, FindOShowActivity.class);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result with the given request code. Joining or leaving sets RESULT_OK
     * with a boolean "data" extra: true after join, false after exit.
     */
    public static void start2(BaseActivity context, String parentId, int code) {
        Intent intent = new Intent(context, FindOShowActivity.class);
        intent.putExtra("parentId", parentId);
        context.startActivityForResult(intent, code);
    }

    /**
     * Views and listeners must exist before initTopData, because its success callback writes to
     * them. Without network, the error path builds a placeholder fragment instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent, so the header image draws behind it.
        // initToolBar adds the status bar height to the toolbar to make up for this.
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_find_oshow);

        // The login subscription is only needed if the user is logged out now. It lets a join or
        // release that went through the login screen continue afterwards.
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }

        context = this;
        Intent intent = getIntent();
        accId = UserInfoValue.getMyAccId();

        parentId = intent.getStringExtra("parentId");
        msg = msg1;
        initToolBar();
        initView();
        initListence();

        if (NetworkUtil.checkNetwork() != NetworkUtil.NETWORK_NONE) {
            initTopData();
        } else doNetError();
    }


    /**
     * Each case name matches the tag passed to LoginPhoneActivity.start2 from this screen, so a
     * login resumes the action that started it. accId is refreshed first because the requests that
     * follow send it.
     */
    private void subLogInEvent() {
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                accId = UserInfoValue.getMyAccId();
                switch (event.eventName) {
                    // Reloads the detail with loginType 1. Its success callback then clicks the
                    // join banner if the user is still not a member.
                    case "FindOShowActivity_join":
                        loginType = 1;
                        initTopData();
                        break;
                    // Same permission chain as the toolbar's center click, run again now that a
                    // login exists.
                    case "FindOShowActivity_release":
                        cheackFaBuPermission(new DeleReleseImagLisener() {
                            @Override
                            public void deleImg() {
                                if (mute == 1) {
                                    toast(TextUtils.isEmpty(muteMsg) ? "对不起，您已经被禁言了！" : muteMsg);
                                } else if (publishMode == 1 && isIn == 0) {
                                    toast("此圈子加入后才可发布帖子");
                                } else if (publishMode == 2) {
                                    toast("此圈子目前拒绝发布帖子");
                                } else
                                    CommuntityReleaseActivity.start(context, parentCityId, parentCity, parentId, sort, parentType, circleName, CommentKey.FINDO_TO_RELEAS_REQUEST);
                            }
                        });
                        break;
                    case "FindOShowActivity_MenuJoin":
                        loginType = 1;
                        initTopData();
                        break;
                }
            }
        });
    }

    /**
     * Binds the toolbar and app bar. It grows the toolbar by the status bar height and fades the
     * toolbar background in as the header collapses.
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTopTitle = (TextView) findViewById(R.id.toolbar_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbarCenter = findViewById(R.id.toolbarCenter);
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed at once so the resize runs only on the first layout. Otherwise every
                // later layout pass would add the status bar height again.
                mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final View toolbarClild = mToolbar.getChildAt(0);
                int headerHeight = toolbarClild.getHeight();
                int statusHeight = ScreenUtil.getStatusBarHeight(context);
                ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
                // Example: a 56 px child row and a 24 px status bar give an 80 px toolbar, with 24
                // px top padding so the content sits below the status bar.
                params.height = headerHeight + statusHeight;
                mToolbar.setLayoutParams(params);
                int py = statusHeight;
                mToolbar.setPadding(0, py, 0, 0);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative as the bar collapses, so
                // valueY is the collapsed distance in pixels.
                int valueY = (-1) * verticalOffset;
                int alpha = 0;
                // The background is null until initStaticData's image callback sets the cropped
                // header strip, so no fade happens before that.
                if (mToolbar.getBackground() != null) {
                    // Alpha scales linearly over the first 400 px. Example: 200 px collapsed gives
                    // 200*255/400 = 127.5, truncated to 127. 400 px or more is capped at 255.
                    alpha = (int) ((valueY * 1.0d * 255) / 400);
                    if (alpha >= 255) {
                        alpha = 255;
                    }
                    try {
                        // Once full alpha has been applied, further offsets beyond 400 px return
                        // early and leave the background as it is.
                        if (alpha == 255) {
                            if (hadSetAlpha) {
                                return;
                            }
                        }
                        mToolbar.getBackground().setAlpha(alpha);
                        tvTopTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
                        hadSetAlpha = alpha == 255;
                        // The dark overlay is added as soon as any fade is visible, and cleared
                        // only at alpha 0. An alpha of exactly 1 leaves the current state
                        // unchanged.
                        if (alpha > 1) {
                            if (!hadSetColor) {
                                hadSetColor = true;
                                mToolbar.getBackground().setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_OVER);
                            }
                        } else if (alpha < 1) {
                            if (hadSetColor) {
                                hadSetColor = false;
                                mToolbar.getBackground().clearColorFilter();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Binds the views and creates the adapters and the menu dialog. parentId must already be read,
     * because the visitor adapter takes it here.
     */
    private void initView() {
        //展示列表底部的线
        mTopLine = findViewById(R.id.topLine);
        /**
         * 邀请栏的顶部线
         */
        myaoTopLine = findViewById(R.id.yaoTopLine);

        mTextViewQunInstor = (TextView) findViewById(R.id.textViewQunInstor);

        mImageTextButton = (ImageTextButton) findViewById(R.id.me_info_tv);
        mImageTextButton.setBg(R.drawable.bg_0097ff_8px);

        mFixScrollLayout = (FixScrollLayout) findViewById(R.id.fix1);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //用户列表数据
        adapter = new RecyclerViewImangeHorizontalAdapter(context, 0, parentId);
        mRecyclerView.setAdapter(adapter);

        mHead2Iv = (ImageView) findViewById(R.id.head_iv);
        mTvName2 = (TextView) findViewById(R.id.tvName2);

        bg = (ImageView) findViewById(R.id.top_iv);
        // Darkens the header image so the white title and counters stay readable on it.
        bg.setColorFilter(Color.parseColor("#33000000"));

        contactFragment = (FrameLayout) findViewById(R.id.contactFragment);

        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        textName = (TextView) findViewById(R.id.textName);
        textName2 = (TextView) findViewById(R.id.textName2);

        postsNum = (TextView) findViewById(R.id.postsNum);
        peopleNum = (TextView) findViewById(R.id.peopleNum);
        moddsNum = (TextView) findViewById(R.id.moddsNum);
        gotoInvite = (LinearLayout) findViewById(R.id.gotoInvite);
        //置顶
        communtityListView = (CommuntityListView) findViewById(R.id.communtitylistview);
        topPostAdapter = new TopPostAdapter(context);
        communtityListView.setAdapter(topPostAdapter);

        attentionBody = (RelativeLayout) findViewById(R.id.attentionBody);
        showData = (LinearLayout) findViewById(R.id.showData);

        newPeopleLLButton = (LinearLayout) findViewById(R.id.newPeopleLLButton);
        newPostLLButton = (LinearLayout) findViewById(R.id.newPostLLButton);

        tabSwitchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        // Tab index 0, 1 and 2 match the fragments initFragment builds with list codes 3, 1 and 2,
        // and index 0 is selected at start.
        tabSwitchView.setTitles(context, new String[]{"最 新", "最 热", "精 华"}, 0);

        newPeopleNum = (TextView) findViewById(R.id.newPeopleNum);

        shuxianLine = findViewById(R.id.shuxianLine);

        newPostNum = (TextView) findViewById(R.id.newPostNum);
        headIv = (LinearLayout) findViewById(R.id.headIv);

        // Built once here. toolbarRight only changes its menu entries before each show.
        createDialog();
    }

    /**
     * Routes clicks to onClick and sets up the tab switch and the event subscriptions that do not
     * depend on the detail response.
     */
    private void initListence() {
        mToolbar.setOnClickListener(this);
        findViewById(R.id.body01).setOnClickListener(this);
        findViewById(R.id.imageView1).setOnClickListener(this);
        findViewById(R.id.body02).setOnClickListener(this);


        // 滑到末端时打开访客列表
        mFixScrollLayout.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
            @Override
            public void onEnd() {
                CommunityGuestActivity.start(context, parentId, 4);
            }
        });

        bg.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        findViewById(R.id.me_info_tv).setOnClickListener(this);
        findViewById(R.id.dissIv).setOnClickListener(this);
        gotoInvite.setOnClickListener(this);
        attentionBody.setOnClickListener(this);
        newPeopleLLButton.setOnClickListener(this);
        newPostLLButton.setOnClickListener(this);

        findViewById(R.id.toolbarLeft).setOnClickListener(this);//左边的区域 返回
        toolbarCenter.setOnClickListener(this);//点击文字发布帖子
        findViewById(R.id.toolbarRight).setOnClickListener(this);
        // Switching tabs before a successful load only shows a toast, because pages may be the
        // single placeholder.
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override//菜单栏按钮选择
            public void onSwitch(int i) {
                if (!loadOk) {
                    toast(msg1);
                    return;
                }
                // A tab seen before is refreshed before it is shown again; a first visit only
                // shows it. Tapping the current tab again does nothing.
                if (position != i) {
                    if (setPosition.contains(i)) {
                        //刷新界面
                        pages[i].refreshData();
                    }

                    //加载界面
                    showFragment(i, R.id.contactFragment, pages);
                }
                // The tab is marked as seen after it is shown, so its first display is not also a
                // refresh.
                setPosition.add(i);
                position = i;
            }
        });
        // These subscriptions are for events that matter to every user. Manager-only subscriptions
        // wait for the detail response in initGlogleParam.
        subscribeGroupEvent();
        //接收邀请好友的事件
        subscribeInviteEvent();
    }

    /**
     * Fetches the circle detail with a wait dialog and rebuilds the whole screen from it. It runs
     * on create, after a join login, and after an owner-change event.
     */
    @Override
    public void initTopData() {
        showWaitDialog();
        // The timestamp from the previous response is sent back. On the first call it is null.
        FindCircleClicent.getCircleDetail(true, accId, parentId, -1, pg, parentType, timestamp, new Client.RequestCallback<CircleDetail>() {
            @Override
            public void onSuccess(CircleDetail t) throws JSONException {//加载成功
                // Set first so clicks work as soon as the views are filled. initGlogleParam has to
                // run before the other steps, because they read the fields it sets.
                loadOk = true;
                initGlogleParam(t);
                initStaticData();//初始化文字显示
                initVisit(t.visitors);//初始化访问者列表
                initType(t.newApplyCount, t.newMomentCount);
                initTopPost(t.top);//初始化置顶
                initFragment(t.moments);//初始化展示列表的fragment
                // Finishes a join that started before login. The detail has just been reloaded
                // with the new account, so isIn is current when the banner click runs.
                if (isIn != 1 && loginType == 1){
                    loginType = -1;
                    attentionBody.performClick();
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code==" + code + "    msg" + msg);
                doNetError();
            }

            @Override
            public void onNetError(int code) {
                msg = msg2;
                doNetError();
            }
        });
    }

    /**
     * 最新 最热  精华 数据生成
     * 初次启动数据加载错误
     */
    private void doNetError() {
        msg = Tool.ERROR_STE;
        dismissWaitDialog();
        loadOk = false;
        // Null makes initFragment build the single placeholder fragment and hide the tab bar.
        initFragment(null);
        bg.setImageResource(R.mipmap.tuceng_2);
    }

    /**
     * 圈子详情参数
     */
    private void initGlogleParam(CircleDetail data) {

        groupId = data.tid;
        groupName = data.groupName;
        groupIcon = data.groupIcon;
        groupMsg = data.groupMsg;
        isInGroup = data.isInGroup;
        isOwner = data.isOwner == 1;
        isManage = data.isManager == 1;
        // The three mode values arrive as strings and are parsed here, so a non-numeric value
        // throws from inside the success callback.
        approveMode = Integer.valueOf(data.approveMode);
        publishMode = Integer.valueOf(data.publishMode);
        joinMode = Integer.valueOf(data.joinMode);

        // memState, when present, is mapped to isIn: "00" to 0, "10" to 2, "20" to 1, "30" to 3.
        // Example: "10" sets isIn to 2, and the join banner then reports the application as
        // pending. Other values or a null memState fall back to the numeric isIn field.
        if (data.memState != null) {
            switch (data.memState) {
                case "00":
                    isIn = 0;
                    break;
                case "10":
                    isIn = 2;
                    break;
                case "20":
                    isIn = 1;
                    break;
                case "30":
                    isIn = 3;
                    break;
                default:
                    isIn = data.isIn;
                    break;
            }
        } else {
            isIn = data.isIn;
        }

        mute = data.mute;
        circleName = data.name;
        parentCityId = data.cityId;
        parentCity = data.city;
        sort = data.sort;
        timestamp = data.timestamp;
        newMomentCount = data.newMomentCount;

        shareUrl = data.shareUrl;
        intro = data.intro;
        parentIcon = data.parentIcon;
        background = data.background;

        momentCount =data.momentCount;
        memCount = data.memCount;
        viewCount = data.viewCount;

        // Manager event subscriptions are made only when this load was not started by a login
        // event. The owner also listens for owner changes, which reload the screen.
        if (isManage && loginType == -1) {
            subscribeManageCircleEvent();
            subscribePostTopManageEvent();
            if (isOwner) subscribeManageOwerEvent();
        }
    }

    /**
     * Fills the visitor strip. An empty or null list gets the current user from the locally stored
     * profile, so the strip is not left blank.
     */
    private void initVisit(List<CommunityMember> list) {
        if (Tool.isEmptyList(list)) {
            User user = (User) LocalValue.getSingleObject("userInfo", User.class);
            if (list == null) list = new ArrayList<>();
            if (user != null) {
                CommunityMember member = new CommunityMember();
                member.icon = user.getIcon();
                member.accId = accId;
                list.add(member);
            }
        }

        //用户列表数据刷新
        adapter.setDatas(list);
        // The strip's container is made visible only after its data is set.
        findViewById(R.id.body01).setVisibility(View.VISIBLE);
    }

    /**
     * Null data builds one placeholder page at index 0 without tabs. Otherwise it builds the three
     * sorted pages and shows the currently selected tab.
     */
    private void initFragment(List<CircleDetailInfo> data) {

        if (data == null) {
            tabSwitchView.setVisibility(View.GONE);
            pages = new FindRecycleViewFragment[]{FindRecycleViewFragment.newInstance(null, -1, null, false, null, null)};
            setPosition.add(0);
            showFragment(0, R.id.contactFragment, pages);
        } else {
            tabSwitchView.setVisibility(View.VISIBLE);
            // Only the first page gets the moments from the detail response, as a copy. The other
            // two load their own data with codes 1 and 2.
            pages = new FindRecycleViewFragment[]{
                    FindRecycleViewFragment.newInstance(parentId, 3, parentType, isManage, new ArrayList<>(data), timestamp),
                    FindRecycleViewFragment.newInstance(parentId, 1, parentType, isManage, null, timestamp),
                    FindRecycleViewFragment.newInstance(parentId, 2, parentType, isManage, null, timestamp)//精华
            };

            for (FindRecycleViewFragment page : pages) {
                page.setParentName(circleName);
                page.setParentCityId(parentCityId, parentCity);
            }
            // Every earlier page was replaced, so the seen set is reset to only the tab shown now.
            setPosition.clear();
            showFragment(position, R.id.contactFragment, pages);
            setPosition.add(position);
        }
        dismissWaitDialog();
    }

    /**
     * Replaces the pinned list. The click listener reads topData when tapped, so later changes
     * from upDataTopPosts and calDataTopPostes open the right post.
     */
    private void initTopPost(List<CommunityTopMoment> data) {
        topData = data;
        topPostAdapter.setDatas(topData);
        topPostAdapter.notifyDataSetChanged();
        communtityListView.setOnItemClick(new CommuntityListView.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                IMomentDetailActivity.start(context, topData.get(i).mid, parentType, circleName, parentCityId, 4);
            }
        });
        communtityListView.setVisibility(Tool.isEmptyList(data) ? View.GONE : View.VISIBLE);
        delateYaoLine();
    }

    /**
     * The divider under the pinned list shows only when there is at least one pinned post.
     */
    private void delateYaoLine() {
        mTopLine.setVisibility(Tool.isEmptyList(topData) ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses the bottom banner. Non-members see the join banner. Members who manage see buttons
     * for pending applications and posts. Other members see neither.
     */
    private void initType(int newApplyCount, int newMomentCount) {
        if (isIn != 1) {//没有加入
            attentionBody.setVisibility(View.VISIBLE);
            showData.setVisibility(View.GONE);
            setMargin();
        } else if (isManage) {//管理者权限
            attentionBody.setVisibility(View.GONE);
            // Example: 0 applications and 5 new posts show only the post button with "5", and the
            // weight sum of 1 lets that one button fill the row. With both counts nonzero, both
            // buttons and the divider between them show.
            if (newApplyCount == 0 && newMomentCount == 0) {
                showData.setVisibility(View.GONE);
            } else if (newApplyCount == 0 && newMomentCount != 0) {
                showData.setWeightSum(1.0f);
                initShowType(false, true);
                newPostNum.setText("" + newMomentCount);
            } else if (newApplyCount != 0 && newMomentCount == 0) {
                showData.setWeightSum(1.0f);
                initShowType(true, false);
                newPeopleNum.setText("" + newApplyCount);
            } else {
                initShowType(true, true);
                newPeopleNum.setText("" + newApplyCount);
                newPostNum.setText("" + newMomentCount);
            }

        } else {
            showData.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the detail fields into the header, group chat entry and counters, then loads the
     * background image. The image callbacks give the toolbar its fading background.
     */
    private void initStaticData() {
        findViewById(R.id.body02).setVisibility(TextUtils.isEmpty(groupId) || TextUtils.equals(groupId, "0") ? View.GONE : View.VISIBLE);
        // The group chat entry uses the group icon and falls back to the circle icon when the
        // group icon is empty.
        if (!Tool.isEmpty(groupIcon)) {
            UITool.setIcon(groupIcon, mHead2Iv);
        } else {
            UITool.setIcon(parentIcon, mHead2Iv);
        }
        UITool.setName(mTvName2, groupName, circleName);

        UITool.setName(mTextViewQunInstor, groupMsg, "圈里朋友们一起交流下");

        UITool.setName(circleName, mTvName2);
        UITool.setIcon(parentIcon, ivIcon);
        UITool.setName(circleName, tvTopTitle);
        UITool.setName(circleName, textName);
        UITool.setName(sort, textName2);

        // Managers get a manage button; everyone else gets an info button. onClick routes the same
        // view by isManage.
        mImageTextButton.setTextView(isManage ? "管 理" : "资 料");
        mImageTextButton.setImageView(isManage ? R.mipmap.guanli_circle : R.mipmap.ziliao_circle_bai);

        postsNum.setText(String.valueOf(momentCount));
        peopleNum.setText(String.valueOf(memCount));
        moddsNum.setText(String.valueOf(viewCount));

        // Either way, the toolbar gets the top strip of the header image as a fully transparent
        // background, which the app bar offset listener fades in.
        GlideUtils.loadImageViewListener(mBaseActivity, background, bg, new GlideUtils.EvtavelGlideLinencer() {
            @Override
            public void onLoadFailed(Drawable e) {
                // The default image is set first, so the cast below reads a BitmapDrawable from
                // the ImageView.
                bg.setImageResource(R.mipmap.tuceng_2);
                ImageView v = bg;
                Bitmap tagertBitmap = ((BitmapDrawable) v.getDrawable()).getBitmap();
                // The crop keeps the full width and at most the toolbar height. Example: a
                // 1080x600 bitmap with a 200 px toolbar gives a 1080x200 strip; a 150 px tall
                // bitmap is kept whole.
                Bitmap newBitmap = Bitmap.createBitmap(tagertBitmap, 0, 0,
                        tagertBitmap.getWidth(),
                        (tagertBitmap.getHeight() >= mToolbar.getHeight() ? mToolbar.getHeight() : tagertBitmap.getHeight())
                );
                mToolbar.setBackgroundDrawable(new BitmapDrawable(newBitmap));
                mToolbar.getBackground().setAlpha(0);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(GlideDrawable resource) {
                ImageView v = bg;
                // On success, the ImageView holds Glide's drawable, so the bitmap is taken from a
                // GlideBitmapDrawable instead.
                Bitmap tagertBitmap = ((GlideBitmapDrawable) v.getDrawable()).getBitmap();
                Bitmap newBitmap = Bitmap.createBitmap(tagertBitmap, 0, 0,
                        tagertBitmap.getWidth(),
                        (tagertBitmap.getHeight() >= mToolbar.getHeight() ? mToolbar.getHeight() : tagertBitmap.getHeight())
                );
                mToolbar.setBackgroundDrawable(new BitmapDrawable(newBitmap));
                mToolbar.getBackground().setAlpha(0);
            }
        });
    }

    /**
     * Shows the chosen manager buttons, shows the divider only when both are visible, and then
     * updates the list padding for the visible banner.
     */
    private void initShowType(boolean isPeopleShow, boolean isPostShow) {
        shuxianLine.setVisibility(isPeopleShow && isPostShow ? View.VISIBLE : View.GONE);
        newPeopleLLButton.setVisibility(isPeopleShow ? View.VISIBLE : View.GONE);
        newPostLLButton.setVisibility(isPostShow ? View.VISIBLE : View.GONE);
        showData.setVisibility(View.VISIBLE);
        setMargin();
    }

    /**
     * Builds the toolbar's drop-down menu. The selected index maps to share, report, or join and
     * exit, matching the order in which toolbarRight fills the entries.
     */
    public void createDialog() {
        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int i) {
                switch (i) {
                    case 0://分享
                        shareCircle();
                        break;
                    case 1://投诉
                        new ReportDialog(context, parentId, "1", parentCityId, "", parentType, circleName, null).show();
                        break;
                    // Join and exit need a login. After login, the "FindOShowActivity_MenuJoin"
                    // event reloads the detail and continues the join through the join banner.
                    case 2: //加入 退出
                        if (!UserInfoValue.isLogin()) {
                            LoginPhoneActivity.start2(FindOShowActivity.this, "FindOShowActivity_MenuJoin");
                            return;
                        }
                        // A member is asked to confirm before leaving; a pending applicant only
                        // sees a notice.
                        if (isIn == 1) {
                            UITool.showDialogTwoButton(context, "是否退出该圈子？", new Runnable() {
                                @Override
                                public void run() {
                                    calceAttention();
                                }
                            });

                        } else if (isIn == 2) {
                            UITool.showTitleDialog(context, "您已发送过申请，圈主暂未通过！");
                        } else {
                            // Runs at once and follows the same join rules as applyAttencion. Here
                            // the verification dialog is closed as soon as the request is sent.
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (joinMode == 1) {
                                        alertDialog = UITool.showAlertErrorDialog(1,
                                                null,
                                                context,
                                                "本圈规定，加入需要进行验证",
                                                "确定", new ErrorDialogListence() {
                                                    @Override
                                                    public void ensureListence(String message) {
                                                        // An empty application message keeps the dialog
                                                        // open, so the verified join never sends empty text.
                                                        if (TextUtils.isEmpty(message)) {
                                                            ToastUtil.show("请填写申请");
                                                        } else {
                                                            addAttention(message);
                                                            alertDialog.dismiss();
                                                        }
                                                    }
                                                }, "取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                        // Opens the keyboard on the dialog's input field so the
                                        // message can be typed at once.
                                        Tool.showSoftInput((EditText) alertDialog.findViewById(R.id.dialog_edit_pwdId));
                                    } else if (joinMode == 0) {
                                        addAttention("");

                                    } else if (joinMode == 2) {
                                        toast("sorry，圈主暂不允许任何人加入");

                                    }
                                }
                            }.run();
                        }
                        break;
                }
            }
        });

    }

    /**
     * 圈子详情是否已加载成功
     */
    private boolean cheakClick() {
        if (!loadOk) {
            toast(msg);
            return false;
        }
        return true;
    }

    //点击监听极其方法事件是否可用
    private boolean cheakNet(boolean isShow) {
        if (!canClick) {
            return true;
        } else {
            canClick = false;
            if (isShow)
                showWaitDialog();
            return false;
        }
    }

    /**
     * Releases the cheakNet lock. Every callback of a locked request calls it, so a failed request
     * does not leave join and leave blocked.
     */
    private void recoverNet(boolean is) {
        canClick = true;
        if (is)
            dismissWaitDialog();
    }

    /**
     * The back area works before loading; every other view waits for a successful detail load.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbarLeft) {
            // The possibly changed counts are posted before finishing, as onBackPressed also does,
            // so list screens can update this circle.
            RxBus.getInstance().post(new FindCircleAndTopicChangeEvent(parentId, momentCount, memCount, viewCount));
            finish();
            return;
        } else if (!cheakClick())
            return;
        switch (v.getId()) {

            case R.id.toolbar:
                // A visible toolbar background means the header is at least partly collapsed, so a
                // tap expands it again.
                if (mToolbar.getBackground() != null && mToolbar.getBackground().getAlpha() != 0) {
                    appBarLayout.setExpanded(true);
                }
                break;
            case R.id.toolbarCenter:
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(this, "FindOShowActivity_release");
                    return;
                }
                // Reads the mute state from the server first, then checks the rules in order:
                // muted, members-only with isIn 0, publishing closed. Only when none apply does it
                // open the release screen for a result.
                cheackFaBuPermission(new DeleReleseImagLisener() {
                    @Override
                    public void deleImg() {
                        if (mute == 1) {
                            toast(TextUtils.isEmpty(muteMsg) ? "对不起，您已经被禁言了！" : muteMsg);
                        } else if (publishMode == 1 && isIn == 0) {
                            toast("此圈子加入后才可发布帖子");
                        } else if (publishMode == 2) {
                            toast("此圈子目前拒绝发布帖子");
                        } else
                            CommuntityReleaseActivity.start(context, parentCityId, parentCity, parentId, sort, parentType, circleName, CommentKey.FINDO_TO_RELEAS_REQUEST);
                    }
                });
                break;
            case R.id.toolbarRight:
                // Managers get only the share entry. Everyone else also gets report, and join or
                // exit depending on isIn. The third entry's index 2 matches createDialog's join
                // case.
                if (isManage) {
                    int[] icons = new int[]{R.mipmap.fengxiang};
                    String[] titles = new String[]{"分享"};
                    topMenuDialog.setMenus(icons, titles);
                    topMenuDialog.show(toolbarCenter);
                } else {
                    int[] icons = new int[]{R.mipmap.fengxiang, R.mipmap.tousu, isIn == 1 ? R.mipmap.quxiaoguanzhu : R.mipmap.jiaguanzhu_green};
                    String[] titles = new String[]{"分享", Tool.getResousString(R.string.report_str), isIn == 1 ? "退出" : "加入"};
                    topMenuDialog.setMenus(icons, titles);
                    topMenuDialog.show(toolbarCenter);
                }
                break;

            case R.id.body01://游客列表
            case R.id.imageView1:
                CommunityGuestActivity.start(context, parentId, 4);
                break;
            case R.id.body02://　聊天详情
                // A group member opens the chat directly; anyone else sees the group card.
                if (isInGroup == 1) {
                    SFChatKit.startTeamChat(context, groupId);
                } else {
                    GroupCardActivity.start(context, groupId);
                }
                break;
            // Login comes first. A pending application only gets a notice. A refused one asks
            // before applying again. Any other non-member applies directly by joinMode.
            case R.id.attentionBody:
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(this, "FindOShowActivity_join");
                    return;
                }
                if (isIn == 2) {
                    UITool.showTitleDialog(context, "您已发送过申请，圈主暂未通过！");
                    return;
                }
                if (isIn == 3) {
                    UITool.showDialogTwoButton(context, "您之前的申请，被该圈的管理员拒绝了，您是否再次发送申请？", new Runnable() {
                        @Override
                        public void run() {
                            applyAttencion();
                        }
                    });
                    return;
                }
                applyAttencion();

                break;

            // The button hides itself when tapped. If the other button is already hidden, the
            // whole banner goes away and setMargin removes the list's bottom padding.
            case R.id.newPeopleLLButton://审核新晋圈成员 gag 标识
                //变成最大的显示权重
                showData.setWeightSum(1.0f);
                newPeopleLLButton.setVisibility(View.GONE);
                if (newPostLLButton.getVisibility() == View.GONE) {
                    showData.setVisibility(View.GONE);
                }
                setMargin();
                GagManagerActivity.start(context, 5, parentId, parentType, false);
                break;

            case R.id.newPostLLButton:
                showData.setWeightSum(1.0f);
                newPostLLButton.setVisibility(View.GONE);
                if (newPeopleLLButton.getVisibility() == View.GONE) {
                    showData.setVisibility(View.GONE);
                }
                setMargin();
                // With approveMode 1 the post manager gets -1 instead of the new-post count.
                if (approveMode == 1) {
                    FindPostsManageActivity.start(context, parentId, parentType, -1, circleName);
                } else
                    FindPostsManageActivity.start(context, parentId, parentType, newMomentCount, circleName);
                break;

            //管理或资料
            case R.id.me_info_tv:
                // Managers open the manager screen for a result; others open the read-only circle
                // info.
                if (isManage) {
                    FindManagerActivity.start(context, parentId, 1, sort, parentCity, parentCityId, CommentKey.FIND_TO_MANAGE);
                } else {
                    FindDetailActivity.start(context, accId, parentId);
                }
                break;

            case R.id.gotoInvite:
                // Without an intro, the invite uses a default line built from the app name, the
                // same fallback that shareCircle uses.
                ImomentInviteActivity.start(context, circleName + " 圈子", shareUrl, TextUtils.isEmpty(intro) ? "来" + Tool.getResousString(R.string.app_name) + "，发现身边更有趣的圈子" : intro, parentIcon, null, "circle");
                break;

            // Hides the invite bar and its top divider until the screen is recreated.
            case R.id.dissIv:
                gotoInvite.setVisibility(View.GONE);
                myaoTopLine.setVisibility(View.GONE);
                break;
            case R.id.ivIcon:
                //点击查看图片
                if (!TextUtils.isEmpty(parentIcon)) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(ivIcon.getMeasuredWidth(),
                            ivIcon.getMeasuredHeight());
                    int[] location = new int[2];
                    ivIcon.getLocationOnScreen(location);
                    ImagePagerActivity.startImagePagerActivity2(context, parentIcon, 0, imageSize, location);
                    overridePendingTransition(0, 0);
                } else {
                    toast("该圈子并未上传头像");
                }
                break;
            default:
                break;
        }


    }

    //按加入方式申请(0-直接加入，1-需要验证，2-不允许加入)
    private void applyAttencion() {

        if (joinMode == 1) {
            alertDialog = UITool.showAlertErrorDialog(1,
                    null,
                    context,
                    "本圈规定，加入需要进行验证",
                    "确定",
                    new ErrorDialogListence() {
                        @Override
                        public void ensureListence(String message) {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show("请填写申请");
                            } else {
                                // The wait dialog is shown here. addAttention's cheakNet call also
                                // asks for it, before the request starts.
                                showWaitDialog();
                                addAttention(message);
                            }
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
            Tool.showSoftInput((EditText) alertDialog.findViewById(R.id.dialog_edit_pwdId));
        } else if (joinMode == 0) {
            addAttention("");

        } else if (joinMode == 2) {
            toast("sorry，圈主暂不允许任何人加入");
        }
    }

    //退出圈子
    private void calceAttention() {
        if (cheakNet(true)) return;
        FindCircleClicent.deleteCommonMember(accId, accId, parentId, parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) throws JSONException {
                if (t.getInt("code") == 200) {
                    ToastUtil.showGravity("您已成功退出该圈子");
                    RxBus.getInstance().post(new FindAddAndExitCircleOrTopicEvent(1, -1, parentId));
                    RecomCallback.get().notifyChanged(0);

                    recoverNet(true);
                    // The local state is updated without a reload: the member count drops by one
                    // and the join banner returns.
                    isIn = 0;
                    memCount--;
                    peopleNum.setText(String.valueOf(memCount));
                    attentionBody.setVisibility(View.VISIBLE);
                    showData.setVisibility(View.GONE);
                    setMargin();

                    // A caller that used start2 gets "data" set to false to show that the user
                    // left.
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    setResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                DLog.log("code==" + code + "   msg==" + msg);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    //加入圈子
    private void addAttention(final String msg) {
        if (cheakNet(true)) return;
        FindCircleClicent.postCommonMember(accId, parentId, msg, parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) throws JSONException {
                // Listeners and the calling screen are notified on every success, before the local
                // state changes. Both join kinds report true.
                RxBus.getInstance().post(new FindAddAndExitCircleOrTopicEvent(1, 1, parentId));
                RecomCallback.get().notifyChanged(1);
                Intent intent = new Intent();
                intent.putExtra("data", true);
                setResult(Activity.RESULT_OK, intent);

                recoverNet(true);
                // An empty message means a direct join: the user becomes a member and the count
                // goes up by one. Otherwise isIn becomes 2, so later taps report the application
                // as pending.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showGravity("加入成功");
                    attentionBody.setVisibility(View.GONE);
                    setMargin();
                    isIn = 1;
                    memCount++;
                    peopleNum.setText(String.valueOf(memCount));
                } else {
                    isIn = 2;
                    dismissWaitDialog();
                    alertDialog.dismiss();
                    UITool.showTitleDialog(context, "验证消息已经发送\n请耐心等待结果");

                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                DLog.log("code==" + code + "   msg==" + msg);
                // Code 520 shows the same "request sent" notice as a successful application. Other
                // errors toast the server message and close the application dialog if one was
                // opened.
                if (code == 520) {
                    UITool.showTitleDialog(context, "验证消息已经发送\n请耐心等待结果");
                } else {
                    toast(msg);
                    if (alertDialog != null) alertDialog.dismiss();
                }
            }

            @Override
            public void onNetError(int code) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /*
     清除置顶帖子
     */
    @Override
    public void calDataTopPostes(String mid) {
        if (topData == null) return;
        for (CommunityTopMoment dataBean : topData) {
            if (TextUtils.equals(dataBean.mid, mid)) {
                topData.remove(dataBean);
                topPostAdapter.setDatas(topData);
                topPostAdapter.notifyDataSetChanged();
                break;
            }
        }
        // An empty pinned list hides both the list and its divider.
        if (topData.size() == 0) {
            communtityListView.setVisibility(View.GONE);
        }
        delateYaoLine();
    }

    /**
     * 更新置顶添加一个帖子
     */
    @Override
    public void upDataTopPosts(String mid, String accId, String nick, String title, int picCount) {
        communtityListView.setVisibility(View.VISIBLE);
        if (checkTopSize()) {
            topData.remove(2);
        }
        CommunityTopMoment topMoment = new CommunityTopMoment();
        topMoment.accId = accId;
        topMoment.mid = mid;
        topMoment.nick = nick;
        topMoment.title = title;
        topMoment.picsCount = picCount;
        topData.add(0, topMoment);
        topPostAdapter.setDatas(topData);
        topPostAdapter.notifyDataSetChanged();
        delateYaoLine();
    }

    /**
     * 检查置顶帖子的大小
     */
    @Override
    public boolean checkTopSize() {
        if (topData == null)
            topData = new ArrayList<>();
        return topData.size() >= 3;
    }

    @Override
    public boolean checkTopData(String mid) {
        if (topData == null) return false;
        for (CommunityTopMoment dataBean : topData) {
            if (TextUtils.equals(mid, dataBean.mid)) {
                return true;
            }

        }
        return false;
    }

    /**
     * 分享
     */
    private void shareCircle() {
        String intro;
        if (!ToastUtil.isEmpty(this.intro))
            intro = this.intro;
        else
            intro = "来" + Tool.getResousString(R.string.app_name) + "，发现身边更有趣的圈子";

        if (!TextUtils.isEmpty(parentIcon)) {
            new BottomShareDialog(context).open(circleName + " 圈子", intro, shareUrl, parentIcon);
        } else {
            new BottomShareDialog(context).open(circleName + " 圈子", intro, shareUrl, R.mipmap.share_logo);
        }
    }

    /**
     * 修改帖子数量
     */
    @Override
    public void changePostNum(boolean isAdd) {
        if (isAdd) {
            momentCount++;
            appBarLayout.setExpanded(false);
        } else {
            momentCount--;
            momentCount = momentCount <= 0 ? 0 : momentCount;
        }
        postsNum.setText(String.valueOf(momentCount));
    }

    /*
    * 检测发布权限
    * */
    private void cheackFaBuPermission(final DeleReleseImagLisener lisener) {
        FindCircleClicent.getCommonAuthority(parentType, parentId, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (TextUtils.equals(response, "1")) {
                    mute = 1;
                } else if (TextUtils.equals(response, "0")) {
                    mute = 0;
                }
                lisener.deleImg();
            }

            @Override
            public void onStateError(int code, String msg) {
                lisener.deleImg();
            }

            @Override
            public void onNetError(int code) {
                lisener.deleImg();
            }
        });
    }

    /**
     * The list gets 45 dp of bottom padding whenever the join banner or the manager banner is
     * visible, so the banner does not cover the last item.
     */
    private void setMargin() {
        if (attentionBody.getVisibility() == View.GONE && showData.getVisibility() == View.GONE) {
            contactFragment.setPadding(0, 0, 0, 0);
        } else {
            contactFragment.setPadding(0, 0, 0, Tool.dip2px(45f));
        }
    }

    public String getCircleCity() {
        return parentCity;
    }

    public String getCircleCityId() {
        return parentCityId;
    }

    @Override
    public void onBackPressed() {
        RxBus.getInstance().post(new FindCircleAndTopicChangeEvent(parentId, momentCount, memCount, viewCount));
        super.onBackPressed();
    }

    /**
     * Manager-only: updates the title, background and icon when another screen edits the circle.
     * Only fields whose new value is non-null and different are changed.
     */
    private void subscribeManageCircleEvent() {
        Tool.subEvent(this, 0L, new FindCircleManageEvent(), new EventListence<FindCircleManageEvent>() {
            @Override
            public void callBack(final FindCircleManageEvent object) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String circleNa = object.circleName;
                        String circleB = object.circleBg;
                        String circleI = object.circleIcon;
                        // Also renames every tab page, because the fragments were given the circle
                        // name when they were built.
                        if (circleNa != null && !TextUtils.equals(circleNa, circleName)) {
                            circleName = circleNa;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTopTitle.setText(TextUtils.isEmpty(circleName) ? "" : circleName);
                                    textName.setText(!TextUtils.isEmpty(circleName) ? circleName : "");
                                }
                            });
                            // pages holds three fragments after a successful load, or one
                            // placeholder.
                            for (FindRecycleViewFragment page : pages) {
                                page.setParentName(circleName);
                            }
                        }
                        if (circleB != null && !TextUtils.equals(background, circleB)) {
                            background = circleB;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlideUtils.glideHouseItemIcon(mBaseActivity, background, bg);
                                }
                            });
                        }
                        if (circleI != null && !TextUtils.equals(parentIcon, circleI)) {
                            parentIcon = circleI;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(parentIcon)) {
                                        GlideUtils.glideIcon(mBaseActivity, parentIcon, ivIcon);
                                    } else {
                                        ivIcon.setImageResource(R.mipmap.default_icon);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Owner-only: when the owner changes, the screen reloads from scratch. timestamp is cleared so
     * the request does not send the old one.
     */
    private void subscribeManageOwerEvent() {
        Tool.subEvent(this, 600L, new FindCircleAndTopicChangeOwerEvent(), new EventListence<FindCircleAndTopicChangeOwerEvent>() {
            @Override
            public void callBack(FindCircleAndTopicChangeOwerEvent object) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timestamp = null;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initTopData();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Manager-only: pin and unpin actions from elsewhere update the pinned list. Type 1 pins a
     * post, -1 unpins it, and other types are ignored.
     */
    private void subscribePostTopManageEvent() {
        Tool.subEvent(this, 0L, new FindCircleAndTopicManageTopOrEssageEvent(), new EventListence<FindCircleAndTopicManageTopOrEssageEvent>() {
            @Override
            public void callBack(final FindCircleAndTopicManageTopOrEssageEvent object) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (object.type == 1) {
                            DLog.log("置顶");
                            upDataTopPosts(object.mid, object.topAccId, object.topNick, object.topTtitle, object.topPicCount);
                        } else if (object.type == -1) {
                            calDataTopPostes(object.mid);
                            DLog.log("取消置顶");
                        }

                    }
                });

            }
        });
    }

    /**
     * 接收群状态变化的事件
     */
    private void subscribeGroupEvent() {
        Tool.subEvent(this, 0L, new CommunityDismissEvent(), new EventListence<CommunityDismissEvent>() {
            @Override
            public void callBack(CommunityDismissEvent object) {
                int type = object.type;
                boolean isInTeam = TextUtils.equals(object.tid, groupId);
                if (isInTeam) {
                    if (type == 3) {
                        isInGroup = 1;
                    } else if (type == 4) {
                        isInGroup = 0;
                    }
                }
            }
        });
    }

    /**
     * 接收邀请好友的事件
     */
    private void subscribeInviteEvent() {
        Tool.subEvent(this, 500L, new InviteFriendEvent(), new EventListence() {
            @Override
            public void callBack(Object object) {
                getNumberCount();
            }
        });
    }

    /**
     * 获取人数的接口
     */
    private void getNumberCount() {
        FindCircleClicent.getCircleInfo(parentId, new Client.RequestCallback<FindCircleInfo>() {
            @Override
            public void onSuccess(FindCircleInfo t) throws JSONException {
                // The count arrives as a string. It is parsed for memCount, which is posted back
                // when leaving the screen, and shown as it came.
                memCount = Integer.valueOf(t.memCount);
                peopleNum.setText(t.memCount);
            }

            @Override
            public void onStateError(int code, String msg) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView();
            }
        });

    }


}
