/*
 * Shows a house detail screen filled with data built in the code itself: a vertical
 * TabWithScrollView with sections, two RecyclerViews, a surroundings view and a two-page
 * AutoHeightViewPager. onCreate colors the status bar, then calls initView, initData and
 * initViewPager in that order, because the later two use views that initView looks up. As the
 * scroll view moves, its callback fades a tab strip and the toolbar's white background in over the
 * height of the header image, and shows two more layouts once the offset passes 5 px. A
 * MagicIndicator navigator with two titles switches the pager, and the surroundings view follows
 * the activity's pause and resume.
 */
package com.evtavel.net.buz.activity.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.secondhandhouse.BrokerListActivity;
import com.evtavel.net.buz.activity.secondhandhouse.ReportActivity;
import com.evtavel.net.buz.adapter.AutoHeightViewPager;
import com.evtavel.net.buz.adapter.RecommendAdapter;
import com.evtavel.net.buz.adapter.SecondListAdapter;
import com.evtavel.net.buz.adapter.ServerPagerAdapter;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.fragment.secondhouse.EssentialFragment;
import com.evtavel.net.buz.fragment.secondhouse.TradeFragment;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.NewPositionAndAroundView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.TabWithScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * @Description: 新房详情
 */
public class SecondNewDetailsActivity extends BaseActivity {
    Toolbar toolbar;
    private RecyclerView rv_zbxq, rv_resource;
    /**
     * Tab strip built from tabList; it starts fully transparent and setBgAlphaChange fades it in
     * as the page scrolls.
     */
    TabLayout tabLayout;
    /**
     * Pager pages; list order is page index, so it must stay in step with the order of
     * mTitleDataList.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private ServerPagerAdapter adapter;
    private ArrayList<String> mTag = new ArrayList<>();
    private ArrayList<Integer> mTagHeight = new ArrayList<>();
    private RelativeLayout mHeadView;
    private LinearLayout mLlInfo;
    private LinearLayout lin_tj;
    private int headHeight = 0;
    private int titleHeight = 0;
    private int dtaiViewHeight = 0;
    private int houseInfoHeight = 0;
    private int houseDesHeight = 0;
    private int discountHeight = 0;
    private int huxingHeight = 0;
    private int agentViewHeight = 0;
    private int saleHeight = 0;
    private int newsViewHeight = 0;
    private int callHeight = 0;
    private int adsHeight = 0;
    private int infoHeight = 0;
    private int liveHeight = 0;
    private int dianPingHeight = 0;
    private int inquiryHeight = 0;
    private int aroundHeight = 0;
    /**
     * Tab labels and their underline views, indexed in parallel by setClick, so both arrays need
     * the same length.
     */
    private TextView[] serviceItemTvs;
    private View[] itemBottoms;
    private TextView content;
    private ImageView img_new_house_detail_activity;
    CircleImageView imageView;
    private AutoHeightViewPager mViewPager;
    private int rlBottomHeight;
    private RelativeLayout rlBottom;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    private RelativeLayout rl_cgz, rl_layout;
    private LinearLayout ll_discount, lin_describe;
    private TextView tv_fy, tv_ms;
    private TextView[] serviceItemTvs1;
    private View[] itemBottoms1;
    private MagicIndicator magicIndicator;
    private List<String> mTitleDataList;
    private LinearLayout llDiscount;
    private LinearLayout lin_tongju;
    LinearLayout lin_layout;
    CommonTabLayout mDetailClassTab;

    /**
     * Vertical scroll view whose scroll offset drives the header fade; it also receives the
     * section anchor views.
     */
    TabWithScrollView scrollView;

    private String[] mTitles = new String[]{"房源", "描述", "位置周边", "同居房源", "推荐周边", "推荐周边", "推荐周边"};
    /**
     * Width of each horizontal tab, summed by setClick to find how far to scroll the strip.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    private List<Integer> viewWidth1 = new ArrayList<>();

    /**
     * Texts of the tabs added to tabLayout in initView, in display order.
     */
    String[] tabList = new String[]{"房源信息", "房源描述", "小区信息", "位置周边", "推荐房源"};

