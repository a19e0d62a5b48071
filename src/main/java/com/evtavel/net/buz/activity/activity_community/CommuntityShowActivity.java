/*
 * Shows one community's home page: a static map, header, price chart, visitor avatars and one post
 * list per tag, with join, leave, share, error-report and publish actions. Startup first shows
 * details cached from a previous visit, then requests the tag list, and only after that the full
 * detail, which fills the shared fields and builds the tag pages. The fields loadOk, isIn and
 * canClick decide what clicks and menus do, and a login event relays the action the user picked
 * before they logged in. Scrolling the app bar switches the toolbar between a transparent overlay
 * and a solid bar.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.adapter.circle.CommunityTagRecyclerViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.CommunityDetail;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.CommunityLocalDetail;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.LineChartPriceEntity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_community.CommunityRecycleView;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.ErrorDialogListence;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommunityFaBuDialog;
import com.evtavel.net.buz.ui.widget.PositionAndAroundView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.FlowLayout;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.CheckHouseLineChartView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields stay empty until getCommunityDetail succeeds. Click handlers check loadOk before
 * reading them, except the back button.
 */
public class CommuntityShowActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mVisitor;
    private BaiduMap baiduMap;

    /**
     * Holds this activity so anonymous listeners and start helpers can pass it as a Context.
     */
    private CommuntityShowActivity context;
    private CheckHouseLineChartView mHousePriceView;
    private PositionAndAroundView mPaav;
    private ImageView ivBack;
    private ImageView ivFuBu;
    private ImageView ivMore;
    private AppBarLayout appBarLayout;
    private FrameLayout contactFragment;
    private RelativeLayout mapView;
    private TextureMapView mv;
    /**
     * Wraps baiduMap. moveMap recenters it, and onDestroy releases it through destroey.
     */
    private BaiduMapController mapController;

    private TextView tvTopTitle;
    private ImageView head_iv;
    private ImageView groupIv;
    private View viewBar;
    private RelativeLayout backgroundLL;
    private TextView textName;
    private TextView postTextNum;
    private TextView peopleTextNum;
    private TextView textFirst;
    private RelativeLayout attentionBody;
    private RecyclerView tagRecyclerView;
    private CommunityTagRecyclerViewAdapter tagAdapter;
    /**
     * Set from the cached detail or the server detail. The map, the publish dialog and the
     * around-view all read it, so it is null until one of those has loaded.
     */
    private LatLng latLng;
    private String address;
    /**
     * Comes from the last detail response. It is sent back on the next detail request and handed
     * to every tag page.
     */
    private String timestamp;
    /**
     * Allocated on the first share from backgroundLL's size, reused by later shares, and recycled
     * in onDestroy.
     */
    private Bitmap mBitmap;
    private Toolbar mToolbar;
    /**
     * Height of the toolbar's first child, measured once on the first layout. The collapse logic
     * adds the status bar height to it or removes it.
     */
    private int mToolBarHeight;
    private ViewGroup.LayoutParams mToolbarParams;
    /**
     * Simple class name, used as the prefix of login-origin tags such as className + "_1".
     * subLogInEvent matches them when the login event comes back.
     */
    private String className;
    private TextView groupTvName;
    private View mGroupBady;
    private View community_houseBody;
    /**
     * Makes the community-detail analytics event fire only on the first onResume of this instance.
     */
    private boolean hasUm=false;
    boolean isLogInAdd;// 点击登录后，是否点击了加入按钮动作

    public String accId;
    private String parentId;
    /**
     * Extra "fromType", -1 when absent. A value of 1 changes the text shown when the community
     * turns out to be deleted.
     */
    private int mFromType;
    public String city;
    public String cityId;
    public String parentCityId;
    public String communityName;
    public String colorValue;
    private String nFirstStr;
    private String groupsFirstIcon;
    private String groupsFirstName;
    /**
     * Currently selected tag. The default "全部" tells clickMoment to fall back to the second tag in
     * sortListTwo.
     */
    private String tag = "全部";
    private String memCount = "0";
    private String momentCount = "0";
    private String parentType = "community";
    /**
     * Text toasted by onClick while loadOk is false. It starts as the loading notice and is
     * replaced by msg2 or the server's error text on failure.
     */
    private String msg = "数据加载中....";
    private String msg2 = "数据加载失败，请稍后再试...";
    /**
     * Page number sent with the detail request. Nothing shown here changes it from 1.
     */
    private int pg = 1;
    private int tagPosition = 0;
    /**
     * Membership state. 1 means joined, which hides the join bar and turns the menu into a leave
     * action. 2 is set when a join request awaits review. Values come from memState in
     * initGlogleParam.
     */
    private int isIn = 0;
    private int houseType1;
    private int mIsAgent;
    private int mHasGroup;
    private int mStatusBarHeight;
    /**
     * Tags from getCommonSort, in display order. It decides how many post pages initBottomData
     * builds, and index 1 is used as the default posting tag.
     */
    private List<CircleSort> sortListTwo = new ArrayList<>();
    /**
     * Indexes of tags the user has opened. Index 0 is added when the pages are first built.
     */
    private Set<Integer> positionSet = new HashSet<>();
    /**
     * One post page per tag, or a single placeholder after a failed load. It is built once, and
     * later detail reloads leave it alone.
     */
    private CommunityRecycleView[] pages;
    private LinearLayout mPublishLayout;
    /**
     * True only after a detail response with usable name or location data. It gates clicks and map
     * navigation.
     */
    private boolean loadOk = false;
    /**
     * Set when cached details were shown at startup, so initStaticData does not reapply the same
     * header values.
     */
    private boolean hadSetLocalData = false;
    /**
     * True while the toolbar carries status-bar top padding. It starts true to match the padding
     * set in the first layout pass, and it keeps the two collapse branches from resizing the
     * toolbar again on every scroll tick.
     */
    private boolean hadPaddingTop = true;
    /**
     * Read once when the activity is created, and refreshed in the login event callback.
     */
    private User user = Tool.getUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initToolBar creates mapController and tvTopTitle before
        // initLocateData uses them, and initView creates tagAdapter before initDataHid's callback
        // fills it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communtity_show);
        className = getClass().getSimpleName();
        accId = UserInfoValue.getMyAccId();
        parentId = getIntent().getStringExtra("parentId");
        mFromType = getIntent().getIntExtra("fromType", -1);
        context = this;
        initToolBar();
        initView();
        initListener();
        initLocateData();
        initDataHid(true);
        subLogInEvent();
    }

    //获取本地数据
    private void initLocateData() {
        // Reads the snapshot saved by initGlogleParam on an earlier visit, keyed by the community
        // id. On a first visit it is null and the header stays empty until the network answers.
        CommunityLocalDetail mCommunityLocalDetail = (CommunityLocalDetail) LocalValue.getSingleObject(parentId, CommunityLocalDetail.class);
        if (mCommunityLocalDetail == null) {
            return;
        }
        hadSetLocalData = true;
        latLng = new LatLng(mCommunityLocalDetail.lat, mCommunityLocalDetail.lon);
        communityName = mCommunityLocalDetail.name;
        nFirstStr = mCommunityLocalDetail.nFirst;
        colorValue = mCommunityLocalDetail.icon;
        address = mCommunityLocalDetail.address;

        setLoacalOrNetView();
    }

    /**
     * Sets up the translucent status bar, a static Baidu map preview, toolbar sizing, the
     * scroll-driven toolbar fade and tap-to-explore on the map.
     */
    private void initToolBar() {
        // Translucent status flags need API 19 or later. On older devices the toolbar still gets
        // padded by the status bar height below.
        if (Build.VERSION.SDK_INT >= 19) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar starts fully transparent over the expanded header. The offset listener
        // raises the alpha as the user scrolls.
        mToolbar.getBackground().setAlpha(0);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        mapView = (RelativeLayout) findViewById(R.id.mapView);
        // Every gesture and control is disabled, so the map is a fixed preview and the touch
        // listener below only detects a tap.
        BaiduMapOptions opt = new BaiduMapOptions().zoomGesturesEnabled(false)
                .scaleControlEnabled(false).overlookingGesturesEnabled(false)
                .scrollGesturesEnabled(false).zoomControlsEnabled(false);

        mv = new TextureMapView(this, opt);

        mapView.addView(mv);

        mv.showZoomControls(false);
        mv.showScaleControl(false);

        baiduMap = mv.getMap();

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // An image stretched over the whole map container sits on top of the map view.
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT,
                FlowLayout.LayoutParams.MATCH_PARENT);
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.mipmap.touming20);
        img.setLayoutParams(lp);
        mapView.addView(img);
        // 隐藏百度的LOGO
        View child = mv.getChildAt(1);
        // Hides the map view's child at index 1 when it is an ImageView or ZoomControls, which the
        // comment above treats as the provider logo.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.GONE);
        }

        mapController = new BaiduMapController(this, baiduMap);

        // Runs once, on the first layout, when the toolbar's child height is known. The toolbar
        // becomes child height plus status bar height, with the status bar height as top padding,
        // so its content sits below the translucent status bar.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mToolBarHeight = mToolbar.getChildAt(0).getHeight();
                mStatusBarHeight = ScreenUtil.getStatusBarHeight(CommuntityShowActivity.this);
                mToolbarParams = mToolbar.getLayoutParams();
                mToolbarParams.height = mToolBarHeight + mStatusBarHeight;
                mToolbar.setLayoutParams(mToolbarParams);
                mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset arrives as zero or negative, so it is flipped to the number of pixels
                // collapsed.
                verticalOffset *= -1;

                // mPublishBottom is the bottom edge of the inline publish row. When the row has
                // scrolled within 800px of the top, the toolbar publish icon appears. Any offset
                // under 1200 then hides it again, so it stays visible only from 1200px on.
                if ((verticalOffset + 800) >= mPublishBottom) {
                    ivFuBu.setVisibility(View.VISIBLE);
                }
                if (verticalOffset < 1200) {
                    ivFuBu.setVisibility(View.GONE);
                }

                if (mToolbar.getBackground() != null) {
                    // The alpha grows linearly over the first 400px and is capped at 255. For
                    // example, an offset of 200 gives 200*255/400 = 127, and 400 or more gives
                    // 255.
                    int alpha = (int) (1 * 1.0 * verticalOffset * 255 / 400);
                    if (alpha >= 255) {
                        alpha = 255;
                    }

                    tvTopTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
                    // Above 10 the toolbar turns opaque and the status bar turns solid, but only
                    // while the publish icon is hidden. Under 10 (offset 15 gives 9) it goes back
                    // to transparent. An alpha of exactly 10, for example offset 16, leaves the
                    // state as it is.
                    if (alpha > 10) {
                        if (ivFuBu.getVisibility() == View.GONE) {  //社区圈滑动一半时，上方做状态栏颜色改变
                            mToolbar.getBackground().setAlpha(255);
                            viewBar.setVisibility(View.VISIBLE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            // The padding is dropped only once, because hadPaddingTop is flipped.
                            // Padding is restored only when going back to transparent.
                            if (hadPaddingTop) {
                                mToolbarParams.height = mToolBarHeight;
                                mToolbar.setLayoutParams(mToolbarParams);
                                mToolbar.setPadding(0, 0, 0, 0);
                                hadPaddingTop = false;
                            }
                        }
                    } else if (alpha < 10) {
                        ivFuBu.setVisibility(View.GONE);
                        mToolbar.getBackground().setAlpha(0);
                        viewBar.setVisibility(View.GONE);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        if (!hadPaddingTop) {
                            mToolbarParams.height = mToolBarHeight + mStatusBarHeight;
                            mToolbar.setLayoutParams(mToolbarParams);
                            mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
                            hadPaddingTop = true;
                        }
                    }
                }
            }
        });

        // 触摸地图时进入周边页面
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                // canSkip turns off after the first navigation and turns on again in
                // onActivityResult, so repeated touch events open only one explore screen. loadOk
                // ensures latLng came from a real detail. The longitude is passed before the
                // latitude.
                if (canSkip && loadOk) {
                    ExploreAroundActivity.start(context, latLng.longitude + "", latLng.latitude + "", false, "");
                    canSkip = false;
                }
            }

        });
    }

    /**
     * Binds the header, the house-service buttons, the tag strip and the publish row. It also sets
     * the logged-in user's avatar and creates the menus through createDialog.
     */
    private void initView() {
        mGroupBady = findViewById(R.id.groupBady);
        community_houseBody = findViewById(R.id.community_houseBody);

        findViewById(R.id.me_info_tv).setOnClickListener(this);
        ((TextView)findViewById(R.id.me_info_tv).findViewById(R.id.textViewAdd)).setTextColor(ContextCompat.getColor(context,R.color.black_000000));
        findViewById(R.id.button01).setOnClickListener(this);
        findViewById(R.id.button02).setOnClickListener(this);
        findViewById(R.id.button03).setOnClickListener(this);
        
        //隐藏原按钮
        findViewById(R.id.button04).setVisibility(View.GONE);
        findViewById(R.id.button05).setVisibility(View.GONE);
        findViewById(R.id.button06).setVisibility(View.GONE);
        findViewById(R.id.button07).setVisibility(View.GONE);
        findViewById(R.id.button08).setVisibility(View.GONE);
        //设置按钮
        ((ImageView) findViewById(R.id.iv_pic1)).setImageResource(R.mipmap.sellhouse);
        ((ImageView) findViewById(R.id.iv_pic2)).setImageResource(R.mipmap.renthouse);
        ((ImageView)findViewById(R.id.iv_pic3)).setImageResource(R.mipmap.consultant);
        ((TextView) findViewById(R.id.tv_text1)).setText("出售房源");
        ((TextView) findViewById(R.id.tv_text2)).setText("出租房源");
        ((TextView)findViewById(R.id.tv_text3)).setText("置业顾问");
        contactFragment = (FrameLayout) findViewById(R.id.contactFragment);
        ivBack = (ImageView) findViewById(R.id.toolbarLeft);
        ivMore = (ImageView) findViewById(R.id.toolbarRight);
        ivFuBu = (ImageView) findViewById(R.id.toolbarCenter);
        ivFuBu.setVisibility(View.GONE);
        mHousePriceView = (CheckHouseLineChartView) findViewById(R.id.housePriceView_second_house_details_activity);
        mPaav = (PositionAndAroundView) findViewById(R.id.positionAndAroundView);
        backgroundLL = (RelativeLayout) findViewById(R.id.backgroundLL);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        groupIv = (ImageView) findViewById(R.id.groupIv);
        groupTvName = (TextView) findViewById(R.id.groupTvName);
        textName = (TextView) findViewById(R.id.textName);
        postTextNum = (TextView) findViewById(R.id.postTextNum);
        peopleTextNum = (TextView) findViewById(R.id.peopleTextNum);
        textFirst = (TextView) findViewById(R.id.textFirst);
        attentionBody = (RelativeLayout) findViewById(R.id.attentionBody);
        tvTopTitle = (TextView) findViewById(R.id.toolbar_title);
        viewBar = findViewById(R.id.view_bar);

        //设置用户头像
        GlideUtils.glideIcon(mBaseActivity, user == null ? "" : user.getIcon(), (ImageView) findViewById(R.id.riv_user));

        tagRecyclerView = (RecyclerView) findViewById(R.id.tagRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(manager);
        tagAdapter = new CommunityTagRecyclerViewAdapter(context, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                // Keeps a neighbour of the clicked tag in view. In the second half the strip
                // scrolls to position+1, capped at the last index, and in the first half to
                // position-1, floored at 0. With 6 tags, a click on 4 scrolls to 5, a click on 5
                // stays at 5, and a click on 1 goes to 0.
                tag = sortListTwo.get(position).sort;
                int location = 0;
                if (position >= sortListTwo.size() / 2) {
                    location = position + 1 > sortListTwo.size() - 1 ? sortListTwo.size() - 1 : position + 1;
                } else {
                    location = position - 1 < 0 ? 0 : position - 1;
                }
                tagRecyclerView.scrollToPosition(location);
                tagPosition = position;
                positionSet.add(tagPosition);
                // The guard covers the case where pages has fewer entries than tags, such as the
                // single placeholder page built after a failed load.
                if (pages.length > position) {
                    showFragment(position, R.id.contactFragment, pages);
                }
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);
        createDialog();
        mVisitor = (LinearLayout) findViewById(R.id.community_visiterBody);
        mVisitor.setOnClickListener(this);
        mPublishLayout = (LinearLayout) findViewById(R.id.community_cameraBody);
        mPublishLayout.setVisibility(View.VISIBLE);
        mPublishLayout.setOnClickListener(this);
        // This listener is never removed, so mPublishBottom tracks the publish row's bottom after
        // every layout for the offset listener.
        mPublishLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mPublishBottom = mPublishLayout.getBottom();
            }

        });
    }

    /**
     * Reserves 45dp at the bottom of the post container while the join bar is visible, and none
     * when it is hidden. It is called again whenever attentionBody visibility changes.
     */
    private void setMargin() {
        int h = 0;
        if (attentionBody.getVisibility() == View.VISIBLE) {
            h = Tool.dip2px(45);
        }
        contactFragment.setPadding(0, 0, 0, h);
    }

    private TopMenuDialog topMenuDialog;
    private CommunityFaBuDialog mCommunityFaBuDialog;

    /**
     * Both menus are built once here. The top menu's items are replaced on each open in onClick,
     * so index 2 follows the current isIn.
     */
    private void createDialog() {
        // 顶部弹出框
        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {

            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        share();
                        break;
                    case 1:
                        showErrorDialog();
                        break;
                    case 2:
                        // Members get a confirmation before leaving. Anyone else joins directly,
                        // and addAttion redirects to login if needed.
                        if (isIn == 1) {
                            UITool.showDialogTwoButton(context, "确认退出社区？", new Runnable() {

                                @Override
                                public void run() {
                                    cancelAttion();
                                }
                            });
                        } else {
                            addAttion();
                        }
                        break;
                }
            }
        });

        // 中央弹出框
        mCommunityFaBuDialog = new CommunityFaBuDialog(context, new CommunityFaBuDialog.CommunityFaBuDialogListence() {

            @Override
            public void clickTop() {
                ReleaseTypeActivity.start(context, parentId, communityName, latLng.latitude + "",
                        latLng.longitude + "", city, cityId);
            }

            @Override
            public void clickMoment() {
                // When the "全部" tag is selected the post defaults to the second tag, so
                // sortListTwo needs at least two entries. Request code 101 identifies the result.
                CommuntityReleaseActivity.start(context, cityId, city, parentId, TextUtils.equals(tag, "全部") ?
                        sortListTwo.get(1).sort : tag, parentType, communityName, 101);
            }

            @Override
            public void clickBottom() {
                ReleaseServiceActivity.start(context, parentId, communityName, "community", 285, false);
            }
        });

        mCommunityFaBuDialog.setMenus(true, true, true);
    }

    private AlertDialog alertDialog;

    /**
     * The dialog is created on the first call and reused after that. The soft keyboard is opened
     * for its edit field on every call.
     */
    private void showErrorDialog() {
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            alertDialog = UITool.showAlertErrorDialog(1, null, context, "请填写反馈错误的信息", "确定", new ErrorDialogListence() {

                @Override
                public void ensureListence(String text) {
                    // Submitting sends the text through upErrorStr, which ignores empty text, then
                    // closes the dialog and hides the keyboard.
                    upErrorStr(text);
                    alertDialog.dismiss();
                    Tool.hideSoftInput(alertDialog.findViewById(R.id.dialog_edit_pwdId));
                }
            }, "取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Tool.hideSoftInput(alertDialog.findViewById(R.id.dialog_edit_pwdId));
                }
            });
        }
        Tool.showSoftInput((EditText) alertDialog.findViewById(R.id.dialog_edit_pwdId));
    }

    /**
     * 初始默认社区标签，成功后再初始化数据
     *
     * @param showDialog
     */
    public void initDataHid(final boolean showDialog) {
        // Tags must come first, because initData passes tag and initBottomData builds one page per
        // entry in sortListTwo.
        if (showDialog) {
            showWaitDialog();
        }
        CommunityClient.getCommonSort(parentId, new Client.RequestCallback<List<CircleSort>>() {

            @Override
            public void onSuccess(List<CircleSort> circleSorts) throws JSONException {
                sortListTwo.clear();
                sortListTwo.addAll(circleSorts);
                tagAdapter.setDatas(sortListTwo);
                initData();
            }

            @Override
            public void onStateError(int code, String msg) {
                doNetError(msg);
            }

            @Override
            public void onNetError(int statusId) {
                doNetError(null);
            }

        });

    }


    /**
     * Shared failure path. It stores the error text for later click toasts, builds the placeholder
     * page if no pages exist yet, and hides the join bar so no join action is offered.
     */
    private void doNetError(String msg) {
        dismissWaitDialog();
        loadOk = false;
        // A null msg comes from network errors and falls back to the generic failure text in msg2.
        CommuntityShowActivity.this.msg = msg == null ? msg2 : msg;
        initBottomData(null);
        attentionBody.setVisibility(View.GONE);
    }

    //刷新整个页面
    private void initData() {
        // Fetches header data, visitors and the first page of posts for the current tag. It is
        // called once after the tags load, and again after a login that was started by the join
        // action.
        CommunityClient.getCommunityDetail(accId, parentId, tag, pg, timestamp, new Client.RequestCallback<CommunityDetail>() {

            @Override
            public void onSuccess(CommunityDetail communityDetail) throws JSONException {
                dismissWaitDialog();
                // Because && binds tighter than ||, the detail counts as incomplete if location
                // and name are both null, or if name and nFirst are both empty. The posts are
                // still shown in that case, but loadOk stays false.
                if ((communityDetail.location == null && communityDetail.name == null) || TextUtils.isEmpty(communityDetail.name) && TextUtils.isEmpty(communityDetail.nFirst)) {
                    loadOk = false;
                    initBottomData(communityDetail.moments);
                } else {
                    loadOk = true;
                    initGlogleParam(communityDetail);
                    initStaticData();
                    initVisit(communityDetail.visitors);
                    initBottomData(communityDetail.moments);
                    UITool.setName(groupTvName, TextUtils.isEmpty(groupsFirstName) ? "社区群聊" : groupsFirstName);
                    mGroupBady.setVisibility(View.VISIBLE);
                    community_houseBody.setVisibility(View.VISIBLE);
                }
                //如果是登录后添加的操作，且目前还不在社区中，则再请求一次“添加”
                if (isLogInAdd && isIn != 1) {
                    isLogInAdd = false;
                    addAttion();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // A 404 posts CommunityAttentionEvent type 6 with this id, then shows a dialog
                // that cannot be cancelled and closes the screen when confirmed. It still falls
                // through to doNetError.
                if (code == 404) {//社区已删除
                    RxBus.getInstance().post(new CommunityAttentionEvent(6, parentId));
                    UITool.showDialogOneButtonNoCancelable(context, mFromType == 1 ? "您加入的社区不存在，\n已从我加入的社区中删除" : "该社区已被删除", "", new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                doNetError(msg);
            }

            @Override
            public void onNetError(int statusId) {
                doNetError(null);
            }
        });
    }

    /**
     * 存在本地数据直接显示小区名、位置等信息，加快装载速度
     */
    private void setLoacalOrNetView() {
        // Used for cached and server data alike. It centers the map at zoom 13 and tints head_iv
        // with colorValue, a hex color stored without the leading '#'.
        mapController.moveMap(latLng, 13);
        tvTopTitle.setText(communityName);
        textName.setText(communityName);
        textFirst.setText(nFirstStr);
        if (!TextUtils.isEmpty(colorValue)) {
            head_iv.clearColorFilter();
            head_iv.setColorFilter(Color.parseColor("#" + colorValue));
        }
    }

    private void initListener() {
        findViewById(R.id.qunLL).setOnClickListener(this);
        findViewById(R.id.t1).setOnClickListener(this);
        postTextNum.setOnClickListener(this);
        findViewById(R.id.t2).setOnClickListener(this);
        peopleTextNum.setOnClickListener(this);
        attentionBody.setOnClickListener(this);
        findViewById(R.id.me_info_tv).setOnClickListener(this);
        findViewById(R.id.gotoInvite).setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivFuBu.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        mToolbar.setOnClickListener(this);
    }

    /**
     * Back always works. Every other view is ignored until loadOk, and then msg is toasted
     * instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbarLeft) {
            finish();
            return;
        }
        if (!loadOk) {
            toast(msg);
            return;
        }

        switch (v.getId()) {
            case R.id.attentionBody:
                addAttion();
                break;
            case R.id.qunLL://加入社区群
                // mHadGroups holds Tool.isEmptyList of the detail's group list. When it is true,
                // the row opens group creation with request code 102. Otherwise it opens
                // CommunityGuestActivity.start2.
                if (mHadGroups) {
                    GroupCreateActivity.start2(context, parentId, 102, cityId, city);
                } else {
                    CommunityGuestActivity.start2(context, parentId, cityId, city);
                }
                break;
            case R.id.toolbar: //点击titilbar回到顶部
                // A toolbar tap scrolls back to the top only while the toolbar is visibly filled.
                // At alpha 0 the toolbar is still transparent over the header.
                if (mToolbar.getBackground() == null || mToolbar.getBackground().getAlpha() == 0) {
                    return;
                }
                appBarLayout.setExpanded(true);
                ivFuBu.setVisibility(View.GONE);
                break;
            case R.id.toolbarRight:
                View itemView = findViewById(R.id.toolbarRight);
                String[] menuTitles = new String[]{"分享", "反馈错误", isIn == 1 ? "退出社区" : "加入社区"};
                int[] menuIcons = new int[]{R.mipmap.fengxiang, R.mipmap.fankuicuowu, isIn == 1 ? R.mipmap.quxiaoguanzhu : R.mipmap.jiaguanzhu_green};
                topMenuDialog.setMenus(menuIcons, menuTitles);
                topMenuDialog.show(itemView);
                break;
            case R.id.toolbarCenter:
                if (!UserInfoValue.isLogin()) {
                    // The "_3" suffix makes the login event open the publish dialog once login
                    // succeeds.
                    String loginFrom = className + "_3";
                    LoginPhoneActivity.start2(context, loginFrom);
                } else {
                    mCommunityFaBuDialog.show();
                }
                break;
            case R.id.t1:
            case R.id.postTextNum:  //点击帖子数，跳到底部
                // Collapsing the app bar brings the post list to the top.
                appBarLayout.setExpanded(false);
                ivFuBu.setVisibility(View.VISIBLE);
                break;
            case R.id.t2:
            case R.id.peopleTextNum://点击成员数，跳到成员管理页面
                GagManagerActivity.start(context, 4, parentId, parentType, mIsAgent == 1 ? true : false);
                break;
            case R.id.gotoInvite://跳转到邀请页面
                ImomentInviteActivity.start(context, communityName, shareUrl, "来" +
                        Tool.getResousString(R.string.app_name) + "，加入身边更多的社区", nFirstStr, colorValue, "community");
                break;
            case R.id.me_info_tv://跳到房源信息页面
                // houseType1, mCommunityLocal and the counters used by these buttons are only set
                // once loadOk is true, which the check above guarantees.
                CommunityDetailNewActivity.start(context, parentId, communityName, memCount, city, houseType1, mIsAgent == 1);
                break;
            case R.id.button01:
                CommunitySaleRentActivity.start(context, "" + houseType1, false, mCommunityLocal);
                Um.get().eve_commu_chushou(this);
                break;
            case R.id.button02:
                CommunitySaleRentActivity.start(context, "" + houseType1, true, mCommunityLocal);
                Um.get().eve_commu_chuzu(this);
                break;
            case R.id.button03:
                CommunityGuestActivity.start(context, parentId);
                break;
            case R.id.community_visiterBody://访客
                CommunityGuestActivity.start(context, parentId, 1);
                break;
            case R.id.community_cameraBody://弹出发布底部弹窗
                if (!UserInfoValue.isLogin()) {
                    String loginFrom = className + "_3";
                    LoginPhoneActivity.start2(context, loginFrom);
                } else {
                    mCommunityFaBuDialog.show();
                }
                break;
        }
    }

    /**
     * Copies the server detail into the activity's fields, fills the price chart and around-view,
     * saves a snapshot for the next cached start, and builds the location bundle for the sale and
     * rent screens.
     */
    private void initGlogleParam(CommunityDetail communityDetail) {
        mHadGroups = Tool.isEmptyList(communityDetail.groups);
        colorValue = communityDetail.icon;
        nFirstStr = communityDetail.nFirst;
        address = communityDetail.address;
        String memState = communityDetail.memState;
        if (memState != null) {
            // Maps the server's memState codes to isIn: "00"→0, "10"→2, "20"→1, "30"→3. Any other
            // code, or a missing memState, falls back to the raw isIn field.
            switch (memState) {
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
                    isIn = communityDetail.isIn;
                    break;
            }
        } else {
            isIn = communityDetail.isIn;
        }
        shareUrl = communityDetail.shareUrl;
        city = communityDetail.city;
        cityId = communityDetail.cityId;
        timestamp = communityDetail.timestamp;
        houseType1 = communityDetail.houseType1;
        parentCityId = communityDetail.cityId;
        communityName = communityDetail.name;
        memCount = communityDetail.memCount;
        momentCount = communityDetail.momentCount;
        mIsAgent = communityDetail.isAgent;
        agents = communityDetail.agents;
        mHasGroup = communityDetail.hasGroup;
        // Only the first group is kept, for the group row's name shown after a successful detail
        // load.
        if (!Tool.isEmptyList(communityDetail.groups)) {
            groupsFirstIcon = communityDetail.groups.get(0).icons;
            groupsFirstName = communityDetail.groups.get(0).name;
        }
        // location must be present here. initData only reaches this path when name or nFirst is
        // non-empty, so location itself is not checked.
        latLng = new LatLng(communityDetail.location.lat, communityDetail.location.lon);
        mPaav.setAddress(address, false);
        mPaav.setLatLng(latLng.latitude + "", latLng.longitude + "");
        mHousePriceView.setVisibility(View.VISIBLE);
        // salePrice is read without a null check, and its three-month average, increase status and
        // year margin feed the chart summary.
        mHousePriceView.setData(communityDetail.salePrice, null, 0, 3,
                new LineChartPriceEntity(communityDetail.salePrice.priceSaleAvg3, communityDetail.salePrice.statusSaleIncre,
                        communityDetail.salePrice.yearMargin), null, true);
        //保存到本地，下次进入时先显示
        LocalValue.saveSingleObject(parentId, new CommunityLocalDetail(communityName, nFirstStr, colorValue, address, latLng));
        mCommunityLocal = new CommunityLocal();
        mCommunityLocal.commnunityLat = latLng.latitude + "";
        mCommunityLocal.communityLon = latLng.longitude + "";
        mCommunityLocal.communityCity = city;
        mCommunityLocal.communityCityId = cityId;
        mCommunityLocal.communityId = parentId;
        mCommunityLocal.communityName = communityName;
    }

    /**
     * Skips the header refresh when the cached snapshot already showed it. The refresh and the
     * snapshot come from the same kinds of fields.
     */
    private void initStaticData() {
        if (!hadSetLocalData) {
            setLoacalOrNetView();
        }
        postTextNum.setText("" + momentCount);
        peopleTextNum.setText("" + memCount);
        // Members have no join bar. The container padding then changes through setMargin.
        attentionBody.setVisibility(isIn == 1 ? View.GONE : View.VISIBLE);
        setMargin();
    }

    //最多显示6个访客头像
    private void initVisit(List<CommunityMember> visitors) {
        // Shows up to the six slots in imgIds. For example, 4 visitors fill slots 1 to 4 and leave
        // the other slots as they were. An empty or null list hides the whole visitor row.
        if (visitors != null && visitors.size() != 0) {
            int count = 6;
            if (visitors.size() < 6) {
                count = visitors.size();
            }
            for (int i = 0; i < count; i++) {
                RoundedImageView imageView = (RoundedImageView) findViewById(imgIds[i]);
                imageView.setVisibility(View.VISIBLE);
                GlideUtils.glideIcon(context, visitors.get(i).icon, imageView);
            }
        } else {
            mVisitor.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tag pages only once. A later call, such as the reload after a login-triggered
     * join, leaves the existing pages alone.
     */
    private void initBottomData(List<CircleDetailInfo> moments) {
        if (pages != null) {
            return;
        }
        List<CommunityRecycleView> pageList = new ArrayList<>();
        // A null list means failure. A single placeholder page replaces the tag strip, and clicks
        // keep toasting the failure text.
        if (moments == null) {
            loadOk = false;
            tagRecyclerView.setVisibility(View.GONE);
            msg = msg2;
            pages = new CommunityRecycleView[]{CommunityRecycleView.newInstance(null, null, null, -1, null, null)};
            showFragment(0, R.id.contactFragment, pages);
        } else {
            for (int i = 0; i < sortListTwo.size(); i++) {
                CommunityRecycleView page;
                // The first tag's page starts from a copy of the posts already in the detail
                // response (mode 0). The others get mode 1 and no list, leaving their posts to the
                // page itself.
                if (i == 0) {
                    page = CommunityRecycleView.newInstance(parentId, parentType, sortListTwo.get(i).sort, 0,
                            new ArrayList<>(moments), timestamp);
                } else {
                    page = CommunityRecycleView.newInstance(parentId, parentType, sortListTwo.get(i).sort, 1, null,
                            timestamp);
                }
                page.setParentName(communityName);
                page.setParentCityId(parentCityId, city);
                pageList.add(page);
            }
            pages = pageList.toArray(new CommunityRecycleView[pageList.size()]);
            tagRecyclerView.setVisibility(View.VISIBLE);
            showFragment(0, R.id.contactFragment, pages);
            positionSet.add(0);
        }
        dismissWaitDialog();
    }

    /**
     * Single-flight gate shared by join, leave and error reports. It returns true, meaning abort,
     * while another of these requests is running. Otherwise it closes the gate and may show the
     * wait dialog.
     */
    private boolean cheakNet(boolean isShowWaitDialog) {
        if (!canClick) {
            return true;
        }
        canClick = false;
        if (isShowWaitDialog) {
            showWaitDialog(true);
        }
        return false;
    }

    /**
     * Reopens the gate. Every callback of a gated request must call it, or all later join, leave
     * and report actions stay blocked.
     */
    private void recoverNet(boolean isShowWaitDialog) {
        canClick = true;
        if (isShowWaitDialog) {
            dismissWaitDialog();
        }
    }

    private String shareUrl;
    private boolean mHadGroups;//社区是否还没有群聊
    private int mPublishBottom;
    private boolean canClick = true;

    /**
     * On success the user becomes a non-member (isIn 0), the join bar returns, and the member
     * count drops by one.
     */
    private void cancelAttion() {
        if (cheakNet(true)) {
            return;
        }
        CommunityClient.deleteCommomMember(accId, parentId, parentType, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject o) throws JSONException {
                recoverNet(true);
                attentionBody.setVisibility(View.VISIBLE);
                setMargin();
                isIn = 0;
                changePeopleNum(-1);
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                DLog.log("code==" + code + "   msg===" + msg);
                toast(msg);
            }

            @Override
            public void onNetError(int statusId) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void addAttion() {
        // The "_1" login origin makes the login event reload the detail and retry the join.
        if (!UserInfoValue.isLogin()) {
            String loginFrom = className + "_1";
            LoginPhoneActivity.start2(context, loginFrom);
            return;
        }
        if (cheakNet(true)) {
            return;
        }
        CommunityClient.postComminCollect(accId, parentId, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject o) throws JSONException {
                recoverNet(true);
                // A response containing "errorEng" means the request is pending review, so isIn
                // becomes 2 and the count stays the same. Anything else counts as joined, and
                // CommunityAttentionEvent type 4 is posted with the first tag page's last post.
                if (o.has("errorEng")) {
                    isIn = 2;
                    UITool.showTitleDialog(context, "您已发送过申请，社区正在审核");
                } else {
                    toast("加入成功");
                    RxBus.getInstance().post(new CommunityAttentionEvent(4, parentId, communityName, nFirstStr, pages[0].getLastMoment(), colorValue));
                    attentionBody.setVisibility(View.GONE);
                    setMargin();
                    isIn = 1;
                    changePeopleNum(1);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int statusId) {
                recoverNet(true);
                ToastUtil.show(Tool.ERROR_STE);
            }
        });

    }

    /**
     * Sends feedback text with report type 5. On a body code of 200 it parses the "data" string as
     * JSON and toasts its "msg" value.
     */
    private void upErrorStr(String err) {
        if (TextUtils.isEmpty(err)) {
            return;
        }
        if (cheakNet(true)) {
            return;
        }
        CommunityClient.postSysError(accId, err, parentId, 5, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                recoverNet(true);
                int errorCode = jsonObject.getInt("code");
                if (200 == errorCode) {
                    String temp = jsonObject.getString("data");
                    String errorMsg = (String) JSON.parseObject(temp).get("msg");
                    toast(errorMsg);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int statusId) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void share() {
        // The bitmap takes backgroundLL's size at the first share. A later share with a changed
        // layout size still reuses it.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(backgroundLL.getWidth(), backgroundLL.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(mBitmap);
        // 把背景布局绘制到canvas中

        backgroundLL.draw(canvas);
        String title = communityName + " 社区";
        String content = "来" +
                Tool.getResousString(R.string.app_name) + "，加入身边更多的社区";
        BottomShareDialog dialog = new BottomShareDialog(context);
        dialog.open(title, content, shareUrl, BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_logo));
    }

    /**
     * momentCount must hold a decimal integer string, and it starts as "0". A type of -1 or 1
     * adjusts it by one, for example "12" with 1 becomes "13". Any other type changes nothing.
     */
    public void changePostNum(int type) {
        int myPostNum = Integer.parseInt(momentCount);
        if (type == -1) {
            momentCount = String.valueOf(myPostNum - 1);
            postTextNum.setText(momentCount);
        } else if (type == 1) {
            momentCount = String.valueOf(myPostNum + 1);
            postTextNum.setText(momentCount);
        }
    }

    /**
     * Same rules as changePostNum, applied to memCount. Join and leave call it with 1 and -1.
     */
    public void changePeopleNum(int type) {
        int myPeopleNum = Integer.parseInt(memCount);
        if (type == -1) {
            memCount = String.valueOf(myPeopleNum - 1);
            peopleTextNum.setText(memCount);
        } else if (type == 1) {
            memCount = String.valueOf(myPeopleNum + 1);
            peopleTextNum.setText(memCount);
        }
    }

    /**
     * The six avatar slots filled by initVisit, in display order. Their count sets its maximum of
     * 6.
     */
    int[] imgIds = new int[]{R.id.img1_near_visitor_view, R.id.img2_near_visitor_view, R.id.img3_near_visitor_view,
            R.id.img4_near_visitor_view, R.id.img5_near_visitor_view, R.id.img6_near_visitor_view};

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs the activity's lifecycle calls forwarded to it. onPause and
        // onDestroy do the same.
        mv.onResume();
        if(!hasUm){
            Um.get().eve_CommunityDetail(context);
            hasUm=true;
        }

        if (mPaav != null) {
            mPaav.setResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv.onPause();
        if (mPaav != null) {
            mPaav.setPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map, its controller and the share bitmap, and drops this activity's RxBus
        // subscriptions before the base class tears down.
        mv.onDestroy();
        if (mapController != null) {
            mapController.destroey();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mPaav != null) {
            mPaav.setDestroy();
        }
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning screen turns map-tap navigation back on, including the explore screen
        // opened by the map touch listener.
        canSkip = true;
    }

    /**
     * Subscribes only while logged out, since an already logged-in user has no pending login
     * origin to handle.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) {
            return;
        }

        EventListence eventListence = new EventListence<LoginSuccessEvent>() {

            @Override
            public void callBack(LoginSuccessEvent t) {
                //用户信息失效，重新获取
                user = Tool.getUser();
                accId = UserInfoValue.getMyAccId();
                GlideUtils.glideIcon(context, user == null ? "" : user.getIcon(), (ImageView) findViewById(R.id.riv_user));
                // Events from other screens refresh the user and avatar here and stop. Our own
                // origin tags are the class name plus a suffix, so "CommuntityShowActivity_1"
                // leaves "_1" after the replace.
                if (!t.eventName.contains(className)) {
                    return;
                }
                switch (t.eventName.replace(className, "")) {
                    case "_1": //登录成功执行加入操作
                        isLogInAdd = true;
                        initData();
                        break;
                    case "_2":
                        showErrorDialog();
                        break;
                    case "_3":
                        mCommunityFaBuDialog.show();
                        break;
                }
            }
        };
        Tool.subLogInEvent(this, eventListence);
    }

    private CommunityLocal mCommunityLocal;
    private boolean canSkip = true;

    /**
     * Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK. Android requires that flag
     * when starting an activity from a non-activity context.
     */
    public static void start(Context context, String communityId) {
        Intent intent = new Intent(context, CommuntityShowActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentId", communityId);
        context.startActivity(intent);
    }

    /**
     * Same as start(Context, String), plus a fromType value that onCreate stores in mFromType.
     */
    public static void start(Context context, String communityId, int fromType) {
        Intent intent = new Intent(context, CommuntityShowActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentId", communityId);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    private List<CommunityMember> agents;

    /**
     * Stays null until a detail response succeeds.
     */
    public String getCommunityCity() {
        return city;
    }

    public String getCommunityCityId() {
        return cityId;
    }

    /**
     * On an added post the header collapses and the publish icon shows, bringing the list into
     * view. A removal only decrements the count.
     */
    public void setReleaseaChangeMomentMum(boolean isAdd) {
        changePostNum(isAdd ? 1 : -1);
        if(isAdd) {
            appBarLayout.setExpanded(false);
            ivFuBu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the second tag's sort value, the same default that clickMoment uses when "全部" is
     * selected. It needs at least two tags.
     */
    public String getnFirstStor() {
        return sortListTwo.get(1).sort;
    }
}
