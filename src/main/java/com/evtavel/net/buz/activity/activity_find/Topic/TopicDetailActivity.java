/*
 * Shows one topic's detail screen and keeps it in step with the server and with events from other
 * screens. onCreate reads the topic id from the intent, binds views and listeners, then calls
 * initTopData, or doNetError when there is no network. A successful load copies the response into
 * fields through initGlogleParam, and the other init methods draw the header, visitor strip,
 * pinned posts and tabbed feed from those fields. Most clicks are gated by loadOk, and join,
 * leave, follow and unfollow requests update the counters and button styles locally on success.
 * RxBus subscriptions, some added only for managers, and RecycleActivityInterface callbacks from
 * the feed fragments change pinned posts, counts and names without a full reload.
 */
package com.evtavel.net.buz.activity.activity_find.Topic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.activity.activity_find.RecycleActivityInterface;
import com.evtavel.net.buz.activity.activity_find.manager.FindPostsManageActivity;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.RecyclerViewImangeHorizontalAdapter;
import com.evtavel.net.buz.adapter.TopPostAdapter;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetail;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.CommunityTopMoment;
import com.evtavel.net.buz.entity.FindOManageBean;
import com.evtavel.net.buz.entity.TableBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindAddAndExitCircleOrTopicEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeOwerEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicManageTopOrEssageEvent;
import com.evtavel.net.buz.entity.rx_java.FindTopicManageEvent;
import com.evtavel.net.buz.entity.rx_java.InviteFriendEvent;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindRecycleViewFragment;
import com.evtavel.net.buz.listener.DeleReleseImagLisener;
import com.evtavel.net.buz.listener.ErrorDialogListence;
import com.evtavel.net.buz.listener.RecomCallback;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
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