    private NewPositionAndAroundView mPaav;

    /**
     * The order of calls matters: initView looks up the views that initData and initViewPager then
     * use, so running those first would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_new_details);
        // Paints the status bar black before any view is set up.
        updateStatus(GlobalUtils.getColor(this, R.color.black));
        initView();
        initData();
        initViewPager();
        DLog.log(mTag.toString());
        DLog.log(mTagHeight.toString());
    }

    /**
     * Installs the toolbar as the action bar with the up arrow shown and the default title hidden;
     * it does nothing while toolbar is still null, so it must run after the lookup in initView.
     */
    protected void setToolbar() {

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Highlights the tab at position in blue with a visible underline, resets every other tab to
     * dark text with a hidden underline, then scrolls the strip so the chosen tab's right edge
     * meets the screen's right edge. position must be below viewWidth.size(), or subList throws.
     */
    private void setClick(int position) {
        for (int j = 0; j < serviceItemTvs.length; j++) {
            if (position == j) {
                serviceItemTvs[j].setTextColor(getResources().getColor(R.color.blue_0097FF));
                itemBottoms[j].setBackgroundResource(R.color.blue_0097FF);
                itemBottoms[j].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[j].setTextColor(getResources().getColor(R.color.black_303133));
                itemBottoms[j].setVisibility(View.INVISIBLE);
            }
        }

        int res1 = 0;

        List<Integer> integerList = viewWidth.subList(0, position + 1);
        for (Integer integer : integerList
        ) {
            res1 = res1 + integer;
        }
        // With widths 400, 500 and 600 and a 1080 px screen, position 2 sums to 1500 and scrolls
        // to x = 420.
        int result = res1 - ScreenUtil.screenWidth;
        horizontalScrollView.scrollTo(result, 0);
    }

    /**
     * Looks up every view, sets the starting transparent header state, fills the tabs, and wires
     * the scroll view to the anchors, tabLayout and the scroll callback.
     */
    private void initView() {
        imageView = findViewById(R.id.img_commpy);
        mHeadView = findViewById(R.id.images_second_house_details_activity);
        mHeadView.setFocusable(true);
        mLlInfo = findViewById(R.id.ll_info);
        tabLayout = findViewById(R.id.tabLayout);
        mPaav = findViewById(R.id.paav_new_house_details_activity);
        lin_layout = findViewById(R.id.lin_layout);

        toolbar = findViewById(R.id.toolbar);

        lin_tj = findViewById(R.id.lin_tj);
        llDiscount = findViewById(R.id.ll_discount);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);

        rv_zbxq = findViewById(R.id.rv_zbxq);
        content = findViewById(R.id.tv_altitle);
        tv_fy = findViewById(R.id.tv_fy);
        tv_ms = findViewById(R.id.tv_ms);
        mViewPager = (AutoHeightViewPager) findViewById(R.id.view_pager);
        rv_resource = findViewById(R.id.rv_resource);
        scrollView = findViewById(R.id.scrollview);

        rlBottom = findViewById(R.id.rl_bottom);

        horizontalScrollView = findViewById(R.id.sv);
        linearLayout = findViewById(R.id.ll);
        content = findViewById(R.id.tv_altitle);
        ll_discount = findViewById(R.id.ll_discount);
        lin_describe = findViewById(R.id.lin_describe);
        rl_cgz = findViewById(R.id.rl_cgz);
        img_new_house_detail_activity = findViewById(R.id.img_new_house_detail_activity);
        lin_tongju = findViewById(R.id.lin_tongju);
        setToolbar();

        // Starts in the same state setBgAlphaChange sets for an unscrolled page: tabs invisible
        // and a white toolbar background with zero alpha.
        tabLayout.setAlpha(0f);
        toolbar.setBackgroundColor(GlobalUtils.setAlpha(R.color.white, 0));
        for (String s : tabList
        ) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }

