/*
 * Shows the detail page for one house listing. onCreate reads the house id, the type code and an
 * optional request code, then builds the views. initData fetches the listing, showDataView binds
 * it, and the recommended listings are fetched after that. Scrolling fades the top title bar in
 * over a fixed distance, and a Handler advances the photo ViewPager every few seconds until a
 * touch pauses it. Collect, share and community navigation wait for a successful fetch. When
 * collect or report needs a login, a tagged login event re-runs initData and then resumes that
 * action. Collect state returns to the caller through the activity result and, after a cancel, a
 * local broadcast.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.adapter.SecondHouseTagAdapter;
import com.evtavel.net.buz.adapter.house.HouseDetailsViewPagerAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.LineChartPriceEntity;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseDetailFooter;
import com.evtavel.net.buz.ui.widget.PositionAndAroundView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.CheckHouseLineChartView;
import com.evtavel.net.buz.view.HouseJuBaoView;
import com.evtavel.net.buz.view.HouseMiaoShuView;
import com.evtavel.net.buz.view.HouseTuiJianListView;
import com.evtavel.net.buz.view.HouseVisitorViewNew;
import com.evtavel.net.buz.view.HouseofficialAuth;
import com.evtavel.net.buz.view.scrollview.HouseDetailsScrollView;
import com.evtavel.net.buz.view.scrollview.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 二手房详情
 */
