/*
 * Shows the details of an upcoming live broadcast whose id comes from the "id" extra. onCreate
 * sizes a status-bar spacer, then initView binds the views and starts two separate async requests.
 * initData loads the detail through LiveClient and fills the video or cover, the texts, the anchor
 * and the related-property card, then builds the tab strip. getHome does a GET on the live
 * endpoint to read the reminder flag, user name and avatar. The isRemind field is shared by
 * getHome and getLiveRemind, and both requests write tv_username and mTvRemind, so whichever
 * response arrives last sets them.
 */
package com.evtavel.net.buz.activity.scress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.HousePicsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.entity.live.LiveVideoDetail;
import com.evtavel.net.buz.live.util.VcloudFileUtils;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.scrollview.HouseDetailsScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 预告
 */
public class AdvanceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so anonymous callbacks and listeners can use it as a Context and call
     * finish on it.
     */
    private AdvanceDetailsActivity instance;
    private HouseDetailsScrollView mViewdata;
    private String id;

    private JzvdStd mVideoView;
    private TextView mTvTitle, mTvContent;
    private TextView tvTime, tv_date, tv_username, tv_userdate, mTvRemind, mTvRemind3;
    LinearLayout mTvRemind2;
    /**
     * Reminder flag: 0 means not reserved and any other value means reserved, matching the
     * branches in getHome and getLiveRemind. getHome sets it from the server, and each successful
     * toggle flips it between 0 and 1.
     */
    private int isRemind;
    private ImageView img_user;
    private ImageView qp;

    private View viewAgent;
    private View viewHouse;
    private View viewDetail;

    /**
     * Stays null until initData gets a detail with a non-empty id; the share click checks for null
     * before reading it.
     */
    private LiveVideoDetail mData;
    private ImageView imageView;


    private View videoView;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, such as an application
     * context, because Android requires a new task when starting an activity from outside an
     * activity.
     */
    public static void start(Context context, String liveId) {
        Intent i = new Intent(context, AdvanceDetailsActivity.class);
        i.putExtra("id", liveId);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_details);
        // Set before initView, whose request callbacks and listeners use instance.
        instance = this;
        initTitleBar();
        initView();

    }

    /**
     * 沉浸状态栏
     */
    private void initTitleBar() {

        // On API 19 and above the status bar is made translucent, so the content draws under it.
        // The spacer layout is then given the status bar's height to push the title bar below it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear1 = (LinearLayout) findViewById(R.id.liner_bar1_new_house_details_activity);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear1.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = ScreenUtil.getStatusBarHeight(mBaseActivity);// 控件的高设成状态栏高度
            linear1.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }


    }

    /**
     * @param ID 直播id
     */
    public void getHome(String ID) {
        // Sends a GET for this live id with the user's accid and no caching, so every call goes to
        // the network. Only onSuccess is overridden.
        OkGo.<String>get("https://api.estate-live.example/api/live/" + ID)//
                .tag(this)//
                .cacheKey("cachekey")          //
                .params("accid", UserInfoValue.getMyAccId())

                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        String body = response.body().toString();
                        // The response body must contain data and data.user; if either is missing,
                        // the chained getters throw inside the callback.
                        ZBDetailBean info = new Gson().fromJson(body, ZBDetailBean.class);
                        Log.i("=====我是状态====", new Gson().toJson(info));
                        isRemind = info.getData().getIsRemind();
                        String name = info.getData().getUser().getName();
                        tv_username.setText(name == null ? "" : name);
                        GlideUtils.glideIcon(AdvanceDetailsActivity.this, info.getData().getUser().getPhoto(), img_user);
                        // Not reserved shows the reserve label on the d10000 background; any other
                        // flag shows the reserved label on the de4c4c background. mTvRemind3 only
                        // gets its text changed.
                        if (isRemind == 0) {

                            mTvRemind.setText("预约实播");
                            mTvRemind.setBackgroundResource(R.drawable.bg_d10000_10px);

                            mTvRemind3.setText("预约实播");

                        } else {
                            mTvRemind3.setText("已预约");
                            mTvRemind.setText("已预约");
                            mTvRemind.setBackgroundResource(R.drawable.bg_de4c4c_10px);
                        }

                    }
                });


    }

    private FrameLayout mImgOrVideoParent;

    private void initView() {


        //初始化直播
        id = getIntent().getStringExtra("id");
        VcloudFileUtils.getInstance(getApplicationContext()).init();
        findViewById(R.id.imgReturn1_new_house_details_activity00).setOnClickListener(this);
        findViewById(R.id.imgFenXiang1_new_house_details_activity00).setOnClickListener(this);

        // The scroll view and its inner LinearLayout hold the tab strip that initTitle fills and
        // setClick scrolls.
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);

        //最外层
        mImgOrVideoParent = ((FrameLayout) findViewById(R.id.imgOrVideoParent));

        mTvTitle = (TextView) findViewById(R.id.advance_details_tvTitle);
        mTvContent = (TextView) findViewById(R.id.advance_details_tvContent);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userdate = (TextView) findViewById(R.id.tv_userdate);


        imageView = (ImageView) findViewById(R.id.advance_ivShow);
        // Visible by default: it shows the cover when there is no video url. Clicking it opens
        // HousePicsActivity with imgList.
        imageView.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.advance_tvTime);

        videoView = findViewById(R.id.fl_video);

        mVideoView = (JzvdStd) findViewById(R.id.dianbo);

        mTvRemind = (TextView) findViewById(R.id.tv_remead);
        mTvRemind2 = (LinearLayout) findViewById(R.id.tv_remead2);
        mTvRemind3 = (TextView) findViewById(R.id.tv_remind2);

        mTvRemind.setOnClickListener(this);
        mTvRemind2.setOnClickListener(this);

        tv_date = (TextView) findViewById(R.id.tv_date);
        img_user = (ImageView) findViewById(R.id.img_user);
        //经纪人
        viewAgent = findViewById(R.id.view_agent);
        headiv = (ImageView) findViewById(R.id.head_iv);
        nametv = (TextView) findViewById(R.id.name_tv);

        viewHouse = findViewById(R.id.view_house);

        viewDetail = findViewById(R.id.view_detail);


        pice_new_body = findViewById(R.id.house_main_newHouse_body);

        himageView = (ImageView) findViewById(R.id.house_main_newHouse_ivIcon1);
        picenewtvName = (TextView) findViewById(R.id.house_main_newHouse_tvName1);
        topCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop1);
        picenewtvDress = (TextView) findViewById(R.id.house_main_newHouse_tvDress1);
        bottomCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView1);
        picenewtvPrices = (TextView) findViewById(R.id.house_main_newHouse_tvPrices1);
        qp = (ImageView) findViewById(R.id.img_qp);


        //--------------------最新动态---------------------------
        iv_video = (ImageView) findViewById(R.id.iv_video1);
        ll_item_news = (LinearLayout) findViewById(R.id.ll_item_news1);
        tv_item_news = (TextView) findViewById(R.id.tv_item_news1);
        viewDetail.setVisibility(View.VISIBLE);


        // initData and getHome are both async. initData is called first, but the order in which
        // their responses arrive is not fixed.
        initData();

        qp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        getHome(id);
    }


    /**
     * Scales by screen density and adds 0.5 before truncating, so the result rounds to the nearest
     * pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 点击获取直播接口预约
     */
    private void getLiveRemind() {
        // With a flag of 0 it POSTs accid and live_id to reserve; otherwise it sends a DELETE to
        // remind/{id} to cancel. The labels and isRemind change only on HTTP 200 inside onSuccess,
        // so a failed call leaves the state as it was.
        if (isRemind == 0) {

            Log.i("====我是accid====", UserInfoValue.getMyAccId());
            Log.i("====我是ID====", id);
            OkGo.<String>post("https://api.estate-live.example/api/live/remind")
                    .tag(this)
                    .params("accid", UserInfoValue.getMyAccId())
                    .params("live_id", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                            String body = response.body().toString();
                            if (response.code() == 200) {
                                mTvRemind.setText("已预约");
                                mTvRemind3.setText("已预约");
                                mTvRemind.setBackgroundResource(R.drawable.bg_de4c4c_10px);
                                ToastUtil.showLong("您已成功预约此实播");
                                // Flipping the flag makes the next click take the DELETE branch.
                                isRemind = 1;

                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);

                        }
                    });
        } else {


            Log.i("====我是accid====", UserInfoValue.getMyAccId());
            Log.i("====我是ID====", id);
            OkGo.<String>delete("https://api.estate-live.example/api/live/remind/" + id)
                    .tag(this)
                    .params("accid", UserInfoValue.getMyAccId())

                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                            String body = response.body().toString();
                            if (response.code() == 200) {
                                mTvRemind.setText("预约实播");
                                mTvRemind3.setText("预约实播");
                                ToastUtil.showLong("您已取消预约此实播");
                                // Reset to 0 so the next click takes the POST branch again.
                                isRemind = 0;
                                mTvRemind.setBackgroundResource(R.drawable.bg_d10000_10px);
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);

                        }
                    });
        }
    }

    /**
     * Tab titles in display order; serviceItemTvs and itemBottoms below are parallel arrays
     * indexed by tab position.
     */
    private ArrayList<String> sortList = new ArrayList<>();
    private HorizontalScrollView horizontalScrollView;
    private TextView[] serviceItemTvs;
    private View[] itemBottoms;
    private LinearLayout linearLayout;

    /**
     * Always adds the intro tab, and adds the related-property tab only when mData.community is
     * non-empty. It runs after showViewStub in initData because it reads mData. Each tab text's
     * tag holds its index, and setClick uses that index.
     */
    private void initTitle() {
        sortList.add("预告简介");
        if (!Tool.isEmpty(mData.community)) {
            sortList.add("关联楼盘");
        }
        DLog.log("sortList-------------" + sortList.size());

        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];

        // Clears any tab views already in the strip before inflating new ones.
        linearLayout.removeAllViews();
        for (int i = 0; i < sortList.size(); i++) {

            View view = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);

            final TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
            final View bottom = view.findViewById(R.id.view_bottom);

            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(sortList.get(i));
            nameTv.setTag(i);

            nameTv.setTextSize(17f);


            // Posted so it runs after layout, when getMeasuredWidth is real. Runnables posted to
            // one view's queue run in order, so viewWidth fills in tab order. Index 0 starts
            // selected in red with its underline shown, and the others start black with the
            // underline hidden.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(20));

                    if (((int) nameTv.getTag()) == 0) {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.red_D10000));
                        bottom.setBackgroundResource(R.color.red_D10000);
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.black_333333));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });

            serviceItemTvs[i] = nameTv;
            itemBottoms[i] = bottom;

            linearLayout.addView(view);
        }

        // Each tab's click passes its index from the tag to setClick.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int tag = (int) v.getTag();
                    setClick(tag);
                }
            });
        }
    }

    /**
     * Holds each tab's measured width plus 20dp, in tab order; setClick adds these up to find
     * where a tab ends.
     */
    private List<Integer> viewWidth = new ArrayList<>();

    /**
     * Marks the chosen tab red with a visible underline and resets the rest. It then scrolls the
     * strip so the chosen tab's right edge lines up with the screen's right edge. Example: widths
     * 200 and 180 on a 1080px screen, tag 1 gives 380 - 1080 = -700, which HorizontalScrollView
     * clamps to 0.
     */
    private void setClick(int tag) {


        for (int i = 0; i < serviceItemTvs.length; i++) {

            if (tag == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.red_D10000));
                itemBottoms[i].setBackgroundResource(R.color.red_D10000);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_333333));
                itemBottoms[i].setVisibility(View.INVISIBLE);
            }
        }


        viewDetail.setVisibility(View.VISIBLE);

        int all = 0;
        // subList needs at least tag + 1 entries, so the posted measuring runnables must have run
        // for every tab up to the clicked one.
        for (Integer ange : viewWidth.subList(0, tag + 1)) {
            all += ange;
        }

        int showWidth = ScreenUtil.screenWidth;

        int widte = all - showWidth;
        horizontalScrollView.scrollTo(widte, 0);

    }

    private ImageView iv_video;
    private LinearLayout ll_item_news;
    private TextView tv_item_news;

    /**
     * 加载数据
     */
    private void initData() {
        // An empty info.id means the preview was deleted: a non-cancelable dialog appears, and its
        // button finishes the page. Otherwise the detail is stored, rendered, and then the tabs
        // are built.
        LiveClient.getLiveVideoDetail(id, 1, new Client.RequestCallback<LiveVideoDetail>() {
            @Override
            public void onSuccess(LiveVideoDetail info) throws JSONException {
                Log.i("====我是数据===", new Gson().toJson(info));

                if (Tool.isEmpty(info.id)) {
                    UITool.showDialogOneButtonNoCancelable(instance, "预告已被删除", "", new Runnable() {
                        @Override
                        public void run() {
                            instance.finish();
                        }
                    });
                } else {
                    mData = info;
                    showViewStub();

                    initTitle();

                }
            }

            @Override
            public void onStateError(int code, String data) {

            }

            @Override
            public void onNetError(int code) {

            }
        });
    }

    private ImageView headiv;
    private TextView nametv;
    private View pice_new_body;
    private ImageView himageView;
    private TextView picenewtvName;
    private CommuntityListView topCommunityListView;

    private TextView picenewtvDress;
    private CommuntityListView bottomCommunityListView;
    private TextView picenewtvPrices;

    private SimpleDateFormat netFormat = new java.text.SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat showFormat = new java.text.SimpleDateFormat("MM-dd HH:mm");
    public boolean ISFULLSCREEN = false;

    /**
     * 视图展示
     */
    private void showViewStub() {

        // With a non-empty url, the video container replaces the image container, the JzvdStd
        // player is set up with the url and an empty title, playback starts at once, and the cover
        // becomes the thumbnail. With no url, the cover goes into imageView instead.
        boolean empty = Tool.isEmptyStr(mData.url);
        String path = "";
        if (!empty) {

            videoView.setVisibility(View.VISIBLE);
            mImgOrVideoParent.setVisibility(View.GONE);

            mVideoView.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);

            //点播
            mVideoView.setUp(mData.url, path);
            mVideoView.startVideo();


            if (!Tool.isEmpty(mData.cover)) {
                Glide.with(instance).load(mData.cover).into(mVideoView.thumbImageView);
            }
            mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {


            GlideUtils.glideIcon(AdvanceDetailsActivity.this, mData.cover, imageView);
        }

        // The cover is the only picture passed to the full-screen viewer on the image click.
        imgList.add(mData.cover);
        Tool.SJ(instance, mTvTitle, mData.title, 0);
        mTvContent.setText(mData.desc);
        // Here the reminder state is the string "1" from the detail and must be non-null. This
        // sets only mTvRemind and its background, not isRemind, which getLiveRemind reads and
        // getHome sets.
        mTvRemind.setText(mData.isRemind.equals("1") ? "已预约" : "预约实播");

        if (mData.isRemind.equals("1")) {
            mTvRemind.setBackgroundResource(R.drawable.bg_de4c4c_10px);
        } else {
            mTvRemind.setBackgroundResource(R.drawable.bg_d10000_10px);
        }
        // Any exception from UITool.setName is swallowed, so a bad start time leaves the two date
        // views as they were.
        try {
            String time = "开播时间:" + mData.liveStart;
            UITool.setName(time, tv_userdate);
            UITool.setName(time, tv_date);
        } catch (Exception e) {
        }
        // The detail must contain a user; its fields are read directly below.
        final LiveVideoDetail.UserBean userBean = mData.user;
        if (!Tool.isEmpty(userBean.accid)) {

            viewAgent.setVisibility(View.GONE);

        } else {
            viewAgent.setVisibility(View.GONE);
        }

        // A null nick shows as empty text. getHome also writes this view, using the user's name.
        tv_username.setText(userBean.nick == null ? "" : userBean.nick);
        // Tapping the avatar opens the anchor's profile by accid; the final local keeps the user
        // for the listener.
        img_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeMainActivity.start(instance, userBean.accid);
            }
        });


        // A null communityDetail hides the whole related-property card.
        final LiveVideoDetail.DataBean data = mData.communityDetail;
        Log.i("====我是网址===", new Gson().toJson(data));
        if (data != null) {
            viewHouse.setVisibility(View.VISIBLE);
            Log.i("====我是网址===", String.valueOf(data.img));
//关联楼盘
            GlideUtils.glideHouseItemIcon(instance, data.img, himageView);
            picenewtvName.setText(data.name);

            HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(instance);
            topCommunityListView.setAdapter(topAdapter);

            // The top tags are sell state then house type, and each is added only when the
            // TagBean's tagStr is non-empty. The adapter gets data only if at least one tag
            // remains.
            String houseTypeStr = data.houseType;
            String sellStateStr = data.sellState;
            List<TagBean> topList = new ArrayList<>();
            TagBean tag_0 = null;
            tag_0 = new TagBean(sellStateStr);
            if (!TextUtils.isEmpty(tag_0.tagStr)) topList.add(tag_0);
            tag_0 = new TagBean(houseTypeStr);
            if (!TextUtils.isEmpty(tag_0.tagStr)) topList.add(tag_0);

            if (!Tool.isEmptyList(topList)) {
                topAdapter.setDatas(topList);
                topAdapter.notifyDataSetChanged();
            }

            // Builds "cityArea-address", or just the address when cityArea is empty. For example,
            // cityArea "A" and address "B" give "A-B".
            String dress = "";
            if (!TextUtils.isEmpty(data.cityArea)) dress = dress + data.cityArea + "-";
            dress = dress + data.address;

            picenewtvDress.setText(dress);
            picenewtvPrices.setText(data.price);

            CommunityHouseTagAdapter2 adapter2 = new CommunityHouseTagAdapter2(instance);
            bottomCommunityListView.setAdapter(adapter2);
            List<TagBean> bottomList = new ArrayList<>();
            // Bottom tags start with the sell state as type 3, followed by at most the first two
            // comma-separated tags. For example, "a,b,c" adds a and b, and "a" adds only a. When
            // tags is empty the list is hidden, even if a sell state was added.
            if (!TextUtils.isEmpty(data.sellState)) bottomList.add(new TagBean(3, data.sellState));
            if (!Tool.isEmpty(data.tags)) {
                String[] strings = data.tags.split(",");
                int totalSize = 2;
                if (strings.length <= 2) {
                    totalSize = strings.length;
                }
                for (int i = 0; i < totalSize; i++) {
                    bottomList.add(new TagBean(3, strings[i]));
                }
                adapter2.setDatas(bottomList);
                adapter2.notifyDataSetChanged();
                bottomCommunityListView.setVisibility(View.VISIBLE);
            } else {
                bottomCommunityListView.setVisibility(View.GONE);
            }
            // Tapping the card opens the property's detail page with its id, houseType1 and name,
            // then finishes this page.
            pice_new_body.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    NewHouseDetailsActivity.start(instance, data.id+"",data.houseType1+"",data.name);
                    AdvanceDetailsActivity.this.finish();
                }
            });
        } else {
            viewHouse.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases every JzvdStd player when the page is destroyed.
        JzvdStd.releaseAllVideos();
    }

    private ArrayList<String> imgList = new ArrayList<>();

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.advance_ivShow:    //查看大图
                Intent intent = new Intent(this, HousePicsActivity.class);

                // The cover list is sent under the "pictures" extra key.
                intent.putExtra("pictures", imgList);
                startActivity(intent);
                break;
            case R.id.imgFenXiang1_new_house_details_activity00://分享
                // Share is ignored until the detail has loaded. With no cover, the app's share
                // logo resource is used as the image instead.
                if (mData == null) {
                    break;
                }
                if (Tool.isEmpty(mData.cover)) {

                    new BottomShareDialog(instance)
                            .open(mData.title, mData.desc, mData.shareUrl, R.mipmap.share_logo);

                } else {

                    new BottomShareDialog(instance)
                            .open(mData.title, mData.desc, mData.shareUrl, mData.cover);
                }
                break;
            case R.id.imgReturn1_new_house_details_activity00:
                finish();
                break;
            // Both reminder buttons act the same way: a logged-in user toggles the reminder, and
            // anyone else is sent to phone login.
            case R.id.tv_remead://预约展示

                if (UserInfoValue.isLogin()) {
                    getLiveRemind();
                } else {
                    LoginPhoneActivity.start(instance);
                }

                break;
            case R.id.tv_remead2://预约展示

                if (UserInfoValue.isLogin()) {
                    getLiveRemind();
                } else {
                    LoginPhoneActivity.start(instance);
                }
                break;


        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the players each time the page pauses, so playback does not continue behind
        // another screen.
        JzvdStd.releaseAllVideos();
    }


    @Override
    public void onBackPressed() {
        // 横屏时先切回竖屏
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Forces portrait, then lets JzvdStd handle the back press for its fullscreen player;
            // in portrait this method does nothing.
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (JzvdStd.backPress()) {
                return;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait the back key is handled on key down: playback is paused and the page finishes
        // before the default handling runs. In landscape onBackPressed handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {//是否触发按键为back键
            DLog.log("onKeyDown-------------");

            JzvdStd.goOnPlayOnPause();
            finish();

        }
        // Returning the base result lets non-back keys, and back in landscape, go through normal
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