        // Tapping the address text opens ReportActivity.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecondNewDetailsActivity.this, ReportActivity.class);
                startActivity(intent);
            }
        });
        // Anchor views are passed to the scroll view in top-to-bottom order, and the scroll view
        // is then linked with tabLayout.
        List<View> topViewList = new LinkedList<>();
        topViewList.add(ll_discount);
        topViewList.add(lin_describe);
        topViewList.add(rl_cgz);
        topViewList.add(mPaav);
        topViewList.add(lin_tongju);
        topViewList.add(lin_tj);

        scrollView.setAnchorList(topViewList);
        scrollView.setupWithTabLayout(tabLayout);

        // Shifts the scroll view down by the toolbar plus status bar height, since updateStatus
        // lets content draw under the status bar.
        scrollView.setTranslationY(
                SizeUtils.getMeasuredHeight(toolbar)
                        + BarUtils.getStatusBarHeight());

        // Header image height, measured once here and used by the callback as the full fade
        // distance.
        float heiht = SizeUtils.getMeasuredHeight(img_new_house_detail_activity);

        // Runs on each scroll; t is the new vertical offset.
        scrollView.setOnScrollCallback(new TabWithScrollView.OnScrollCallback() {
            @Override
            public void onScrollCallback(int l, int t, int oldx, int oldy) {
                setBgAlphaChange(t, heiht);

                // Any offset above 5 px shows the two extra layouts; near the top they are set to
                // GONE, so they take no space.
                if (t > 5) {
                    rl_layout.setVisibility(View.VISIBLE);
                    lin_layout.setVisibility(View.VISIBLE);
                } else {
                    rl_layout.setVisibility(View.GONE);
                    lin_layout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * On API 21 and above, lets the content lay out behind the status bar and paints the bar with
     * color; on older versions nothing changes.
     */
    protected void updateStatus(int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View contentView = getWindow().getDecorView();
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Maps a scroll offset to tab and toolbar opacity over the range 0 to screenHeight, which here
     * is the header image height.
     */
    private void setBgAlphaChange(int ypx, float screenHeight) {

        if (ypx <= 0) {
            //设置标题返回按钮默认状态
            tabLayout.setAlpha(0f);
            toolbar.setBackgroundColor(GlobalUtils.setAlpha(R.color.white, 0));
        } else if (ypx < screenHeight) {

            // Dividing an int by a float gives a float ratio: offset 150 over height 600 is 0.25,
            // so the tabs get alpha 0.25 and the toolbar gets alpha (int)(255 * 0.25) = 63.
            float scal = ypx / screenHeight;
            // Below a ratio of 0.2 the strip is GONE rather than just faint, so it takes no space
            // and no touches.
            if (scal > 0.2f) {
              tabLayout.setVisibility(View.VISIBLE);
            } else {
              tabLayout.setVisibility(View.GONE);
            }
            tabLayout.setAlpha(scal);
            toolbar.setBackgroundColor(GlobalUtils.setAlpha(R.color.white, (int) (255 * scal)));
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setAlpha(1f);
            toolbar.setBackgroundColor(GlobalUtils.setAlpha(R.color.white, 255));
        }
    }

    private void initTitle() {
    }

    /**
     * Fills both lists, the surroundings view and the address text, then builds the two-title
     * navigator and binds it to the pager.
     */
    private void initData() {
        // Tapping the round image opens BrokerListActivity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SecondNewDetailsActivity.this, BrokerListActivity.class);
                startActivity(intent);
            }
        });
        // rv_zbxq lays out horizontally and rv_resource vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager list = new LinearLayoutManager(this);
        list.setOrientation(RecyclerView.VERTICAL);
        rv_zbxq.setLayoutManager(layoutManager);
        rv_resource.setLayoutManager(list);
        List<CaseDetailBean.MetaBean.CasesBean> datas = new ArrayList<>();
        // Seven empty case beans and ten empty room beans feed the two adapters.
        for (int i = 0; i < 7; i++) {
            CaseDetailBean.MetaBean.CasesBean bean = new CaseDetailBean.MetaBean.CasesBean();
            datas.add(bean);
        }
        List<CaseDetailBean.DataBean.RoomsBean> datas1 = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CaseDetailBean.DataBean.RoomsBean bean = new CaseDetailBean.DataBean.RoomsBean();
            datas1.add(bean);
        }

        RecommendAdapter adapter = new RecommendAdapter(datas);
        rv_zbxq.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        SecondListAdapter adapter1 = new SecondListAdapter(datas1);
        rv_resource.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
        rv_zbxq.setHasFixedSize(true);
        rv_zbxq.setNestedScrollingEnabled(false);
        // With nested scrolling off, the lists don't pass their scroll gestures up as nested
        // scrolls, so they move with the outer scroll view.
        rv_resource.setHasFixedSize(true);
        rv_resource.setNestedScrollingEnabled(false);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        // A JSON array of objects, each with an empty data array and a tag; Gson needs the
        // TypeToken to keep the generic element type when it parses this into a list.
        String str1 = "[{\"data\":[],\"tag\":\"公交\"},{\"data\":[],\"tag\":\"地铁\"},{\"data\":[],\"tag\":\"教育\"},{\"data\":[],\"tag\":\"医院\"},{\"data\":[],\"tag\":\"银行\"},{\"data\":[],\"tag\":\"购物\"},{\"data\":[],\"tag\":\"餐饮\"},{\"data\":[],\"tag\":\"健身\"}]";
        Gson gson = new Gson();
        //json数组
        Type type = new TypeToken<List<NewHouseDetailEntity.DataBean.SurroundingArr>>() {
        }.getType();
        List<NewHouseDetailEntity.DataBean.SurroundingArr> ceshi = gson.fromJson(str1, type);
        mPaav.setSubData(ceshi);
        mPaav.setAddress("兴隆湖南视高大学城（成都信息工程大学旁）", true, "https://images.example/community/20211213/814a41feb718620f2689ba4e24cfa1544940ea9e569da60af12d6e7dea548615.png?width\\u003d276\\u0026height\\u003d207", "6001");
        mPaav.setLatLng("30.236457", "0.019212596516039623");
        String content1 = "西城区西二环外车公庄北里东南向";
        // A trailing space is added for the ImageSpan to replace: for a text of n characters the
        // span covers [n, n+1), so the icon follows the text.
        SpannableString spanString = new SpannableString(content1 + " ");
        int length = spanString.length();
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.tag_verifyhouse);
        // ImageSpan sizes itself from the drawable's bounds, so they are set to the intrinsic
        // size; without this the icon would draw at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spanString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spanString);

        // Two navigator titles; a title's index is used as the page index, so their order must
        // match fragmentList.
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("全部房源");
        mTitleDataList.add("业主直售");
        net.lucode.hackware.magicindicator.MagicIndicator magicIndicator = (net.lucode.hackware.magicindicator.MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.red));
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(15);
                // Clicking a title jumps to the page with the same index and requests a new layout
                // pass, so the pager can take that page's height.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        mViewPager.requestLayout();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.red));
                indicator.setRoundRadius(3);
                return indicator;
            }
        });
        mViewPager.setCanSwipe(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Layout is also requested on every page change, not only on title clicks.
                mViewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager's page events so the highlight follows the current
        // page.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Creates the two pages in navigator order and hands them to the pager through
     * ServerPagerAdapter; it runs after initData, so the page listener and indicator binding are
     * already in place when the adapter is attached.
     */
    private void initViewPager() {

        EssentialFragment houseFragment = new EssentialFragment();
        TradeFragment saleCaseFragment = new TradeFragment();
        fragmentList.add(houseFragment);
        fragmentList.add(saleCaseFragment);
        adapter = new ServerPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Passes the activity's pause on to the surroundings view, if it was found.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPaav != null) {
            mPaav.setPause();
        }

    }

    /**
     * Passes the activity's resume on to the surroundings view, if it was found.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPaav != null) {
            mPaav.setResume();
        }
    }

}
