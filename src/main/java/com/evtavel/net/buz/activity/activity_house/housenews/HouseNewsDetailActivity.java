/*
 * Shows a news detail screen for the item `nid` in one of three modes chosen by the "from" extra.
 * Mode "1" loads an article page by URL into a WebView, with sharing and link handling. Mode "2"
 * renders HTML text returned by a request. Mode "3" shows plain news text under a header card for
 * the related community. Each mode sends its own HouseClient request, whose callback swaps the
 * loading placeholder for the body, empty or error view; `onErrorViewRefresh` sends the same
 * request again. Link-driven sign-up needs a login, and a login-success subscription later calls
 * `gotoSign`.
 */
package com.evtavel.net.buz.activity.activity_house.housenews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.PDFActivity;
import com.evtavel.net.buz.activity.activity_house.HouseGroupBuySignUpActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.CommunityNewsDetail;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseNewsDetail;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseTuiJianListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// 资讯详情
public class HouseNewsDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvtitle;
    private TextView tvtime;
    private TextView tvfrom;
    private WebView webView;
    private TextView tv_declare;
    private TextView tvNews;
    private EditText etName;
    private EditText etPhone;

    /**
     * Item id from the "nid" extra. Every detail request in this screen sends it.
     */
    private String nid;
    private ImageView iv_right;
    private AppTitleBar titleBar;
    private SwipeRefreshLayout swipe_refresh;
    /**
     * Loaded article in modes 1 and 2. `doShare`, `gotoSign` and the swipe-refresh listeners read
     * it, so they depend on a successful load.
     */
    private HouseNewsDetail.MomentsEntity commonMomentsInfo;
    private HouseNewsDetailActivity context;
    /**
     * Set only in the success callbacks of `initData` and `netVisit`. `doShare` ignores taps while
     * it is false.
     */
    private boolean loadOk = false;
    private String from;
    private int requestCode;
    /**
     * Share link from the mode-1 response, read by `doShare`.
     */
    private String shareUrl;
    private RelativeLayout body;
    private View llBaoMing;

    /**
     * Opens the screen for a result. The requestCode is stored as an extra as well, so both back
     * paths can return it as the result code.
     */
    public static void start(Activity from, String nid, String type, int requestCode) {
        Intent intent = new Intent(from, HouseNewsDetailActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("from", type);
        intent.putExtra("requestCode", requestCode);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen without a result. The requestCode extra is absent, so `onCreate` reads -1
     * and the back paths skip `setResult`.
     */
    public static void start(Activity from, String nid, String type) {
        Intent intent = new Intent(from, HouseNewsDetailActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("from", type);
        if (!(from instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housenews_detail);
        context = this;
        // These extras are read before `initialize()` because `initialize` branches on `from`.
        nid = getIntent().getStringExtra("nid");
        from = getIntent().getStringExtra("from");
        // -1 is the marker for "no result requested"; the title-bar back click and `onKeyDown`
        // both test for it.
        requestCode = getIntent().getIntExtra("requestCode", -1);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initialize();

        // Subscribes to login events only if the user is logged out at creation time.
        subLogInEvent();
        // The loading placeholder stays until a request callback shows the body, empty or error
        // view.
        getChangeHolder().showLoadingView();
    }

    private void initialize() {
        // Registers the placeholder layouts; this must happen before any
        // `getChangeHolder().show...` call.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty, R.layout.commen_error);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // The requestCode itself is passed as the result code, not a standard result
                // constant.
                if (requestCode != -1) {
                    setResult(requestCode);
                }
                finish();
            }
        });
        iv_right = titleBar.findViewById(R.id.right_iv);
        iv_right.setImageResource(R.mipmap.fenxianghui);
        iv_right.setPadding(3, 3, 3, 3);
        tvtitle = findViewById(R.id.tv_title);
        tvtime = findViewById(R.id.tv_time);
        tvfrom = findViewById(R.id.tv_from);
        webView = findViewById(R.id.webView);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        body = findViewById(R.id.body);
        tv_declare = findViewById(R.id.tv_declare);
        tvNews = findViewById(R.id.tv_news);
        llBaoMing = findViewById(R.id.ll_baoMing);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.ll_xieyi).setOnClickListener(this);
        findViewById(R.id.tvSignUp).setOnClickListener(this);
        // Community header card used in mode 3. Its click reads `communityBean`, which only the
        // success callback of `initLpData` fills.
        ll_newHouse = findViewById(R.id.house_main_newHouse_body);
        ll_newHouse.setOnClickListener(this);

        tv_declare.setText("免责声明：凡注明来源非示例平台的资讯稿件和图片作品，系本网示例平台转载自其它媒体，转载的目的在于在于信息资源共享，并不代表示例平台的观点和对其真实性负责。如不同意本网之转载，请与本网联系，我们会及时撤除。");
        DLog.log("HouseNewsDetailActivity--------from---"+from);
        // Mode "1": disclaimer and share icon shown, article loaded by URL, recommended
        // communities requested.
        if (from.equals("1")) {
            tv_declare.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            tvNews.setVisibility(View.GONE);
            llBaoMing.setVisibility(View.GONE);
            ll_newHouse.setVisibility(View.GONE);
            initWebView();
            // 1 是一般的新闻咨询
            initData();
            initRecomHouseList();
            // Sharing goes through `doShare`, which does nothing until `initData` succeeds and
            // sets `loadOk`.
            titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                @Override
                public void setRightClick() {
                    doShare();

                }
            });
        } else if (from.equals("2")) {
            // 2：产业新区楼盘动态
            tv_declare.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            tvNews.setVisibility(View.GONE);
            llBaoMing.setVisibility(View.GONE);
            ll_newHouse.setVisibility(View.GONE);
            // Mode "2" has no share icon and no recommendation list; only the HTML body is loaded.
            initWebView();
            netVisit();

        } else if(from.equals("3")){
            // 3：新盘动态
            webView.setVisibility(View.GONE);
            tv_declare.setVisibility(View.VISIBLE);
            tvNews.setVisibility(View.VISIBLE);
            llBaoMing.setVisibility(View.GONE);
            ll_newHouse.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            initLpanTopView();
            initLpData();
            initRecomHouseList();
        }

    }

    /**
     * Configures the WebView for modes 1 and 2; mode 3 never calls it.
     */
    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        // Cache-first loading: a cached copy is used whenever one exists, even if it is stale, and
        // the network is used only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        settings.setJavaScriptEnabled(true);//JS交互
        settings.setPluginState(WebSettings.PluginState.ON);

        // On API 19 and above it uses text autosizing inside a try, so a failure only logs and the
        // default layout stays.
        if (Build.VERSION.SDK_INT >= 19) {
            //字体大小设置为正常大小
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            try {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page JavaScript under the name "news"; on API 17 and above
            // only methods annotated `@JavascriptInterface` are callable from the page.
            webView.addJavascriptInterface(this, "news");
        }

        // API 21 and above: pages may load http content inside https pages.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // App cache files go under the app's private files directory, as `<filesDir>/webcache`.
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        settings.setAppCacheEnabled(true);

        // Cancels every SSL error, so pages with certificate errors do not load. In mode 1,
        // `setData1` later installs a different client that replaces this one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });


    }
    /*
    * 初始化网络请求数据
    * */
    private CommunityNewsDetail.CommunityBean communityBean;

    /**
     * Mode-3 request: fills title, time and news text, the community card, the tag rows and the
     * share action.
     */
    private void initLpData() {
        HouseClient.communityNewsDetail(nid, new Client.RequestCallback<CommunityNewsDetail>() {
            @Override
            public void onStateError(int errorCode, String errorMsg) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int errorCode) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onSuccess(final CommunityNewsDetail data) throws JSONException {
                dismissWaitDialog();
                // The body replaces the placeholder only for response code 200; the views below
                // are filled in either case.
                if (data.code == 200) {
                    getChangeHolder().showDataView(body);
                }
                CommunityNewsDetail.DataBean dataBean = data.data;
                tvtitle.setText(dataBean.title);
                tvtime.setText(dataBean.timeCreate);
                tvNews.setText(dataBean.news);

                communityBean = data.community;
                GlideUtils.glideItemImage(context, communityBean.img, img);
                tvTitle.setText(communityBean.name);
                // The top tags come from `sellState` and `houseType`, each added only if its text
                // is non-empty, so the list holds 0 to 2 entries.
                List<TagBean> tagList = new ArrayList<>();
                TagBean tag1 = new TagBean(communityBean.sellState);
                if (!TextUtils.isEmpty(tag1.tagStr)) {
                    tagList.add(tag1);
                }
                TagBean tag2 = new TagBean(communityBean.houseType);
                if (!TextUtils.isEmpty(tag2.tagStr)) {
                    tagList.add(tag2);
                }

                topAdapter.setDatas(tagList);
                topAdapter.notifyDataSetChanged();

                // With `cityArea` "A" and address "B" this shows "A-B"; an empty `cityArea` shows
                // only "B".
                String cityArea1 = Tool.isEmpty(communityBean.cityArea) ? "" : communityBean.cityArea + "-";
                tvAddress.setText(cityArea1 + communityBean.address);

                tvPrice.setText(communityBean.price);

                List<TagBean> middleTagList = new ArrayList<>();
                // `tags` is comma separated and each part becomes a type-3 tag; "x,y" gives two
                // tags. An empty list hides the row.
                if (!Tool.isEmpty(communityBean.tags)) {
                    String[] split = communityBean.tags.split(",");
                    for (int i = 0; i < split.length; i++) {
                        middleTagList.add(new TagBean(3, split[i]));
                    }
                }
                if (!Tool.isEmptyList(middleTagList)) {
                    middleAdapter.setDatas(middleTagList);
                    middleAdapter.notifyDataSetChanged();
                    communtityListView.setVisibility(View.VISIBLE);
                } else {
                    communtityListView.setVisibility(View.GONE);
                }

                // The share action is set only here, after the response arrives, because
                // `doShareLpan` needs the whole response.
                titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                    @Override
                    public void setRightClick() {
                        doShareLpan(data);
                    }
                });


            }
        });
    }


    /**
     * Requests recommended communities with argument 3. Both error callbacks are empty, so on
     * failure the list view keeps its layout visibility.
     */
    private void initRecomHouseList() {
        HouseClient.getRecommendComunityList(3, new Client.RequestCallback<org.json.JSONObject>() {
            @Override
            public void onStateError(int errorCode, String message) {

            }

            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onSuccess(org.json.JSONObject data) throws JSONException {
                // Both fields are parsed with fastjson from the raw response: "data" as a list and
                // "onlineService" as one object.
                List<HouseListEntity> recommendList = JSON.parseArray(data.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean lineService = JSON.parseObject(data.getString("onlineService"),
                        OnSaleHouseEntity.LineServiceBean.class);
                // An empty list shows nothing. The online flag is true only when the service
                // object and its `accId` are present.
                if (!Tool.isEmptyList(recommendList)) {
                    if (lineService != null &&
                            lineService.accId != null) {
                        setTuiJianHouseTopView(true, recommendList, true);
                    } else {
                        setTuiJianHouseTopView(true, recommendList, false);
                    }
                }
            }
        });
    }


    /**
     * Shows or hides the recommendation list; the only caller here passes true for the first
     * argument. The view is looked up again on each call.
     */
    private void setTuiJianHouseTopView(boolean isNewRecome, List<HouseListEntity> list, boolean isOnline) {
        final HouseTuiJianListView tuiJianHouseView = (HouseTuiJianListView) findViewById(R.id.new_tuijianHouseView);
        if (!isNewRecome) {
            tuiJianHouseView.setVisibility(View.GONE);
        } else {
            tuiJianHouseView.setVisibility(View.VISIBLE);
            tuiJianHouseView.setAdapterType("6001");
            tuiJianHouseView.hasOnLine(isOnline);
            tuiJianHouseView.setHouseData(list);
            tuiJianHouseView.setBiao(1, "新盘推荐");
        }

    }

    private static final String APP_CACHE_DIRNAME = "/webcache";
    private View ll_newHouse;


    /**
     * Mode-2 request. A state error shows the server message as a toast; both error paths log and
     * show the error view.
     */
    private void netVisit() {
        HouseClient.getNewDistrictArticleDetails(nid, new Client.RequestCallback<HouseNewsDetail>() {
            @Override
            public void onStateError(int errorCode, String message) {
                toast(message);
                DLog.log("产业新区-楼盘动态详情页：" + message);
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("产业新区-楼盘动态详情页：" + errorCode);
                getChangeHolder().showErrorView();
            }

            @Override
            public void onSuccess(HouseNewsDetail data) throws JSONException {
                dismissWaitDialog();
                // The body is shown on any success, but `setData2` runs only when `moments` is
                // present; otherwise title and WebView stay empty.
                loadOk = true;
                getChangeHolder().showDataView(body);
                if (data != null && data.moments != null) {
                    setData2(data);
                }
            }
        });
    }

    /**
     * Mode-1 request. Success with null data shows the empty view and leaves `loadOk` false, so
     * the share button does nothing.
     */
    private void initData() {
        HouseClient.houseNewsDetail(nid, new Client.RequestCallback<HouseNewsDetail.MomentsEntity>() {
            @Override
            public void onStateError(int errorCode, String message) {
                getChangeHolder().showErrorView();
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int errorCode) {
                getChangeHolder().showErrorView();
                dismissWaitDialog();
            }


            @Override
            public void onSuccess(HouseNewsDetail.MomentsEntity data) throws JSONException {
                dismissWaitDialog();
                if (data == null) {
                    getChangeHolder().showEmptyView();
                } else {
                    loadOk = true;
                    getChangeHolder().showDataView(body);
                    setData1(data);
                }
            }
        });

    }

    /**
     * Mode 2 renders the stored HTML string with no base URL. A swipe refresh renders the same
     * string again without a new request.
     */
    private void setData2(HouseNewsDetail data) {
        commonMomentsInfo = data.moments;
        tvtitle.setText(commonMomentsInfo.title);
        tvtime.setText("时间：" + commonMomentsInfo.timeCreate);
        webView.loadDataWithBaseURL(null, commonMomentsInfo.htmlContent, "text/html", "utf-8", null);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadDataWithBaseURL(null, commonMomentsInfo.htmlContent, "text/html", "utf-8", null);
            }
        });
    }

    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvPrice;
    private RoundedImageView img;
    private CommuntityListView cListView;
    private HouseMainNewHouseTopTagAdapter topAdapter;


    private CommuntityListView communtityListView;
    private CommunityHouseTagAdapter2 middleAdapter;

    // 新盘首页头部
    private void initLpanTopView() {
        topAdapter = new HouseMainNewHouseTopTagAdapter(this);
        img = findViewById(R.id.house_main_newHouse_ivIcon);
        cListView = findViewById(R.id.house_main_newHouse_communityListViewTop);
        cListView.setAdapter(topAdapter);
        tvTitle = findViewById(R.id.house_main_newHouse_tvName);
        tvAddress = findViewById(R.id.house_main_newHouse_tvDress);


        middleAdapter = new CommunityHouseTagAdapter2(this);
        communtityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView);
        communtityListView.setAdapter(middleAdapter);
        tvPrice = (TextView) findViewById(R.id.house_main_newHouse_tvPrices);
    }


    /**
     * Mode 1 fills the header, loads the page from `htmlUrl`, installs link handling and refresh,
     * and toggles the sign-up form.
     */
    private void setData1(HouseNewsDetail.MomentsEntity data) {
        commonMomentsInfo = data;
        tvtitle.setText(commonMomentsInfo.title);
        tvtime.setText(commonMomentsInfo.timeCreate);
        // The source line is hidden when the source is empty.
        if (Tool.isEmptyStr(commonMomentsInfo.source)) {
            tvfrom.setVisibility(View.GONE);
        } else {
            tvfrom.setVisibility(View.VISIBLE);
            tvfrom.setText(commonMomentsInfo.source);
        }
        webView.loadUrl(commonMomentsInfo.htmlUrl);
        DLog.log("commonMomentsInfo.htmlUrl-----------" + commonMomentsInfo.htmlUrl);

        shareUrl = data.shareUrl;
        // This client replaces the one from `initWebView`, so in mode 1 the SSL cancel handler no
        // longer applies.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DLog.log(url + "------------------");
                // New-house link: the id is the part after "xinfindex/" up to the next "/";
                // "…xinfindex/123/" gives "123".
                if (url != null && url.contains(".estate-portal.example/xinfindex/")) {
                    String[] split = url.split("xinfindex/");
                    DLog.log(split[1]);
                    String[] split1 = split[1].split("\\/");
                    DLog.log(split1[0] + "================");
                    NewHouseDetailsActivity.start(context, split1[0], "6001", "");
                } else if (url != null && url.contains(".estate-portal.example/article/")) {
                    String[] split = url.split("article/");
                    DLog.log(split[1]);
                    String[] split1 = split[1].split("\\.");
                    DLog.log(split1[0] + "================");
                    NewHouseNewsDetailActivity.start(context, split1[0], "4");
                } else if (url != null && url.contains("open/tel/")) {
                    final String[] telPhone = url.split("tel/");
                    UITool.showDialogTwoButton(context, "确认拨打\n" + telPhone[1], new Runnable() {
                        @Override
                        public void run() {
                            String[] split = telPhone[1].split(",");
                            // Without a comma the whole text is dialed. "A,B" becomes "A,,B",
                            // doubling the comma so the dialer waits before sending B. If either
                            // part is empty, nothing is dialed.
                            if (split.length < 2) {
                                Tool.callPhone1(context, telPhone[1]);
                            } else {
                                DLog.log("资讯--返回的400：" + telPhone[1]);
                                if (!TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                                    String s = split[0] + ",," + split[1];
                                    DLog.log("资讯--拨打的400：" + s);
                                    Tool.callPhone1(context, s);
                                }
                            }
                        }
                    });
                } else if (url != null && url.contains("bulk/apply")) {
                    // Group-buy link: after splitting on "/", index 4 is the team-buy id and index
                    // 5 is a comma-separated list of community ids. The length check guards both
                    // indexes.
                    String[] split = url.split("/");
                    // 判断截取出的这个数组的长度，对后续的取值有个安全控制
                    if (split.length >= 6) {
                        // `communitys` maps community id to an object whose "name" is read.
                        JSONObject commn = data.communitys;
                        String[] communityIdStrs = split[5].split(",");
                        DLog.log("communityIdStrs--" + communityIdStrs[0]);
                        String teamBuyId = split[4];
                        String names = "";
                        StringBuilder sb = new StringBuilder();
                        if (commn != null) {
                            // Ids with no entry or an empty name are skipped; ids "11,12" with
                            // names "A" and "B" give "A,B,".
                            for (String id : communityIdStrs) {
                                JSONObject jsonObject = commn.getJSONObject(id);
                                if (jsonObject != null) {
                                    String name = jsonObject.getString("name");
                                    if (!Tool.isEmpty(name)) {
                                        sb.append(name + ",");
                                    }
                                }
                            }
                            // Drops the trailing comma, so "A,B," becomes "A,B"; no names gives
                            // "".
                            names = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";

                            if (!Tool.isEmpty(names)) {
                                if (!Tool.isEmpty(teamBuyId)) {
                                    if (!Tool.isEmpty(split[5])) {
                                        if (!UserInfoValue.isLogin()) {
                                            // The login screen is tagged with the class name plus
                                            // "_3". The listener in `subLogInEvent` strips the
                                            // class name and maps "_3" to `gotoSign`.
                                            LoginPhoneActivity.start2(mBaseActivity, className + "_3");
                                        } else {
                                            // Only the logged-in path stores these values;
                                            // `gotoSign` reads them and proceeds only when all
                                            // three are non-empty.
                                            mUurlStr = split[5];
                                            mTeamBuyId = teamBuyId;
                                            mNames = names;
                                            gotoSign();
                                        }
                                    }
                                }
                            }
                        } else {
                            toast("无法报名");
                            DLog.log("咨询详情页中报名没有找到指定的Id对应的name");
                        }
                    } else {
                        toast("无法报名");
                        DLog.log("点击报名返回的 URL 中没有截取出正确的Id");
                    }

                } else if (url != null && url.contains(".pdf")) {
                    PDFActivity.start(context, url, "");
                } else if (url != null && url.contains(".doc")) {
                    // 采用微软的兼容文档类型
                    view.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
                } else if (url != null) {
                    // Any other URL goes to another app via ACTION_VIEW; if no app can handle it,
                    // the exception is only logged.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 24 and above the framework calls this overload first, and `super` passes
                // the URL string to the overload above, so both go through the same routing.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures hide the WebView; failures of images or scripts inside
                // the page do not.
                if (request.isForMainFrame()) webView.setVisibility(View.GONE);
            }

        });
        webView.requestFocus();
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh reloads the page from `htmlUrl` without a new detail request.
                webView.loadUrl(commonMomentsInfo.htmlUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress drives the refresh spinner, so it also spins during the first load and
                // link loads, and it stops at 100.
                if (newProgress == 100) {
                    swipe_refresh.setRefreshing(false);  // 网页加载完成
                } else {
                    if (!swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(true);  // 加载中
                }
            }
        });
        DLog.log("--------" + data.get_customer_form);
        // The inline sign-up form appears only when the article provides `get_customer_form`.
        if(!Tool.isEmpty(data.get_customer_form)){
            llBaoMing.setVisibility(View.VISIBLE);
        }else{
            llBaoMing.setVisibility(View.GONE);
        }

    }

    /**
     * Pending group-buy sign-up values: the community id list, the team-buy id and the joined
     * community names.
     */
    String mUurlStr;
    String mTeamBuyId;
    String mNames;
    private String className;

    /*
    *
    * 去报名
    * */
    private void gotoSign() {
        if (TextUtils.isEmpty(mUurlStr)) {
            return;
        }
        if (TextUtils.isEmpty(mTeamBuyId)) {
            return;
        }
        if(TextUtils.isEmpty(mNames)){
            return;
        }

        HouseGroupBuySignUpActivity.start(this, mNames, mUurlStr, mTeamBuyId, commonMomentsInfo.teamBuyNote, false, commonMomentsInfo
                .flag);
    }

    /**
     * Shares the mode-1 article once loaded. The subtitle is `shortTitle`, falling back to
     * `source`; the image is `thumbPic`, falling back to the app logo resource.
     */
    public void doShare() {
        if (!loadOk) return;
        if (Tool.isEmpty(commonMomentsInfo.thumbPic)) {
            new BottomShareDialog(context).open(commonMomentsInfo.title, Tool.isEmpty(commonMomentsInfo.shortTitle) ? commonMomentsInfo.source :
                    commonMomentsInfo.shortTitle, shareUrl, R.mipmap.share_logo);
        } else {
            new BottomShareDialog(context).open(commonMomentsInfo.title, Tool.isEmpty(commonMomentsInfo.shortTitle) ? commonMomentsInfo.source :
                    commonMomentsInfo.shortTitle, shareUrl, commonMomentsInfo.thumbPic);
        }
    }

    // 新盘动态
    public void doShareLpan(CommunityNewsDetail data) {
        if (Tool.isEmpty(data.community.img)) {
            new BottomShareDialog(context).open(data.data.title, data.data.news, data.shareUrl, R.mipmap
                    .share_logo);
        } else {
            new BottomShareDialog(context).open(data.data.title, data.data.news, data.shareUrl, data.community.img);
        }
    }


    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        if (from.equals("1")) {
            initData();
        } else if (from.equals("2")) {
            netVisit();
        } else if (from.equals("3")) {
            initLpData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        // `clearCache(true)` also removes the WebView's disk cache, before the view is destroyed.
        this.webView.clearCache(true);
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a requestCode, back sets it as the result and finishes, returning false. Without
        // one, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestCode != -1) {
                setResult(requestCode);
                finish();
                return false;
            }
        }
        boolean b = super.onKeyDown(keyCode, event);
        return b;
    }

    /**
     * If the user is already logged in, no subscription is made and `className` is not assigned,
     * since only this method sets it.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent data) {
                // Events for other screens are ignored. "HouseNewsDetailActivity_3" leaves "_3"
                // after the class name is removed, which resumes `gotoSign`.
                if (!data.eventName.contains(className)) {
                    return;
                }
                // 存在
                String name = data.eventName.replace(className, "");
                switch (name) {
                    case "_3":
                        gotoSign();
                        break;
                }
            }

        });
    }

    /**
     * Inline sign-up: requires a non-empty name and a phone that passes `Tool.isPhone`, then posts
     * the city with fixed operate 5, gender 0 and platform 1.
     */
    private void signUp() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        if (Tool.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        if (!Tool.isPhone(phone)) {
            toast("请输入正确的电话号码");
            return;
        }
        RequestParam requestParam = new RequestParam();
        requestParam.add("city", Tool.getCityName());
        requestParam.add("city_id", Tool.getCityId());
        requestParam.add("operate", 5);
        requestParam.add("name", name);
        requestParam.add("mobile", phone);
        requestParam.add("gender", 0);
        requestParam.add("platform", 1);
        HouseClient.ziXunSignUp(requestParam, new Client.RequestCallback<String>() {
            @Override
            public void onStateError(int errorCode, String message) {
                // Failures are only logged; the user gets no message.
                DLog.log("团购报名接口：" + message);
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("团购报名接口：" + errorCode);
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                // Only a response equal to "200" counts as success; it clears both fields.
                if (!Tool.isEmpty(data) && data.equals("200")) {
                    toast("报名成功");
                    etName.setText("");
                    etPhone.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_xieyi:
                AgreementActivity.start(this);
                break;
            case R.id.tvSignUp:
                signUp();
                break;
            case R.id.house_main_newHouse_body:
                // The id is turned into a string by concatenation; the card opens the community's
                // details with its house type and name.
                NewHouseDetailsActivity.start(this, communityBean.id + "",
                        communityBean.houseType1, communityBean.name);
                break;
        }
    }
}