public class SecondHouseDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题相关信息
     */
    private RelativeLayout mTitleParent;
    /**
     * Two collect icons are kept in step: this one is on the fading title bar and mImgShouCang1 is
     * on the always-visible bar, and shouCang updates both.
     */
    private ImageView mImgShouCang;
    private ImageView mImgFenXiang;
    private ImageView mImgReturn;
    private TextView mTopHouseName;
    private ImageView mImgShouCang1;
    private View mViewBody;
    /**
     * Big-image URLs from getsImg(). They feed the pager, the image count, the picture viewer and
     * the share thumbnail.
     */
    private ArrayList<String> mImgBigs;
    private ImageView mImgNull;
    private CheckHouseLineChartView mHousePriceView;
    private LinearLayout mImgCalculater;
    private HouseVisitorViewNew mVisitorView;
    private PositionAndAroundView mPaav;
    private TextView mTvPerPrice;
    private CommuntityListView mAutoContainerView;
    private FrameLayout mImgsParent;
    private HouseDetailsScrollView mScrollView;
    private RelativeLayout mBottomThing;
    private HouseDetailFooter mFooter;
    private ViewPager mImgHouseImgs;
    private LinearLayout mImgNumParent;
    private TextView mTvImgNum;
    private TextView mTvHouseName;
    private TextView mTvHousePrice;
    private TextView mHouseType;
    private TextView mHouseLouCeng;
    private TextView mHouseZhuangXiu;
    private TextView mHouseAcreage;
    private TextView mHouseFaceTo;
    private TextView mHouseJianZhuTime;
    private TextView mTvXiaoQu;
    private TextView mTvHouseAddr;
    private RelativeLayout mXiaoQuParent;
    private RelativeLayout mAddressParent;

    /**
     * Share fields, rebuilt from mData each time the share button is pressed.
     */
    private String mFenXiangTitle = "", mFenXiangContent = "", mFenXiangURL = "", mFenXiangImg = "";
    private TextView mTvStrPrice;
    private TextView mTvPerPriceStr;
    /**
     * Current collect state. It is first read from getIsCollect() == "1" in showDataView and then
     * flipped by each successful add or delete in shouCang.
     */
    private boolean isShouCang;

    /**
     * Set only when a fetch returns a listing with a non-null name. Collect, share and community
     * clicks return early until then, because they read mData.
     */
    private boolean hadNetOk = false;
    private String mHouseId;
    /**
     * Delay in milliseconds between automatic photo page changes, and the delay before autoplay
     * resumes after a touch ends.
     */
    private int mTime = 3000;
    /**
     * Makes sure the first autoplay message is posted once, even when showDataView runs again
     * after a login re-fetch.
     */
    private boolean mIsFirst = true;
    /**
     * Carousel timer. handleMessage ignores msg.what, so the 0 posted by the touch handler and the
     * 1 posted at start both advance one page. Each step posts the next message, which keeps the
     * loop going until removeCallbacksAndMessages(null) stops it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPositionCurrent++;
            mImgHouseImgs.setCurrentItem(mPositionCurrent);
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    };
    /**
     * Page index the timer advances from. onPageSelected keeps it in step with manual swipes, so
     * autoplay continues from the page the user left.
     */
    private int mPositionCurrent;
    private String mType;
    private HouseDetailBean mData;
    /**
     * Last selected page, reset to 0 whenever new images are bound.
     */
    private int mPosition;
    private TextView mTvJiBenXinXiStr;
    private HouseJuBaoView mJuBaoView;
    private LinearLayout mLiner_bar1;
    private LinearLayout mLiner_bar;
    private TextView mTvJianZhuXingShiAndFaceTo;

    private View mTitleLine;
    private String className;
    /**
     * Default -1 means a plain start(Context, ...). Any other value makes back and return report
     * it as the result code.
     */
    private int requestCode;//未传入时为 -1

    /**
     * Plain launch with no result expected, so requestCode stays -1 in onCreate.
     */
    public static void start(Context content, String houseId, String type) {
        Intent intent = new Intent(content, SecondHouseDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("type", type);
        content.startActivity(intent);
    }

    /**
     * Starts for a result. The same request code is also returned as the result code on back or
     * return, unless a collect or cancel has set RESULT_OK with the collected state.
     */
    public static void start(BaseActivity content, String houseId, String type, int requestCode) {
        Intent intent = new Intent(content, SecondHouseDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("type", type);
        intent.putExtra("requestCode", requestCode);
        content.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are looked up before initData, because the network callbacks bind
        // into them, and the loading state is shown before the request starts.
        super.onCreate(savedInstanceState);
        (this).setContentView(R.layout.activity_second_house_details);

        Intent intent = getIntent();
        mHouseId = intent.getStringExtra("houseId");
        mType = intent.getStringExtra("type");
        // A missing extra gives -1, which turns off all result-code handling in onKeyDown and
        // onClick.
        requestCode = intent.getIntExtra("requestCode", -1);

        initTitleBar();
        initView();
        getChangeHolder().showLoadingView();
        initData();
        subLogInEvent();
    }

    /**
     * On KitKat and later the status bar is made translucent and content draws under it. The two
     * spacer bars are then sized to the status bar height so the layout starts below it.
     * mLiner_bar is the spacer that fades with the title bar in setAlpha.
     */
    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mLiner_bar = findViewById(R.id.liner_bar_second_house_details_activity);
            mLiner_bar1 = findViewById(R.id.liner_bar1_second_house_details_activity);
            LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) mLiner_bar.getLayoutParams();
            parmas.height = ScreenUtil.getStatusBarHeight(mBaseActivity);

            LinearLayout.LayoutParams parmas1 = (LinearLayout.LayoutParams) mLiner_bar1.getLayoutParams();
            parmas1.height = ScreenUtil.getStatusBarHeight(mBaseActivity);

            mLiner_bar.setLayoutParams(parmas);
            mLiner_bar1.setLayoutParams(parmas1);
        }
    }

    @Override
    protected void onStart() {
        // Re-applies full opacity when the page is already scrolled past the fade threshold. This
        // matches the else branch of setAlpha, because nothing else sets these alphas again until
        // the next scroll.
        super.onStart();
        int px = Tool.getPx(300, false);
        if (mY >= px) {
            mLiner_bar.getBackground().setAlpha(255);
            mTitleParent.getBackground().setAlpha(255);
            mTitleLine.getBackground().setAlpha(255);
            mImgReturn.setAlpha(255);
            mImgFenXiang.setAlpha(255);
            mImgShouCang.setAlpha(255);
            mTopHouseName.setAlpha(1f);
        }
    }

    /**
     * Only the back key is intercepted, and only for a caller that used a request code. After a
     * collect or cancel, collectNum is non-zero and the default back handling keeps the RESULT_OK
     * set by shouCang.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When started for a result and nothing was collected or cancelled, back returns
        // requestCode itself as the result code and finishes. This is the same as the return
        // buttons in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && requestCode != -1 && collectNum == 0) {
            setResult(requestCode);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds every view and wires clicks. The type code decides rent versus sale wording here, and
     * showDataView repeats that choice when picking which price fields to bind.
     */
    private void initView() {
        initChangeHolderHouse();
        mViewBody = findViewById(R.id.viewBody);

        mImgShouCang1 = findViewById(R.id.imgShouCang1_second_house_details_activity);
        mImgShouCang1.setOnClickListener(this);
        findViewById(R.id.imgFenXiang1_second_house_details_activity).setOnClickListener(this);

        mTitleParent = findViewById(R.id.titleBar_second_house_details_activity);
        mImgReturn = findViewById(R.id.imgReturn_second_house_details_activity);
        mImgReturn.setOnClickListener(this);
        mTopHouseName = findViewById(R.id.topHouseName_second_house_details_activity);
        mImgShouCang = findViewById(R.id.imgShouCang_second_house_details_activity);
        mImgShouCang.setOnClickListener(this);
        mImgFenXiang = findViewById(R.id.imgFenXiang_second_house_details_activity);
        mImgFenXiang.setOnClickListener(this);
        mTitleLine = findViewById(R.id.titleLine);

        mImgNull = findViewById(R.id.imgNull_second_house_details_activity);
        mHousePriceView = findViewById(R.id.housePriceView_second_house_details_activity);
        // This listener and the one on mPaav below only remove themselves on the first layout
        // pass. They change no layout values.
        ViewTreeObserver observer = mHousePriceView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHousePriceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mImgCalculater = findViewById(R.id.housePriceCalulator_second_house_details_activity);
        mImgCalculater.setOnClickListener(this);

        mVisitorView = findViewById(R.id.secound_visitorView);
        mPaav = findViewById(R.id.positionAndAroundView);

        //租房的校正
        if (mType.equals("3042") || mType.equals("3052")) {
            ViewTreeObserver observer1 = mPaav.getViewTreeObserver();
            observer1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mPaav.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        mTvPerPrice = findViewById(R.id.housePerPrice_second_house_activity);

        mTvJianZhuXingShiAndFaceTo = findViewById(R.id.StrLvHuaLv);
        mAutoContainerView = findViewById(R.id.auto_container_view_second_house_details);

        mImgsParent = findViewById(R.id.imgParent_second_house_details_activity);

        mScrollView = findViewById(R.id.scrollView_second_house_details_activity);
        // The scroll offset is kept in mY so onStart can restore the title bar state, and each
        // scroll recalculates the fade.
        mScrollView.setmScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                mY = y;
                setAlpha(y);
            }
        });
        mBottomThing = findViewById(R.id.bottomThing_second_house_details_activity);
        mBottomThing.setOnClickListener(this);
        findViewById(R.id.imgReturn1_second_house_details_activity).setOnClickListener(this);
        mImgHouseImgs = findViewById(R.id.imgsViewPager_second_house_details_activity);

        mImgNumParent = findViewById(R.id.imgNumParent_new_house_detail_activity);

        mTvImgNum = findViewById(R.id.imgNum_second_house_details_activity);
        mTvHouseName = findViewById(R.id.houseName_second_house_details_activity);
        mTvHousePrice = findViewById(R.id.housePrice_second_house_details_activity);
        mHouseType = findViewById(R.id.houseType_second_house_details_activity);
        mHouseLouCeng = findViewById(R.id.louCeng_second_house_details_activity);
        mHouseZhuangXiu = findViewById(R.id.zhuangXiu_second_house_details_activity);
        mHouseAcreage = findViewById(R.id.jianZhuMianJi_second_house_activity);
        mHouseFaceTo = findViewById(R.id.faceTo_second_house_details_activity);
        mHouseJianZhuTime = findViewById(R.id.jianZhuTime_second_house_details_activity);
        mTvXiaoQu = findViewById(R.id.xiaoQu_second_house_details_activity);
        mTvHouseAddr = findViewById(R.id.houseAddress_second_house_details_activity);
        mXiaoQuParent = findViewById(R.id.xiaoQuParent_second_house_details_activity);
        mAddressParent = findViewById(R.id.addressParent_second_house_details_activity);

        mImgReturn.setOnClickListener(this);
        mXiaoQuParent.setOnClickListener(this);
        mAddressParent.setOnClickListener(this);
        // mImgsParent, not the pager, is the target that opens the picture viewer. showDataView
        // attaches its listener only when images exist.
        mImgHouseImgs.setOnClickListener(this);

        mTvStrPrice = findViewById(R.id.strHousePrice_second_house_activity);
        mTvPerPriceStr = findViewById(R.id.strHouseType);
        mTvJiBenXinXiStr = findViewById(R.id.jiBenXinXiStr_second_house_details_activity);

        // For types 3052 and 3042 the page uses rent wording: the basic-info header is shown, and
        // the calculator and per-unit price are hidden. The face-to row is relabelled for building
        // form, which showDataView fills from structure.
        if (mType.equals("3052") || mType.equals("3042")) {
            mTvJiBenXinXiStr.setVisibility(View.VISIBLE);
            mImgCalculater.setVisibility(View.GONE);
            mTvPerPriceStr.setVisibility(View.GONE);
            mTvPerPrice.setVisibility(View.GONE);
            mTvJianZhuXingShiAndFaceTo.setText("建筑形式：");
            mTvStrPrice.setText("租金");
        }

    }

    /**
     * Makes the title bar fully transparent just before the data view is shown. The page starts at
     * scroll 0, where setAlpha would also give alpha 0.
     */
    private void firstToolBatBgAlphe() {
        mLiner_bar.getBackground().setAlpha(0);
        mTitleParent.getBackground().setAlpha(0);
        mImgReturn.setAlpha(0);
        mTopHouseName.setAlpha(0.0f);
        mImgShouCang.setAlpha(0);
        mImgFenXiang.setAlpha(0);
        mTitleLine.getBackground().setAlpha(0);
    }


    private int mY;

    /**
     * Maps the scroll offset y linearly onto alpha 0 to 255 over the distance from Tool.getPx(300,
     * false). For example, with a threshold of 600 px, y = 300 gives (int)(0.5 * 255) = 127. At or
     * above the threshold everything is fully opaque. The drawables take an int alpha, while the
     * TextView takes a float, so it gets alpha / 255f.
     */
    private void setAlpha(int y) {
        int px = Tool.getPx(300, false);
        if (y <= px) {
            int alpha = (int) (y * 1.0 / px * 255);
            if (alpha >= 255) {
                alpha = 255;
            }
            // Skips redrawing when alpha is already 255 and was applied before. This avoids
            // repeating the same work on every scroll event at exactly the threshold, while still
            // applying the first 255.
            if (alpha != 255 || mIsHave255 == false) {
                mIsHave255 = alpha == 255 ? true : false;
                mLiner_bar.getBackground().setAlpha(alpha);
                mTitleParent.getBackground().setAlpha(alpha);
                mTitleLine.getBackground().setAlpha(alpha);
                mImgReturn.setAlpha(alpha);
                mImgFenXiang.setAlpha(alpha);
                mImgShouCang.setAlpha(alpha);
                mTopHouseName.setAlpha(alpha / 255f);
            }
        } else {
            // Past the threshold every scroll event sets full opacity again. mIsHave255 = true
            // stops the branch above from redrawing 255 when y lands back on the threshold.
            mIsHave255 = true;
            mLiner_bar.getBackground().setAlpha(255);
            mTitleParent.getBackground().setAlpha(255);
            mTitleLine.getBackground().setAlpha(255);
            mImgReturn.setAlpha(255);
            mImgFenXiang.setAlpha(255);
            mImgShouCang.setAlpha(255);
            mTopHouseName.setAlpha(1f);
        }
    }

    /**
     * True once full opacity has been applied. It is used only to skip repeated 255 updates in
     * setAlpha.
     */
    private boolean mIsHave255;

    /**
     * 获取数据
     */
    public void initData() {
        // The request carries the logged-in account id so the server can report whether this user
        // has collected the house. That is why a login event re-runs this method.
        RequestParam param = new RequestParam();
        param.add("id", mHouseId);
        param.add("accId", UserInfoValue.getMyAccId());
        // Type "3001" is the only type sent without a type parameter. Every other type code is
        // passed through to the detail request.
        if (!mType.equals("3001")) {
            param.add("type", mType);
        }

        HouseClient.getSecondHouseDetail(param, new Client.RequestCallback<HouseDetailBean>() {

            @Override
            public void onSuccess(HouseDetailBean data) throws JSONException {
                // A response without a name counts as "no such listing" and shows the empty view.
                // hadNetOk stays false, so the action buttons remain inert.
                if (data.getName() == null) {
                    getChangeHolder().showEmptyView();
                } else {

                    hadNetOk = true;
                    firstToolBatBgAlphe();
                    getChangeHolder().showDataView(mViewBody);
                    mData = data;
                    showDataView();

                    // Recommendations are requested only after mData is set, because getHouseRecom
                    // takes the fetched listing as input.
                    getRecommendedHouse();

                    // classNameType is set by the login event in subLogInEvent. After the
                    // re-fetch, 1 resumes the collect the user tried before logging in, skipped if
                    // the house is already collected. 2 resumes the report screen, with request
                    // code 111 so onActivityResult can update the counts.
                    if (classNameType != -1) {
                        switch (classNameType) {
                            case 1:
                                if (!isShouCang) {
                                    shouCang();
                                }
                                break;

                            case 2:
                                ReportDetailActivity.start(mBaseActivity, mData.id, mData.cityId, mData.cityAreaId, mType, 111);
                                break;
                        }
                    }

                }
            }

            @Override
            public void onStateError(int code, String message) {
                // Both server-state and network failures show the error view, and
                // onErrorViewRefresh retries from there.
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * 获取推荐的房源
     */
    private void getRecommendedHouse() {
        // Failures are ignored, so the recommended section is only filled when the request
        // succeeds.
        HouseClient.getHouseRecom(mData, mType, new Client.RequestCallback<List<HouseListEntity>>() {

            @Override
            public void onSuccess(List<HouseListEntity> houseList) throws JSONException {
                setTuiJianHouseTopView(true, "推荐房源", houseList);
            }

            @Override
            public void onStateError(int code, String message) {
            }

            @Override
            public void onNetError(int code) {
            }
        });
    }

    /**
     * 绑定数据
     */
    private void showDataView() {
        // Binds mData into every section. It can run more than once on the same views, after each
        // login-triggered re-fetch, so sections that add child views first remove the old ones.
        setJuBaoView(true);
        // Rent types show the single price and the building structure. Other types show the total
        // price, the per-unit price and the facing direction.
        if (mType.equals("3042") || mType.equals("3052")) {
            mTvHousePrice.setText(mData.price);
            mHouseFaceTo.setText(mData.structure);
        } else {
            mTvHousePrice.setText(mData.getPriceTotal());
            mTvPerPrice.setText(mData.priceUnit);
            mHouseFaceTo.setText(mData.getFaceTo());
        }

        // Without sale price data the price chart is hidden. Otherwise it is drawn from the sale
        // price object plus a summary of its 3-month average, increase status and year margin.
        if (mData.getSalePrice() != null) {
            mHousePriceView.setData(mData.getSalePrice(), null, 0, 3, new LineChartPriceEntity(mData.getSalePrice().priceSaleAvg3, mData.getSalePrice().statusSaleIncre, mData.getSalePrice().yearMargin), null, true);
        } else {
            mHousePriceView.setVisibility(View.GONE);
        }

        mPaav.setAddress(mData.getAddress(), true);
        mPaav.setLatLng(mData.getLatitude() + "", mData.getLongitude() + "");

        mVisitorView.setTvTitle("最新访客");
        mVisitorView.setVisitorData(mBaseActivity, mData.getCommunityId() + "", mData.getVisits());

        // The community row is hidden when there is no name or the community id is "0". The
        // community click in onClick refuses id "0" as well.
        if (mData.getName().equals("") || mData.getCommunityId().equals("0")) {
            mXiaoQuParent.setVisibility(View.GONE);
        } else {
            mXiaoQuParent.setVisibility(View.VISIBLE);
            mTvXiaoQu.setText(mData.getName());
        }

        mHouseLouCeng.setText(mData.floor);
        // An empty title falls back to the name as the headline. The top bar text below uses the
        // opposite order: name first, then title.
        if (mData.getTitle().equals("")) {
            mTvHouseName.setText(mData.getName());
        } else {
            mTvHouseName.setText(mData.getTitle());
        }

        mTvHouseAddr.setText(mData.getAddress());
        setHouseMiaoshuView(true);
        // The official-auth section is filled only for a non-empty list. Otherwise its layout
        // visibility is left as it is.
        if (!Tool.isEmptyList(mData.officialAuth)) {
            setofficialAuth(true);
        }
        mHouseAcreage.setText(mData.getAcreage());
        mHouseJianZhuTime.setText(mData.getBuildYear());
        mHouseZhuangXiu.setText(mData.getFitment());
        mHouseType.setText(mData.getRoomStr());

        isShouCang = mData.getIsCollect().equals("1");
        if (isShouCang) {
            mImgShouCang.setImageResource(R.drawable.shoucanghong);
            mImgShouCang1.setImageResource(R.drawable.shoucanghong);
        }
        // Removes a footer from an earlier bind so a re-fetch does not stack two footers in
        // mBottomThing.
        if (mFooter != null) {
            mBottomThing.removeView(mFooter);
            mFooter = null;
        }
        // A footer is added only when the listing has an account id or a web id, either one
        // non-empty.
        if (!mData.getAccId().equals("") || !mData.getWebId().equals("")) {
            HouseDetailFooter footer = new HouseDetailFooter(SecondHouseDetailsActivity.this, mData);
            mBottomThing.addView(footer);
            mFooter = footer;
        }

        mImgBigs = mData.getsImg();
        ArrayList<String> yImgs = mData.getyImg();

        // Both image lists are required. If either is empty, the placeholder is shown and the
        // image area's click is removed, so the picture viewer cannot open with nothing to show.
        if (Tool.isEmptyList(mImgBigs) || Tool.isEmptyList(yImgs)) {
            mImgNull.setVisibility(View.VISIBLE);
            mImgHouseImgs.setVisibility(View.GONE);
            mImgNumParent.setVisibility(View.GONE);
            mImgsParent.setOnClickListener(null);
        } else {
            mImgNull.setVisibility(View.GONE);
            mImgNumParent.setVisibility(View.VISIBLE);
            mImgHouseImgs.setVisibility(View.VISIBLE);
            mImgsParent.setOnClickListener(this);
            mImgHouseImgs.setAdapter(new HouseDetailsViewPagerAdapter(this, mImgBigs, yImgs));
            mImgHouseImgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mPositionCurrent = position;
                    mPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Returning false lets the pager still handle the swipe. A move stops autoplay, and
            // lifting or cancelling restarts it after mTime.
            mImgHouseImgs.setOnTouchListener(new View.OnTouchListener() {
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
            mPosition = 0;
            // Starts far into the pager's index range so both directions can be swiped from the
            // start. For example, 4 images give (4 * 10000) / 2 = 20000. The adapter is expected
            // to map indexes onto the image list.
            mPositionCurrent = (mImgBigs.size() * 10000) / 2;
            mImgHouseImgs.setCurrentItem(mPositionCurrent);
            if (mIsFirst) {
                mIsFirst = false;
                mHandler.sendEmptyMessageDelayed(1, mTime);
            }
            mTvImgNum.setText("共" + mImgBigs.size() + "张");
        }

        mTopHouseName.setText(mData.getName().equals("") ? mData.getTitle() : mData.getName());

        ArrayList<String> aaa = new ArrayList<>();


        SecondHouseTagAdapter adapter = new SecondHouseTagAdapter(this);
        mAutoContainerView.setAdapter(adapter);

        // The tag strip is shown only when getTags() is not empty by Tool.isEmpty. The adapter is
        // created on every bind, so old tags never remain.
        if (!Tool.isEmpty(mData.getTags())) {
            adapter.setMyData(mData.getTags());
            mAutoContainerView.setVisibility(View.VISIBLE);
        } else {
            mAutoContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two collect icons share one branch through the case fall-through.
            case R.id.imgShouCang1_second_house_details_activity:

            case R.id.imgShouCang_second_house_details_activity:
                if (!hadNetOk) {
                    return;
                }
                shouCang();

                break;

            case R.id.imgFenXiang1_second_house_details_activity:
            case R.id.imgFenXiang_second_house_details_activity:
                if (!hadNetOk) {
                    return;
                }
                BottomShareDialog bottomShareDialog = new BottomShareDialog(SecondHouseDetailsActivity.this, false);

                // The share title joins only the parts that are present. The city area is followed
                // by a space, the middle parts by a full-width comma, and the price ends it. For
                // example, area "A", business area "B", name "N" with no room, acreage or price
                // gives "A B，N，".
                mFenXiangTitle = (TextUtils.isEmpty(mData.getCityArea()) ? "" : mData.getCityArea() + " ") +
                        (TextUtils.isEmpty(mData.getBusinessArea()) ? "" : mData.getBusinessArea() + "，") +
                        (TextUtils.isEmpty(mData.getName()) ? "" : mData.getName() + "，") +
                        (TextUtils.isEmpty(mData.getRoomStr()) ? "" : mData.getRoomStr() + "，") +
                        (TextUtils.isEmpty(mData.getAcreage()) ? "" : mData.getAcreage() + "，") +
                        (!TextUtils.isEmpty(mData.getPrice()) ? mData.getPrice() : "");

                mFenXiangContent = mData.getTitle();
                mFenXiangURL = mData.getUrl();
                mImgBigs = mData.getsImg();

                // The first big image is the share thumbnail. Without images, the app share logo
                // resource is used.
                if (mImgBigs != null && mImgBigs.size() != 0) {
                    mFenXiangImg = mImgBigs.get(0);
                    bottomShareDialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, mFenXiangImg, isShouCang);

                } else {
                    bottomShareDialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, R.mipmap.share_logo, isShouCang);
                }
                break;

            case R.id.imgParent_second_house_details_activity:

                // Reached only when images are bound, since that is the only time showDataView
                // attaches this listener.
                Intent intent1 = new Intent(SecondHouseDetailsActivity.this, HousePicsActivity.class);
                intent1.putExtra("pictures", mImgBigs);
                startActivity(intent1);
                break;

            case R.id.xiaoQuParent_second_house_details_activity:
                if (!hadNetOk) {
                    return;
                }
                if (mData.getCommunityId().equals("0")) {
                    return;
                }
                CommuntityShowActivity.start(this, mData.getCommunityId() + "");
                break;
            case R.id.imgReturn1_second_house_details_activity:
            case R.id.imgReturn_second_house_details_activity:
                // Mirrors the back key. A caller that passed a request code gets it back as the
                // result code, unless a collect or cancel has already set its result.
                if (requestCode != -1 && collectNum == 0) {
                    setResult(requestCode);
                }
                finish();
                break;

            case R.id.addressParent_second_house_details_activity:
                // Coordinates "0","0" count as an unknown position, so the around-map screen is
                // not opened.
                if (mData.getLongitude().equals("0") && mData.getLatitude().equals("0")) {
                    toast("位置没找到...");
                    return;
                }
                ExploreAroundActivity.start(SecondHouseDetailsActivity.this, mData.getLongitude(), mData.getLatitude(), false, "");
                break;
            case R.id.housePriceCalulator_second_house_details_activity:
                startActivity(new Intent(this, HouseCalculaterActivity.class));
                break;

            // Click on the bottom container is consumed and does nothing.
            case R.id.bottomThing_second_house_details_activity:
                break;
        }
    }

    private int collectNum;//0 没有事件产生  1取消收藏 2是有事件产生

    /**
     * Toggles the collect state on the server. A logged-out user is sent to login with the tag
     * className + "_1", which the login event maps back to a collect. Server or network failures
     * leave isShouCang and the icons unchanged.
     */
    private void shouCang() {
        if (!(UserInfoValue.isLogin())) {
            LoginPhoneActivity.start2(mBaseActivity, className + "_1");
            return;
        }

        if (!isShouCang) {
            ComClient.addAttent(mData.getId(), "house", mData.getType(), new Client.RequestCallback() {
                @Override
                public void onSuccess(Object data) throws JSONException {
                    isShouCang = true;
                    mImgShouCang.setImageResource(R.drawable.shoucanghong);
                    mImgShouCang1.setImageResource(R.drawable.shoucanghong);
                    Toast.makeText(SecondHouseDetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    // RESULT_OK with the new boolean state replaces the request-code result, and
                    // collectNum = 2 keeps back and return from overwriting it.
                    setResult(RESULT_OK, intent);
                    collectNum = 2;
                }

                @Override
                public void onStateError(int code, String message) {

                }

                @Override
                public void onNetError(int code) {

                }
            });
        } else {
            ComClient.delAttent(mData.getId(), "house", new Client.RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) throws JSONException {
                    isShouCang = false;
                    // The two buttons return to different uncollected icons, one for each bar
                    // style.
                    mImgShouCang.setImageResource(R.mipmap.shoucanghui);
                    mImgShouCang1.setImageResource(R.mipmap.shoucanghuibian);
                    Toast.makeText(SecondHouseDetailsActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    setResult(RESULT_OK, intent);
                    // The value 1 also makes onDestroy broadcast the cancel. A later collect sets
                    // it back to 2.
                    collectNum = 1;
                }

                @Override
                public void onStateError(int code, String message) {

                }

                @Override
                public void onNetError(int code) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the position view, which receives resume, pause and
        // destroy in the same order as the activity.
        if (mPaav != null) {
            mPaav.setResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPaav != null) {
            mPaav.setPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending carousel messages so the self-rescheduling timer stops with the
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mPaav != null) {
            mPaav.setDestroy();
        }

        // Only a final state of "cancelled" is broadcast, with the house id and type "house",
        // through LocalBroadcastManager, so only receivers in this app registered for that action
        // see it.
        if (collectNum == 1) {
            Intent intent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id", mHouseId);
            intent.putExtra("type", "house");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void setHouseMiaoshuView(boolean isSHow) {
        HouseMiaoShuView fragment = findViewById(R.id.secound_miaoshuView);
        if (!isSHow) {
            fragment.setVisibility(View.GONE);
        } else {
            fragment.setMioshuData(mData.describe, mData.timeUpdate);
        }
    }

    /**
     * The report view shows the per-category counts from r_count. Reporting needs login; a
     * logged-out user is sent to log in with the tag "_2", which subLogInEvent turns into
     * reopening the report screen after the re-fetch.
     */
    private void setJuBaoView(boolean isSHow) {
        mJuBaoView = findViewById(R.id.secound_jubaoView);
        if (!isSHow) {
            mJuBaoView.setVisibility(View.GONE);
        } else {
            mJuBaoView.setVisibility(View.VISIBLE);
            mJuBaoView.setJuBaoData(mData.r_count);
            mJuBaoView.setOnClickJuBao(new HouseJuBaoView.OnClickJuBao() {
                @Override
                public void clickJuBao() {
                    if (UserInfoValue.isLogin()) {
                        ReportDetailActivity.start(mBaseActivity, mData.id, mData.cityId, mData.cityAreaId, mType, 111);
                    } else {
                        LoginPhoneActivity.start2(mBaseActivity, className + "_2");
                    }
                }
            });
        }
    }

    private void setTuiJianHouseTopView(boolean isSHow, String type, List<HouseListEntity> houseData) {
        HouseTuiJianListView fragment = findViewById(R.id.secound_tuijianHouseView);
        if (!isSHow) {
            fragment.setVisibility(View.GONE);
        } else {
            fragment.setVisibility(View.VISIBLE);
            fragment.setAdapterType(mType);
            fragment.setHouseData(houseData);
            fragment.setBiao(1, type);
            // "More" opens the full recommended list near this listing, passing its community
            // location, id and room layout.
            fragment.setOnCliceMoreView(new HouseTuiJianListView.OnCliceMoreView() {
                @Override
                public void clickMore() {
                    CommunityLocal local = new CommunityLocal();
                    local.commnunityLat = mData.latitude;
                    local.communityLon = mData.longitude;
                    local.communityCity = mData.city;
                    local.communityCityId = mData.cityId;
                    local.communityId = mData.communityId;
                    local.communityName = mData.name;

                    RecommendHouseActivity.start(mBaseActivity, mType, mData.getId(), mData.getHouseRoom(), local, false);
                }
            });
        }
    }

    /**
     * Only the true case does anything. The section is never hidden from here.
     */
    private void setofficialAuth(boolean isSHow) {
        HouseofficialAuth fragment = findViewById(R.id.houseOfficialAuth);
        if (isSHow) {
            fragment.setVisibility(View.VISIBLE);
            fragment.setTemplateData(mData.officialAuth);
        }
    }

    @Override
    public void onErrorViewRefresh() {
        // Retry from the error view repeats the initial load sequence: the loading state first,
        // then the fetch.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request code 111 is the one used to start the report screen. Result 1111 with a "type"
        // extra from "1" to "7" adds one to the matching report counter, and the report view is
        // redrawn. Any other type string changes no counter but still redraws.
        if (requestCode == 111 && resultCode == 1111) {
            String stringExtra = data.getStringExtra("type");
            DLog.log(stringExtra + "----------------");
            switch (stringExtra) {
                case "1":
                    mData.r_count.hr_count++;
                    break;
                case "2":
                    mData.r_count.rr_count++;
                    break;
                case "3":
                    mData.r_count.pr_count++;
                    break;
                case "4":
                    mData.r_count.ar_count++;
                    break;
                case "5":
                    mData.r_count.img_count++;
                    break;
                case "6":
                    mData.r_count.price_count++;
                    break;
                case "7":
                    mData.r_count.sale_count++;
                    break;
            }
            mJuBaoView.setJuBaoData(mData.r_count);

        }
    }

    private int classNameType = -1;

    /**
     * Subscribes only if the user is logged out at creation, and className is set only on this
     * path. A login event counts only if its name contains this class's simple name. The remaining
     * suffix, "_1" or "_2", matches the tag given to LoginPhoneActivity.start2 and picks the
     * action to resume. Any event for this class re-fetches, so collect state and the
     * account-specific data are reloaded.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                if (!event.eventName.contains(className)) {
                    return;
                }
                String name = event.eventName.replace(className, "");
                switch (name) {
                    case "_1":
                        classNameType = 1;
                        break;
                    case "_2":
                        classNameType = 2;
                        break;
                }
                initData();
            }

        });

    }

}