/**
 * Acts as the click listener for every header and bottom-bar view, and as the
 * RecycleActivityInterface that the feed fragments call back into for pinned posts and post
 * counts.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, RecycleActivityInterface {
    private Toolbar mToolbar;
    private TopicDetailActivity context;
    /**
     * Only muteMsg is given an initial value ("") here; the other strings start as null until a
     * load or a later event fills them.
     */
    private String parentId, city, cityId, topName, msg, timestamp, textIntroduceStr, shareUrl, parentHosterHead,
            ownerId, accId, background, muteMsg = "";
    private TextView renqiTv, tieziTv, memTv, tvName02, tvTopTitle;
    private ImageView headIv, toobarLeftIv, bg, toobarRightIv, headIv2;
    private ImageTextButton mImageTextButton, mImageTextButton2;
    private CommuntityListView contentTv, communtityListView;
    private TextView topNameText, titleTv, bomleft, bomright;
    /**
     * Only position is written with an initial value, but every int field starts at 0 anyway. isIn
     * is the join state: 1 member, 2 application pending, 3 application refused, anything else not
     * joined. position is the index of the selected feed tab.
     */
    private int isIn, publishMode, momentCount, memCount, joinMode, approveMode, viewCount, mute, newApplyCount,
            newMomentCount, position = 0;
    private LinearLayout ll_tizhu, ll_yaoqing, bottomId, llPost, llTop;
    private View shuxianLine, mTopLine, mYaoTopLine, mBody;
    private ImageView ivGender;
    private TabSwitchView tabSwitchView;
    private TextView tvAge, textView01;
    private FrameLayout contactFragment;
    private FindRecycleViewFragment[] pages;
    private boolean isManager, isOwner;
    private TopPostAdapter topPostAdapter;
    private List<TableBean> relation;
    private List<CommunityTopMoment> topData;
    private String nick, gender, generation;
    /**
     * msg holds the text toasted when a click is refused before a load has succeeded. It starts as
     * msg1 and switches to msg2 after a failed request.
     */
    private String msg1 = "数据加载中....", msg2 = "数据加载失败，请稍后再试...", parentType = "topic";
    private boolean isCollectedOwner = false;
    /**
     * hadSetColor and hadSetAlpha remember the toolbar tint and full-opacity state, so the offset
     * listener does not repeat the same drawable calls on every scroll event.
     */
    private boolean hadSetColor = false;
    private boolean hadSetAlpha = false;
    private int pg = 1;
    /**
     * Cleared by cheakNet and restored by recoverNet around the join, leave and follow requests.
     */
    private boolean canClick = true;
    /**
     * Set true only by a successful initTopData; cheakClick refuses most clicks while it is false.
     */
    private boolean loadOk = false;
    private TopMenuDialog topMenuDialog;
    /**
     * Indexes of feed tabs that have already been shown; returning to one of them refreshes its
     * data before it is displayed again.
     */
    private Set<Integer> setPosition;
    private AlertDialog alertDialog;
    private boolean hasUm = false;
    private RecyclerViewImangeHorizontalAdapter adapter;
    private RecyclerView mRecyclerView;
    private String groupIcon;
    private String groupName;
    private FixScrollLayout mFixScrollLayout;
    private String groupId;
    private String groupMsg;
    private int isInGroup;
    /**
     * Set to 1 when a login that started from the join button finishes, so the next successful
     * load can press join again; reset to -1 after every successful load.
     */
    private int loginType=-1;

    /**
     * Static launcher. The only extra it passes is "parentId", the topic id that onCreate reads
     * and every request uses.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("parentId", tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The translucent status bar is requested before setContentView on API 19 and up. The
        // toolbar's global layout listener in initToobar then adds the status bar height on top so
        // its content sits below the bar.
        if(Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_find_topic);
        // The login listener is registered only when the user is logged out at creation time. A
        // login started from this screen returns to one of the tagged events handled in
        // subLogInEvent.
        if (!com.evtavel.net.buz.chatConfig.UserInfoValue.isLogin()) {
            subLogInEvent();
        }
        context = this;
        parentId = getIntent().getStringExtra("parentId");
        accId = com.evtavel.net.buz.chatConfig.UserInfoValue.getMyAccId();
        // Clicks made before the first load finishes toast the loading text, because loadOk is
        // still false.
        msg = msg1;
        // The set must exist before initView, which adds tab 0 to it.
        setPosition = new HashSet<>();
        initToobar();// 头部布局
        initView();// 初始化
        initListence();
        if (NetworkUtil.checkNetwork() != NetworkUtil.NETWORK_NONE) {
            initTopData();
        } else {
            doNetError();
        }
    }
    private AppBarLayout appBarLayout;
    private void subLogInEvent() {
        // The eventName values match the tags passed to LoginPhoneActivity.start2 from onClick.
        // Each one resumes the action the user tapped before being sent to log in. accId is
        // refreshed first, because the next request must use the new account.
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent send) {
                //登录成功后进行的操作
                accId = com.evtavel.net.buz.chatConfig.UserInfoValue.getMyAccId();
                switch (send.eventName) {
                    case "TopicDetailActivity_join"://加入
                        // Joining is not sent directly. The detail is reloaded with the new
                        // account, and initTopData presses the join button only if the reloaded
                        // state shows the user is not already a member.
                        loginType=1;
                        initTopData();
                        break;
                    case "TopicDetailActivity_attention"://关注
                        if (!isCollectedOwner) {
                            initAtteAccId();
                        } else {
                            initDelAtteAccId();
                        }
                        break;
                    case "TopicDetailActivity_Release":
                        // Replays the publish button click with the logged-in account.
                        toobarLeftIv.performClick();
                        break;
                }

            }
        });
    }

    /**
     * Used for both offline start and request failures. initFragment(null) shows a single
     * placeholder feed with the tabs hidden and also dismisses the wait dialog. The header falls
     * back to a local image.
     */
    private void doNetError() {
        msg = Tool.ERROR_STE;
        loadOk = false;
        initFragment(null);
        bg.setImageResource(R.mipmap.tuceng_2);
    }

    private void initToobar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTopTitle = (TextView) findViewById(R.id.toolbar_title);
        //处理状态栏的高度
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the height is added only once. A second
                // layout pass would otherwise add the status bar height again on every pass.
                mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mToolbar.getChildAt(0).getHeight();
                int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
                ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
                // For example, a 56 px toolbar row and a 24 px status bar give an 80 px toolbar
                // with 24 px of top padding, so its children sit below the translucent status bar.
                layoutParams.height = height + statusBarHeight;
                mToolbar.setLayoutParams(layoutParams);
                mToolbar.setPadding(0, statusBarHeight, 0, 0);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses, so offset counts pixels scrolled up.
                int offset = -verticalOffset;
                // The toolbar background is only set after the header image loads or fails in
                // initShowStaticData; until then scrolling changes nothing.
                if (mToolbar.getBackground() != null) {
                    // Alpha rises linearly over the first 400 px of collapse and is capped at 255.
                    // For example, 100 px gives 63, 200 px gives 127, and 400 px or more gives
                    // 255.
                    int alpha = (int) (offset * 1.0 * 255 / 400);
                    alpha = alpha >= 255 ? 255 : alpha;
                    try {
                        // Once full opacity has been applied, further scroll events at 255 return
                        // early instead of setting the same values again.
                        if (alpha == 255 && hadSetAlpha) {
                            return;
                        }
                        mToolbar.getBackground().setAlpha(alpha);
                        tvTopTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
                        hadSetAlpha = alpha == 255;
                        // The dark overlay is applied once when the toolbar first becomes visible
                        // and removed when the alpha drops back to 0. hadSetColor keeps it from
                        // being toggled on every event.
                        if (alpha > 1 && !hadSetColor) {
                            hadSetColor = true;
                            mToolbar.getBackground().setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_OVER);
                        } else if (alpha < 1 && hadSetColor) {
                            hadSetColor = false;
                            mToolbar.getBackground().clearColorFilter();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void initView() {
        mYaoTopLine = findViewById(R.id.yaoTopLin);
        mTopLine = findViewById(R.id.topLine);
        mBody = findViewById(R.id.body);
        textView01 = (TextView) findViewById(R.id.textViewQunInstor);
        textView01.setText("和成员一起讨论下");

        mFixScrollLayout = (FixScrollLayout) findViewById(R.id.fix1);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView1);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The horizontal visitor strip is created with an empty adapter here; initVisit fills it
        // after the detail loads.
        adapter = new RecyclerViewImangeHorizontalAdapter(context, 0, parentId);
        mRecyclerView.setAdapter(adapter);

        headIv2 = (ImageView) findViewById(R.id.head_iv);
        tvName02 = (TextView) findViewById(R.id.tvName2);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        tvAge = (TextView) findViewById(R.id.tvAge);

        llTop = (LinearLayout) findViewById(R.id.llTop);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        shuxianLine = findViewById(R.id.shuxianLine);
        contactFragment = (FrameLayout) findViewById(R.id.contactFragment);
        bg = (ImageView) findViewById(R.id.top_iv);
        // The same dark tint is layered over the header image as the one the offset listener puts
        // on the toolbar background.
        bg.setColorFilter(Color.parseColor("#33000000"));
        topNameText = (TextView) findViewById(R.id.top_title_tv);
        mImageTextButton = (ImageTextButton) findViewById(R.id.top_add_tv);
        tieziTv = (TextView) findViewById(R.id.tiezi_tv);
        memTv = (TextView) findViewById(R.id.mem_tv);
        renqiTv = (TextView) findViewById(R.id.renqi_tv);
        headIv = (ImageView) findViewById(R.id.head_iv_host);
        titleTv = (TextView) findViewById(R.id.tv_name);
        contentTv = (CommuntityListView) findViewById(R.id.content_tv);
        mImageTextButton2 = (ImageTextButton) findViewById(R.id.add_friend_tv01);
        toobarRightIv = (ImageView) findViewById(R.id.tv_topic_fabu);
        toobarLeftIv = (ImageView) findViewById(R.id.manager_iv);
        ll_tizhu = (LinearLayout) findViewById(R.id.ll_tizhu);
        ll_yaoqing = (LinearLayout) findViewById(R.id.gotoInvite);
        bottomId = (LinearLayout) findViewById(R.id.bottomId);
        bomleft = (TextView) findViewById(R.id.tv_func_detail_bomleft);
        bomright = (TextView) findViewById(R.id.tv_func_detail_bomright);
        communtityListView = (CommuntityListView) findViewById(R.id.communtitylistview);
        topPostAdapter = new TopPostAdapter(context);
        communtityListView.setAdapter(topPostAdapter);
        tabSwitchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        // Three feed tabs, with index 0 selected. The indexes match the order of the pages array
        // built in initFragment.
        tabSwitchView.setTitles(context, new String[]{"最 新", "最 热", "精 华"}, 0);
        // Tab 0 is shown first by initFragment, so it is recorded up front; a later return to it
        // will refresh it.
        setPosition.add(0);
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int pos) {
                // Tapping the tab that is already selected does nothing. For example, starting on
                // tab 0: switching to 1 shows it without a refresh and records it, and switching
                // back to 0 calls pages[0].refreshData() before showing it.
                if (pos != position) {
                    if (setPosition.contains(pos)) {
                        pages[pos].refreshData();
                    }
                    showFragment(pos, R.id.contactFragment, pages);
                    position = pos;
                    setPosition.add(pos);
                }
            }
        });
    }

    private void initListence() {
        // 头部布局
        mToolbar.setOnClickListener(this);
        findViewById(R.id.imageView1).setOnClickListener(this);
        findViewById(R.id.imageView02).setOnClickListener(this);
        findViewById(R.id.body02).setOnClickListener(this);
        mFixScrollLayout.setOnFixEndListener(onFixEndListener);
        bg.setOnClickListener(this);
        mImageTextButton2.setOnClickListener(this);
        toobarRightIv.setOnClickListener(this);
        toobarLeftIv.setOnClickListener(this);
        findViewById(R.id.imageView2).setOnClickListener(this);
        mImageTextButton.setOnClickListener(this);
        findViewById(R.id.dissIv).setOnClickListener(this);
        ll_yaoqing.setOnClickListener(this);
        bomleft.setOnClickListener(this);
        bomright.setOnClickListener(this);
        ll_tizhu.setOnClickListener(this);

        // The menu dialog is created once here and reused by the right toolbar icon for users who
        // are not managers.
        createDialog();
        // These two subscriptions are registered for every user; the manager-only ones are added
        // in initGlogleParam after a load.
        subscribeGroupEvent();
        subscribeInviteEvent();
    }

    /**
     * Pulling the visitor strip past its end opens the same guest list as the arrow icon.
     */
    private FixScrollLayout.OnFixEndListener onFixEndListener = new FixScrollLayout.OnFixEndListener() {
        @Override
        public void onEnd() {
            CommunityGuestActivity.start(context, parentId, 5);
        }
    };

    /**
     * Shows the current msg and blocks the action whenever the last load did not succeed.
     */
    private boolean cheakClick() {
        if (!loadOk) {
            toast(msg);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the load check, so it works even when the detail failed to load.
        // It reports the newest moment of the first tab when fragments exist.
        if (v.getId() == R.id.imageView2) {
            if (pages != null) {
                RxBus.getInstance().post(new FindCircleAndTopicChangeEvent(parentId, pages[0].getLastMoment()));
            }
            finish();
            return;
        }

        if (!cheakClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.gotoInvite:
                // The invite title is the topic name followed by a fixed suffix. The share text
                // falls back to a default line that includes the app name when the topic has no
                // introduction.
                String title = topName + " 话题";
                String content = TextUtils.isEmpty(textIntroduceStr) ? "来" + Tool.getResousString(R.string.app_name) + "，发现身边更有趣的话题" : textIntroduceStr;
                ImomentInviteActivity.start(context, title, shareUrl, content, parentHosterHead, null, "topic");
                break;
            case R.id.dissIv:
                // Closes the invite bar together with its separator line.
                ll_yaoqing.setVisibility(View.GONE);
                mYaoTopLine.setVisibility(View.GONE);
                break;
            case R.id.add_friend_tv01:
                if (com.evtavel.net.buz.chatConfig.UserInfoValue.isLogin()) {
                    if (!isCollectedOwner) {
                        initAtteAccId();
                    } else {
                        initDelAtteAccId();
                    }
                } else {
                    LoginPhoneActivity.start2(context, "TopicDetailActivity_attention");
                }
                break;
            case R.id.ll_tizhu:
                MeMainActivity.start(context, ownerId);
                break;
            case R.id.toolbar:
                // Tapping the toolbar re-expands the app bar only once the collapsed toolbar
                // background is visible, that is, after its alpha has risen above 0.
                if (mToolbar.getBackground() != null && mToolbar.getBackground().getAlpha()!=0) {
                    appBarLayout.setExpanded(true);
                }
                break;
            case R.id.tv_topic_fabu:
                // Managers get the management screen from this icon; everyone else gets the share
                // and report menu built in createDialog.
                if (isManager) {
                    FindManagerActivity.start(this, parentId, 2, "", city, cityId, CommentKey.FIND_TO_MANAGE);
                } else {
                    topMenuDialog.show(toobarRightIv);
                }
                break;
            case R.id.tv_func_detail_bomleft:
                // The tapped notice is hidden, the bar is reweighted for a single button, and
                // setMargin removes the bottom padding if both notices are now gone.
                bottomId.setWeightSum(1);
                bomleft.setVisibility(View.GONE);
                setMargin();
                GagManagerActivity.start(context, 5, parentId, parentType, false);
                break;
            case R.id.body02:
            case R.id.imageView02:
                // isInGroup decides between opening the group chat and opening the group card.
                // subscribeGroupEvent keeps it current when this group's membership changes
                // elsewhere.
                if (isInGroup == 1) {
                    SFChatKit.startTeamChat(context, groupId);
                } else {
                    GroupCardActivity.start(context, groupId);
                }
                break;
            case R.id.tv_func_detail_bomright:
                bottomId.setWeightSum(1);
                bomright.setVisibility(View.GONE);
                setMargin();
                // When approveMode is 1 the posts screen is opened with -1 instead of the new post
                // count.
                if (approveMode == 1) {
                    FindPostsManageActivity.start(context, parentId, parentType, -1, topName);
                } else {
                    FindPostsManageActivity.start(context, parentId, parentType, newMomentCount, topName);
                }
                break;
            case R.id.imageView1:
                CommunityGuestActivity.start(context, parentId, 5);
                break;
            case R.id.top_add_tv:
                if (com.evtavel.net.buz.chatConfig.UserInfoValue.isLogin()) {
                    // isIn 1 asks to confirm leaving, then calls initDelAttente. isIn 2 only shows
                    // that an application is pending. isIn 3 asks whether to apply again after a
                    // refusal. Any other value applies at once.
                    if (isIn == 1) {
                        UITool.showDialogTwoButton(context, "是否退出该话题？", new Runnable() {
                            @Override
                            public void run() {
                                initDelAttente();
                            }
                        });
                    } else if (isIn == 2) {
                        UITool.showTitleDialog(context, "您已发送过申请，题主暂未通过！");
                    } else if (isIn == 3) {
                        UITool.showDialogTwoButton(context, "您之前的申请，被该话题的管理员拒绝了，您是否再次发送申请？", new Runnable() {
                            @Override
                            public void run() {
                                applyAttencion();
                            }
                        });
                    } else {
                        applyAttencion();
                    }
                } else {
                    LoginPhoneActivity.start2(this, "TopicDetailActivity_join");
                }
                break;
            case R.id.manager_iv:
                if (com.evtavel.net.buz.chatConfig.UserInfoValue.isLogin()) {
                    if (isManager) {
                        // Managers publish without the permission request.
                        PostsReleaseActivity.start2(context, cityId, city, topName, parentId);
                    } else {
                        // The publish check runs only after the permission request returns. Its
                        // callback runs on success and on both errors, so a failed request falls
                        // back to the mute value from the last load.
                        cheackFaBuPermission(new DeleReleseImagLisener() {
                            @Override
                            public void deleImg() {
                                if (mute == 1) {
                                    toast(TextUtils.isEmpty(muteMsg) ? "对不起，您已经被禁言了！" : muteMsg);
                                } else {
                                    // publishMode 1 allows only members to publish and 2 blocks
                                    // publishing; initAddMember clears 1 to 0 after a successful
                                    // join.
                                    if (publishMode == 1 && isIn != 1) {
                                        toast("此话题加入后才可发布帖子");
                                        return;
                                    }
                                    if (publishMode == 2) {
                                        toast("此话题目前拒绝发布帖子");
                                        return;
                                    }
                                    PostsReleaseActivity.start2(context, cityId, city, topName, parentId);
                                }
                            }
                        });
                    }
                } else {
                    LoginPhoneActivity.start2(mBaseActivity, "TopicDetailActivity_Release");
                }
                break;
        }
    }

    private void applyAttencion() {
        // With joinMode 1 a dialog collects an application reason. An empty reason shows a toast
        // and keeps the dialog open; a non-empty one is sent and the dialog closes. Other modes
        // join at once with an empty reason.
        if (joinMode == 1) {
            alertDialog = UITool.showAlertErrorDialog(1, null, context, "本话题规定，关注需要进行审核", "确定", new ErrorDialogListence() {
                @Override
                public void ensureListence(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        initAddMember(s);
                        alertDialog.dismiss();
                    } else {
                        toast("请填写申请");
                    }
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            initAddMember("");
        }
    }

    @Override
    public void initTopData() {
        showWaitDialog();
        // pg stays 1 and timestamp is whatever the last response returned;
        // subscribeManageOwerEvent clears it before reloading.
        FindCircleClicent.getCircleDetail(true, accId, parentId, -1, pg, parentType, timestamp, new Client.RequestCallback<CircleDetail>() {
            @Override
            public void onSuccess(final CircleDetail detail) {
                loadOk = true;
                // This must run first, because every later step reads the fields it fills from the
                // response.
                initGlogleParam(detail);
                initShowStaticData();
                initVisit(detail.visitors);
                initTop();
                initFragment(detail.moments);

                // Finishes a join that was interrupted by login: the button is pressed again only
                // if the reloaded isIn is not 1.
                if (loginType==1&&isIn!=1) {
                    mImageTextButton.performClick();
                }
                loginType=-1;

            }

            @Override
            public void onStateError(int code, String error) {
                doNetError();
                // doNetError sets msg to the network error text; overwriting it afterwards makes
                // later blocked clicks show msg2 instead.
                msg = msg2;
                DLog.log("code==" + code + "    msg" + msg);
            }

            @Override
            public void onNetError(int errCode) {
                doNetError();
                msg = msg2;
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Copies the response into the activity's fields, which the display methods and click handlers
     * read from.
     */
    private void initGlogleParam(CircleDetail detail) {
        groupId = detail.tid;
        groupName = detail.groupName;
        groupIcon = detail.groupIcon;
        groupMsg = detail.groupMsg;
        isInGroup = detail.isInGroup;
        parentHosterHead = detail.icon;
        background = detail.background;
        // memState takes priority over detail.isIn. "00" maps to 0, "10" to pending 2, "20" to
        // member 1, and "30" to refused 3; any other or missing value falls back to detail.isIn.
        if (detail.memState != null) {
            switch (detail.memState) {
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
                    isIn = 3;//被拒绝
                    break;
                default:
                    isIn = detail.isIn;
                    break;
            }
        } else {
            isIn = detail.isIn;
        }
        ownerId = detail.accId;
        mute = detail.mute;
        isManager = detail.isManager == 1 ? true : false;
        isOwner = detail.isOwner == 1 ? true : false;

        newApplyCount = detail.newApplyCount;
        newMomentCount = detail.newMomentCount;
        timestamp = detail.timestamp;
        city = detail.city;
        shareUrl = detail.shareUrl;
        cityId = detail.cityId;
        approveMode = Integer.valueOf(detail.approveMode);
        publishMode = Integer.valueOf(detail.publishMode);
        joinMode = Integer.valueOf(detail.joinMode);
        momentCount = detail.momentCount;
        memCount = detail.memCount;
        viewCount = detail.viewCount;
        topName = detail.name;
        textIntroduceStr = detail.intro;
        nick = detail.nick;
        gender = detail.gender;
        generation = detail.generation;
        relation = detail.relation;
        isCollectedOwner = detail.isCollectedOwner == 1 ? true : false;
        // Managers subscribe to topic edits and pin changes; only the owner also listens for
        // ownership transfer. These subscriptions are added on each successful load where the user
        // is a manager.
        if (isManager) {//收集置顶或者精华
            subscribeManageEvent();
            subscribePostTopManageEvent();
            if (isOwner) {//转移题主
                subscribeManageOwerEvent();
            }
        }
        topData = detail.top;
    }

    private void initShowStaticData() {
        UITool.setIcon(parentHosterHead, headIv);
        // In both outcomes the toolbar background becomes the top strip of the header bitmap, cut
        // to the toolbar height or to the whole bitmap if it is shorter. Its alpha starts at 0 so
        // the offset listener fades it in on collapse.
        GlideUtils.loadImageViewListener(mBaseActivity, background, bg, new GlideUtils.EvtavelGlideLinencer() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                bg.setImageResource(R.mipmap.tuceng_2);
                // On failure the local fallback image is shown first, so the cast reads a
                // BitmapDrawable from that resource.
                Bitmap bitmap = ((BitmapDrawable) bg.getDrawable()).getBitmap();
                Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() >= mToolbar.getHeight() ? mToolbar.getHeight() : bitmap.getHeight());
                mToolbar.setBackgroundDrawable(new BitmapDrawable(b));
                mToolbar.getBackground().setAlpha(0);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(GlideDrawable glideDrawable) {
                // The loaded drawable is already on bg at this point, and the cast assumes Glide
                // delivered a GlideBitmapDrawable.
                Bitmap bitmap = ((GlideBitmapDrawable) bg.getDrawable()).getBitmap();
                Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() >= mToolbar.getHeight() ? mToolbar.getHeight() : bitmap.getHeight());
                mToolbar.setBackgroundDrawable(new BitmapDrawable(b));
                mToolbar.getBackground().setAlpha(0);

            }
        });
        tieziTv.setText("帖子: " + momentCount);
        memTv.setText("成员: " + memCount);
        renqiTv.setText("人气: " + viewCount);
        UITool.setName(topName, tvTopTitle);
        UITool.setName(topName, topNameText);
        UITool.setName(nick, titleTv);
        UITool.setGender(gender, ivGender);
        UITool.setAgeColor(generation, tvAge);
        //关系展示的
        if (relation != null && !Tool.isEmptyList(relation)) {
            CircleRelationAdapter relationAdapter = new CircleRelationAdapter(context, true);
            contentTv.setAdapter(relationAdapter);
            UITool.setRelation(relation, relationAdapter);
        } else {
            contentTv.setVisibility(View.GONE);
        }
//        初始化通知
        if (newApplyCount == 0 && newMomentCount != 0) {
            initShowType(false, true);
            bomright.setText("新帖子:" + newMomentCount);
        } else if (newApplyCount != 0 && newMomentCount == 0) {
            initShowType(true, false);
            bomleft.setText("新成员:" + newApplyCount);
        } else if (newApplyCount != 0 && newMomentCount != 0) {
            initShowType(true, true);
            bomleft.setText("新成员:" + newApplyCount);
            bomright.setText("新帖子:" + newMomentCount);
        } else if (newApplyCount == 0 && newMomentCount == 0) {
            initShowType(false, false);
        }
        //      初始化顶部按钮
        showIv();
        ll_tizhu.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        // This overrides the visibility chosen by initShowType above: managers always see the bar
        // and everyone else never does, whatever the counts.
        bottomId.setVisibility(isManager ? View.VISIBLE : View.GONE);
        mImageTextButton.setVisibility(isManager ? View.GONE : View.VISIBLE);
        if (isManager) {
            bomleft.setText("新成员:" + newApplyCount);
            bomright.setText("新帖子:" + newMomentCount);
        } else {
            // Non-managers see the join and follow buttons, so both are styled from the freshly
            // loaded isIn and isCollectedOwner.
            setBgColor(1);
            setBgColor(2);
        }
    }

    /**
     * With no visitors, the current user is shown as the only entry when a cached "userInfo" User
     * exists, so the strip is not left blank. The group row uses the group icon and name, falling
     * back to the host icon and the topic name.
     */
    private void initVisit(List<CommunityMember> v) {
        if (v == null) {
            v = new ArrayList<>();
        }
        if (Tool.isEmptyList(v)) {
            User user = (User) LocalValue.getSingleObject("userInfo", User.class);
            if (user != null) {
                CommunityMember communityMember = new CommunityMember();
                communityMember.icon = user.getIcon();
                communityMember.accId = accId;
                v.add(communityMember);
            }
        }
        adapter.setDatas(v);
        findViewById(R.id.body01).setVisibility(View.VISIBLE);
        if (!Tool.isEmpty(groupIcon)) {
            UITool.setIcon(groupIcon, headIv2);
        } else {
            UITool.setIcon(parentHosterHead, headIv2);
        }
        UITool.setName(tvName02, groupName, topName);
        UITool.setName(textView01, groupMsg, "和成员一起讨论下");
        // The group row is shown only when groupId is neither empty nor "0".
        findViewById(R.id.body02).setVisibility((TextUtils.isEmpty(groupId) || TextUtils.equals(groupId, "0")) ? View.GONE : View.VISIBLE);

    }

    /**
     * Both icons are made visible. The left one is the same publish icon in both cases, while the
     * right one is the management icon for managers and a menu icon with extra padding for
     * everyone else.
     */
    private void showIv() {
        toobarLeftIv.setVisibility(View.VISIBLE);
        toobarRightIv.setVisibility(View.VISIBLE);
        if (isManager) {
            toobarLeftIv.setImageResource(R.mipmap.fabu_bai);
            toobarRightIv.setImageResource(R.mipmap.topicguanli);
        } else {
            toobarLeftIv.setImageResource(R.mipmap.fabu_bai);
            toobarRightIv.setImageResource(R.mipmap.dian_white);
            toobarRightIv.setPadding(0, 26, 28, 50);
        }
    }

    /**
     * The divider is shown only when both notices are visible. With a single notice the bar's
     * weight sum is set to 1, so that one button fills the row.
     */
    private void initShowType(boolean isLeftShow, boolean isRightShow) {
        if (!isLeftShow && !isRightShow) {
            bottomId.setVisibility(View.GONE);
        } else {
            bottomId.setVisibility(View.VISIBLE);
            if (isLeftShow && isRightShow) {
                shuxianLine.setVisibility(View.VISIBLE);
            } else {
                shuxianLine.setVisibility(View.GONE);
                bottomId.setWeightSum(1);
            }

        }
        bomleft.setVisibility(isLeftShow ? View.VISIBLE : View.GONE);
        bomright.setVisibility(isRightShow ? View.VISIBLE : View.GONE);
        // Must run after the visibilities above are set, since setMargin reads them.
        setMargin();

    }

    /**
     * The item listener reads topData at click time, so pins added or removed later open the right
     * post.
     */
    private void initTop() {
        topPostAdapter.setDatas(topData);
        topPostAdapter.notifyDataSetChanged();
        communtityListView.setOnItemClick(new CommuntityListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row index is taken as an index into topData, so the adapter is expected to
                // list the posts in the same order.
                IMomentDetailActivity.start(context, topData.get(position).mid, parentType, topName, cityId, 4);
            }
        });
        communtityListView.setVisibility(Tool.isEmptyList(topData) ? View.GONE : View.VISIBLE);
        delateYaoLine();

    }

    /**
     * The separator above the pinned list follows whether any pinned posts remain.
     */
    private void delateYaoLine() {
        mTopLine.setVisibility(Tool.isEmptyList(topData) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null list (the error path) gives one placeholder fragment with the tabs hidden. Otherwise
     * three fragments are built: the first gets a copy of the loaded moments and the other two get
     * null. The fragment for the current position is shown, so a reload keeps the selected tab.
     */
    private void initFragment(List<CircleDetailInfo> m) {
        if (m == null) {
            tabSwitchView.setVisibility(View.GONE);
            FindRecycleViewFragment findRecycleViewFragment1 = FindRecycleViewFragment.newInstance(null, -1, null, false, null, null);
            pages = new FindRecycleViewFragment[]{findRecycleViewFragment1};
            showFragment(0, R.id.contactFragment, pages);
        } else {
            tabSwitchView.setVisibility(View.VISIBLE);
            FindRecycleViewFragment findRecycleViewFragment1 = FindRecycleViewFragment.newInstance(parentId, 3, parentType, isManager, new ArrayList<CircleDetailInfo>(m), timestamp);
            FindRecycleViewFragment findRecycleViewFragment2 = FindRecycleViewFragment.newInstance(parentId, 1, parentType, isManager, null, timestamp);
            FindRecycleViewFragment findRecycleViewFragment3 = FindRecycleViewFragment.newInstance(parentId, 2, parentType, isManager, null, timestamp);
            pages = new FindRecycleViewFragment[]{findRecycleViewFragment1, findRecycleViewFragment2, findRecycleViewFragment3};
            for (FindRecycleViewFragment page : pages) {
                page.setParentName(topName);
                page.setParentCityId(cityId, city);
            }
            showFragment(position, R.id.contactFragment, pages);
            setPosition.add(position);
        }
        // Also closes the wait dialog opened by initTopData, on both the success and the error
        // path.
        dismissWaitDialog();

    }

    /**
     * Clears canClick and shows the wait dialog only when canClick was still true. When it is
     * already false it returns without showing the dialog.
     */
    private void cheakNet(boolean showNet) {
        if (!canClick) {
            return;
        } else {
            canClick = false;
        }
        if (showNet) {
            showWaitDialog();
        }

    }

    /**
     * Called from every callback of the requests that used cheakNet, so the flag and the dialog
     * are restored on success and on both kinds of error.
     */
    private void recoverNet(boolean daNet) {
        canClick = true;
        if (daNet) {
            dismissWaitDialog();
        }

    }

    private void initAddMember(String reason) {
        cheakNet(true);
        ComClient.addMember(reason, parentId, parentType, new Client.RequestCallback<Object>() {
            @Override
            public void onStateError(int stateCode, String error) {
                recoverNet(true);
                toast(error);
                DLog.log("code=" + stateCode + "  error" + error);
            }

            @Override
            public void onSuccess(Object o) {
                // On success the state is changed locally instead of reloading: the member count
                // goes up by one and the join button is restyled from the new isIn.
                ToastUtil.showGravity("加入成功");
                RxBus.getInstance().post(new FindAddAndExitCircleOrTopicEvent(2, 1, parentId));
                RecomCallback.get().notifyChanged(1);
                recoverNet(true);
                // Local state is updated without a reload. A members-only publishMode is set to 0
                // so the publish check no longer blocks this member.
                isIn = 1;
                memCount++;
                memTv.setText("成员:" + memCount);
                if (publishMode == 1) {
                    publishMode = 0;
                }
                setBgColor(1);
            }

            @Override
            public void onNetError(int errCode) {
                recoverNet(true);
                DLog.log(Tool.ERROR_STE);
            }


        });
    }

    private void initDelAttente() {
        cheakNet(true);
        ComClient.delMember(com.evtavel.net.buz.chatConfig.UserInfoValue.getMyAccId(), parentId, parentType, new Client.RequestCallback<Object>() {
            @Override
            public void onStateError(int stateCode, String error) {
                recoverNet(true);
                toast(error);
                DLog.log("code=" + stateCode + "  error" + error);

            }

            @Override
            public void onSuccess(Object o) {
                ToastUtil.showGravity("您已成功取消关注此话题");
                // Mirrors initAddMember: isIn goes to 0, the member count drops by one, and the
                // button is restyled. publishMode is left unchanged.
                RxBus.getInstance().post(new FindAddAndExitCircleOrTopicEvent(2, -1, parentId));
                RecomCallback.get().notifyChanged(0);
                recoverNet(true);
                isIn = 0;
                memCount--;
                memTv.setText("成员:" + memCount);
                setBgColor(1);
            }

            @Override
            public void onNetError(int errCode) {
                recoverNet(true);
                DLog.log(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Follows the topic owner's account (ownerId), not the topic; on success only isCollectedOwner
     * and the follow button change.
     */
    private void initAtteAccId() {
        cheakNet(true);
        ComClient.addAttent(ownerId, "user", new Client.RequestCallback<Object>() {
            @Override
            public void onStateError(int stateCode, String error) {
                recoverNet(true);
                toast(error);
                DLog.log("code:" + stateCode + "--msg:" + error);
            }

            @Override
            public void onSuccess(Object o) {
                recoverNet(true);
                isCollectedOwner = true;
                setBgColor(2);
            }

            @Override
            public void onNetError(int errCode) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }


        });
    }

    private void createDialog() {
        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {

            @Override
            public void onSelected(int pos) {
                switch (pos) {
                    case 0:
                        doShare();
                        break;
                    case 1:
                        ReportDialog reportDialog = new ReportDialog(context, parentId, "2", cityId, parentId, parentType, topName, null);
                        reportDialog.show();
                        break;
                }
            }
        });
        // Menu positions 0 and 1 match the share and report cases in onSelected above.
        topMenuDialog.setMenus(new int[]{R.mipmap.fengxiang, R.mipmap.jubao}, new String[]{"分享", "举报"});
    }

    /**
     * With a host avatar URL the share dialog is given that URL; otherwise a bundled logo bitmap
     * is decoded and passed instead.
     */
    private void doShare() {
        String content;
        Bitmap bitmapShare;
        if (textIntroduceStr == null || TextUtils.isEmpty(textIntroduceStr)) {
            content = "来" + Tool.getResousString(R.string.app_name) + "，发现身边更有趣的话题";
        } else {
            content = textIntroduceStr;
        }
        if (!TextUtils.isEmpty(parentHosterHead)) {
            new BottomShareDialog(context).open(topName + " 话题", content, shareUrl, parentHosterHead);
        } else {
            bitmapShare = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.share_logo);
            new BottomShareDialog(context).open(topName + " 话题", content, shareUrl, bitmapShare);
        }

    }

    /**
     * Reverses initAtteAccId for the same owner account and restyles the follow button on success.
     */
    private void initDelAtteAccId() {
        cheakNet(true);
        ComClient.delAttent(ownerId, "user", new Client.RequestCallback<Object>() {
            @Override
            public void onStateError(int stateCode, String error) {
                recoverNet(true);
                toast(error);
                DLog.log("code:" + stateCode + "--msg:" + error);

            }

            @Override
            public void onSuccess(Object o) {
                recoverNet(true);
                isCollectedOwner = false;
                setBgColor(2);
            }

            @Override
            public void onNetError(int errCode) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }


        });

    }

    /**
     * Creates topData when it is still null, so the other interface methods can use it. Returns
     * true once three or more posts are pinned.
     */
    @Override
    public boolean checkTopSize() {
        if (topData == null) {
            topData = new ArrayList<>();
        }
        return topData.size() >= 3;
    }

    /**
     * Expects topData to be non-null, as it is after a load or after checkTopSize.
     */
    @Override
    public boolean checkTopData(String mid) {
        for (CommunityTopMoment topMoment : topData) {
            if (TextUtils.equals(mid, topMoment.mid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void upDataTopPosts(final String mid, String accId, String nick, String title, int picCount) {
        communtityListView.setVisibility(View.VISIBLE);
        // Keeps at most three pinned posts by dropping the one at index 2 before the new one goes
        // to the front. For example, [A, B, C] plus D becomes [D, A, B].
        if (checkTopSize()) {
            topData.remove(2);
        }
        CommunityTopMoment communityTopMoment = new CommunityTopMoment();
        communityTopMoment.accId = accId;
        communityTopMoment.mid = mid;
        communityTopMoment.nick = nick;
        communityTopMoment.title = title;
        communityTopMoment.picsCount = picCount;
        topData.add(0, communityTopMoment);
        topPostAdapter.setDatas(topData);
        topPostAdapter.notifyDataSetChanged();

        delateYaoLine();

    }

    @Override
    public void calDataTopPostes(String mid) {
        for (CommunityTopMoment communityTopMoment : topData) {
            if (TextUtils.equals(communityTopMoment.mid, mid)) {
                // The loop breaks right after the removal, because continuing a for-each over a
                // list that was just changed typically throws ConcurrentModificationException.
                // Only the first post with a matching mid is removed.
                topData.remove(communityTopMoment);
                topPostAdapter.setDatas(topData);
                topPostAdapter.notifyDataSetChanged();
                break;
            }
        }
        if (topData.size() == 0) {
            communtityListView.setVisibility(View.GONE);
        }
        delateYaoLine();

    }

    /**
     * Adding a post also collapses the app bar. Removing one never lets the shown count go below
     * 0; for example, 0 minus 1 is shown as 0.
     */
    @Override
    public void changePostNum(boolean isAdd) {
        if (isAdd) {
            momentCount++;
            appBarLayout.setExpanded(false);
        } else {
            momentCount--;
            if (momentCount <= 0) {
                momentCount = 0;
            }
        }
        tieziTv.setText("帖子: " + momentCount);
    }

    @Override
    public void onBackPressed() {
        // Posts the change event only when the three loaded fragments exist, not the single
        // placeholder used after a failed load.
        if (parentId != null && pages != null && pages.length > 1) {
            RxBus.getInstance().post(new FindCircleAndTopicChangeEvent(parentId, pages[0].getLastMoment()));
        }
        super.onBackPressed();
    }

    /**
     * Pads the feed container by 45 dp whenever either bottom notice is visible, so the end of the
     * feed is not covered by the bar.
     */
    private void setMargin() {
        if (bomleft.getVisibility() == View.GONE && bomright.getVisibility() == View.GONE) {
            contactFragment.setPadding(0, 0, 0, 0);
        } else {
            contactFragment.setPadding(0, 0, 0, Tool.dip2px(45));
        }
    }

    /**
     * i 1 restyles the join button from isIn and i 2 restyles the follow button from
     * isCollectedOwner; other values do nothing.
     */
    private void setBgColor(int i) {
        if (i == 1) {
            String text = isIn == 1 ? "退出" : "加入";
            mImageTextButton.setTextView(text);
            mImageTextButton.setImageView(isIn == 1 ? R.mipmap.quxiaoguanzhu3 : R.mipmap.jiaguanzhu);
            mImageTextButton.setBg(isIn == 1 ? R.drawable.button_grayd1d1d1_rounded_4 : R.drawable.bg_0097ff_8px);
        } else if (i == 2) {
            String text2 = isCollectedOwner ? "取消" : "关注";
            mImageTextButton2.setTextView(text2);
            mImageTextButton2.setImageView(!isCollectedOwner ? R.mipmap.jiaguanzhu : R.mipmap.quxiaoguanzhu3);
            mImageTextButton2.setBg(!isCollectedOwner ? R.drawable.bg_0097ff_8px : R.drawable.button_grayd1d1d1_rounded_4);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasUm limits the Um.get().eve_topicDetail call to the first resume of this activity
        // instance.
        if (!hasUm) {
            Um.get().eve_topicDetail(context);
            hasUm = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unSubscribe is called with the activity after super.onDestroy.
        RxBus.getInstance().unSubscribe(context);
    }

    private void cheackFaBuPermission(DeleReleseImagLisener deleReleseImagLisener) {
        FindCircleClicent.getCommonAuthority(parentType, parentId, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String bean) throws JSONException {
                // "1" sets mute and "0" clears it; any other reply leaves the previous value
                // unchanged. The callback then runs either way.
                if (TextUtils.equals(bean, "1")) {
                    mute = 1;
                } else if (TextUtils.equals(bean, "0")) {
                    mute = 0;
                }
                deleReleseImagLisener.deleImg();
            }

            @Override
            public void onStateError(int stateCode, String error) {
                deleReleseImagLisener.deleImg();
            }

            @Override
            public void onNetError(int errCode) {
                deleReleseImagLisener.deleImg();
            }
        });
    }

    private void subscribeManageEvent() {
        // Applies topic edits made on another screen. The introduction is always replaced, even
        // with null. A null name or background means unchanged, and an empty background shows a
        // placeholder image.
        Tool.subEvent(this, 0L, new FindTopicManageEvent(), new EventListence<FindTopicManageEvent>() {

            @Override
            public void callBack(FindTopicManageEvent clickGroup) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        final String topicName = clickGroup.topicName;
                        textIntroduceStr = clickGroup.topicIntroduce;
                        final String topicBg = clickGroup.topicBg;
                        if (topicName != null) {
                            if (!TextUtils.equals(topicName, topName)) {
                                topName = topicName;
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvTopTitle.setText(TextUtils.isEmpty(topName) ? "" : topName);
                                        topNameText.setText(!TextUtils.isEmpty(topName) ? topName : "");
                                    }
                                });
                                // The new name is passed to every feed fragment so their items use
                                // it.
                                for (FindRecycleViewFragment page : pages) {
                                    page.setParentName(topName);
                                }
                            }
                        }
                        if (topicBg != null && !TextUtils.equals(background, topicBg)) {
                            background = topicBg;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(background)) {
                                        GlideUtils.glideHouseItemIcon(mBaseActivity, background, bg);
                                    } else {
                                        bg.setImageResource(R.mipmap.holder_rect);
                                    }
                                }
                            });

                        }
                    }
                });

            }
        });
    }

    private void subscribeManageOwerEvent() {
        Tool.subEvent(this, 0L, new FindCircleAndTopicChangeOwerEvent(), new EventListence<FindCircleAndTopicChangeOwerEvent>() {
            @Override
            public void callBack(FindCircleAndTopicChangeOwerEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // timestamp is cleared before the reload, so the request after an
                        // ownership change is not sent with the last response's timestamp.
                        timestamp = null;
                        initTopData();
                    }
                });

            }
        });
    }

    private void subscribePostTopManageEvent() {
        Tool.subEvent(this, 0L, new FindCircleAndTopicManageTopOrEssageEvent(), new EventListence<FindCircleAndTopicManageTopOrEssageEvent>() {
            @Override
            public void callBack(final FindCircleAndTopicManageTopOrEssageEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // type 1 pins a post at the front through upDataTopPosts and type -1
                        // unpins it through calDataTopPostes; other types are ignored.
                        if (event.type == 1) {
                            upDataTopPosts(event.mid, event.topAccId, event.topNick, event.topTtitle, event.topPicCount);
                        } else if (event.type == -1) {
                            calDataTopPostes(event.mid);
                        }
                    }
                });


            }
        });
    }

    private void subscribeGroupEvent() {
        Tool.subEvent(this, 0L, new CommunityDismissEvent(), new EventListence<CommunityDismissEvent>() {
            @Override
            public void callBack(CommunityDismissEvent event) {
                int type = event.type;
                String tid = event.tid;
                // Only events for this topic's own group matter. Type 3 marks the user as in the
                // group and type 4 as out; this changes what the group row opens.
                if (TextUtils.equals(tid, groupId)) {
                    if (type == 3) {
                        isInGroup = 1;
                    } else if (type == 4) {
                        isInGroup = 0;
                    }

                }

            }
        });
    }

    private void subscribeInviteEvent() {
        // After an invite only the member count is fetched again; the rest of the screen is not
        // reloaded.
        Tool.subEvent(this, 500L, new InviteFriendEvent(), new EventListence<InviteFriendEvent>() {
            @Override
            public void callBack(InviteFriendEvent event) {
                // 重新加载人数
                getNumberCount();
            }
        });
    }

    private void getNumberCount() {
        FindCircleClicent.getCircleManage(parentId, parentType, new Client.RequestCallback<FindOManageBean>() {
            @Override
            public void onSuccess(FindOManageBean bean) throws JSONException {
                // The member count arrives as text and is parsed, so later join or leave updates
                // start from the server value. Both failure callbacks leave the old count on
                // screen.
                memCount=Integer.valueOf(bean.memCount);
                memTv.setText("成员: " + bean.memCount);
            }

            @Override
            public void onNetError(int errCode) {

            }

            @Override
            public void onStateError(int stateCode, String error) {

            }
        });
    }
}
