/*
 * Builds a second-hand housing list screen with a pull-to-refresh header, an ad banner loaded from
 * the network, a two-page pager of shortcut icons and two tabbed fragment pages. The tabs are
 * drawn by a MagicIndicator over a NoSwipeViewPager, so pages change only when a tab title is
 * tapped. onCreate runs initView, then initViewPager, then getBanner. initView must come first
 * because it looks up mRefreshLayout and mViewPager, which initViewPager uses. A refresh rebuilds
 * the fragment pages and the indicator from scratch, while the banner and icon pages stay as they
 * were first built.
 */
package com.evtavel.net.buz.activity.secondhandhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.OnClickListener;
import com.evtavel.net.buz.adapter.ServerPagerAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainFragmentHouseAdapter;
import com.evtavel.net.buz.entity.OnSaleHouseEntityTwo;
import com.evtavel.net.buz.entity.ZXhome;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.fragment.secondhouse.AllHouseFragment;
import com.evtavel.net.buz.fragment.secondhouse.OwnerDirectFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.ui.NoSwipeViewPager;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.SecondHouseListIconView;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class SecondListActivity extends BaseActivity implements OnClickListener {

    /**
     * Assigned in initView; initViewPager calls finishRefresh on it, so it must be set before
     * initViewPager first runs.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Hosts the two fragment pages; swiping is turned off, so only the tab titles change the page.
     */
    private NoSwipeViewPager mViewPager;
    /**
     * Tab titles; index i labels fragmentList entry i, so both lists must keep the same length and
     * order.
     */
    private List<String> mTitleDataList;
    private HouseMainFragmentBanner mBanner;
    /**
     * Pager for the shortcut icon pages, separate from the fragment pager below.
     */
    private ViewPager mVpHouse;
    private View ll_vpView;
    RelativeLayout rl_edt;
    private MyGridView mgv_category;
    private SecondHouseListIconView mHouseMainIconView01, mHouseMainIconView02;
    private HouseMainFragmentHouseAdapter adapterVp;
    private ServerPagerAdapter adapter;
    /**
     * Page number passed to getBanner from onCreate; starts at 1.
     */
    public int page = 1;
    /**
     * Six shortcut entries filled by initListType and shared by both icon pages.
     */
    private List<OnSaleHouseEntityTwo.HouseListCategory> params;
    /**
     * Holds the two icon views in page order; the icon pager adapter is built from it.
     */
    private List<LinearLayout> viewList = new ArrayList<>();
    String json = "[{\"id\":\"6\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_jp@3xn.png\",\"tag\":\"精品楼盘\",\"target\":\"build/6\",\"type\":\"build\"},{\"id\":\"0\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_sp@3xn.png\",\"tag\":\"精品视频\",\"target\":\"video/\",\"type\":\"video\"},{\"id\":\"6\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_rq@3xn.png\",\"tag\":\"楼盘榜单\",\"target\":\"hot\",\"type\":\"hot\"},{\"id\":\"0\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_bd@3xn.png\",\"tag\":\"楼盘对比\",\"target\":\"contrast\",\"type\":\"contrast\"},{\"id\":\"0\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_shic@3xn.png\",\"tag\":\"品牌广场\",\"target\":\"brand\",\"type\":\"brand\"},{\"id\":\"0\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_zhaofang@3xn.png\",\"tag\":\"帮我找房\",\"target\":\"help\",\"type\":\"help\"},{\"id\":\"0\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_gw@3xn.png\",\"tag\":\"金牌顾问\",\"target\":\"adviser\",\"type\":\"adviser\"},{\"id\":\"0\",\"image\":\"https://img5.listing-app.example/app/listing/icon/xinf_grid_kf@3xn.png\",\"tag\":\"搜房看房\",\"target\":\"house\",\"type\":\"house\"}]";
    /**
     * Latch set while the scroll view sits at its bottom, so reaching the bottom acts once until
     * the view scrolls away again.
     */
    private boolean isSvToBottom = false;
    private BottomScrollView mScrollView;
    private View mHouseView1, mHouseView2;
    /**
     * Only read by the log call in the scroll listener.
     */
    private int currentPage = 1;

    /**
     * Order matters: initView sets up the views and mViewPager before initViewPager gives that
     * pager its adapter, and the banner request goes out last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_list);
        initView();
        initViewPager();
        getBanner(page);
    }


    /**
     * Rebuilt on every initViewPager call; position 0 is the all-listings fragment and position 1
     * the owner-direct fragment, matching the titles.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Looks up the views, builds the icon pages and the tab indicator, and wires the refresh,
     * page-change and search-bar listeners.
     */
    private void initView() {
        rl_edt = (RelativeLayout) findViewById(R.id.rl_edt);
        mBanner = (HouseMainFragmentBanner) findViewById(R.id.house_main_banner);
        mVpHouse = (ViewPager) findViewById(R.id.house_main_houseViewPager);
        ll_vpView = findViewById(R.id.ll_vpView);
        mHouseView1 = findViewById(R.id.house_main_houseView1);
        mHouseView2 = findViewById(R.id.house_main_houseView2);
        mScrollView = (BottomScrollView) findViewById(R.id.main_scroll_view);
        mgv_category = (MyGridView) findViewById(R.id.mgv_category);
        mgv_category.setVisibility(View.GONE);
        new OnSaleHouseEntity.HouseListCategory();
        // Must be created before initListType appends to it and before the icon views read it
        // below.
        params = new ArrayList<>();
        initListType();
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smart);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setEnableAutoLoadMore(false);//禁止自动加载更多
        // On pull-to-refresh, makes new fragment pages and a new navigator, then binds the
        // indicator again.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Replaces the fragment adapter and closes the refresh header at once, without
                // waiting for any data.
                initViewPager();
                MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
                indicator.setBackgroundColor(Color.WHITE);
                CommonNavigator commonNavigator = new CommonNavigator(SecondListActivity.this);
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Two, from the titles list built in initView.
                        return mTitleDataList.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.orange_f58500));
                        colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                        colorTransitionPagerTitleView.setTextSize(15f);
                        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a title is the only way to change pages, since the pager
                                // ignores swipes.
                                mViewPager.setCurrentItem(index);
                            }
                        });

                        return colorTransitionPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                        linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.orange_f58500));
                        linePagerIndicator.setRoundRadius(3f);
                        return linePagerIndicator;
                    }
                });
                indicator.setNavigator(commonNavigator);
                // Removes the listener from the previous bind so refreshes do not stack them; it
                // also drops any other listener on this pager.
                mViewPager.clearOnPageChangeListeners();
                ViewPagerHelper.bind(indicator, mViewPager);
                mViewPager.setCanSwipe(false);//禁止ViewPager左右滑动
            }
        });
        // The icon pager and its container are made visible unconditionally; the category grid was
        // hidden above.
        mVpHouse.setVisibility(View.VISIBLE);
        DLog.log(params.size() + "--------data.category");
        mHouseMainIconView01 = new SecondHouseListIconView(SecondListActivity.this);
        // Both icon pages get the same six-entry list, with 1 for the first page and 2 for the
        // second as the second argument.
        mHouseMainIconView01.setData(params, 1);
        // Cleared so the list holds exactly the two icon views, in page order.
        viewList.clear();
        viewList.add(mHouseMainIconView01);
        ll_vpView.setVisibility(View.VISIBLE);
        mHouseMainIconView02 = new SecondHouseListIconView(SecondListActivity.this);
        mHouseMainIconView02.setData(params, 2);
        viewList.add(mHouseMainIconView02);
        adapterVp = new HouseMainFragmentHouseAdapter(this, viewList);
        mVpHouse.setAdapter(adapterVp);
        // Looked up here, before the indicator is bound below and before onCreate's initViewPager
        // gives it an adapter.
        mViewPager = (NoSwipeViewPager) findViewById(R.id.view_pager);
        mVpHouse.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                // Highlights the dot under the current icon page: at position 0 the first bar is
                // blue and the second grey; at position 1 the colours swap.
                mHouseView1.setBackgroundColor(Color.parseColor(position == 0 ? "#0097FF" : "#D8D8D8"));
                mHouseView2.setBackgroundColor(Color.parseColor(position == 0 ? "#D8D8D8" : "#0097FF"));
            }
        });
        // Two tab titles; their order must match fragmentList.
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("全部房源");
        mTitleDataList.add("业主直售");
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(SecondListActivity.this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.orange_f58500));
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(15f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.orange_f58500));
                linePagerIndicator.setRoundRadius(3f);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binds the indicator to mViewPager before it has an adapter; the adapter is attached
        // right after, when onCreate calls initViewPager.
        ViewPagerHelper.bind(indicator, mViewPager);
        mViewPager.setCanSwipe(false);//禁止ViewPager左右滑动
        // Tapping the search bar opens BrokerSeachActivity.
        rl_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondListActivity.this, BrokerSeachActivity.class));
            }
        });
    }

    /**
     * Appends six entries in display order; all share id "6", target "build6" and type "build",
     * and only the image resource and tag differ. It appends without clearing, so a second call
     * would leave twelve entries.
     */
    private void initListType() {
        OnSaleHouseEntityTwo.HouseListCategory houseCategory = new OnSaleHouseEntityTwo.HouseListCategory();
        houseCategory.image = R.mipmap.grid_findvillage;
        houseCategory.id = "6";
        houseCategory.tag = "找小区";
        houseCategory.target = "build6";
        houseCategory.type = "build";
        OnSaleHouseEntityTwo.HouseListCategory houseCategory2 = new OnSaleHouseEntityTwo.HouseListCategory();
        houseCategory2.image = R.mipmap.grid_middleman;
        houseCategory2.id = "6";
        houseCategory2.tag = "找经纪人";
        houseCategory2.target = "build6";
        houseCategory2.type = "build";
        OnSaleHouseEntityTwo.HouseListCategory houseCategory3 = new OnSaleHouseEntityTwo.HouseListCategory();
        houseCategory3.image = R.mipmap.grid_issuesale;
        houseCategory3.id = "6";
        houseCategory3.tag = "我要卖房";
        houseCategory3.target = "build6";
        houseCategory3.type = "build";
        OnSaleHouseEntityTwo.HouseListCategory houseCategory4 = new OnSaleHouseEntityTwo.HouseListCategory();
        houseCategory4.image = R.mipmap.grid_brandcompany;
        houseCategory4.id = "6";
        houseCategory4.tag = "品牌广场";
        houseCategory4.target = "build6";
        houseCategory4.type = "build";
        OnSaleHouseEntityTwo.HouseListCategory houseCategory5 = new OnSaleHouseEntityTwo.HouseListCategory();
        houseCategory5.image = R.mipmap.grid_roomrates;
        houseCategory5.id = "6";
        houseCategory5.tag = "查房价";
        houseCategory5.target = "build6";
        houseCategory5.type = "build";
        OnSaleHouseEntityTwo.HouseListCategory houseCategory6 = new OnSaleHouseEntityTwo.HouseListCategory();
        houseCategory6.image = R.mipmap.grid_counter;
        houseCategory6.id = "6";
        houseCategory6.tag = "房贷计算";
        houseCategory6.target = "build6";
        houseCategory6.type = "build";
        params.add(houseCategory);
        params.add(houseCategory2);
        params.add(houseCategory3);
        params.add(houseCategory4);
        params.add(houseCategory5);
        params.add(houseCategory6);
    }

    /**
     * Makes new fragment instances and a new ServerPagerAdapter on every call; on refresh the old
     * adapter is replaced rather than updated.
     */
    private void initViewPager() {
        fragmentList.clear();
        // Ends any pending refresh at once with success; on the first call from onCreate no
        // refresh is running.
        mRefreshLayout.finishRefresh(true);
        AllHouseFragment oneFragment = new AllHouseFragment();
        OwnerDirectFragment threeFragment = new OwnerDirectFragment();
        fragmentList.add(oneFragment);

        fragmentList.add(threeFragment);

        adapter = new ServerPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private boolean isLoading = false;
    private boolean isRefresh = false;

    /**
     * Watches the scroll view: on first reaching the bottom it sets isRefreshAndLoad and clears
     * isRefresh; moving away resets the latch.
     */
    private void initAction() {
        mScrollView.setScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Runs only on the change from not-at-bottom to bottom; repeated bottom events
                // while the latch is set do nothing.
                if (!isSvToBottom) {
                    isRefreshAndLoad = true;
                    isRefresh = false;
                    DLog.log(currentPage + "-----------currentPage");

                }
                isSvToBottom = true;
            }

            @Override
            public void onScrollChange(int scrollY) {

            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }
        });
    }

    /**
     * Required by the OnClickListener interface; ids passed here are ignored.
     */
    @Override
    public void onClick(int id) {

    }

    /**
     * Starts this screen with three extras; the keys "city", "isFromZhiXiao" and "onleyNear" must
     * be matched exactly, spelling included, by any code that reads them.
     */
    public static void start(Context context, String city, boolean isFromZhiXiao, boolean nearby) {
        Intent intent = new Intent(context, SecondListActivity.class);

        intent.putExtra("city", city);
        intent.putExtra("isFromZhiXiao", isFromZhiXiao);
        intent.putExtra("onleyNear", nearby);
        context.startActivity(intent);
    }

    /**
     * Set by the scroll listener when the view first reaches the bottom.
     */
    protected boolean isRefreshAndLoad;


    //获取轮播广告
    public void getBanner(int page) {
        // This local shadows the params field; it holds only the request query, for one page of
        // six items in the current city.
        final HttpParams params = new HttpParams();
        params.put("cityId", Tool.getCityId());
        params.put("city", Tool.getCityName());
        params.put("page", page);
        params.put("perPage", 6);
        // The JSON form is used only for the log line; the request sends params directly.
        String requestJson = new Gson().toJson(params);
        Log.i("====请求参数===", requestJson);

        // Tagged with this activity so OkGo can cancel it by tag; NO_CACHE sends the request
        // straight to the network, so the cache key is not read.
        OkGo.<String>get("https://api.listing-app.example/api/decoration")
                .tag(this)
                .params(params)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Body text is read before the status check, so the log shows it for any
                        // response that reaches onSuccess.
                        String str = response.body().toString();
                        Log.i("====我是轮播===", "" + str);
                        // Only a 200 response is parsed; any other status leaves the banner as it
                        // was.
                        if (response.code() == 200) {
                            ZXhome o = null;
                            Gson gson = new Gson();
                            try {
                                o = gson.fromJson(str, ZXhome.class);
                                // Returns early if any link in the chain to the ad list is null,
                                // so the banner keeps its current state and visibility.
                                if (o == null || o.getMeta() == null || o.getMeta().getAd() == null
                                        || o.getMeta().getAd().get_$249() == null) {
                                    return;
                                }

                                List<ZXhome.MetaBean.AdBean._$249Bean> list = o.getMeta().getAd().get_$249();
                                List<HouseDefault.DataBean.AvdBean> datas = new ArrayList<>();
                                // Converts each ad entry into the banner's bean type, one for one
                                // and in server order; an empty list gives an empty banner that is
                                // still made visible.
                                for (int i = 0; i < list.size(); i++) {
                                    HouseDefault.DataBean.AvdBean bean = new HouseDefault.DataBean.AvdBean();
                                    bean.height = list.get(i).getHeight();
                                    bean.adsNote = list.get(i).getAdsNote();
                                    bean.url = list.get(i).getUrl();
                                    bean.img = list.get(i).getImg();
                                    // The same image value fills both img and image on the bean.
                                    bean.image = list.get(i).getImg();
                                    datas.add(bean);
                                }
                                mBanner.setVisibility(View.VISIBLE);
                                // Shown only after the list is built; the data goes in with false
                                // and 10 as the other two arguments.
                                mBanner.setData(datas, false, 10);
                            } catch (JsonSyntaxException e) {
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("====我是轮播222===", "" + response.code());
                    }
                });
    }

}
