/*
 * Displays the detail page of one new-build housing project. The project record comes either from
 * an Intent extra or from HouseClient, and the page fills a long scroll view with a media header,
 * prices and tags, discounts, live broadcasts, floor plans, advisers, news, comments, surroundings
 * and recommendations. initNetData fills the page from the shared mData record and then calls
 * initTitle. initTitle measures each visible section through a chain of one-shot layout listeners
 * and stores cumulative scroll offsets in mTag and mTagHeight. The scroll listener drives
 * setAlpha, which fades in the title bar, docks the section tab strip at the top and highlights
 * the section scrolled past, while tab clicks scroll back to the stored offsets. Actions wait for
 * hadNetOk and login, and a login started here comes back as a LoginSuccessEvent whose suffix
 * picks the action to replay after reloading.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.evtavel.Consts;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.HouseSignUpActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.house.HouseDetailsViewPagerAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.house.UserSubscription;
import com.evtavel.net.buz.entity.house.see_house.SignUpBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.reminder.ReminderItem;
import com.evtavel.net.buz.ui.helper.reminder.ReminderManager;
import com.evtavel.net.buz.ui.helper.reminder.ReminderSettings;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.HouseAgentView;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.NewPositionAndAroundView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.PlaceholderUtil;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseDianPingView;
import com.evtavel.net.buz.view.HouseHuXingView;
import com.evtavel.net.buz.view.HouseLiveView;
import com.evtavel.net.buz.view.HouseNewsView;
import com.evtavel.net.buz.view.HouseTuiJianListView;
import com.evtavel.net.buz.view.HouseVisitorViewNew;
import com.evtavel.net.buz.view.scrollview.HouseDetailsScrollView;
import com.evtavel.net.buz.view.scrollview.ScrollViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing View.OnClickListener routes every header, tab and action view through the single
 * switch in onClick. Implementing ReminderManager.UnreadNumChangedCallback lets the chat badges
 * follow unread counts pushed by ReminderManager.
 */
public class NewHouseDetailsActivity extends BaseActivity implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback {

    /**
     * ------------------------ 整体上布局 ------------------------------------------------------------------------
     */
    private String mType = "6001";
    /**
     * onCreate assigns this to the most recently created page. Dialog and network callbacks use it
     * as their Context, and the bottom menu's second option finishes whichever page it points to.
     */
    public static NewHouseDetailsActivity instance;
    private View mViewBody;
    private RelativeLayout mHeadView;
    private LinearLayout mLlInfo;
    private HouseTuiJianListView mHouseTuiJianListView;
    private HouseHuXingView mHuxingView;
    private HouseVisitorViewNew mVisitorView;
    private HouseAgentView mAgentView;
    private RelativeLayout mTitleParent;
    private View mTitleLine;
    private RelativeLayout rlTop;
    private RelativeLayout rlBottom;
    private HouseDetailsScrollView mScrollView;
    // 标题栏
    private ImageView mImgReturn, mImgFenXiang, ivPk, ivChat, iv_jump_live;
    private TextView mTitle, tvPk, chatNum, chatNum1, pkNum, pkNum1;
    /**
     * These are static, so every new page overwrites them in initView and they point at the most
     * recently created page. initNetData and the favourite callbacks change their image and text.
     */
    public static ImageView mImgShouCang;
    public static TextView tvCollect;
    private View llPk;
    /**
     * ------------------------ 头部 ------------------------------------------------------------------------
     */
    // 图片
    private ImageView mImgFirst;
    private ViewPager mImgBigVp;
    private TextView mTvLittleImgNum, tvVideo, tvVr, tvVideo360, tvPics, tv_400Call;
    private LinearLayout mImgNumParent;
    // 中间部分
    private LinearLayout llHouseInquiry;
    private LinearLayout llInquiry;
    private HorizontalScrollView svInquiry;
    private ImageView ivInquiry;
    private View seeHouseGroup;
    private View mCallPhoneView, rl_400Call;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    private TextView mPriceNewHouseDetailsActivity00;
    private ImageView ivVideoOpen;
    private TextView tvHouseName, tvShortName;
    private LinearLayout mAddrParent;
    private TextView mAddr;
    private TextView tv_zhengnum;
    /**
     * ------------------------ 中间 ------------------------------------------------------------------------
     */
    // 位置及周边
    private NewPositionAndAroundView mPaav;
    private HouseNewsView mDongtaiView, mNewsView;
    private HouseDianPingView mDianpingView;
    // 建筑面积等信息
    private LinearLayout mHouseInfoStr;
    private RoundedImageView mImgHouseInfo;
    private TextView tvBuildingCount;
    private LinearLayout mImgCalculator;
    private ImageView mImgSeeHouse;
    // 实播
    private HouseLiveView mZhiboView;
    // 广告轮播
    private HouseMainFragmentBanner banner_adSlot1_1;
    //动态
    private View ll_bj, ll_dt, ll_dt1;
    private ImageView iv_bj, iv_dt, iv_dt1;
    private TextView tv_bj, tv_dt, tv_dt1;
    //实播
    private View llLiveInfo;
    private TextView liveTitle, liveType;
    //价格
    private View llAllPrice, llPriceDes, llHouseType, llStarTime, llDiscount, llHouseDes, rlSale, rlYhui;
    private TextView tvPriceAll, tvPriceDes, tvHouseType, tvStarTimeTitle, tvStarTime, tvHouseDes, tvTan, tvSaleIntro, tvSaleOk, tvYhuiTitle, tvYhuiVal, tvYhuiOk;
    private MyListView mlvDiscount;
    private DiscountListAdapter disAdapter;
    /**
     * ------------------------ 下 ------------------------------------------------------------------------
     */
    private RecyclerView rcView;
    private RecycleTagAdapter rcAdapter;

    private BottomMenuDialog bottomMenuDialog;
    /**
     * ------------------------ 数据 ------------------------------------------------------------------------
     */
    private ZBDetailBean zbDetailBean;

    /**
     * This is the project record that all fill and click code reads. It stays null until one of
     * the two paths in initData assigns it, which is why most click cases return early while
     * hadNetOk is false.
     */
    private NewHouseDetailEntity.DataBean mData;
    /**
     * Holds the adviser members. For a city agent it is filled from mData.kefu, otherwise from
     * getAgentList, and it is replaced by the list returned for request code 1010.
     */
    private List<CommunityMember> mAgegtList = new ArrayList<>();
    /**
     * It is -1 unless the page was opened through the startActivityForResult overload. Any other
     * value is passed to setResult as the result code on back press or on the return button.
     */
    private int requestCode = -1;
    /**
     * hadNetOk becomes true once either path of initData has a record. Share, favourite, consult,
     * map and call actions return without effect until then. hasOnLine is true when the record
     * names an online service account.
     */
    private boolean hadNetOk = false, hadPhone = false, hadJoinAgent, hasOnLine;
    /**
     * Total number of pictures across all album groups, counted in initNetData and shown as the
     * "共N张" count when the picture tab is active.
     */
    private int imgSize = 0;

    /**
     * Background images for discount cards. initNetData picks index 0, 1, 2 or 3 for discount
     * types 1, 2, 3 and 9 respectively.
     */
    private Integer[] disCountImg = new Integer[]{
            R.mipmap.yhxx_bg_zc, R.mipmap.yhxx_bg_yy, R.mipmap.yhxx_bg_hd, R.mipmap.yhxx_bg_zdy
    };

    /**
     * isTan records whether the intro text is expanded. mDiscountShown limits the auto-popping
     * discount dialogs to the first fill. mIsSignUp chooses sign-up type 3 instead of 2 for the
     * tour screen.
     */
    private boolean mIsCityAgent, isShouCang, isTan, mIsSignUp, mDiscountShown;
    /**
     * onDestroy sends the cancel broadcast only when the last successful toggle removed the
     * favourite, that is, when this holds 1.
     */
    private int collectNum;//收藏状态变化，1：取消收藏，2：已收藏

    /**
     * The text and underline views of the tab strips, indexed by tab position. The arrays without
     * a suffix belong to the section strip and the arrays with suffix 1 to the inquiry strip.
     */
    private TextView[] serviceItemTvs, serviceItemTvs1;
    private View[] itemBottoms, itemBottoms1;
    private ArrayList<String> mTag = new ArrayList<>();
    private ArrayList<String> mTagInquiry = new ArrayList<>();
    /**
     * Scroll offset of each section, kept parallel to mTag. Entries are appended in page order
     * from sums of non-negative heights, so the values grow along the list.
     */
    private ArrayList<Integer> mTagHeight = new ArrayList<>();
    /**
     * viewWidth receives a fixed 150 dp per section tab. viewWidth1 receives the measured width of
     * each inquiry tab, in the order their posted runnables run.
     */
    private List<Integer> viewWidth = new ArrayList<>(), viewWidth1 = new ArrayList<>(); //存储item的宽度
    /**
     * Section heights in pixels, measured by initTitle and the chain of init*Height steps. Several
     * of them add a fixed pixel amount (56, 30 or 32) on top of the measured value before being
     * summed into the offsets.
     */
    private int headHeight,saleHeight = 0,infoHeight,adsHeight = 0, houseInfoHeight, dianPingHeight, houseDesHeight, inquiryHeight, discountHeight, huxingHeight, liveHeight, agentViewHeight, newsViewHeight, dtaiViewHeight, aroundHeight, callHeight = 0;
    private int rlBottomHeight, titleHeight;

    private String mFenXiangTitle, mFenXiangContent, mFenXiangURL, mFenXiangImg;

    private String mHouseId, mHouseType1;

    /**
     * Auto-advance interval of the picture pager in milliseconds. It is also the delay before
     * auto-advance resumes after the user lifts a finger.
     */
    private int mTime = 3000;
    /**
     * mIsFirst lets setImageViewPager start the auto-advance loop only once, even when the picture
     * tab calls it again. mIsHave255 records that the title bar has already been set fully opaque.
     */
    private boolean mIsFirst = true, mIsHave255;

    /**
     * The media click handler reads this to choose which list's first image URL to send to the
     * gallery screen.
     */
    private int nowType = 1;//默认类型1：头条，2：360，3：vr，4：相册

    //图片轮播参数
    private int mPosition, mPositionCurrent;

    /**
     * Filled by getHouseLive from the live-list response. If it is still empty when initLiveHeight
     * runs, the page gets no live section tab.
     */
    private List<VideoBean> liveData = new ArrayList<>();
    /**
     * The project's own live entry, taken from liveInfo in the detail response. The live row and
     * the bottom menu's third option open it through setItem.
     */
    private VideoBean videoBean;
    private NewVideoBean.DataBean liveInfonew;

    /**
     * Keeps getHouseLive from starting overlapping requests. It is cleared when a fetch starts and
     * set back on OkGo success or error and on LiveClient errors.
     */
    private boolean canNet = true;

    /**
     * Drives the picture pager. Each message moves one page forward and schedules the next message
     * after mTime, so a single message keeps the loop running until removeCallbacksAndMessages
     * clears the queue. The message code is never inspected.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPositionCurrent++;
            mImgBigVp.setCurrentItem(mPositionCurrent);
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    };

    /**
     * Opens the page by project id and type, so initData fetches the record from the network. A
     * null name is stored as an empty string.
     */
    public static void start(Context context, String houseId, String houseType1, String houseName) {
        Intent intent = new Intent(context, NewHouseDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("houseName", houseName == null ? "" : houseName);
        context.startActivity(intent);
    }

    /**
     * Opens the page with a ready record. initData then skips the network request and fills the
     * page directly from this bean.
     */
    public static void start(Context context, NewHouseDetailEntity.DataBean bean) {
        Intent intent = new Intent(context, NewHouseDetailsActivity.class);
        intent.putExtra("newHouseDetailsData", bean);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a result. requestCode is stored as an extra too, and the page hands it
     * back as its result code on back press or on the return button.
     */
    public static void start(BaseActivity activity, String houseId, String houseType1, int requestCode) {
        Intent intent = new Intent(activity, NewHouseDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("houseName", "");
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * When the page was opened for a result, back sets requestCode as the result and finishes
     * here, returning false instead of passing the key on. Otherwise the default back handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && requestCode != -1) {
            setResult(requestCode);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order matters. Extras are read first, views are bound before any callback touches them,
     * and the loading view is shown before initData starts. The NEWHOUSEDETAIL flag marks an open
     * detail page until onDestroy deletes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_details);
        LocalValue.saveSingleString(CommenStaticData.NEWHOUSEDETAIL, "" + "house");
        instance = this;
        initIntent();
        initTitleBar();
        initView();
        getChangeHolder().showLoadingView();
        initData();
        getHouseLive();
        subLogInEvent();
        createDialog();
        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        setMsgUnread();
    }

    /**
     * The bottom menu handles three positions. Position 0 does nothing, position 1 closes the
     * personal page and detail pages, and position 2 closes running players and live rooms and
     * then opens this project's live entry.
     */
    private void createDialog() {
        bottomMenuDialog = new BottomMenuDialog(instance, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // As with the NEWHOUSEDETAIL flag set in onCreate and deleted in
                        // onDestroy, a non-empty stored string is taken to mean that the matching
                        // screen is open.
                        if(!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                            MeMainActivity.instance.finish();
                        }
                        if(!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                            NewHouseDetailsActivity.instance.finish();
                        }
                        instance.finish();
                        break;
                    case 2:
                        // Any open vertical or horizontal video player and live room is closed
                        // before a new one opens. Each static instance is null-checked first.
                        if(!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if(VideoPlayerActivity.instance!=null) {
                                VideoPlayerActivity.instance.finish();
                            }
                            if(VideoPlayerHorizontalActivity.instance!=null) {
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if(!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if(LiveRoomActivity.instance!=null) {
                                LiveRoomActivity.instance.finish();
                            }
                            if(LiveRoomHorizontalActivity.instance!=null) {
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                        instance.finish();
                        // finish only schedules the close, so setItem can still start the player
                        // or live room from this instance afterwards.
                        setItem(videoBean);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * requestCode defaults to -1. A non-null newHouseDetailsData bean switches initData to the
     * local path and makes it take mHouseId from the bean.
     */
    private void initIntent() {
        final Intent intent = getIntent();
        mHouseId = intent.getStringExtra("houseId");
        mHouseType1 = intent.getStringExtra("houseType1");
        requestCode = intent.getIntExtra("requestCode", -1);
        mNewHouseDetailData = (NewHouseDetailEntity.DataBean) intent.getSerializableExtra("newHouseDetailsData");
        DLog.log(mHouseId + "-------mHouseType1--------" + mHouseType1);
    }

    /**
     * On API 19 and later the status bar is made translucent so the content draws behind it. Both
     * spacer bars are then given the status bar height, which keeps the title rows below it.
     */
    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mLineBar = findViewById(R.id.liner_bar_new_house_details_activity);
            LinearLayout liner_bar1 = findViewById(R.id.liner_bar1_new_house_details_activity);
            LinearLayout.LayoutParams lineBarParams = (LinearLayout.LayoutParams) mLineBar.getLayoutParams();
            lineBarParams.height = ScreenUtil.getStatusBarHeight(mBaseActivity);
            LinearLayout.LayoutParams linerBar1Params = (LinearLayout.LayoutParams) liner_bar1.getLayoutParams();
            linerBar1Params.height = ScreenUtil.getStatusBarHeight(mBaseActivity);
            mLineBar.setLayoutParams(lineBarParams);
            liner_bar1.setLayoutParams(linerBar1Params);
        }
    }

    /**
     * Status-bar spacer whose background alpha follows the title bar fade in setAlpha and
     * setFirstTitleAlpha.
     */
    private LinearLayout mLineBar;

    /**
     * Binds every view and click listener, builds the fixed three-tab inquiry strip and installs
     * the scroll listener. No project data is set here; it arrives later through initData and
     * getHouseLive.
     */
    private void initView() {
        initChangeHolder();
        mViewBody = findViewById(R.id.viewBody);
        mHeadView = findViewById(R.id.images_second_house_details_activity);
        mHeadView.setFocusable(true);
        mLlInfo = findViewById(R.id.ll_info);
        mHouseTuiJianListView = findViewById(R.id.newHouseDetails_tongloupan);
        mHouseTuiJianListView.setAdapterType(mType);
        // The same-project list starts hidden. setTongLouPanTuiJian later gives it data and a
        // title.
        UITool.setViewGoneOrVisible(false, mHouseTuiJianListView);
        mHuxingView = findViewById(R.id.newHouseDetails_huxing);
        mVisitorView = findViewById(R.id.newHouseDetails_vistor);
        mAgentView = findViewById(R.id.houseAgent_view);
        mAgentView.setTvTitle("置业顾问");
        mTitleParent = findViewById(R.id.titleBar_new_house_details_activity);
        mTitleLine = findViewById(R.id.titleLine_new_house_details_activity);
        mScrollView = findViewById(R.id.scrollView);
        /** * ------------------------ 整体上布局 ------------------------------------------------------------------------*/
        // 标题栏
        mImgReturn = findViewById(R.id.imgReturn_new_house_details_activity00);
        mImgReturn.setOnClickListener(this);
        findViewById(R.id.imgReturn1_new_house_details_activity00).setOnClickListener(this);
        mTitle = findViewById(R.id.title_new_house_details_activity00);
        mImgShouCang = findViewById(R.id.imgShouCang_new_house_details_activity00);
        mImgFenXiang = findViewById(R.id.imgFenXiang_new_house_details_activity00);
        findViewById(R.id.ll_shouCang).setOnClickListener(this);
        mImgFenXiang.setOnClickListener(this);
        tvCollect = findViewById(R.id.tv_collect);
        findViewById(R.id.imgFenXiang1_new_house_details_activity00).setOnClickListener(this);
        ivPk = findViewById(R.id.iv_pk);
        ivPk.setOnClickListener(this);
        findViewById(R.id.iv_pk1).setOnClickListener(this);
        pkNum = findViewById(R.id.pkNum);
        pkNum1 = findViewById(R.id.pkNum1);
        tvPk = findViewById(R.id.tv_pk);
        ivChat = findViewById(R.id.iv_chat);
        ivChat.setOnClickListener(this);
        findViewById(R.id.iv_chat1).setOnClickListener(this);
        chatNum = findViewById(R.id.chatNum);
        chatNum1 = findViewById(R.id.chatNum1);
        llPk = findViewById(R.id.ll_pk);
        llPk.setOnClickListener(this);

        iv_jump_live = findViewById(R.id.iv_jump_live);

        mImgFirst = findViewById(R.id.img_new_house_detail_activity);
        mImgBigVp = findViewById(R.id.imgBig_new_house_detail_activity);
        mImgNumParent = findViewById(R.id.imgNumParent_new_house_detail_activity);
        mTvLittleImgNum = findViewById(R.id.imgNumLittle_new_house_details_activity);
        /** * ------------------------ 头部 ------------------------------------------------------------------------*/
        //中间部分
        seeHouseGroup = findViewById(R.id.seeHouseGroup_new_house_details_activity);
        seeHouseGroup.setOnClickListener(this);
        mCallPhoneView = findViewById(R.id.telephoneParent_new_house_details_activity);
        mCallPhoneView.setOnClickListener(this);
        findViewById(R.id.seeMoreParent_house_details_activity).setOnClickListener(this);
        tvHouseName = findViewById(R.id.houseName_new_house);
        tvShortName = findViewById(R.id.tv_shortName);
        mPriceNewHouseDetailsActivity00 = findViewById(R.id.price_new_house_details_activity00);
        mAddrParent = findViewById(R.id.addrParent_new_house_details_activity00);
        mAddrParent.setOnClickListener(this);
        mAddr = findViewById(R.id.addr_new_house_details_activity00);
        tv_zhengnum = findViewById(R.id.tv_zhengnum);

        /**------------------------  中间 ------------------------------------------------------------------------ */
        // 位置及周边
        mPaav = findViewById(R.id.paav_new_house_details_activity);
        mDongtaiView = findViewById(R.id.dongtaiView);
        mDongtaiView.setTvTitle("楼盘动态");
        mNewsView = findViewById(R.id.newsView);
        mNewsView.setTvTitle("买房必看");
        mDianpingView = findViewById(R.id.dianpingView);
        mDianpingView.setTvTitle("楼盘评论");
        mZhiboView = findViewById(R.id.zhiboView);
        mZhiboView.setTvTitle("楼盘实播");
        // 建筑面积等信息
        mHouseInfoStr = findViewById(R.id.houseInfoStr_new_house_details_activity);
        mHouseInfoStr.setOnClickListener(this);
        mImgHouseInfo = findViewById(R.id.imgHouseInfo_new_house_details_activity);
        tvBuildingCount = findViewById(R.id.tv_buildingCount);
        mImgCalculator = findViewById(R.id.housePriceCalulator_new_house_details_activity00);
        mImgCalculator.setOnClickListener(this);
        mImgSeeHouse = findViewById(R.id.imgHouseTour_new_house_details_activity);
        mImgSeeHouse.setOnClickListener(this);

        banner_adSlot1_1 = findViewById(R.id.banner_adSlot1_1);
        tvVr = findViewById(R.id.tv_vr);
        tvVideo360 = findViewById(R.id.tv_video360);
        tvVideo = findViewById(R.id.tv_video);
        tvPics = findViewById(R.id.tv_pics);
        tvVr.setOnClickListener(this);
        tvVideo360.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvPics.setOnClickListener(this);
        mImgFirst.setOnClickListener(this);

        //视频
        ivVideoOpen = findViewById(R.id.iv_videoOpen);
        ivVideoOpen.setOnClickListener(this);

        ll_bj = findViewById(R.id.ll_bjtxing);
        iv_bj = findViewById(R.id.iv_bjtxing);
        tv_bj = findViewById(R.id.tv_bjtxing);
        ll_dt = findViewById(R.id.ll_dttxing);
        iv_dt = findViewById(R.id.iv_dttxing);
        tv_dt = findViewById(R.id.tv_dttxing);
        ll_dt1 = findViewById(R.id.ll_dttxing1);
        iv_dt1 = findViewById(R.id.iv_dttxing1);
        tv_dt1 = findViewById(R.id.tv_dttxing1);
        ll_bj.setOnClickListener(this);
        ll_dt.setOnClickListener(this);
        ll_dt1.setOnClickListener(this);

        llLiveInfo = findViewById(R.id.ll_liveInfo);
        liveTitle = findViewById(R.id.tv_title);
        liveType = findViewById(R.id.tv_vType);
        llLiveInfo.setOnClickListener(this);

        llAllPrice = findViewById(R.id.ll_allPrice);
        tvPriceAll = findViewById(R.id.tv_priceAll);
        llPriceDes = findViewById(R.id.ll_priceDes);
        llPriceDes.setOnClickListener(this);
        tvPriceDes = findViewById(R.id.tv_priceDes);
        llHouseType = findViewById(R.id.ll_houseType);
        llHouseType.setOnClickListener(this);
        tvHouseType = findViewById(R.id.tv_houseType);
        llStarTime = findViewById(R.id.ll_starTime);
        tvStarTimeTitle = findViewById(R.id.tv_starTimeTitle);
        tvStarTime = findViewById(R.id.tv_starTime);
        llDiscount = findViewById(R.id.ll_discount);
        mlvDiscount = findViewById(R.id.mlv_discount);
        disAdapter = new DiscountListAdapter();
        mlvDiscount.setAdapter(disAdapter);
        llHouseDes = findViewById(R.id.ll_houseDes);
        tvHouseDes = findViewById(R.id.tv_houseDes);
        tvTan = findViewById(R.id.tv_tan);
        /**------------------------ 下 ------------------------------------------------------------------------ */
        rlTop = findViewById(R.id.rl_top);
        rlBottom = findViewById(R.id.rl_bottom);
        horizontalScrollView = findViewById(R.id.sv);
        linearLayout = findViewById(R.id.ll);

        // Every scroll change goes to setAlpha, which drives the title fade, the docking of the
        // tab strip and the highlighted section tab.
        mScrollView.setmScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                setAlpha(y);
            }
        });

        rcView = findViewById(R.id.rcView);
        // A one-row horizontal staggered grid, so the tag chips lay out along a single scrolling
        // line.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL);
        rcView.setLayoutManager(layoutManager);
        rcAdapter = new RecycleTagAdapter();
        rcView.setAdapter(rcAdapter);

        rlSale = findViewById(R.id.rl_sale);
        tvSaleIntro = findViewById(R.id.tv_sale_intro);
        tvSaleOk = findViewById(R.id.tv_sale_ok);
        tvSaleOk.setOnClickListener(this);
        findViewById(R.id.ll_yybjia).setOnClickListener(this);
        rl_400Call = findViewById(R.id.rl_400Call);
        tv_400Call = findViewById(R.id.tv_400Call);
        findViewById(R.id.iv_400Call).setOnClickListener(this);


        llHouseInquiry = findViewById(R.id.ll_houseInquiry);
        svInquiry = findViewById(R.id.sv_inquiry);
        llInquiry = findViewById(R.id.ll_inquiry);
        findViewById(R.id.tv_inquiryOk).setOnClickListener(this);
        ivInquiry = findViewById(R.id.iv_inquiry);

        // The inquiry strip always has exactly these three tabs. Their positions 0, 1 and 2 match
        // the background images chosen in the click handler below.
        mTagInquiry.add("成交价查询");
        mTagInquiry.add("余房查询");
        mTagInquiry.add("备案价查询");

        if (!Tool.isEmptyList(mTagInquiry)) {
            serviceItemTvs1 = new TextView[mTagInquiry.size()];
            itemBottoms1 = new View[mTagInquiry.size()];
            for (int i = 0; i < mTagInquiry.size(); i++) {
                // Each tab inflates the shared tab item with a null parent. When addView is called
                // on the LinearLayout, the tab receives default layout params.
                View tabView = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = tabView.findViewById(R.id.tv_name);
                final View bottom = tabView.findViewById(R.id.view_bottom);
                //设置数值
                nameTv.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                nameTv.setText(mTagInquiry.get(i));
                //打tag
                nameTv.setTag(i);
                //初始化textsize
                nameTv.setTextSize(14);
                nameTv.setBackgroundResource(R.color.white2_ffffff);
                // The width is read in a posted runnable, after the tab has been measured. The
                // widths go into viewWidth1 in the order the runnables run, and tab 0 starts
                // selected with the blue text, the underline and the first query image.
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        viewWidth1.add(nameTv.getMeasuredWidth());
                        if ((int) nameTv.getTag() == 0) {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                            bottom.setVisibility(View.VISIBLE);
                            bottom.setBackgroundResource(R.color.blue_0097FF);
                            ivInquiry.setImageResource(R.mipmap.lpcx_cjj_bg);
                        } else {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.black_303133));
                            bottom.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                //给数组赋值
                serviceItemTvs1[i] = nameTv;
                itemBottoms1[i] = bottom;
                llInquiry.addView(tabView);
            }
            // The index is stored again as the tag so the shared click handler can recover the tab
            // position from the clicked view.
            for (int j = 0; j < serviceItemTvs1.length; j++) {
                serviceItemTvs1[j].setTag(j);
                itemBottoms1[j].setTag(j);
                // A click recolours every inquiry tab, swaps the background image to match the
                // chosen query, and scrolls the strip so the chosen tab comes into view.
                serviceItemTvs1[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPosition = (int) v.getTag();

                        for (int i = 0; i < serviceItemTvs1.length; i++) {
                            if (currPosition == i) {
                                serviceItemTvs1[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                                itemBottoms1[i].setBackgroundResource(R.color.blue_0097FF);
                                itemBottoms1[i].setVisibility(View.VISIBLE);
                                if(i==0) {
                                    ivInquiry.setImageResource(R.mipmap.lpcx_cjj_bg);
                                } else if(i==1) {
                                    ivInquiry.setImageResource(R.mipmap.lpcx_yfcx_bg);
                                } else if(i==2) {
                                    ivInquiry.setImageResource(R.mipmap.lpcx_baj_bg);
                                }
                            } else {
                                serviceItemTvs1[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                                itemBottoms1[i].setVisibility(View.INVISIBLE);
                            }
                        }

                        // scrollWidth is the width of tabs 0 through currPosition, and b is how
                        // far that right edge lies past the screen. Example: widths 300, 280 and
                        // 320 on a 1080 px screen give 900 - 1080 = -180 for the last tab, so
                        // nothing scrolls. The strip moves only when its current scroll is below
                        // b, and then to b plus 15 dp.
                        int scrollWidth = 0;

                        for (Integer width : viewWidth1.subList(0, currPosition + 1)) {
                            scrollWidth += width;
                        }
                        int b = scrollWidth - ScreenUtil.screenWidth;
                        if (svInquiry.getScrollX() < b) {
                            svInquiry.scrollTo(b + Tool.dip2px(15), 0);
                        }
                    }
                });
            }
        }

        rlYhui = findViewById(R.id.rl_yhui);
        tvYhuiTitle = (TextView) findViewById(R.id.tv_yhui_title);
        tvYhuiVal = (TextView) findViewById(R.id.tv_yhui_val);
        tvYhuiOk = (TextView) findViewById(R.id.tv_yhui_ok);

    }

    /**
     * Converts the list-style VideoBean into the NewVideoBean.DataBean the live room expects.
     * State "1" joins a live room, and state "2" plays a replay in a player chosen by screen
     * orientation. Any other state does nothing.
     */
    private void setItem(VideoBean item) {

        NewVideoBean.DataBean dataBean = new NewVideoBean.DataBean();
        dataBean.setCover(item.cover);
        dataBean.setDesc(item.desc);
        dataBean.setScreen(item.screen);
        dataBean.setTitle(item.title);
        NewVideoBean.DataBean.UserBean userBeans = new NewVideoBean.DataBean.UserBean();
        String id = item.id;
        dataBean.setUser(userBeans);
        // The string id is parsed into the bean's int id. A non-numeric id throws
        // NumberFormatException.
        dataBean.setId(Integer.parseInt(id));
        //根据直播状态判断视频或者直播
        if (item.state.equals("1")) {  //直播状态
            if (UserInfoValue.isLogin()) {
                // A logged-in user whose accid equals the entry's broadcaster gets only an
                // information dialog. Every other viewer, logged in or not, goes through
                // CommonClient.zhibo.
                if (item.accId.equals(UserInfoValue.get().accid)) {
                    UITool.showDialogOneButtonNoCancelable(this, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {
                    Log.i("=====实播====",new Gson().toJson(dataBean));
                    CommonClient.zhibo(this,""+dataBean.getId(),dataBean,1);
                }
            } else {
                Log.i("=====实播====",new Gson().toJson(dataBean));
                CommonClient.zhibo(this,""+dataBean.getId(),dataBean,1);
            }
        } else if (item.state.equals("2")) {
            // A replay without a URL is still uploading, so the user only gets a toast. With a
            // URL, screen 1 opens the vertical player and any other value the horizontal one.
            if (Tool.isEmpty(item.url)) {
                ToastUtil.showLong("视频上传中，请稍后重试");
            } else {
                if (item.screen == 1) {
                    VideoPlayerActivity.startActivity(instance, item.url,""+dataBean.getId(),1);
                } else {
                    VideoPlayerHorizontalActivity.startActivity(instance, item.url,""+dataBean.getId(),1);
                }

            }
        }
    }

    public void getHome(String voddieoId) {
        setItem(videoBean);
    }

    /**
     * Sets the title bar, its icons and the spacer to fully transparent before the data view
     * shows, matching setAlpha at scroll 0. The ImageViews take alpha as an int from 0 to 255,
     * while the title takes a float from 0 to 1.
     */
    private void setFirstTitleAlpha() {
        mTitleParent.getBackground().setAlpha(0);
        mTitleLine.getBackground().setAlpha(0);
        mLineBar.getBackground().setAlpha(0);
        mImgReturn.setAlpha(0);
        mImgFenXiang.setAlpha(0);
        ivPk.setAlpha(0);
        ivChat.setAlpha(0);
        mTitle.setAlpha(0);
    }

    /**
     * Fades the title bar in over the distance returned by Tool.getPx(300, false). Example: if
     * that distance is 600 px and scrollY is 150, alpha = (int)(0.25 * 255) = 63 and the title
     * alpha is 63 / 255 ≈ 0.25.
     */
    private void setAlpha(int scrollY) {
        if (scrollY <= Tool.getPx(300, false)) {
            int alpha = (int) (scrollY * 1.0 / Tool.getPx(300, false) * 255);
            if (alpha >= 255) {
                alpha = 255;
            }
            // Writes are skipped only when alpha is 255 and the bar has already been made opaque.
            // Repeated full-opacity scroll events then do no work, while every partial value is
            // still applied.
            if (alpha != 255 || !mIsHave255) {
                //解决快速滑动时，有时候不完全透明情况
                mIsHave255 = alpha == 255;
                mLineBar.getBackground().setAlpha(alpha);
                mTitleParent.getBackground().setAlpha(alpha);
                mTitleLine.getBackground().setAlpha(alpha);
                mImgReturn.setAlpha(alpha);
                mImgFenXiang.setAlpha(alpha);
                ivPk.setAlpha(alpha);
                ivChat.setAlpha(alpha);
                float alphaProgress = alpha / 255f;
                mTitle.setAlpha(alphaProgress);
            }
        } else {
            // Past the fade distance everything is forced fully opaque. This covers flings that
            // jump over the last partial step.
            mIsHave255 = true;
            mLineBar.getBackground().setAlpha(255);
            mTitleParent.getBackground().setAlpha(255);
            mTitleLine.getBackground().setAlpha(255);
            mImgReturn.setAlpha(255);
            mImgFenXiang.setAlpha(255);
            ivPk.setAlpha(255);
            ivChat.setAlpha(255);
            mTitle.setAlpha(1);
        }

        // The threshold is the scroll at which the in-page tab strip reaches the title bar: the
        // header, sale, info, banner and call heights, minus the title and strip heights. Before
        // re-adding, the strip is removed from both containers, because a view that still has a
        // parent cannot be added to another one.
        if(scrollY >= headHeight + saleHeight + infoHeight + adsHeight + callHeight - titleHeight - rlBottomHeight) {
            //吸顶显示
            rlTop.removeView(horizontalScrollView);
            rlBottom.removeView(horizontalScrollView);
            rlTop.addView(horizontalScrollView);
        } else {
            //放回原位
            rlBottom.removeView(horizontalScrollView);
            rlTop.removeView(horizontalScrollView);
            rlBottom.addView(horizontalScrollView);
        }

        // setClick runs for every section already passed. Offsets grow along the list, so the last
        // call leaves the deepest passed section highlighted. Example: with offsets [1230, 1686,
        // 2400] and scrollY 2000, index 1 ends up selected.
        for (int k = 0; k < mTagHeight.size(); k++) {

            if(scrollY >= mTagHeight.get(k)) {
                setClick(k);
            }
        }

    }

    /**
     * Record handed in by the bean launcher. When it is non-null, initData never sends a request.
     */
    private NewHouseDetailEntity.DataBean mNewHouseDetailData;

    /**
     * Has two paths. With no bean it requests the record, passing the user's accId and a live
     * flag, and fills the page in the callback; otherwise it fills immediately from the bean. It
     * runs again on error refresh, after a login from this page and from the live row click.
     */
    public void initData() {
        if (mNewHouseDetailData == null) {
            final RequestParam params = new RequestParam();
            params.add("id", mHouseId);
            params.add("accId", UserInfoValue.getMyAccId());
            params.add("houseType1", "" + mHouseType1);
            params.add("live", "live");
            HouseClient.getNewHouseShow(params, new Client.RequestCallback<NewHouseDetailEntity>() {
                @Override
                public void onSuccess(NewHouseDetailEntity result) throws JSONException {
                    Log.i("===我是详情2222222===",new Gson().toJson(result));
                    hadNetOk = true;
                    // A response without a project name is shown as the empty view, and nothing
                    // else is filled.
                    if (result == null || result.data.name == null) {
                        getChangeHolder().showEmptyView();
                        return;
                    }

                    if (!Tool.isEmptyList(result.ads)) {
                        banner_adSlot1_1.setVisibility(View.VISIBLE);
                        banner_adSlot1_1.setData(result.ads,true,10);
                    } else {
                        banner_adSlot1_1.setVisibility(View.GONE);
                    }

                    // The live row shows only when liveInfo has an id. State "1" is labelled as
                    // live now, "0" as a preview, and any other value as a replay, each with its
                    // own badge background.
                    videoBean = result.data.liveInfo;
                    if(videoBean!=null && !Tool.isEmptyStr(videoBean.id)) {
                        llLiveInfo.setVisibility(View.VISIBLE);
                        GlideUtils.glideItemImage(instance,videoBean.cover,iv_jump_live);
                        if (TextUtils.equals("1", videoBean.state)) {
                            liveType.setText("实播中");
                            liveType.setBackgroundResource(R.drawable.bg_rede83636);
                        } else if (TextUtils.equals("0", videoBean.state)){
                            liveType.setText("实播预告");
                            liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                        } else {
                            liveType.setText("实播回放");
                            liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                        }
                        // The badge is measured with UNSPECIFIED specs so its natural width is
                        // known before layout. Half of that width plus 2 is passed to Tool.SJ
                        // together with the title.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        liveType.measure(widthSpec,heightSpec);
                        int viewWidth = liveType.getMeasuredWidth();
                        Tool.SJ(instance,liveTitle,videoBean.title,viewWidth/2+2);
                        iv_jump_live.setVisibility(View.VISIBLE);
                    } else {
                        llLiveInfo.setVisibility(View.GONE);
                    }

                    setFirstTitleAlpha();

                    // mData must be assigned before initNetData, which reads it throughout.
                    // mIsCityAgent decides whether advisers come from kefu or from getAgentList.
                    getChangeHolder().showDataView(mViewBody);
                    NewHouseDetailsActivity.this.mData = result.data;
                    mIsCityAgent = TextUtils.equals(mData.cityAgentExist, "1");
                    initNetData();
                    // The comment section and the inquiry block appear only when the record's
                    // flags allow them. The comment view receives the project id, its type and the
                    // "house" source.
                    if(mData.canComment) {
                        mDianpingView.setVisibility(View.VISIBLE);
                        mDianpingView.setData(mData.id, mData.houseType1, true, "house");
                    }
                    if(mData.communityQuery) {
                        llHouseInquiry.setVisibility(View.VISIBLE);
                    } else {
                        llHouseInquiry.setVisibility(View.GONE);
                    }
                    setTongLouPanTuiJian();
                    initUserShow();
                    // Projects without a city agent fetch their advisers separately. An id of "0"
                    // skips that request.
                    if (!mIsCityAgent) {
                        DLog.log(mIsCityAgent + "---------" + NewHouseDetailsActivity.this.mData.cityAgentExist);
                        if (!NewHouseDetailsActivity.this.mData.id.equals("0")) {
                            getAgentList();
                        }
                    }
                    //判断从登录回来，执行方法
                    if (classNameType != -1 ) {
                        switch (classNameType) {
                            case 1:
                                if (!isShouCang) {
                                    shouCang();
                                }
                                break;
                            case 2:
                                seeHouseGroup.performClick();
                                break;
                            case 3:
                                mImgSeeHouse.performClick();
                                break;
                            case 4:
                                ll_bj.performClick();
                                break;
                            case 5:
                                ll_dt.performClick();
                                break;
                        }
                        // Resetting it means the replay happens once, and later reloads do not
                        // repeat it.
                        classNameType = -1;
                    }
                }

                @Override
                public void onStateError(int state, String message) {
                    getChangeHolder().showErrorView();
                }

                @Override
                public void onNetError(int netState) {
                    getChangeHolder().showErrorView();
                }
            });
        } else {
            // Fills the page from the passed bean without a request. mHouseId is taken from the
            // bean because this launcher passes no id, and it is set before getHouseLive sends it
            // as communityId. Subscriptions, the adviser fetch, ads and the live row are not
            // loaded on this path.
            mData = mNewHouseDetailData;
            hadNetOk = true;
            mHouseId = mData.id;
            initNetData();
            setTongLouPanTuiJian();
            if (mData.canComment) {
                mDianpingView.setVisibility(View.VISIBLE);
                mDianpingView.setData(mData.id, mData.houseType1, true, "house");
            }
        }
    }

    /**
     * Runs only for logged-in users. It asks for this user's subscriptions of type 1 (price-drop
     * notice) and type 2 (news reminder) for the project. Each returned subscription_id restyles
     * its button and is stored in mData, so the click handler knows whether to subscribe or to
     * cancel.
     */
    private void initUserShow() {
        if (UserInfoValue.isLogin()) {
            final RequestParam params = new RequestParam();
            params.add("mobile", Tool.getUser().getMobile());
            params.add("data_id", mHouseId);
            params.add("data_type[0]", 1);
            params.add("data_type[1]", 2);

            HouseClient.userShow(params, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    // Only a code of 200 is used. Any other code, like both error callbacks,
                    // leaves the buttons in their default state.
                    if (result.getInt("code") == 200) {
                        List<UserSubscription> userSubscription = JSON.parseArray(result.getString("data"), UserSubscription.class);
                        for (int i = 0; i < userSubscription.size(); i++) {
                            if (userSubscription.get(i).data_type == 1) {
                                setbianjia(userSubscription.get(i).subscription_id);
                                mData.price_change = userSubscription.get(i).subscription_id;
                            }
                            if (userSubscription.get(i).data_type == 2) {
                                setDongtai(userSubscription.get(i).subscription_id);
                                mData.dynamic = userSubscription.get(i).subscription_id;
                            }
                        }
                    }
                }

                @Override
                public void onStateError(int state, String message) {

                }

                @Override
                public void onNetError(int netState) {

                }
            });
        }
    }


    /**
     * Fills every section from mData in page order: advisers, favourite and call state, tags, map,
     * building info, titles, prices, house types, opening time, intro, media header,
     * recommendations, news, floor plans, discounts, compare state and the sale row. It ends with
     * initTitle, which needs all visibilities already set.
     */
    private void initNetData() {

        mVisitorView.setTvTitle("最新访客");
        mVisitorView.setVisitorData(mBaseActivity, mData.id + "", mData.visits);
        // The adviser view receives seven strings describing the project: id, type, image, name,
        // address, display price and the "newHouse" marker. SFChatKit receives the same list when
        // a chat starts from the consult button.
        if (!Tool.isEmptyList(mData.kefu)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(mData.id);
            arrayList.add(mData.houseType1);
            arrayList.add(mData.img);
            arrayList.add(mData.name);
            arrayList.add(mData.address);
            arrayList.add(mData.showPrice);
            arrayList.add("newHouse");
            hasOnLine = !(mData.onlineService == null || mData.onlineService.accId == null);
            DLog.log(hasOnLine + "--------------hasOnLine");
            mAgentView.setAgentData(mData.kefu, mData.id, arrayList, hasOnLine);
        }
        // isCollect 1 means the user has already saved the project. This seeds isShouCang, which
        // shouCang uses to choose between adding and deleting.
        isShouCang = mData.isCollect == 1;
        if (isShouCang) {
            mImgShouCang.setImageResource(R.drawable.shoucanghong);
            tvCollect.setText("已收藏");
        } else {
            mImgShouCang.setImageResource(R.mipmap.shoucanghui);
            tvCollect.setText("收藏");
        }
        // Calling is enabled only when both the display numbers and the dial numbers exist. The
        // call row then shows the first display number.
        hadPhone = !(Tool.isEmptyList(mData.mobile400) || Tool.isEmptyList(mData.mobile400Play));
        // A city agent's advisers are appended from kefu. addAll runs on every call, so a second
        // fill adds them again.
        if (mIsCityAgent && !Tool.isEmptyList(mData.kefu)) {
            mAgegtList.addAll(mData.kefu);
        }
        if (hadPhone) {
            mCallPhoneView.setBackgroundResource(R.drawable.button_blue109eff__rounded10);
            mCallPhoneView.setClickable(true);
            mCallPhoneView.setEnabled(true);
            rl_400Call.setVisibility(View.VISIBLE);
            tv_400Call.setText(mData.mobile400.get(0));
        } else {
            mCallPhoneView.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
            mCallPhoneView.setClickable(false);
            mCallPhoneView.setEnabled(false);
            rl_400Call.setVisibility(View.GONE);
        }

        // The consult button is disabled only when there is neither an online service account nor
        // any adviser.
        if ((mData.onlineService == null || mData.onlineService.accId == null) && Tool.isEmptyList(mData.kefu)) {
            seeHouseGroup.setBackgroundResource(R.drawable.button_green9cdba7__rounded10);
            seeHouseGroup.setClickable(false);
            seeHouseGroup.setEnabled(false);
        } else {
            seeHouseGroup.setBackgroundResource(R.drawable.button_green3ab850__rounded10);
            seeHouseGroup.setClickable(true);
            seeHouseGroup.setEnabled(true);
        }

        // Tags are collected in order: sale state, rent state, sale tag, secondary house types,
        // then labels. Tags whose text comes out empty are dropped. Every tag after the two states
        // is built with type 3.
        List<TagBean> tags = new ArrayList<>();

        TagBean sellTag = new TagBean(mData.sellState);
        if (!TextUtils.isEmpty(sellTag.tagStr)) {
            tags.add(sellTag);
        }
        TagBean rentTag = new TagBean(mData.rentState);
        if (!TextUtils.isEmpty(rentTag.tagStr)) {
            tags.add(rentTag);
        }

        if (!TextUtils.isEmpty(mData.saleTag)) {
            TagBean tag = new TagBean(3, mData.saleTag);
            tags.add(tag);
        }

        if (!Tool.isEmptyList(mData.houseType2Array)) {
            for (int i = 0; i < mData.houseType2Array.size(); i++) {
                TagBean tag = new TagBean(3, mData.houseType2Array.get(i));
                tags.add(tag);
            }
        }

        if (!Tool.isEmptyList(mData.label)) {
            for (int i = 0; i < mData.label.size(); i++) {
                TagBean tag = new TagBean(3, mData.label.get(i));
                tags.add(tag);
            }
        }

        rcAdapter.setDatas(tags);
        rcAdapter.notifyDataSetChanged();
        LogUtil.e("====tag====", new Gson().toJson(mData.surrounding));
        LogUtil.e("====tag222====", mData.longitude + "");
        LogUtil.e("====tag111====", mData.latitude + "");
        // The map view receives the surroundings, the address with the cover image and type code,
        // and the coordinates as strings. The building block appears only when a background
        // picture exists, and its caption shows the building count.
        mPaav.setSubData(mData.surrounding);
        mPaav.setAddress(mData.address, true, mData.img, "6001");
        mPaav.setLatLng(mData.latitude + "", mData.longitude + "");
        // 建筑面积等信息
        if (TextUtils.isEmpty(mData.buildingBackPic)) {
            mHouseInfoStr.setVisibility(View.GONE);
        } else {
            mHouseInfoStr.setVisibility(View.VISIBLE);
            GlideUtils.loadImageViewLoding(mBaseActivity, mData.buildingBackPic, mImgHouseInfo, R.mipmap.holder_rect, R.mipmap.error_rect);
            tvBuildingCount.setText("查看全部" + mData.buildingCount + "栋楼信息");
        }
        mTitle.setText(mData.name);
        tvHouseName.setText(mData.name);
        // The alias row is shown only when an alias exists. No branch here hides it again.
        if(!Tool.isEmpty(mData.aliasName)) {
            tvShortName.setVisibility(View.VISIBLE);
            tvShortName.setText("别名：" + mData.aliasName);
        }

        mPriceNewHouseDetailsActivity00.setText(mData.price);

        // Each optional row, such as total price and price info, is shown with its value when the
        // value is present and hidden otherwise.
        if (!Tool.isEmpty(mData.totalPrice)) {
            llAllPrice.setVisibility(View.VISIBLE);
            tvPriceAll.setText(mData.totalPrice);
        } else {
            llAllPrice.setVisibility(View.GONE);
        }

        if (!Tool.isEmpty(mData.priceInfo)) {
            llPriceDes.setVisibility(View.VISIBLE);
            tvPriceDes.setText(mData.priceInfo);
        } else {
            llPriceDes.setVisibility(View.GONE);
        }

        // Builds the house-type line with the project's own type first. Example: keys "1", "2" and
        // "3" with values A, B and C and houseType1 "2" give the buffer "A、C、", which is trimmed
        // to "A、C" and becomes "B、A、C", with the colour and underline covering the first
        // character.
        if (!Tool.isEmptyList(mData.houseType1Array)) {
            StringBuffer houseType1Buffer = new StringBuffer();
            String firstTypeStr = "";
            if (!Tool.isEmptyList(mData.houseType1Array)) {
                for (int i = 0; i < mData.houseType1Array.size(); i++) {
                    if (mData.houseType1Array.get(i).key.equals(mData.houseType1)) {
                        firstTypeStr = mData.houseType1Array.get(i).value;
                    } else {
                        houseType1Buffer.append(mData.houseType1Array.get(i).value.trim() + "、");
                    }
                }
            }
            String houseTypeStr = "";
            if (houseType1Buffer.length() > 0) {
                houseTypeStr = houseType1Buffer.substring(0, houseType1Buffer.length() - 1);
            }
            if (!Tool.isEmpty(firstTypeStr)) {
                if (houseTypeStr.length() == 0) {
                    houseTypeStr = firstTypeStr;
                } else {
                    houseTypeStr = firstTypeStr + "、" + houseTypeStr;
                }
            }
            // SPANNABLE makes getText return a Spannable, so the spans below can be set in place
            // without rebuilding the text.
            tvHouseType.setText(houseTypeStr, TextView.BufferType.SPANNABLE);
            Spannable textSpan = (Spannable) tvHouseType.getText();
            if (!Tool.isEmpty(firstTypeStr)) {
                textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_304D7E)), 0, firstTypeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textSpan.setSpan(new UnderlineSpan(), 0, firstTypeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Prefers the opening date. Otherwise it uses a description that is not "暂无资料", labelled
        // as a description, and otherwise the date label with "待定".
        if (!Tool.isEmpty(mData.openTime)) {
            tvStarTimeTitle.setText("开盘日期");
            tvStarTime.setText(mData.openTime);
        } else if(!Tool.isEmpty(mData.openTimeDesc) && !mData.openTimeDesc.equals("暂无资料")) {
            tvStarTimeTitle.setText("开盘描述");
            tvStarTime.setText(mData.openTimeDesc);
        } else {
            tvStarTimeTitle.setText("开盘日期");
            tvStarTime.setText("待定");
        }

        mAddr.setText(mData.address);
        if (!TextUtils.isEmpty(mData.preSalePermit)) {
            tv_zhengnum.setText(mData.preSalePermit);
        }

        // Line spacing is reset before the text is set. The line count is read in a posted
        // runnable after layout, and intros longer than 5 lines are clipped to 5 with an ellipsis
        // and get the expand toggle.
        if(!Tool.isEmpty(mData.intro)) {
            llHouseDes.setVisibility(View.VISIBLE);
            tvHouseDes.setLineSpacing(0, 1.0f);
            tvHouseDes.setText(mData.intro);
            tvHouseDes.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tvHouseDes.getLineCount();
                    if(lineCount>5) {
                        tvHouseDes.setMaxLines(5);
                        tvHouseDes.setEllipsize(TextUtils.TruncateAt.END);
                        tvTan.setVisibility(View.VISIBLE);
                        tvTan.setText("查看项目介绍详情 ∨");
                        isTan = false;
                    } else {
                        tvTan.setVisibility(View.GONE);
                    }
                }
            });
            // The toggle switches between 5 lines with an ellipsis and unlimited lines with no
            // ellipsis, and isTan records which state is showing.
            tvTan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isTan) {
                        tvHouseDes.setMaxLines(5);
                        tvHouseDes.setEllipsize(TextUtils.TruncateAt.END);
                        tvTan.setText("查看项目介绍详情 ∨");
                        isTan = false;
                    } else {
                        tvHouseDes.setMaxLines(Integer.MAX_VALUE);
                        tvHouseDes.setEllipsize(null);
                        tvTan.setText("收起项目介绍详情 ∧");
                        isTan = true;
                    }
                }
            });
        } else {
            llHouseDes.setVisibility(View.GONE);
        }

        // Counts every picture across all album groups. For example, groups of 4, 3 and 5 images
        // give imgSize 12.
        if (!Tool.isEmptyList(mData.imgList.data)) {
            for (int i = 0; i < mData.imgList.data.size(); i++) {
                for (int j = 0; j < mData.imgList.data.get(i).data.size(); j++) {
                    imgSize++;
                }
            }
        }
        // The header shows the first available media in the order video, 360, VR, pictures, then a
        // placeholder. nowType becomes 1, 2, 3 or 4 accordingly, that tab turns blue, and every
        // other available kind gets a white tab.
        if (!Tool.isEmpty(mData.videoList.firstImage)) {
            nowType = 1;
            tvVideo.setVisibility(View.VISIBLE);
            mImgBigVp.setVisibility(View.GONE);
            mImgFirst.setVisibility(View.VISIBLE);
            GlideUtils.glideItemImage(instance, mData.videoList.firstImage, mImgFirst);
            setTvBgBlue(tvVideo);
            ivVideoOpen.setVisibility(View.VISIBLE);
            ivVideoOpen.setImageResource(R.mipmap.nlist_shipin_big);
            mTvLittleImgNum.setText("共" + mData.videoList.data.size() + "条");
            if (!Tool.isEmpty(mData.video360List.firstImage)) {
                tvVideo360.setVisibility(View.VISIBLE);
                setTvBgWhite(tvVideo360);
            } else {
                //无360
                tvVideo360.setVisibility(View.GONE);
            }
            if (!Tool.isEmpty(mData.vrList.firstImage)) {
                tvVr.setVisibility(View.VISIBLE);
                setTvBgWhite(tvVr);
            } else {
                //无VR
                tvVr.setVisibility(View.GONE);
            }
            if (!Tool.isEmpty(mData.imgList.firstImage)) {
                tvPics.setVisibility(View.VISIBLE);
                setTvBgWhite(tvPics);
            } else {
                //无图片
                tvPics.setVisibility(View.GONE);
            }
        } else {
            //无头条
            tvVideo.setVisibility(View.GONE);
            if (!Tool.isEmpty(mData.video360List.firstImage)) {
                nowType = 2;
                tvVideo360.setVisibility(View.VISIBLE);
                mImgBigVp.setVisibility(View.GONE);
                mImgFirst.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(instance, mData.video360List.firstImage, mImgFirst);
                setTvBgBlue(tvVideo360);
                ivVideoOpen.setVisibility(View.VISIBLE);
                ivVideoOpen.setImageResource(R.mipmap.ic_360_large);
                mTvLittleImgNum.setText("共" + mData.video360List.data.size() + "条");

                if (!Tool.isEmpty(mData.vrList.firstImage)) {
                    tvVr.setVisibility(View.VISIBLE);
                    setTvBgWhite(tvVr);
                } else {
                    //无VR
                    tvVr.setVisibility(View.GONE);
                }
                if (!Tool.isEmpty(mData.imgList.firstImage)) {
                    tvPics.setVisibility(View.VISIBLE);
                    setTvBgWhite(tvPics);
                } else {
                    //无图片
                    tvPics.setVisibility(View.GONE);
                }
            } else {
                //无360
                tvVideo360.setVisibility(View.GONE);
                if (!Tool.isEmpty(mData.vrList.firstImage)) {
                    nowType = 3;
                    tvVr.setVisibility(View.VISIBLE);
                    mImgBigVp.setVisibility(View.GONE);
                    mImgFirst.setVisibility(View.VISIBLE);
                    GlideUtils.glideItemImage(instance, mData.vrList.firstImage, mImgFirst);
                    setTvBgBlue(tvVr);
                    ivVideoOpen.setVisibility(View.VISIBLE);
                    ivVideoOpen.setImageResource(R.mipmap.ic_vr_large);
                    mTvLittleImgNum.setText("共" + mData.vrList.data.size() + "条");

                    if (!Tool.isEmpty(mData.imgList.firstImage)) {
                        tvPics.setVisibility(View.VISIBLE);
                        setTvBgWhite(tvPics);
                    } else {
                        //无图片
                        tvPics.setVisibility(View.GONE);
                    }
                } else {
                    //无VR
                    tvVr.setVisibility(View.GONE);
                    ivVideoOpen.setVisibility(View.GONE);
                    // Only when no video, 360 or VR cover exists does the header become the
                    // swipeable picture pager, with the total picture count.
                    if (!Tool.isEmptyList(mData.imgList.data)) {
                        //设置图片
                        setImageViewPager();
                        tvPics.setVisibility(View.VISIBLE);
                        setTvBgBlue(tvPics);

                        mTvLittleImgNum.setText("共" + imgSize + "张");

                    } else {
                        //无图片
                        tvPics.setVisibility(View.GONE);
                        mImgBigVp.setVisibility(View.GONE);
                        mImgFirst.setVisibility(View.VISIBLE);
                        // With no media at all the static placeholder image is shown, and the
                        // count badge is hidden.
                        mImgFirst.setImageResource(R.mipmap.zanwushangchuantupian);
                        mImgNumParent.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The recommendation list is always opened here with the fixed title. The news section
        // receives the code "5", the project id and the news list, and the extra news-reminder
        // button shows only when news exist.
        setTuiJianHouseTopView(true, "同价位楼盘", mData.recommendList);
        mDongtaiView.setNewsData("5", mData.id, true, mData.newsList);
        if (!Tool.isEmptyList(mData.newsList)) {
            ll_dt1.setVisibility(View.VISIBLE);
        } else {
            ll_dt1.setVisibility(View.GONE);
        }

        mNewsView.setNewsData("4", mData.buyHouseArticle.key, true, mData.buyHouseArticle.value);
        setHuxingView();
        //优惠数据
        if (!Tool.isEmptyList(mData.discount)) {
            llDiscount.setVisibility(View.VISIBLE);

            for (int i = 0; i < mData.discount.size(); i++) {
                if(mData.discount.get(i).type==1) {
                    mData.discount.get(i).background = disCountImg[0];
                } else if(mData.discount.get(i).type==2) {
                    mData.discount.get(i).background = disCountImg[1];
                } else if(mData.discount.get(i).type==3) {
                    mData.discount.get(i).background = disCountImg[2];
                } else if(mData.discount.get(i).type==9) {
                    mData.discount.get(i).background = disCountImg[3];
                }

                // Every discount whose openLayer is "1" pops its dialog, but only on the first
                // fill. mDiscountShown is set after the loop, so later fills, for example after
                // login, show no dialogs.
                if (!mDiscountShown && mData.discount.get(i).openLayer.equals("1")) {
                    UITool.showDiscountDialog(instance, mData.discount.get(i),mData.id,"优惠活动");
                }
            }
            mDiscountShown = true;
            disAdapter.setData(mData.discount);
        } else {
            llDiscount.setVisibility(View.GONE);
        }

        // The compare badge shows the stored list size. A stored entry with the same id and
        // houseType1 switches the button to its added label and removes its click listener, so the
        // project cannot be added twice.
        List<HouseListEntity> list = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
        if (!Tool.isEmptyList(list)) {
            int pk = list.size();
            pkNum.setVisibility(View.VISIBLE);
            pkNum1.setVisibility(View.VISIBLE);
            pkNum.setText("" + pk);
            pkNum1.setText("" + pk);
            for (int i = 0; i < list.size(); i++) {
                if (mData.id.equals(list.get(i).id) && mData.houseType1.equals(list.get(i).houseType1)) {
                    tvPk.setText("已加对比");
                    llPk.setOnClickListener(null);
                }
            }
        } else {
            pkNum.setVisibility(View.GONE);
            pkNum1.setVisibility(View.GONE);
            tvPk.setText("楼盘对比");
            llPk.setOnClickListener(this);
        }

        // A special offer takes the sale row. Without one, the first discount's title, value and
        // button fill the discount row, whose button opens that discount's dialog.
        if(mData.special!=null) {
            rlSale.setVisibility(View.VISIBLE);
            tvSaleIntro.setText(mData.special.title);
            tvSaleOk.setText(mData.special.buttonVal);
        } else {
            rlSale.setVisibility(View.GONE);

            if (!Tool.isEmptyList(mData.discount)) {
                rlYhui.setVisibility(View.VISIBLE);
                tvYhuiTitle.setText(mData.discount.get(0).title);
                tvYhuiVal.setText(mData.discount.get(0).discountVal);
                tvYhuiOk.setText(mData.discount.get(0).buttonVal);

                tvYhuiOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UITool.showDiscountDialog(instance, mData.discount.get(0),mData.id,"优惠活动");
                    }
                });

            } else {
                rlYhui.setVisibility(View.GONE);
            }
        }

        //获取滑动时，离上面的距离
        initTitle();

    }

    /**
     * Turns the header into the picture pager. All groups are flattened into one URL list, and the
     * adapter also receives the total number of VR, 360 and video entries, the project id and the
     * project type.
     */
    private void setImageViewPager() {
        nowType = 4;
        mImgBigVp.setVisibility(View.VISIBLE);
        mImgFirst.setVisibility(View.GONE);
        List<ImageItemInfo.ImageItemInfoXin> datas = new ArrayList<>();
        ArrayList<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < mData.imgList.data.size(); i++) {
            datas.addAll(mData.imgList.data.get(i).data);
        }
        for (int i = 0; i < datas.size(); i++) {
            imgUrls.add(datas.get(i).banner);
        }
        int vedioSize = 0;
        if (!Tool.isEmptyList(mData.vrList.data)) {
            vedioSize = vedioSize + mData.vrList.data.size();
        }
        if (!Tool.isEmptyList(mData.video360List.data)) {
            vedioSize = vedioSize + mData.video360List.data.size();
        }
        if (!Tool.isEmptyList(mData.videoList.data)) {
            vedioSize = vedioSize + mData.videoList.data.size();
        }
        Log.i("===我是相册mImgBigs==",new Gson().toJson(imgUrls));
        Log.i("===我是相册mData.id==",new Gson().toJson(mData.id));
        Log.i("===我是相册mData.houseType1==",new Gson().toJson(mData.houseType1));
        Log.i("===我是相册pos==",new Gson().toJson(mData.houseType1));
        mImgBigVp.setAdapter(new HouseDetailsViewPagerAdapter(this, imgUrls,null,vedioSize,mData.id,mData.houseType1));
        // The page listener keeps mPositionCurrent in step with swipes, so the auto-advance
        // continues from the page the user left.
        mImgBigVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPositionCurrent = position;
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });
        // Dragging clears pending messages and stops auto-advance. Lifting the finger or a
        // cancelled gesture re-queues one message after mTime. Returning false lets the pager
        // still handle the touch.
        mImgBigVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, mTime);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, mTime);
                        break;
                }
                return false;
            }
        });
        // The pager starts at a large middle index, for example 40000 for 8 images, far from index
        // 0. The first call also starts the auto-advance loop.
        mPosition = 0;
        mPositionCurrent = imgUrls.size() * 10000 / 2;
        mImgBigVp.setCurrentItem(mPositionCurrent);
        if (mIsFirst) {
            mIsFirst = false;
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    }

    // 依次测量各区块高度，算出每个标签对应的滚动位置
    private void initTitle() {
        // UNSPECIFIED specs measure views at their natural size regardless of the parent, which
        // works before the first layout pass.
        final int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mHeadView.measure(w, h);
        headHeight = mHeadView.getMeasuredHeight();

        // The sale row is measured only when it is visible. A hidden row leaves saleHeight at its
        // last value, which starts at 0.
        if(rlSale.getVisibility() == View.VISIBLE) {
            rlSale.measure(w,h);
            saleHeight = rlSale.getMeasuredHeight();
        }

        mLlInfo.measure(w, h);
        infoHeight = mLlInfo.getMeasuredHeight();
        if(rl_400Call.getVisibility() == View.VISIBLE) {
            rl_400Call.measure(w,h);
            // callHeight adds 56 px to the measured call row height, and hidden rows leave it at
            // 0.
            callHeight = rl_400Call.getMeasuredHeight()+56;
        }

        mTitleParent.measure(w, h);
        titleHeight = mTitleParent.getMeasuredHeight();
        rlBottom.measure(w,h);
        rlBottomHeight = rlBottom.getMeasuredHeight();

        // This is where the first section starts scrolling. Example: header 900, sale 0, info 600
        // and call 0, minus title 150 and strip 120, give 1230.
        final int height = headHeight + saleHeight + infoHeight + callHeight - titleHeight - rlBottomHeight;

        // The lists and tab views are cleared so that a repeated fill rebuilds the strip instead
        // of appending duplicates.
        mTag.clear();
        mTagHeight.clear();
        viewWidth.clear();
        serviceItemTvs = null;
        linearLayout.removeAllViews();

        if(!Tool.isEmptyList(mData.discount)) {
            mTag.add("优惠");
            mTagHeight.add(height);

            // Heights of data-driven sections are read on the first global layout after the fill.
            // Each listener removes itself and then starts the next step, so the chain runs once
            // per initTitle and in page order. The discount height adds 56 px.
            llDiscount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    discountHeight = llDiscount.getHeight()+56;
                    llDiscount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initLiveHeight(w, h, height);
                }
            });
        } else {
            initLiveHeight(w, h, height);
        }
    }

    private void initLiveHeight(final int w, final int h, final int height) {
        // The live tab sits below the discount block. With height 1230 and discountHeight 456 it
        // gets 1686. liveData comes from a separate request in getHouseLive, so the tab exists
        // only if that list was already filled when this step runs.
        if (!Tool.isEmptyList(liveData)) {
            mTag.add("实播");
            mTagHeight.add(discountHeight+height);

            mZhiboView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    liveHeight = mZhiboView.getHeight();
                    mZhiboView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initHuXingHeight(w, h, height);
                }
            });
        } else {
            initHuXingHeight(w, h, height);
        }
    }

    private void initHuXingHeight(final int w, final int h, final int height) {
        // The floor-plan tab needs at least one room group. Its offset adds the live height to the
        // previous sum, and the room view's own height is then measured for the later steps.
        if (!Tool.isEmptyList(mData.communityRoomArr)) {
            mTag.add("户型");
            mTagHeight.add(discountHeight+height+liveHeight);

            mHuxingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    huxingHeight = mHuxingView.getHeight();
                    mHuxingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initInquiryHeight(w, h, height);
                }
            });
        } else {
            initInquiryHeight(w, h, height);
        }
    }

    private void initInquiryHeight(final int w, final int h, final int height) {
        // The inquiry tab follows the record's query flag. The ad banner, when visible, is
        // measured here and its height is folded into inquiryHeight together with 56 extra pixels.
        if(mData.communityQuery) {
            mTag.add("查询");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight);

            if (banner_adSlot1_1.getVisibility() == View.VISIBLE) {
                banner_adSlot1_1.measure(w, h);
                adsHeight = banner_adSlot1_1.getMeasuredHeight();
            }

            llHouseInquiry.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    inquiryHeight = llHouseInquiry.getHeight()+56+adsHeight;
                    llHouseInquiry.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initHouseDesHeight(w, h, height);
                }
            });
        } else {
            initHouseDesHeight(w, h, height);
        }
    }

    private void initHouseDesHeight(final int w, final int h, final int height) {
        // The intro tab exists only when the record has an intro. Its measured block plus 56 px is
        // added for the later offsets.
        if (!Tool.isEmpty(mData.intro)) {
            mTag.add("介绍");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight);

            llHouseDes.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    houseDesHeight = llHouseDes.getHeight()+56;
                    llHouseDes.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initAgentHeight(w, h, height);
                }
            });
        } else {
            initAgentHeight(w, h, height);
        }
    }

    private void initAgentHeight(final int w, final int h, final int height) {
        // The adviser tab needs a non-empty kefu list. The adviser view's height then feeds every
        // later offset.
        if (!Tool.isEmptyList(mData.kefu)) {
            mTag.add("顾问");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight+houseDesHeight);

            mAgentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    agentViewHeight = mAgentView.getHeight();
                    mAgentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initBuildingHeight(w, h, height);
                }
            });
        } else {
            initBuildingHeight(w, h, height);
        }
    }

    private void initBuildingHeight(final int w, final int h, final int height) {
        // The building tab appears only with a building background picture. Its block height plus
        // 30 px is kept for the later steps.
        if (!Tool.isEmpty(mData.buildingBackPic)) {
            mTag.add("楼栋");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight+houseDesHeight+agentViewHeight);

            mHouseInfoStr.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    houseInfoHeight = mHouseInfoStr.getHeight()+30;
                    mHouseInfoStr.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initArticleHeight(w, h, height);
                }
            });
        } else {
            initArticleHeight(w, h, height);
        }
    }

    private void initArticleHeight(final int w, final int h, final int height) {
        // The must-read tab needs articles in buyHouseArticle. The news view height plus 32 px is
        // kept for the later steps.
        if (!Tool.isEmptyList(mData.buyHouseArticle.value)) {
            mTag.add("必看");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight+houseDesHeight+agentViewHeight+houseInfoHeight);

            mNewsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    newsViewHeight = mNewsView.getHeight()+32;
                    mNewsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initNewsHeight(w, h, height);
                }
            });
        } else {
            initNewsHeight(w, h, height);
        }
    }

    private void initNewsHeight(final int w, final int h, final int height) {
        // The news tab needs news items. The extra reminder button below the news view is measured
        // with the unspecified specs, and its height is added with 56 px.
        if (!Tool.isEmptyList(mData.newsList)) {
            mTag.add("动态");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight+houseDesHeight+agentViewHeight+houseInfoHeight+newsViewHeight);

            ll_dt1.measure(w,h);

            mDongtaiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dtaiViewHeight = mDongtaiView.getHeight()+ll_dt1.getMeasuredHeight()+56;
                    mDongtaiView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initDianPingHeight(w, h, height);
                }
            });
        } else {
            initDianPingHeight(w, h, height);
        }
    }

    private void initDianPingHeight(final int w, final int h, final int height) {
        // The comment tab follows canComment, matching the visibility set in initData.
        if (mData.canComment) {
            mTag.add("评论");
            mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight+houseDesHeight+agentViewHeight+houseInfoHeight+newsViewHeight+dtaiViewHeight);

            mDianpingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dianPingHeight = mDianpingView.getHeight();
                    mDianpingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initAroundHeight(w, h, height);
                }
            });
        } else {
            initAroundHeight(w, h, height);
        }
    }

    /**
     * The surroundings tab is always added and ends the chain. The recommendation offset is
     * appended right away with the aroundHeight known at that moment, which is 0 on the first run,
     * and is rewritten once the map view reports its height.
     */
    private void initAroundHeight(int w, int h, int height) {
        mTag.add("周边");
        mTagHeight.add(discountHeight+height+liveHeight+huxingHeight+inquiryHeight+houseDesHeight+agentViewHeight+houseInfoHeight+newsViewHeight+dtaiViewHeight+dianPingHeight);

        mPaav.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                aroundHeight = mPaav.getHeight();
                mPaav.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The recommendation tab is added after the surroundings tab, so the entry at
                // index - 1 is the surroundings offset. The check for index > 0 keeps that index
                // valid, and a missing tab returns -1, which skips the update.
                int index = mTag.indexOf("楼盘");
                if (index > 0) {
                    mTagHeight.set(index, mTagHeight.get(index - 1) + aroundHeight);
                }
            }
        });

        if (!Tool.isEmptyList(mData.recommendList)) {
            mTag.add("楼盘");
            mTagHeight.add(height+discountHeight+liveHeight+huxingHeight+inquiryHeight+houseDesHeight+agentViewHeight+houseInfoHeight+newsViewHeight+dtaiViewHeight+dianPingHeight+aroundHeight);
        }

        DLog.log(mTag.toString());
        DLog.log(mTagHeight.toString());
        Log.i("===我是详情Tag===",mTagHeight.toString());

        // Builds one tab view per entry in mTag inside the docking strip, with tab 0 starting
        // selected. Clicking a tab highlights it and smooth-scrolls the page to its stored offset.
        if (!Tool.isEmptyList(mTag)) {
            serviceItemTvs = new TextView[mTag.size()];
            itemBottoms = new View[mTag.size()];
            for (int i = 0; i < mTag.size(); i++) {
                View tabView = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = tabView.findViewById(R.id.tv_name);
                final View bottom = tabView.findViewById(R.id.view_bottom);
                //设置数值
                nameTv.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                nameTv.setText(mTag.get(i));
                //打tag
                nameTv.setTag(i);
                //初始化textsize
                nameTv.setTextSize(16);
                nameTv.setBackgroundResource(R.color.white2_ffffff);
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every section tab counts as 150 dp when setClick works out the strip
                        // scroll, whatever the tab's real width.
                        viewWidth.add(Tool.dip2px(150));
                        if ((int) nameTv.getTag() == 0) {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                            bottom.setVisibility(View.VISIBLE);
                            bottom.setBackgroundResource(R.color.blue_0097FF);
                        } else {
                            nameTv.setTextColor(instance.getResources().getColor(R.color.black_303133));
                            bottom.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                //给数组赋值
                serviceItemTvs[i] = nameTv;
                itemBottoms[i] = bottom;
                linearLayout.addView(tabView);
            }
            for (int j = 0; j < serviceItemTvs.length; j++) {
                serviceItemTvs[j].setTag(j);
                itemBottoms[j].setTag(j);
                serviceItemTvs[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final int currPosition = (int) v.getTag();

                        DLog.log((mTagHeight.get(currPosition)) + "-----" + currPosition + "----------serviceItemTvs");
                        setClick(currPosition);
                        // The scroll is posted so it runs after the current click and layout work.
                        // It reads the offset at click time, which includes any later rewrite of
                        // the recommendation entry.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo(0, mTagHeight.get(currPosition));
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Highlights one tab and scrolls the strip to it. It returns when the tabs are not built yet,
     * because the scroll listener can call it before initTitle finishes.
     */
    private void setClick(final int currPosition) {
        if (serviceItemTvs == null) {
            return;
        }

        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (currPosition == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                itemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                itemBottoms[i].setVisibility(View.INVISIBLE);
            }
        }

        int scrollWidth = 0;

        // Math.min keeps the sublist in range when fewer widths have been recorded than the
        // position needs, for example before every posted runnable has run.
        for (Integer width: viewWidth.subList(0, Math.min(currPosition + 1, viewWidth.size()))) {
            scrollWidth += width;
        }

        // Example: at 450 px per tab on a 1080 px screen, position 3 gives 4 × 450 - 1080 = 720.
        // HorizontalScrollView.scrollTo clamps negative or oversized values to the valid range.
        int b = scrollWidth - ScreenUtil.screenWidth;

        horizontalScrollView.scrollTo(b,0);
    }

    /**
     * The selected media tab gets the blue pill background with white text, and setTvBgWhite gives
     * unselected tabs no background and dark text.
     */
    private void setTvBgBlue(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_0097ff_50px);
        tv.setTextColor(getResources().getColor(R.color.white_ffffff));
    }

    private void setTvBgWhite(TextView tv) {
        tv.setBackground(null);
        tv.setTextColor(getResources().getColor(R.color.black_303133));
    }

    /**
     * An id of 0 means no price-drop subscription, so the button invites the user to subscribe.
     * Any other id shows the grey cancel style.
     */
    private void setbianjia(int id) {
        if (id == 0) {
            ll_bj.setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
            iv_bj.setImageResource(R.mipmap.ic_bjtxing);
            tv_bj.setText("降价通知");
            tv_bj.setTextColor(getResources().getColor(R.color.blue_0097FF));
        } else {
            ll_bj.setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
            iv_bj.setImageResource(R.mipmap.ic_bjtxing_gray);
            tv_bj.setText("取消降价通知");
            tv_bj.setTextColor(getResources().getColor(R.color.color_gray_909399));
        }
    }

    /**
     * Same rule as setbianjia, applied to both news-reminder buttons so that they always show the
     * same state.
     */
    private void setDongtai(int id) {
        if (id == 0) {
            ll_dt.setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
            iv_dt.setImageResource(R.mipmap.ic_dttxing);
            tv_dt.setText("动态提醒");
            tv_dt.setTextColor(getResources().getColor(R.color.blue_0097FF));

            ll_dt1.setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
            iv_dt1.setImageResource(R.mipmap.ic_dttxing);
            tv_dt1.setText("动态提醒");
            tv_dt1.setTextColor(getResources().getColor(R.color.blue_0097FF));
        } else {
            ll_dt.setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
            iv_dt.setImageResource(R.mipmap.ic_dttxing_gray);
            tv_dt.setText("取消动态提醒");
            tv_dt.setTextColor(getResources().getColor(R.color.color_gray_909399));

            ll_dt1.setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
            iv_dt1.setImageResource(R.mipmap.ic_dttxing_gray);
            tv_dt1.setText("取消动态提醒");
            tv_dt1.setTextColor(getResources().getColor(R.color.color_gray_909399));
        }
    }

    /**
     * Fills the recommendation list with this page's type, online-service flag and houses. Its
     * "more" link opens the recommendation screen centred on this project's coordinates, city and
     * id.
     */
    private void setTuiJianHouseTopView(boolean isHaveOpen, String title, List<HouseListEntity> houseBeanList) {
        HouseTuiJianListView houseTuiJianListView = (HouseTuiJianListView) findViewById(R.id.new_tuijianHouseView);

        if (!isHaveOpen) {
            houseTuiJianListView.setVisibility(View.GONE);
        } else {
            houseTuiJianListView.setVisibility(View.VISIBLE);
            houseTuiJianListView.setAdapterType(mType);
            houseTuiJianListView.hasOnLine(hasOnLine);
            houseTuiJianListView.setHouseData(houseBeanList);
            houseTuiJianListView.setBiao(1, title);
            houseTuiJianListView.setOnCliceMoreView(new HouseTuiJianListView.OnCliceMoreView() {
                @Override
                public void clickMore() {
                    //更多推荐楼盘
                    CommunityLocal local = new CommunityLocal();
                    local.commnunityLat = mData.latitude+ "";
                    local.communityLon = mData.longitude+ "";
                    local.communityCityId = mData.cityId;
                    local.communityId = mData.id + "";
                    local.communityName = mData.name;
                    RecommendHouseActivity.start(mBaseActivity, mType, mData.id, "", local, false);
                }
            });
        }
    }

    /**
     * Flattens the grouped room layouts into a single list. mHuxingView receives both the flat
     * list and the groups, along with the argument 2.
     */
    private void setHuxingView() {
        mHuxingView.setTvTitle("户型介绍", mData.id, mData.houseType1);
        ArrayList<NewHouseDetailEntity.DataBean.CommunityRoom> roomList = new ArrayList<>();
        for (int i = 0; i < mData.communityRoomArr.size(); i++) {
            for (int j = 0; j < mData.communityRoomArr.get(i).value.size(); j++) {
                roomList.add(mData.communityRoomArr.get(i).value.get(j));
            }
        }
        mHuxingView.setHuXingData(roomList, mData.communityRoomArr, 2);
    }

    private void getHouseLive() {
        // Only one fetch runs at a time. canNet is cleared here and restored by the callbacks
        // below.
        if(!canNet) {
            return;
        }
        canNet = !canNet;
        LiveClient.liveList("", "1", "全部", "1", "10", mHouseId, new Client.RequestCallback<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> result) throws JSONException {

            }

            @Override
            public void onStateError(int state, String message) {
                canNet = true;
            }

            @Override
            public void onNetError(int netState) {
                canNet = true;
            }
        });

        String path = "https://api.listing-portal.example/api/live";

        // The live-list query sends the current city id and name, the user's accid, page 1 with 10
        // items, and this project as communityId.
        HttpParams params = new HttpParams();
        params.put("city_id", Tool.getCityId(), new boolean[0]);
        params.put("city", Tool.getCityName(), new boolean[0]);
        params.put("accid", UserInfoValue.getMyAccId(), new boolean[0]);
        params.put("page", 1, new boolean[0]);
        params.put("perPage", 10, new boolean[0]);
        params.put("communityId", mHouseId, new boolean[0]);

        // tag(this) ties the request to the activity for OkGo's cancel-by-tag. NO_CACHE always
        // goes to the network.
        OkGo.<String>get(path)
                .tag(this)
                .params(params)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed with fastjson. The "data" object holds the page,
                        // whose items are converted one by one into VideoBean for the live section
                        // and the live tab.
                        String body = response.body().toString();
                        com.alibaba.fastjson.JSONObject jsonObject2 = com.alibaba.fastjson.JSONObject.parseObject(body);
                        NewVideoBean newVideoBean = JSON.parseObject(jsonObject2.getString("data"), NewVideoBean.class);
                        List<NewVideoBean.DataBean> dataBeans = newVideoBean.getData();
                        Log.i("====我是看房列表===", new Gson().toJson(dataBeans));


                        liveData.clear();
                        for (int j = 0; j < dataBeans.size(); j++) {

                            NewVideoBean.DataBean live = dataBeans.get(j);

                            VideoBean videoBean1 = new VideoBean();

                            // state holds the numeric type as a string, which setItem compares
                            // with "1" for a live room and "2" for a replay.
                            videoBean1.state = "" + live.getType();

                            videoBean1.screen = live.getScreen();
                            videoBean1.accId = live.getUser().getAccid();
                            videoBean1.cover = live.getCover();
                            videoBean1.liveState = live.getType();
                            videoBean1.shareUrl = live.getShareUrl();
                            videoBean1.title = live.getTitle();
                            videoBean1.nick = live.getUser().getName();
                            videoBean1.icon = live.getUser().getPhoto();
                            videoBean1.count = live.getCount() + "";
                            videoBean1.id = live.getId() + "";
                            videoBean1.liveStart = live.getStartedAt();
                            videoBean1.duration = live.getDuration();
                            videoBean1.tag = live.getTag();
                            liveData.add(videoBean1);
                        }

                        // canNet is restored before the UI update. An empty page hides the live
                        // section.
                        canNet = true;
                        if(Tool.isEmptyList(dataBeans)) {
                            mZhiboView.setVisibility(View.GONE);
                        } else {
                            mZhiboView.setVisibility(View.VISIBLE);
                            mZhiboView.setLiveData(mHouseId, liveData);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        canNet = true;
                    }
                });

    }

    /**
     * onPause, onResume and onDestroy forward the lifecycle to the map view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPaav != null) {
            mPaav.setPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPaav != null) {
            mPaav.setResume();
        }
    }

    /**
     * On return from another screen the comment list is reloaded and the compare badge refreshed.
     * An emptied compare list re-enables the add button, while a non-empty list leaves the current
     * label as it is.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        DLog.log("----------onRestart-------------");
        if (mData != null && mData.canComment) {
            //获取评论列表
            mDianpingView.setData(mData.id, mData.houseType1, true, "house");
        }

        List<HouseListEntity> list = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
        if (!Tool.isEmptyList(list)) {
            int pk = list.size();
            pkNum.setVisibility(View.VISIBLE);
            pkNum1.setVisibility(View.VISIBLE);
            pkNum.setText("" + pk);
            pkNum1.setText("" + pk);
        } else {
            pkNum.setVisibility(View.GONE);
            pkNum1.setVisibility(View.GONE);
            tvPk.setText("楼盘对比");
            llPk.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn_new_house_details_activity00:
            case R.id.imgReturn1_new_house_details_activity00://返回
                if (requestCode != -1) {
                    setResult(requestCode);
                }
                finish();
                break;

            case R.id.imgFenXiang_new_house_details_activity00://分享
            case R.id.imgFenXiang1_new_house_details_activity00: {
                // Sharing waits for the record. The type line joins every house type with "、",
                // keeping the trailing separator.
                if (!hadNetOk) {
                    return;
                }
                StringBuffer houseAttr = new StringBuffer();
                if (!Tool.isEmptyList(mData.houseType1Array)) {
                    for (int i = 0; i < mData.houseType1Array.size(); i++) {
                        houseAttr.append(mData.houseType1Array.get(i).value.trim() + "、");
                    }
                }

                BottomShareDialog bottomShareDialog = new BottomShareDialog(NewHouseDetailsActivity.this, false);
                // The title is the name followed by the price, or by the total price when no price
                // exists. The third content line shows the first discount value, otherwise the
                // first news title, otherwise nothing.
                mFenXiangTitle = mData.name + " " + (Tool.isEmpty(mData.price) ? mData.totalPrice : mData.price);
                mFenXiangContent = "楼盘类型：" + houseAttr + "\n" +
                        "楼盘地址：" + mData.address + "\n"+
                        (Tool.isEmptyList(mData.discount)?(Tool.isEmptyList(mData.newsList)?"":"楼盘动态："+mData.newsList.get(0).title):"优惠信息："+mData.discount.get(0).discountVal);
                mFenXiangURL = mData.url;
                // Without a cover picture the app's share logo resource is used.
                if (!Tool.isEmpty(mData.imgList.firstImage)) {
                    mFenXiangImg = mData.imgList.firstImage;
                    bottomShareDialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, mFenXiangImg, isShouCang);
                } else {
                    bottomShareDialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, R.mipmap.share_logo, isShouCang);
                }
            }
            break;

            case R.id.ll_shouCang:
                //收藏
                if (!hadNetOk) {
                    return;
                }
                shouCang();
                break;
            case R.id.seeHouseGroup_new_house_details_activity: {//发起咨询
                if (!hadNetOk) {
                    return;
                }

                String accid;
                String name;
                String photo;
                String isFriend = "2";

                // The online service account is used when there is one or when no adviser exists;
                // otherwise the first adviser. Only that adviser's isFriend value of 1 changes the
                // friend flag from "2" to "1".
                if (hasOnLine || Tool.isEmptyList(mData.kefu)) {
                    //在线客服
                    accid = mData.onlineService.accId;
                    name = mData.onlineService.name;
                    photo = mData.onlineService.photo;
                } else {
                    accid = mData.kefu.get(0).accId;
                    name = mData.kefu.get(0).nick;
                    photo = mData.kefu.get(0).icon;
                    if (mData.kefu.get(0).isFriend == 1) {
                        isFriend = "1";
                    }
                }

                // The chat receives the same seven project strings as the adviser view, plus the
                // chosen account id.
                ArrayList<String> list = new ArrayList<>();
                list.add(mData.id);
                list.add(mData.houseType1);
                list.add(mData.img);
                list.add(mData.name);
                list.add(mData.address);
                list.add(mData.showPrice);
                list.add("newHouse");
                list.add(accid);

                SFChatKit.startP2PChat(instance, accid, name, photo, 0, isFriend, list);
            }
            break;
            case R.id.telephoneParent_new_house_details_activity:
                callHouse400();
                break;
            // A logged-out user is sent to login tagged with the suffix "_3", and the login event
            // replays this click after the reload. A tour with an id gets type 3 when already
            // signed up and type 2 otherwise.
            case R.id.imgHouseTour_new_house_details_activity: {//看房团
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mBaseActivity,className+"_3");
                    return;
                }

                SignUpBean signUpBean = new SignUpBean(mData.houseTour.id);
                if (mData.houseTour.id != null) {
                    if (mIsSignUp) {
                        signUpBean.type = 3;
                    } else {
                        signUpBean.type = 2;
                    }
                }
                signUpBean.houseName = mData.name;
                signUpBean.communityId = String.valueOf(mData.id);
                HouseSignUpActivity.start(instance, signUpBean);
            }
            break;
            case R.id.ll_priceDes:
            case R.id.ll_houseType:
            case R.id.seeMoreParent_house_details_activity://查看更多
                // The price info, house type and "see more" rows all open the same detail screen,
                // and only once the record exists.
                if (mData != null) {
                    NewHouseSeeMoreActivity.start(this, mData.id, mData.houseType1, mData.houseType2);
                }
                break;
            case R.id.addrParent_new_house_details_activity00:
                if (!hadNetOk) {
                    return;
                }
                ExploreAroundActivity.start(instance, mData.longitude, mData.latitude, false, mType);
                break;
            case R.id.ll_pk: {
                //对比功能
                HouseListEntity houseListEntity = new HouseListEntity();
                houseListEntity.id = mData.id;
                houseListEntity.houseType1 = mData.houseType1;
                houseListEntity.houseType2 = mData.houseType2;
                // Appends this project to the stored compare list and shows the new count, which
                // is the old size plus one. The button is then disabled until onRestart finds the
                // list empty.
                List<HouseListEntity> list1 = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
                int i = 0;
                if (Tool.isEmptyList(list1)) {
                    list1 = new ArrayList<>();
                    pkNum.setVisibility(View.VISIBLE);
                    pkNum1.setVisibility(View.VISIBLE);
                } else {
                    i = list1.size();
                }
                list1.add(houseListEntity);
                pkNum.setText(String.valueOf((i + 1)));
                pkNum1.setText(String.valueOf((i + 1)));
                LocalValue.saveSingleObject(CommenStaticData.HOUSE_COMPARE, list1);
                tvPk.setText("已加对比");
                llPk.setOnClickListener(null);
                ToastUtil.show("添加对比成功");
            }
            break;
            case R.id.iv_pk:
            case R.id.iv_pk1:
                NewHouseCompareListActivity.start(instance);
                break;
            case R.id.iv_chat:
            case R.id.iv_chat1:
                // Both chat icons open recent contacts for a full or temporary login, and go to
                // the login screen otherwise.
                if (UserInfoValue.isLogin() || UserInfoValue.isLoginTem()) {
                    NewRecentContactActivity.start(instance);
                } else {
                    LoginPhoneActivity.start(mBaseActivity);
                }
                break;
            case R.id.tv_pics:
                // Switches the header to the picture pager. The other three media tabs turn white,
                // and the picture count replaces the media count.
                setTvBgBlue(tvPics);
                nowType = 4;
                setImageViewPager();
                ivVideoOpen.setVisibility(View.GONE);
                setTvBgWhite(tvVideo360);
                setTvBgWhite(tvVr);
                setTvBgWhite(tvVideo);
                mTvLittleImgNum.setText("共" + imgSize + "张");
                break;
            case R.id.img_new_house_detail_activity:
            case R.id.iv_videoOpen: {
                // The gallery opens when any media list has entries. The url extra is the first
                // entry of the list selected by nowType (video imgUrl, 360 img or VR img) and
                // stays empty for pictures.
                List<ImageItemInfo> mImgBigs = mData.imgList.data;

                List<ImageItemInfo.ImageItemInfoXin> mVideoBigs = mData.videoList.data;
                List<ImageItemInfo.ImageItemInfoXin> m360Bigs = mData.video360List.data;
                List<ImageItemInfo.ImageItemInfoXin> mVrBigs = mData.vrList.data;
                if (!Tool.isEmptyList(mImgBigs) || !Tool.isEmptyList(mVideoBigs) || !Tool.isEmptyList(m360Bigs) || !Tool.isEmptyList(mVrBigs)) {
                    //打开大图
                    Intent i = new Intent(NewHouseDetailsActivity.this, NewHouseDetailPicsActivity.class);
                    String url = "";
                    if(nowType==1) {
                        url = mVideoBigs.get(0).imgUrl;
                    } else if(nowType==2) {
                        url = m360Bigs.get(0).img;
                    } else if(nowType==3) {
                        url = mVrBigs.get(0).img;
                    }
                    i.putExtra("houseId",mData.id);
                    i.putExtra("houseType1",mData.houseType1);
                    i.putExtra("imgUrl",url);
                    startActivity(i);
                }
            }break;
            case R.id.tv_video: {
                // The video, 360 and VR tabs share one pattern: hide the pager, show that kind's
                // cover with its play icon, whiten the other tabs and show that list's count.
                setTvBgBlue(tvVideo);
                nowType = 1;
                mImgBigVp.setVisibility(View.GONE);
                mImgFirst.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(instance, mData.videoList.firstImage, mImgFirst);
                ivVideoOpen.setVisibility(View.VISIBLE);
                ivVideoOpen.setImageResource(R.mipmap.nlist_shipin_big);
                setTvBgWhite(tvVr);
                setTvBgWhite(tvVideo360);
                setTvBgWhite(tvPics);
                mTvLittleImgNum.setText("共" + mData.videoList.data.size() + "条");
            }
            break;
            case R.id.tv_video360:
                setTvBgBlue(tvVideo360);
                nowType = 2;
                mImgBigVp.setVisibility(View.GONE);
                mImgFirst.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(instance, mData.video360List.firstImage, mImgFirst);
                ivVideoOpen.setVisibility(View.VISIBLE);
                ivVideoOpen.setImageResource(R.mipmap.ic_360_large);
                setTvBgWhite(tvVr);
                setTvBgWhite(tvVideo);
                setTvBgWhite(tvPics);
                mTvLittleImgNum.setText("共" + mData.video360List.data.size() + "条");
                break;
            case R.id.tv_vr:
                setTvBgBlue(tvVr);
                nowType = 3;
                mImgBigVp.setVisibility(View.GONE);
                mImgFirst.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(instance, mData.vrList.firstImage, mImgFirst);
                ivVideoOpen.setVisibility(View.VISIBLE);
                ivVideoOpen.setImageResource(R.mipmap.ic_vr_large);
                setTvBgWhite(tvVideo360);
                setTvBgWhite(tvVideo);
                setTvBgWhite(tvPics);
                mTvLittleImgNum.setText("共" + mData.vrList.data.size() + "条");
                break;
            case R.id.houseInfoStr_new_house_details_activity:
                HouseBuildingInfoActivity.start(instance, mData.id,true);
                break;
            case R.id.housePriceCalulator_new_house_details_activity00: {//房贷计算器
                Intent intent = new Intent(this, HouseCalculaterActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.iv_400Call:
                callHouse400();
                break;
            case R.id.tv_sale_ok:
                // The special-offer button opens the shared dialog with mode 7 and the offer's
                // title and id. The inquiry and quote buttons below use modes 6 and 5.
                UITool.showDialog(instance, "", mData.id, "特价好房", 7, mData.special.title, mData.special.id);
                break;
            case R.id.ll_bjtxing:
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mBaseActivity,className+"_4");
                    return;
                }
                // A price_change of 0 means not subscribed, so the click subscribes with type 1.
                // Otherwise it cancels that subscription id. Logged-out users first log in with
                // the suffix "_4".
                if (mData.price_change == 0) {
                    initUserStore(1);
                } else {
                    initUserDestroy(mData.price_change, 1);
                }
                break;
            case R.id.ll_dttxing:
            case R.id.ll_dttxing1:
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mBaseActivity,className+"_5");
                    return;
                }
                // The news-reminder buttons follow the same toggle with type 2 and mData.dynamic.
                // Logged-out users log in with the suffix "_5".
                if (mData.dynamic == 0) {
                    initUserStore(2);
                } else {
                    initUserDestroy(mData.dynamic, 2);
                }
                break;

            case R.id.tv_inquiryOk:
                UITool.showDialog(instance, "", mData.id, "楼盘查询", 6, "", "");
                break;
            case R.id.ll_yybjia:
                UITool.showDialog(instance, "", mData.id, "预约报价", 5, "", "");
                break;
            case R.id.ll_liveInfo: {
                // Re-requests the record first. A stored live or playback URL decides whether
                // already open players and live rooms are closed before videoBean is opened again.
                initData();
                String url2 = LocalValue.getSingleString(CommenStaticData.LIVE_URL);
                LocalValue.getSingleString(CommenStaticData.LIVE_ID);
                String url3 = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);
                LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);

                if(!TextUtils.isEmpty(url2) || !TextUtils.isEmpty(url3)) {
                    if(!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                        if(VideoPlayerActivity.instance!=null) {
                            VideoPlayerActivity.instance.finish();
                        }
                        if(VideoPlayerHorizontalActivity.instance!=null) {
                            VideoPlayerHorizontalActivity.instance.finish();
                        }
                    }
                    if(!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                        if(LiveRoomActivity.instance!=null) {
                            LiveRoomActivity.instance.finish();
                        }
                        if(LiveRoomHorizontalActivity.instance!=null) {
                            LiveRoomHorizontalActivity.instance.finish();
                        }
                    }
                }
                getHome(videoBean.id);
            }
            break;
        }
    }

    /**
     * Needs the record and matching, non-empty display and dial lists, otherwise the user sees a
     * toast. A confirmation dialog shows the first display number, and confirming dials the first
     * dial number.
     */
    private void callHouse400() {
        if (!hadNetOk) {
            return;
        }

        if ((Tool.isEmptyList(mData.mobile400) || Tool.isEmptyList(mData.mobile400Play))
                || mData.mobile400.size() != mData.mobile400Play.size()) {
            toast("暂无咨询电话");
            return;
        }

        if (!TextUtils.isEmpty(mData.mobile400Play.get(0)) && !TextUtils.isEmpty(mData.mobile400.get(0))) {
            UITool.showDialogTwoButton(instance, "确认拨打\n" + mData.mobile400.get(0), new Runnable() {
                @Override
                public void run() {
                    //字符串拆分
                    String[] mobile400PlayList = mData.mobile400Play.get(0).split(",");

                    if(mobile400PlayList.length<2) {
                        Tool.callPhone1(instance, mData.mobile400Play.get(0));
                    } else {
                        DLog.log("新房--返回的400：" + mData.mobile400Play);

                        //主号加分机号
                        if ((!TextUtils.isEmpty(mobile400PlayList[0])) &&
                                (!TextUtils.isEmpty(mobile400PlayList[1]))) {
                            String mobile400Play = mobile400PlayList[0] + ",," + mobile400PlayList[1];
                            DLog.log("新房--拨打的400：" + mobile400Play);
                            Tool.callPhone1(instance, mobile400Play);
                        }
                    }
                }
            });
        }
    }

    /**
     * Subscribes the user's mobile to this project, with type 1 for price drops and 2 for news.
     * mHouseId must be numeric for parseInt. The returned subscription_id is stored in mData so
     * the next click cancels it.
     */
    private void initUserStore(final int dynamic) {
        HouseClient.userStore(Tool.getUser().getMobile(), Integer.parseInt(mHouseId), dynamic, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (result.getString("code").equals("200")) {
                    if (dynamic == 1) {
                        mData.price_change = Integer.parseInt(result.getJSONObject("data").get("subscription_id").toString());
                        setbianjia(mData.price_change);
                        ToastUtil.show("降价通知订阅成功");
                    } else if (dynamic == 2) {
                        mData.dynamic = Integer.parseInt(result.getJSONObject("data").get("subscription_id").toString());
                        setDongtai(mData.dynamic);
                        ToastUtil.show("动态提醒订阅成功");
                    }
                }
            }

            @Override
            public void onStateError(int state, String message) {

            }

            @Override
            public void onNetError(int netState) {

            }
        });
    }

    /**
     * Cancels a subscription by its id. On a 200 code the stored id goes back to 0, so the button
     * returns to the subscribe style and the next click subscribes again.
     */
    private void initUserDestroy(int subscriptionId, final int id) {
        HouseClient.userDestroy(subscriptionId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                if (result.getString("code").equals("200")) {
                    if (id == 1) {
                        mData.price_change = 0;
                        setbianjia(mData.price_change);
                        ToastUtil.show("取消订阅降价通知成功");
                    } else if (id == 2) {
                        mData.dynamic = 0;
                        setDongtai(mData.dynamic);
                        ToastUtil.show("取消订阅动态提醒成功");
                    }
                }
            }

            @Override
            public void onStateError(int state, String message) {

            }

            @Override
            public void onNetError(int netState) {

            }
        });
    }


    /**
     * Toggles the favourite on the server. Each success updates the icon and label and sets
     * RESULT_OK with "data" true or false for the caller, and collectNum records the last
     * direction for onDestroy. Logged-out users first log in with the suffix "_1".
     */
    private void shouCang() {
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(mBaseActivity,className+"_1");
            return;
        }

        if(!isShouCang) {
            ComClient.addAttentNewHouse(mData.id, mData.houseType1, mData.houseType2, new Client.RequestCallback() {
                @Override
                public void onSuccess(Object result) throws JSONException {
                    isShouCang = true;
                    mImgShouCang.setImageResource(R.drawable.shoucanghong);
                    tvCollect.setText("已收藏");
                    Toast.makeText(instance, "已收藏！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    setResult(RESULT_OK, intent);
                    collectNum = 2;
                }

                @Override
                public void onStateError(int state, String message) {
                    // Error toasts are skipped once the page is finishing.
                    if (!instance.isFinishing()) {
                        ToastUtil.show(message);
                    }
                }

                @Override
                public void onNetError(int netState) {
                    if (!instance.isFinishing()) {
                        ToastUtil.show("收藏失败");
                    }
                }
            });
        } else {
            ComClient.delAttentNewHouse(mData.id, mData.houseType1, mData.houseType2, new Client.RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) throws JSONException {
                    isShouCang = false;
                    mImgShouCang.setImageResource(R.mipmap.shoucanghui);
                    tvCollect.setText("收藏");
                    Toast.makeText(instance, "已取消！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    setResult(RESULT_OK, intent);
                    collectNum = 1;
                }

                @Override
                public void onStateError(int state, String message) {
                    if (!instance.isFinishing()) {
                        ToastUtil.show(message);
                    }
                }

                @Override
                public void onNetError(int netState) {
                    if (!instance.isFinishing()) {
                        ToastUtil.show("取消失败");
                    }
                }
            });
        }
    }

    /**
     * Releases the RxBus subscription, the unread observers and the queued pager messages, which
     * stops the picture loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        registerMsgUnreadInfoObserver(false);
        registerObservers(false);
        mHandler.removeCallbacksAndMessages(null);
        if (mPaav != null) {
            mPaav.setDestroy();
        }
        // Only an unfavourite is broadcast locally, with the project id and type "house". Saving a
        // favourite sends nothing.
        if (collectNum == 1) {
            Intent mIntent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            mIntent.putExtra("id", mHouseId);
            mIntent.putExtra("type", "house");
            //发送广播
            LocalBroadcastManager.getInstance(instance).sendBroadcast(mIntent);
        }
        // Clears the open-page flag set in onCreate, so the bottom menu's check no longer sees a
        // detail page.
        LocalValue.deleteSingleString(CommenStaticData.NEWHOUSEDETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 returns a refreshed adviser list as JSON in "data" and the membership
        // flag in "hadJoin", which defaults to true. A missing string is parsed as empty, and a
        // null result leaves the list unchanged.
        if (requestCode == 1010 && data != null) {
            hadJoinAgent = data.getBooleanExtra("hadJoin", true);
            String s = data.getStringExtra("data");
            List<CommunityMember> list = JSON.parseArray(s == null ? "" : s, CommunityMember.class);
            if (list != null) {
                mAgegtList.clear();
                mAgegtList.addAll(list);
            }
        }
    }

    private void getAgentList() {
        CommunityClient.getNewHouseAgent("" + mData.id, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) throws JSONException {
                // A memState of "20" marks the user as a member. The parsed members replace
                // mAgegtList.
                hadJoinAgent = TextUtils.equals(result.get("memState"), "20");
                List<CommunityMember> list = new ArrayList<>();
                list.addAll(JSON.parseArray(result.get("data"), CommunityMember.class));
                mAgegtList.clear();
                mAgegtList.addAll(list);
            }

            @Override
            public void onNetError(int netState) {

            }

            @Override
            public void onStateError(int state, String message) {

            }
        });
    }

    /**
     * Gives the same-project list its houses from mData.list and its fixed title.
     */
    private void setTongLouPanTuiJian() {
        mHouseTuiJianListView.setHouseData(mData.list);
        mHouseTuiJianListView.setBiao(1, "同楼盘其它项目");
    }

    /**
     * Retrying after an error shows the loading view again and repeats both requests.
     */
    @Override
    public void onErrorViewRefresh(){
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
        getHouseLive();
    }

    /**
     * Pending action chosen by the suffix of the last login event, or -1 for none. initData
     * consumes it after reloading.
     */
    private int classNameType = -1;
    private String className;

    /**
     * Subscribes only while logged out. Logins started here are tagged with className plus a
     * suffix, and only events whose name contains className are handled.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent eventT) {
                if (!eventT.eventName.contains(className)) {
                    return;
                }
                // Removing className leaves only the suffix. Example: "NewHouseDetailsActivity_4"
                // gives "_4" and classNameType 4, which the reload turns into a click on the
                // price-drop button.
                final String typeStr = eventT.eventName.replace(className, "");
                switch (typeStr) {
                    case "_1":
                        classNameType = 1;
                        break;
                    case "_2":
                        classNameType = 2;
                        break;
                    case "_3":
                        classNameType = 3;
                        break;
                    case "_4":
                        classNameType = 4;
                        break;
                    case "_5":
                        classNameType = 5;
                        break;
                    default:break;
                }

                initData();
                getHouseLive();
            }
        });
    }

    /**
     * While logged in, both chat badges show the unread count as formatted by ReminderSettings and
     * hide at zero. A null item or a logged-out user hides them.
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        if (UserInfoValue.isLogin()) {
            if(item == null) {
                chatNum.setVisibility(View.GONE);
                chatNum1.setVisibility(View.GONE);
                return;
            }
            int unread = item.unread();
            chatNum.setText("" + ReminderSettings.unreadMessageShowRule(unread));
            chatNum.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

            chatNum1.setText("" + ReminderSettings.unreadMessageShowRule(unread));
            chatNum1.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        } else {
            chatNum.setVisibility(View.GONE);
            chatNum1.setVisibility(View.GONE);
        }
    }

    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * Any change to recent contacts, to message status or to deleted contacts recomputes the
     * unread total.
     */
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            setMsgUnread();
        }
    };

    private Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage status) {
            setMsgUnread();
        }
    };

    private Observer<RecentContact> recentContactDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact message) {
            setMsgUnread();
        }
    };

    /**
     * flag true registers the three observers with the NIM SDK and false removes them. onCreate
     * and onDestroy call it in pairs.
     */
    public void registerObservers(boolean flag) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, flag);
        service.observeMsgStatus(msgStatusObserver, flag);
        service.observeRecentContactDeleted(recentContactDeletedObserver, flag);
    }

    private void setMsgUnread() {
        firstIntOcheackUnReadNum();
    }

    /**
     * Sums the unread counts of all recent contacts. If a system contact has unread messages, with
     * the last such contact winning, delSysFromEvtavel corrects the total; otherwise the total
     * goes straight to ReminderManager, whose callback updates the badges. An empty contact list
     * changes nothing.
     */
    private void firstIntOcheackUnReadNum() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (Tool.isEmptyList(recents)) {
                    return;
                }
                int unreadNum = 0;
                RecentContact watchRecent = null;
                for (RecentContact m : recents) {
                    if (ChatP2PTool.isSys(m.getContactId()) && m.getUnreadCount() > 0) {
                        watchRecent = m;
                    }
                    unreadNum += m.getUnreadCount();
                }

                if(watchRecent != null) {
                    delSysFromEvtavel(watchRecent.getUnreadCount(), unreadNum);
                } else {
                    ReminderManager.getInstance().updateSessionUnreadNum(unreadNum);
                }
            }
        });
    }

    /**
     * Loads the system session's messages from time 0 in the newer direction with no limit,
     * reverses them, and checks the first myUnReadUnm for a "wkext" remote extension. Those
     * messages are subtracted from the total. Example: a total of 12 with 3 system unread, 2 of
     * them flagged, gives 10. When fewer messages than myUnReadUnm come back, nothing is
     * subtracted.
     */
    private void delSysFromEvtavel(final int myUnReadUnm, final int unReadUnmZong) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(PlaceholderUtil.getPlaceholder(Consts.getContext(), "sys_msg"), SessionTypeEnum.P2P, 0L);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_NEW, Integer.MAX_VALUE, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, final List<IMMessage> messages, Throwable exception) {
                if (messages != null) {
                    Collections.reverse(messages);
                }
                int needDelCount = 0;

                if (messages != null && messages.size() >= myUnReadUnm) {
                    //找到这几条
                    for (int i = 0; i < myUnReadUnm; i++) {
                        Map<String, Object> remot = messages.get(i).getRemoteExtension();
                        if (remot != null && remot.containsKey("wkext")) {
                            needDelCount++;
                        }
                    }
                }
                ReminderManager.getInstance().updateSessionUnreadNum(unReadUnmZong - needDelCount);
            }
        });
    }

    /**
     * Rows of the discount list. Each button opens the discount dialog for its own item together
     * with the project id.
     */
    private class DiscountListAdapter extends BaseListViewAdapter<NewHouseDetailEntity.DataBean.HouseDiscount> {
        @Override
        public Object createViewHolder(View convertView, int position) {
            return new ViewHolder(convertView);
        }

        @Override
        public void showItemData(Object holder, int position, final NewHouseDetailEntity.DataBean.HouseDiscount data) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvTitle.setText(data.title);
            viewHolder.tvContent.setText(data.discountVal);
            viewHolder.tvButton.setText(data.buttonVal);
            // The participant line joins the count and its text directly, with no separator.
            viewHolder.tvNum.setText(data.join + data.joinText);

            viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UITool.showDiscountDialog(instance, data,mData.id,"优惠活动");
                }
            });
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_discount;
        }

        class ViewHolder {
            RelativeLayout item;
            TextView tvTitle;
            TextView tvContent;
            TextView tvButton;
            TextView tvNum;

            public ViewHolder(View rootView) {
                item = rootView.findViewById(R.id.ll_item);
                tvTitle = rootView.findViewById(R.id.tv_title);
                tvContent = rootView.findViewById(R.id.tv_content);
                tvButton = rootView.findViewById(R.id.tv_button);
                tvNum = rootView.findViewById(R.id.tv_num);
            }
        }
    }

    /**
     * Colours each tag chip by its text. The five sale and rent state labels get their own colour,
     * and every other tag uses the neutral grey pair.
     */
    private class RecycleTagAdapter extends BaseRecycleViewAdapter<TagBean> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = View.inflate(parent.getContext(), R.layout.item_bus_see_tag02, null);
            ViewHolder holder = new ViewHolder(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TagBean tag = datas.get(position);

            int rentType = -1;
            switch (tag.tagStr == null ? "" : tag.tagStr) {
                case "在售":
                    rentType = 0;
                    break;
                case "售罄":
                    rentType = 1;
                    break;
                case "待售":
                    rentType = 2;
                    break;
                case "在建":
                    rentType = 3;
                    break;
                case "在租":
                    rentType = 4;
                    break;
                default:
                    break;
            }

            // The neutral text and background colours are the defaults. For a state colour the
            // integer 33 is joined in front of the six hex digits, giving the eight-digit
            // #AARRGGBB form: "333ab850" is the text colour with alpha 0x33.
            String fontColor = "606266";
            String backgroundColor = "edeff2";
            switch (rentType) {
                case 0://在售
                    fontColor = "3ab850";
                    backgroundColor = 33 + "3ab850";
                    break;
                case 1://售罄
                    fontColor = "909399";
                    backgroundColor = 33 + "909399";
                    break;
                case 2://待售
                    fontColor = "f7831c";
                    backgroundColor = 33 + "f7831c";
                    break;
                case 3://在建
                    fontColor = "f69d29";
                    backgroundColor = 33 + "f69d29";
                    break;
                case 4://在租
                    fontColor = "0097ff";
                    backgroundColor = 33 + "0097ff";
                    break;
                default:
                    break;
            }


            // mutate gives this chip its own copy of the background state, so recolouring it
            // leaves other views that share the drawable unchanged.
            viewHolder.tvTag.setTextColor(Color.parseColor("#" + fontColor));
            ((GradientDrawable) viewHolder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#" + backgroundColor));
            viewHolder.tvTag.setText(TextUtils.isEmpty(tag.tagStr) ? "" : tag.tagStr);
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTag;

            public ViewHolder(View ls) {
                super(ls);
                tvTag = ls.findViewById(R.id.textTable);
            }
        }
    }
}
