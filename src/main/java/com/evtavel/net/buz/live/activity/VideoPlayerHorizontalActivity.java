/*
 * Plays a recorded live-room video in a JzvdStd player and surrounds it with the room's title,
 * host, counters, message lists, linked-house card and share menu. Launching goes through
 * startActivity, which checks the network first. onCreate binds the views, saves the playback url,
 * room id and a marker key to local storage, and requests the room detail. The detail callback
 * (getHome) fills zbDetailBean, starts playback and triggers the message, comment and house
 * requests. getMessage's result then decides whether a three-tab or a two-tab strip is built, and
 * the explicit exit paths delete the three saved keys.
 */
package com.evtavel.net.buz.live.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.evtavel.net.buz.MessageBean;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.MessageAdapter;
import com.evtavel.net.buz.adapter.TraceListAdaptertwo;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.MessageListBean;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.live.LiveMessageBean;
import com.evtavel.net.buz.entity.live.LiveVideoDetail;
import com.evtavel.net.buz.live.liveplayer.CustomNEVideoControlLayout;
import com.evtavel.net.buz.live.liveplayer.CustomVideoPlayerController;
import com.evtavel.net.buz.live.liveplayer.PlayerContract;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.live.util.VcloudFileUtils;
import com.evtavel.net.buz.live.util.network.NetworkUtils;
import com.evtavel.net.buz.live.widget.PeriscopeLayout;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.MarqueTextView;
import com.evtavel.net.buz.ui.SpacesItemDecoration;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the player UI callbacks for completion, errors and buffering. It is also the click
 * listener for the five share-menu items registered in bindView.
 */
public class VideoPlayerHorizontalActivity extends BaseActivity implements PlayerContract.PlayerUi, View.OnClickListener {

    // 常量定义
    public final static String EXTRA_URL = "extra_url";

    /**
     * Orientation state for img_hor. false means portrait with the bottom bar shown, true means
     * landscape with the bar hidden. Each new instance starts at false.
     */
    public boolean ISFULLSCREEN = false;
    //ui
    View mBackView;//返回按钮
    View mLoadingView;
    JzvdStd mVideoView;

    /**
     * onResume and onDestroy forward to this controller only when it is non-null.
     */
    CustomVideoPlayerController mediaPlayController;
    /**
     * Its height is the screen height minus the main content height minus 50. It is first computed
     * from the 878 default and again once layout has measured the content.
     */
    CustomNEVideoControlLayout controlLayout;
    RelativeLayout mPlayToolbar;
    private ImageView iv_video;
    private LinearLayout ll_item_news;
    private TextView tv_item_news;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    TraceListAdaptertwo adaptertwo;
    /**
     * Tab titles in display order. initTitle or initTitle2 appends to it, and serviceItemTvs and
     * itemBottoms are sized from it.
     */
    private ArrayList<String> sortList = new ArrayList<String>();
    /**
     * Pixel width of each tab plus 20 dp, appended by each tab's posted runnable. The index is the
     * tab position, and setClick and setClick2 sum a prefix of it to decide the scroll offset.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    /**
     * Parallel arrays indexed by tab position, holding each tab's label and underline; used to
     * highlight the selected tab.
     */
    private TextView[] serviceItemTvs;
    private View[] itemBottoms;
    private View chatLayout;
    private View liveBottom;
    private View viewHouse;
    private View viewDetail;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;

    /**
     * Placeholder content height in pixels, used for the control layout until onGlobalLayout
     * replaces it with the measured height of layoutMainContent.
     */
    int height = 878;
    // 数据
    private String mUrl;
    /**
     * Room id from the liveId extra. It is used for the detail, message, like, play-count and
     * video-detail requests and is saved as PLAYBACK_ID.
     */
    private String liveId;
    /**
     * Read from the intent in initAudienceParam; 0 when the launcher supplied no value.
     */
    private int isCommunity = 0;
    private LiveVideoDetail liveVideoDetail;

    private RelativeLayout rl_share;
    private ImageView img_shard;
    private RelativeLayout layoutMainContent;

    private RecyclerView rv_message;
    private CircleImageView headIv;
    private TextView nameTv;
    private TextView onlineCountTv;
    private TextView numTv;
    private MarqueTextView tvtittle;
    /**
     * Receives the comment list returned by getLiveMessageList.
     */
    private MemberAdapter2 memberAdapter;
    /**
     * Shows beans, the named chat lines that getMessage builds; it is attached to recyclerView.
     */
    private MessageAdapter msgadapter;
    private View shareIv;
    private View rl_house;
    private Button btn_share_cancel;
    private LinearLayout ll_share_content;
    private ImageView audience_house;
    private ImageView btn_like;
    private PeriscopeLayout periscopeLayout;

    /**
     * Messages of type 100 collected by getMessage and shown by adaptertwo in recyclerView2. How
     * many there are decides which tab strip is built.
     */
    private List<MessageListBean.DataBean> dataList2;
    private List<MessageListBean.DataBean> dataList;
    private TextView tvHot;
    private TextView mTvContent;
    private TextView mTvTitle;
    private View pice_new_body;
    private ImageView imageView;
    private TextView picenewtvName;
    private CommuntityListView topCommunityListView;
    private TextView picenewtvDress;
    private CommuntityListView bottomCommunityListView;
    private TextView picenewtvPrices;
    private ImageView img_hor;

    /**
     * Set to the activity in onCreate. It is used as the Context for adapters, dialogs and
     * navigation inside callbacks and listeners.
     */
    public static VideoPlayerHorizontalActivity instance;
    private Intent intent;

    /**
     * Builds the launch intent with the url, liveId and isCommunity extras, shows a non-cancelable
     * progress dialog, then checks connectivity on a background thread. Both outcomes touch the
     * UI, so each is posted to the main looper: starting the activity, or showing the no-network
     * toast.
     */
    public static void startActivity(final Context context, final String url, final String liveId, final int isCommunity) {
        final Intent intent = new Intent();
        intent.setClass(context, VideoPlayerHorizontalActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("liveId", liveId);
        intent.putExtra("isCommunity", isCommunity);
        DialogMaker.showProgressDialog(context, "加载中", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Handler bound to the main looper, so the posted runnables run on the UI thread
                // and not on this worker thread.
                Handler handler = new Handler(Looper.getMainLooper());
                // The connectivity check runs here, off the main thread, before anything is
                // started.
                if (NetworkUtils.isNetworkConnected(true)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(intent);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "当前无网络,请检查网络后开启", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Reached after either branch has posted its runnable, so the dialog is dismissed
                // whether or not the screen opens. The posted runnable may still run after this
                // line.
                DialogMaker.dismissProgressDialog();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audience_horizontal_activity);
        // instance must be set before bindView, which passes it to the control layout, the layout
        // managers and several listeners.
        instance = this;
        intent = getIntent();
        liveId = intent.getStringExtra("liveId");
        mUrl = intent.getStringExtra(EXTRA_URL);
        // bindView must run before initAudienceParam, which sets a listener on headIv.
        bindView();
        // Marks a video screen as open. The same key is deleted together with PLAYBACK_URL and
        // PLAYBACK_ID by the back button, the back key, the house card and the completion dialog.
        LocalValue.saveSingleString(CommenStaticData.VIDEOACTIVITY, "video");
        VcloudFileUtils.getInstance(getApplicationContext()).init();
        // mUrl holds the url extra from the launcher at this point. getHome's success callback
        // later replaces it with the detail URL, so the saved PLAYBACK_URL holds the launcher's url.
        initAudienceParam(mUrl);

        //=========================请求实播间详情====================================================
        Log.i("====我是详情ID==", liveId);
        // Requests the room detail. Its success callback drives playback and the message, comment
        // and house requests.
        getHome(liveId);

    }

    /**
     * Looks up every view, registers the share and navigation listeners, and creates the adapters
     * and layout managers. The control layout's final height is left until the first layout pass.
     */
    private void bindView() {
        img_hor = findViewById(R.id.img_hor);
        audience_house = findViewById(R.id.audience_house);
        shareIv = findViewById(R.id.imgFenXiang);
        periscopeLayout = findViewById(R.id.periscope);
        btn_like = findViewById(R.id.audience_like);
        headIv = findViewById(R.id.iv_master_head);
        nameTv = findViewById(R.id.master_name);
        onlineCountTv = findViewById(R.id.online_count_text);
        rl_house = findViewById(R.id.house_layout);
        rl_share = findViewById(R.id.share_layout);
        ll_share_content = findViewById(R.id.ll_share_content);
        btn_share_cancel = findViewById(R.id.btn_share_cancel);
        // The five share targets use the activity's own onClick, which maps each view id to a
        // share platform.
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_wxznoe).setOnClickListener(this);
        findViewById(R.id.ll_sina).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_qqznoe).setOnClickListener(this);
        numTv = this.findViewById(R.id.tv_num);
        layoutMainContent = (RelativeLayout) findViewById(R.id.layout_main_content);

        mPlayToolbar = (RelativeLayout) findViewById(R.id.play_toolbar);
        mLoadingView = findViewById(R.id.buffering_prompt);
        mBackView = findViewById(R.id.player_exit);

        // Uses the 878 default for now. For example, on a 1920-pixel screen this gives 1920 − 878
        // − 50 = 992 until the measured height arrives.
        controlLayout = new CustomNEVideoControlLayout(instance, ScreenUtil.screenHeight - height -50);


        // Runs once after layout: it records the measured content height and recomputes the
        // control layout height. It unregisters itself first, so later layout passes do not resize
        // the controls again.
        layoutMainContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = layoutMainContent.getHeight();//获取高度
                layoutMainContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DLog.log(height + "----------------------layoutMainContentHeight------------" + ScreenUtil.screenHeight);
                controlLayout.setHeight((ScreenUtil.screenHeight - height - 50));
            }
        });

        mTvTitle = findViewById(R.id.advance_details_tvTitle);
        mTvContent = findViewById(R.id.advance_details_tvContent);
        mVideoView = (JzvdStd) findViewById(R.id.dianbo);
        pice_new_body = findViewById(R.id.house_main_newHouse_body);
        imageView = findViewById(R.id.house_main_newHouse_ivIcon1);
        picenewtvName = findViewById(R.id.house_main_newHouse_tvName1);
        topCommunityListView = findViewById(R.id.house_main_newHouse_communityListViewTop1);
        picenewtvDress = findViewById(R.id.house_main_newHouse_tvDress1);
        bottomCommunityListView = findViewById(R.id.house_main_newHouse_tagCommunityListView1);
        picenewtvPrices = findViewById(R.id.house_main_newHouse_tvPrices1);
        iv_video = (ImageView) findViewById(R.id.iv_video1);
        ll_item_news = (LinearLayout) findViewById(R.id.ll_item_news1);
        tv_item_news = (TextView) findViewById(R.id.tv_item_news1);

        recyclerView = (RecyclerView) findViewById(R.id.rv_room_member);
        recyclerView2 = (RecyclerView) findViewById(R.id.rv_room_member2);
        dataList = new ArrayList<>();
        dataList2 = new ArrayList<>();
        // beans is a field initialised when the activity object is constructed, so it already
        // exists here even though it is declared further down. getMessage adds to it and then
        // notifies msgadapter.
        msgadapter = new MessageAdapter(this, beans);
        adaptertwo = new TraceListAdaptertwo(this, dataList2);
        tvtittle = (MarqueTextView) findViewById(R.id.tv_tittle);
        //recyclerView
        memberAdapter = new MemberAdapter2();
        LinearLayoutManager manager = new LinearLayoutManager(instance);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager manager1 = new LinearLayoutManager(instance);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setLayoutManager(manager);
        recyclerView2.setLayoutManager(manager1);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        LinearLayoutManager managerMember2 = new LinearLayoutManager(instance);
        managerMember2.setOrientation(LinearLayoutManager.VERTICAL);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        chatLayout = findViewById(R.id.layout_chat_room);
        liveBottom = findViewById(R.id.ll_bottom);
        viewHouse = findViewById(R.id.view_house);
        viewDetail = findViewById(R.id.view_detail);

        img_shard = (ImageView) findViewById(R.id.img_shard);
        // Opens the share menu. getHome shows this icon only when the detail has a share URL.
        img_shard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.VISIBLE);
            }
        });

        // clickView uses btn_share_cancel, rl_house, mBackView, shareIv and btn_like, so they must
        // be bound above.
        clickView();

        // Toggles orientation. The first tap switches to landscape and hides the bottom bar; the
        // next tap returns to portrait and shows the bar again. The soft-input mode is set only on
        // the landscape path.
        img_hor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (ISFULLSCREEN == false) {
                    ISFULLSCREEN = true;
                    liveBottom.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    );

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } else if (ISFULLSCREEN == true) {
                    ISFULLSCREEN = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp2px(VideoPlayerHorizontalActivity.this, 280)
                    );
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_room_info);

                    liveBottom.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    //=====================================请求详情====================================================================
    public void getHome(String s) {
        /**
         * 实播间详情
         * */
        OkGo.<String>get("https://api.evtavel.com/api/live/" + s)//
                .tag(this)//
                .cacheKey("cachekey")//
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    // Parses the whole body with Gson into zbDetailBean before checking the status
                    // code. Only a 200 reply goes on to update the screen and trigger the
                    // follow-up requests.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String message = response.body().toString();
                        zbDetailBean = new Gson().fromJson(message, ZBDetailBean.class);
                        Log.i("====我是视频播放地址===", new Gson().toJson(zbDetailBean));
                        int code = response.code();
                        if (code == 200) {
                            //标题
                            tvtittle.setText(zbDetailBean.getData().getTitle());
                            //=======================视频直播播放地址====================================
                            if (zbDetailBean.getData().getUrl() != null) {
                                mUrl = zbDetailBean.getData().getUrl();
                                runOnUiThread(() -> {
                                });

                                //小编信息
                                zbDetailBean.getData().getEditor();
                                Log.i("====我是视频播放地址===", mUrl);
                                Log.i("=====我是回放实播间详情=====", message);
                                Log.i("====小编=====", new Gson().toJson(zbDetailBean.getData().getEditor()));
                                // A non-empty url starts playback at once with an empty title and
                                // uses the cover as the thumbnail. An empty url leaves the player
                                // idle and puts the cover into the house card's image instead.
                                if (!Tool.isEmptyStr(mUrl)) {//播放视频
                                    mVideoView.setUp(mUrl, "");
                                    mVideoView.startVideo();
                                    if (!Tool.isEmpty(zbDetailBean.getData().getCover())) {
                                        // Glide loads the cover into the player's thumbnail view,
                                        // which FIT_XY then stretches to fill.
                                        Glide.with(instance).load(zbDetailBean.getData().getCover()).into(mVideoView.thumbImageView);
                                    }
                                    mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                } else {
                                    GlideUtils.glideIcon(VideoPlayerHorizontalActivity.this, zbDetailBean.getData().getCover(), imageView);
                                }
                                Log.i("回放id", liveId);
                                // The message list is requested only when the detail has a
                                // non-null url, so the tab strip is built only on that path.
                                getMessage(liveId);//消息列表
                            }

                            // Opens the linked-house overlay. The id is concatenated with an empty
                            // string before the emptiness check, so a null id reaches the check as
                            // the text "null".
                            audience_house.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Tool.isEmptyStr(zbDetailBean.getData().getCommunityId() + "")) {
                                        return;
                                    }
                                    rl_house.setVisibility(View.VISIBLE);
                                }
                            });

                            //标题   内容
                            if (zbDetailBean.getData().getTitle() != null) {
                                // A null title or description shows an empty string rather than
                                // the text "null".
                                mTvTitle.setText(zbDetailBean.getData().getTitle() + "");
                            } else {
                                mTvTitle.setText("");
                            }
                            if (zbDetailBean.getData().getDesc() != null) {
                                mTvContent.setText(zbDetailBean.getData().getDesc() + "");
                            } else {
                                mTvContent.setText("");
                            }

                            //头像   名称   观看人数   热度
                            GlideUtils.glideIcon(VideoPlayerHorizontalActivity.this, zbDetailBean.getData().getUser().getPhoto(), headIv);
                            // getUser() is dereferenced with no null check, so the detail must
                            // include a user.
                            nameTv.setText(zbDetailBean.getData().getUser().getName());
                            // A null count or like value shows 0 instead of the text "null".
                            if (zbDetailBean.getData().getCount() != null) {
                                onlineCountTv.setText(zbDetailBean.getData().getCount() + "人次观看");
                            } else {
                                onlineCountTv.setText("0人次观看");
                            }

                            if (zbDetailBean.getData().getLike() != null) {
                                tvHot.setText(zbDetailBean.getData().getLike() + "热度");
                            } else {
                                tvHot.setText("0热度");
                            }
                            //点赞   分享
                            if (Tool.isEmpty(zbDetailBean.getData().getId() + "")) {
                                // The id is concatenated with an empty string before the check.
                                // When the check treats it as empty, a non-cancelable dialog
                                // reports the video as deleted, and its button closes the screen.
                                UITool.showDialogOneButtonNoCancelable(instance, "视频已被删除", "", new Runnable() {
                                    @Override
                                    public void run() {
                                        if (instance != null) {
                                            instance.finish();
                                        }
                                    }
                                });
                            } else {
                                // numTv is hidden in both branches but still holds the like count,
                                // because sendLike parses its text as an integer and increments
                                // it. When like is null, the text is left as it was.
                                if (zbDetailBean.getData().getLike() == null) {
                                    numTv.setVisibility(View.GONE);
                                } else {
                                    numTv.setVisibility(View.GONE);
                                    numTv.setText(zbDetailBean.getData().getLike() + "");
                                }
                                // Comments are requested up to the current time in epoch
                                // milliseconds.
                                long endMs = System.currentTimeMillis();
                                getLiveMessageList(zbDetailBean.getData().getId() + "", endMs);

                                /**
                                 * 分享
                                 * */
                                if (TextUtils.isEmpty(zbDetailBean.getData().getShareUrl())) {
                                    // shareIv is hidden in both branches. img_shard is the only
                                    // share entry, and it appears only when a share URL exists.
                                    shareIv.setVisibility(View.GONE);
                                    img_shard.setVisibility(View.GONE);
                                } else {
                                    shareIv.setVisibility(View.GONE);
                                    img_shard.setVisibility(View.VISIBLE);
                                }

                                // The house card is requested only when both the community id and
                                // the community object are present, because houseType1 is read
                                // from the community.
                                if (!Tool.isEmpty(zbDetailBean.getData().getCommunityId() + "")) {
                                    if (zbDetailBean.getData().getCommunity() != null) {
                                        getHouseDetail(zbDetailBean.getData().getCommunityId() + "", zbDetailBean.getData().getCommunity().getHouseType1());
                                    }
                                }

                            }
                        }
                    }
                });
    }

    /**
     * 获取消息列表
     *
     * @param s
     */
    public void getMessage(String s) {

        // Maps each nickname to the sender account (from). It is filled from type 5 messages whose
        // body id is 301 while the list is walked in order.
        Map<String, String> map = new HashMap<>();
        // Fetches the room's stored messages with caching off. Two lists are built from them:
        // named chat lines in beans, and type 100 entries in dataList2.
        OkGo.<String>get("https://api.evtavel.com/api/live/message/" + s)//
                .tag(this)//
                .cacheKey("cachekey")//
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        // Gson maps the body onto MessageListBean, and data is walked in the order
                        // the server returned it.
                        List<MessageListBean.DataBean> data = new Gson().fromJson(json, MessageListBean.class).getData();
                        List<Integer> mList = new ArrayList();
                        Log.i("===我是消息列表===", new Gson().toJson(data));
                        for (int i = 0; i < data.size(); i++) {
                            int type = data.get(i).getType();
                            MessageListBean.DataBean.BodyBean body = data.get(i).getBody();
                            // Records nickname → account. A later entry with the same nickname
                            // overwrites the account stored for it.
                            if (type == 5 && data.get(i).getBody().getId() == 301) {
                                map.put(body.getData().getOpeNick(), data.get(i).getFrom());
                            } else if (type == 0 && map != null) {
                                MessageBean sameData = new MessageBean();

                                boolean b = map.containsValue(data.get(i).getFrom());
                                Log.i("====我是否包含===", b + "");
                                if (b) {
                                    // getKey returns an empty string, not null, when nothing
                                    // matches; containsValue has already confirmed a match here.
                                    String key = getKey(map, data.get(i).getFrom());
                                    if (key != null) {
                                        sameData.setOpnice(key);
                                    }
                                } else {
                                    sameData.setOpnice("神秘人");
                                }
                                // A null msg leaves the line's text unset.
                                if (data.get(i).getBody().getMsg() != null) {
                                    sameData.setMsg(data.get(i).getBody().getMsg());
                                }
                                // beans is a field, so lines are added to any already there
                                // instead of replacing them.
                                beans.add(sameData);

                                Log.i("====我是消息列表1111===", new Gson().toJson(beans));
                            }
                        }

                        // The adapter is attached only after beans has been filled.
                        recyclerView.setAdapter(msgadapter);
                        msgadapter.notifyDataSetChanged();

                        // Second pass: collects type 100 entries into dataList2, which is also a
                        // field and so also accumulates.
                        for (int i = 0; i < data.size(); i++) {
                            mList.add(data.get(i).getType());
                            if (data.get(i).getType() == 100) {
                                MessageListBean.DataBean proportionsAction = data.get(i);
                                dataList2.add(proportionsAction);
                                Log.i("===我是列表===", new Gson().toJson(dataList2));
                            }
                        }
                        recyclerView2.setAdapter(adaptertwo);
                        boolean b = mList.contains(100);
                        Log.i("===我是列表===", dataList2.size() + "");

                        // More than one type 100 entry builds the three-tab strip that begins with
                        // the live tab; zero or one builds the two-tab strip. For example, 2
                        // entries call initTitle, and 1 entry calls initTitle2.
                        if (dataList2.size() > 1) {
                            initTitle();
                        } else {
                            initTitle2();
                        }
                    }
                });
    }

    //根据value获取key
    private static String getKey(Map<String, String> map, String value) {
        // Reverse lookup: scans every entry and keeps the last key whose value equals the given
        // one. If one account has several nicknames, the result depends on HashMap iteration
        // order; no match returns the empty string. value must be non-null, since equals is called
        // on it.
        String key = "";
        //Map,HashMap并没有实现Iteratable接口.不能用于增强for循环.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                key = entry.getKey();
            }
        }
        return key;
    }

    /**
     * 单位转换，dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel. For example, 280 dp at density 3.0 gives 840.5, then 840;
        // at 2.75 it gives 770.5, then 770.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Registers the listeners for the share-cancel button, the house overlay, the back button, the
     * share icon and the like button.
     */
    private void clickView() {
        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.GONE);
            }
        });
        rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the house detail for this video's house, then clears the three saved
                // playback keys, as the exit and back paths do.
                NewHouseDetailsActivity.start(instance, zbDetailBean.getData().getCommunityId(), zbDetailBean.getData().getCommunity().getHouseType1() + "", zbDetailBean.getData().getUser().getName());
                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
                LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);
                rl_house.setVisibility(View.GONE);
            }
        });
        // finish() is called first, but the deletions below still run in this handler, so the
        // saved url, id and marker are removed.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
                LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);
            }
        });
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.VISIBLE);
            }
        });

        // Liking requires a logged-in user; anyone else is sent to phone login. isFastClick drops
        // taps that come within one second of the last accepted tap.
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoValue.isLogin()) {
                    if (!isFastClick()) {
                        sendLike();
                    }
                } else {
                    LoginPhoneActivity.start(instance);
                }
            }
        });

    }

    /**
     * Returns true (drop the tap) when the last accepted tap was less than 1000 ms ago; otherwise
     * it records now as the accepted tap and returns false. Only accepted taps update
     * lastClickTime: accept at 0 ms, drop at 400 ms, accept at 1000 ms. A zero or negative gap,
     * such as after the clock is set back, is accepted.
     */
    private boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (elapsedTime > 0 && elapsedTime < 1000) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    private void sendLike() {
        // Posts a like for the room. On code 200 the visible counter is raised by one locally,
        // with no re-fetch of the count.
        LiveClient.postSendLike(liveId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    // numTv's text must parse as an integer; that holds once getHome has written
                    // the like count into it.
                    int num = Integer.parseInt(numTv.getText().toString());
                    // The prefix increment happens before the string is built, so both views show
                    // the new value: 41 becomes 42 in numTv and in tvHot.
                    numTv.setText(++num + "");
                    tvHot.setText(num + "热度");
                }
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int state, String error) {

            }
        });

    }

    /**
     * Floats one heart in the periscope layout. Before bindView has run, the field is null and
     * nothing happens.
     */
    public void addHeart() {
        if (periscopeLayout != null) {
            periscopeLayout.addHeart();
        }
    }

    /**
     * Saves the playback url and room id to local storage, where they stay until an exit path
     * deletes them. It then fires the video-detail and play-count requests.
     */
    private void initAudienceParam(String playurl) {

        DLog.log("mUrl-----------" + playurl);

        isCommunity = intent.getIntExtra("isCommunity", 0);
        /**
         *
         * 保存回放地址
         * 将回放地址保存到本地-----播放完成后清除回放地址
         *
         * */
        LocalValue.saveSingleString(CommenStaticData.PLAYBACK_URL, playurl);
        LocalValue.saveSingleString(CommenStaticData.PLAYBACK_ID, liveId);
        DLog.log(playurl + "----mUrl---------liveId---------" + liveId);
        videoDetail();
        playNum();

        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Nothing here restarts the video that onPause released.
        DLog.log(("onResume"));
        if (mediaPlayController != null) {
            mediaPlayController.onActivityResume();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        DLog.log("onPause");
        // Stops and releases every JzvdStd player, so leaving the screen ends playback.
        JzvdStd.releaseAllVideos();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The three saved keys are not deleted here; only the explicit exit paths remove them.
        super.onDestroy();
        DLog.log(" onDestroy-----------VIDEOACTIVITY");
        if (mediaPlayController != null) {
            mediaPlayController.onActivityDestroy();
        }
    }

    /**
     * 回放
     */
    private void initTitle2() {
        // Builds the two-tab strip (introduction, interaction) used when getMessage found at most
        // one type 100 entry. It opens on the introduction panel with the chat area hidden.
        recyclerView2.setVisibility(View.VISIBLE);
        sortList.add("实播简介");
        sortList.add("互动");


        // The house button is shown only when the detail has a linked community.
        if (zbDetailBean.getData().getCommunity() != null) {
            audience_house.setVisibility(View.VISIBLE);
        } else {
            audience_house.setVisibility(View.GONE);
        }


        DLog.log("sortList-------------" + sortList.size());
        // The arrays are sized from sortList, which grows on every call, so a second call would
        // build four tabs.
        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];
        // Removes tabs left from any earlier build before new ones are inflated.
        linearLayout.removeAllViews();
        //默认view
        chatLayout.setVisibility(View.GONE);
        liveBottom.setVisibility(View.VISIBLE);
        viewHouse.setVisibility(View.GONE);
        viewDetail.setVisibility(View.VISIBLE);

        for (int i = 0; i < sortList.size(); i++) {
            View inflate = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) inflate.findViewById(R.id.tv_name);
            final View bottom = inflate.findViewById(R.id.view_bottom);
            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(sortList.get(i));
            nameTv.setTag(i);
            nameTv.setTextSize(17);
            // Posted so it runs after layout, when getMeasuredWidth is known. The width plus 20 dp
            // is appended to viewWidth in posting order, which matches tab order. Tab 0 gets red
            // text and a red underline; the others get white text and a hidden underline.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(20));
                    if ((Integer) nameTv.getTag() == 0) {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.red_D10000));
                        bottom.setBackgroundResource(R.color.red_D10000);
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.white));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
            serviceItemTvs[i] = nameTv;
            itemBottoms[i] = bottom;
            linearLayout.addView(inflate);
        }
        // Each tag is reset to the tab index and read back in onClick to choose the panel.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    setClick2(pos);
                }
            });
        }

    }

    /**
     * Three-tab variant: live, introduction, interaction. Unlike initTitle2, it does not set the
     * initial panel visibilities, so the layout's defaults stay until a tab is tapped.
     */
    private void initTitle() {
        recyclerView2.setVisibility(View.VISIBLE);
        sortList.add("实播");
        sortList.add("实播简介");
        sortList.add("互动");

        if (zbDetailBean.getData().getCommunity() != null) {
            audience_house.setVisibility(View.VISIBLE);
        } else {
            audience_house.setVisibility(View.GONE);
        }


        DLog.log("sortList-------------" + sortList.size());
        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];
        linearLayout.removeAllViews();

        for (int i = 0; i < sortList.size(); i++) {
            View inflate = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) inflate.findViewById(R.id.tv_name);
            final View bottom = inflate.findViewById(R.id.view_bottom);
            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(sortList.get(i));
            nameTv.setTag(i);
            nameTv.setTextSize(17);
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(20));
                    if ((Integer) nameTv.getTag() == 0) {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.red_D10000));
                        bottom.setBackgroundResource(R.color.red_D10000);
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.white));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
            serviceItemTvs[i] = nameTv;
            itemBottoms[i] = bottom;
            linearLayout.addView(inflate);
        }
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    setClick(pos);
                }
            });
        }

    }

    /**
     * Highlights the tapped tab, shows its panel and scrolls the strip. Panel 0 is the chat area
     * with the type 100 list, 1 is the introduction, and 2 is the chat area with the named chat
     * lines. Any other index shows the house view when a community exists.
     */
    private void setClick(int position) {
        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (position == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.red_D10000));
                itemBottoms[i].setBackgroundResource(R.color.red_D10000);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.white));
                itemBottoms[i].setVisibility(View.INVISIBLE);
            }
        }

        if (position == 0) {
            //默认view
            chatLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);


        } else if (position == 1) {
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.VISIBLE);

        } else if (position == 2) {
            chatLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);

        } else {
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
            if (zbDetailBean.getData().getCommunity() != null) {
                viewHouse.setVisibility(View.VISIBLE);
            } else {
                viewHouse.setVisibility(View.GONE);
            }
        }
        // Scrolls so the tapped tab's right edge lines up with the screen's right edge: the sum of
        // the widths of tabs 0..position, minus the screen width. With widths 200, 250 and 180 on
        // a 1080-pixel screen, tapping tab 2 gives 630 − 1080 = −450, which HorizontalScrollView
        // clamps to 0. viewWidth must already hold position + 1 entries, or subList throws.
        int calWidth = 0;
        List<Integer> subWidths = viewWidth.subList(0, position + 1);
        for (Integer w : subWidths) {
            calWidth += w;
        }
        int offsetWidth = calWidth - ScreenUtil.screenWidth;
        horizontalScrollView.scrollTo(offsetWidth, 0);


    }

    /**
     * Two-tab counterpart of setClick. Panel 0 is the introduction, 1 is the chat area with the
     * named chat lines, and any other index is the house view. The highlighting and the scroll
     * arithmetic are the same as in setClick.
     */
    private void setClick2(int position) {
        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (position == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.red_D10000));
                itemBottoms[i].setBackgroundResource(R.color.red_D10000);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.white));
                itemBottoms[i].setVisibility(View.INVISIBLE);
            }
        }

        if (position == 0) {
            //默认view
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.VISIBLE);

        } else if (position == 1) {
            chatLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);

        } else {
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
            if (zbDetailBean.getData().getCommunity() != null) {
                viewHouse.setVisibility(View.VISIBLE);
            } else {
                viewHouse.setVisibility(View.GONE);
            }
        }
        int calWidth = 0;
        List<Integer> subWidths = viewWidth.subList(0, position + 1);
        for (Integer w : subWidths) {
            calWidth += w;
        }
        int offsetWidth = calWidth - ScreenUtil.screenWidth;
        horizontalScrollView.scrollTo(offsetWidth, 0);

    }

    @Override
    public void onBufferingUpdate() {
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * Shows a non-cancelable end-of-video dialog. Its OK button deletes the saved url, id and
     * marker and closes the screen. Returns true to mark completion as handled.
     */
    @Override
    public boolean onCompletion() {
        // 处理播放结束
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("视频播放结束");
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
                    LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
                    LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);
                    finish();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onError(final String s, int i) {
        // 播放器内部错误回调
        try {
            // The dialog is built inside runOnUiThread, so it appears on the UI thread whichever
            // thread delivers the error. Its button closes the screen without deleting the saved
            // keys, unlike onCompletion.
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerHorizontalActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage(s);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void setFileName(String s) {
    }

    @Override
    public void showLoading(boolean isShow) {
        // Shows or hides the buffering prompt.
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAudioAnimate(boolean isShow) {
        return;
    }

    /**
     * Last room detail parsed by getHome; null until that reply arrives. The house and share
     * handlers, initTitle, initTitle2, setClick, setClick2 and share all read it, so they assume
     * the detail has arrived.
     */
    private ZBDetailBean zbDetailBean;
    private int typexb;
    /**
     * Epoch time of the last accepted like tap. It starts at 0, so the first tap is always
     * accepted.
     */
    private long lastClickTime = 0;

    private void videoDetail() {
        LiveClient.getLiveVideoDetail(liveId, 2, new Client.RequestCallback<LiveVideoDetail>() {
            @Override
            public void onSuccess(LiveVideoDetail liveVideoDetail) throws JSONException {


            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int state, String error) {

            }
        });
    }

    /**
     * Named chat lines built by getMessage and shown by msgadapter. It exists from construction,
     * so bindView can hand it to the adapter before any message arrives.
     */
    List<MessageBean> beans = new ArrayList<>();

    /**
     * Loads comments for the given id up to the given time, passes them to memberAdapter through
     * setDatas and refreshes the adapter.
     */
    private void getLiveMessageList(String messageId, long time) {
        LiveClient.getLiveMessageList(messageId, time, new Client.RequestCallback<List<LiveMessageBean>>() {
            @Override
            public void onSuccess(List<LiveMessageBean> liveMessageBeans) throws JSONException {

                DLog.log(liveMessageBeans.size() + "-----------getLiveMessageList");
                memberAdapter.setDatas(liveMessageBeans);
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int state, String error) {

            }
        });
    }

    /**
     * 获取楼盘房源信息
     *
     * @param communityId
     * @param houseType1
     */
    private void getHouseDetail(final String communityId, int houseType1) {
        DLog.log("获取关联楼盘信息了");
        // Asks for the linked house by id, along with the current account id, the house type and a
        // live flag. The reply fills the preview card in the house overlay.
        RequestParam params = new RequestParam();
        params.add("id", communityId);
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("houseType1", houseType1 + "");
        params.add("live", "live");

        HouseClient.getNewHouseShow(params, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity object) throws JSONException {
                // A null entity, or a null name in its data, leaves the card as it was.
                if (object == null) {
                    return;
                }

                if (object.data.name != null) {
                    final NewHouseDetailEntity.DataBean communityData = object.data;
                    // The first image of the house becomes the card icon; imgList must be
                    // non-null.
                    GlideUtils.glideHouseItemIcon(instance, communityData.imgList.firstImage, imageView);
                    //标题
                    picenewtvName.setText(communityData.name);

                    //楼盘信息
                    HouseMainNewHouseTopTagAdapter topTagAdapter = new HouseMainNewHouseTopTagAdapter(instance);
                    topCommunityListView.setAdapter(topTagAdapter);
                    String houese1Name = communityData.houseType;
                    String state = communityData.sellState;

                    // Top tags: sell state first, then house type, each added only when its
                    // TagBean text is non-empty. The adapter receives the list only when at least
                    // one tag was added.
                    List<TagBean> newHouseTagBeans = new ArrayList<>();
                    TagBean tagBean = new TagBean(state);
                    if (!TextUtils.isEmpty(tagBean.tagStr)) {
                        //是否开盘
                        newHouseTagBeans.add(tagBean);
                    }

                    if (!TextUtils.isEmpty(new TagBean(houese1Name).tagStr)) {
                        //类型
                        newHouseTagBeans.add(new TagBean(houese1Name));
                    }
                    if (!Tool.isEmptyList(newHouseTagBeans)) {
                        topTagAdapter.setDatas(newHouseTagBeans);
                        topTagAdapter.notifyDataSetChanged();
                    }
                    // The address line is "cityArea-address", or just the address when the city
                    // area is empty. For example, area X and address Y give "X-Y".
                    String cityArea = "";
                    if (!TextUtils.isEmpty(communityData.cityArea)) {
                        cityArea = communityData.cityArea + "-";
                    }
                    cityArea += communityData.address;
                    picenewtvDress.setText(cityArea);
                    picenewtvPrices.setText(communityData.priceAvg);



                    CommunityHouseTagAdapter2 communityHouseTagAdapter = new CommunityHouseTagAdapter2(instance);
                    bottomCommunityListView.setAdapter(communityHouseTagAdapter);
                    // Bottom tags: the sale tag, then at most three labels, all with tag type 3. A
                    // sale tag plus five labels gives four tags. The list is fed and shown only
                    // when labels exist, so with no labels it is hidden even if a sale tag is
                    // present.
                    List<TagBean> newHouseTagBeans1 = new ArrayList<>();
                    if (!TextUtils.isEmpty(communityData.saleTag)) {
                        String realSaleTag = communityData.saleTag;
                        newHouseTagBeans1.add(new TagBean(3, realSaleTag));
                    }
                    if (!Tool.isEmptyList(communityData.label)) {
                        int leng = communityData.label.size();
                        if (leng > 3) {
                            leng = 3;
                        }
                        for (int i = 0; i < leng; i++) {
                            newHouseTagBeans1.add(new TagBean(3, communityData.label.get(i)));
                        }
                        communityHouseTagAdapter.setDatas(newHouseTagBeans1);
                        communityHouseTagAdapter.notifyDataSetChanged();
                        bottomCommunityListView.setVisibility(View.VISIBLE);
                    } else {
                        bottomCommunityListView.setVisibility(View.GONE);
                    }

                    //楼盘动态
                    if (!Tool.isEmptyList(communityData.newsList)) {
                        ll_item_news.setVisibility(View.VISIBLE);
                        tv_item_news.setText(communityData.newsList.get(0).title);
                    } else {
                        ll_item_news.setVisibility(View.GONE);
                    }
                    iv_video.setVisibility(View.GONE);

                    pice_new_body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card opens the detail screen only when the house's type counts as
                            // a new house.
                            if (HouseTypeTool.isNewHouse(communityData.type + "")) {
                                NewHouseDetailsActivity.start(instance, communityData.id, zbDetailBean.getData().getCommunity().getHouseType1() + "", communityData.name);
                                // Opening the detail screen here also deletes the saved playback
                                // keys, the same as the other exit paths.
                                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
                                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
                                LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);
                            }
                        }
                    });

                }
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int state, String error) {

            }
        });

    }

    private void playNum() {
        LiveClient.livePlayNum(liveId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int state, String error) {
            }
        });

    }

    /**
     * RecyclerView adapter over the base class's datas list of LiveMessageBean. Each row shows the
     * sender name above the message text.
     */
    private class MemberAdapter2 extends BaseRecycleViewAdapter<LiveMessageBean> {

        public MemberAdapter2() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_room_message, viewGroup, false);
            return new MemberAdapter2.ImageViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
            MemberAdapter2.ImageViewHolder iv = (MemberAdapter2.ImageViewHolder) holder;
            LiveMessageBean memberBean = datas.get(position);
            iv.tvName.setText(memberBean.name);
            iv.tvContent.setText(memberBean.message);
            // Every bind sets the background, orientation, divider and colours explicitly, so a
            // recycled row does not keep styling from an earlier bind.
            iv.llItem.setBackground(null);
            iv.llItem.setOrientation(LinearLayout.VERTICAL);

            iv.itemLine.setVisibility(View.VISIBLE);

            iv.tvName.setTextColor(getResources().getColor(R.color.gray_606266));
            iv.tvContent.setTextColor(getResources().getColor(R.color.black_333333));

        }


        @Override
        public int getItemCount() {
            return datas.size();
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private TextView tvContent;
            private TextView tvName;
            private LinearLayout llItem;
            private View itemLine;

            public ImageViewHolder(View itemView) {
                super(itemView);

                llItem = itemView.findViewById(R.id.ll_item);
                itemLine = itemView.findViewById(R.id.item_line);
                tvName = itemView.findViewById(R.id.nim_message_item_name);
                tvContent = itemView.findViewById(R.id.nim_message_item_text);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if(keyCode == KeyEvent.KEYCODE_BACK){
            DLog.log("onKeyDown-------------");
            LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
            LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
            LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        // Maps the tapped share item to a platform. QQ and Qzone need write-storage permission
        // first. Without it, the permission is requested and share_media stays null, so nothing is
        // shared, the menu stays open, and the user has to tap again after granting.
        SHARE_MEDIA share_media = null;
        switch (v.getId()) {
            case R.id.ll_wx:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.ll_wxznoe:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.ll_sina:
                share_media = SHARE_MEDIA.SINA;
                break;
            case R.id.ll_qq:
                if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Tool.requestWritePermission(instance);
                } else {
                    share_media = SHARE_MEDIA.QQ;
                }
                break;
            case R.id.ll_qqznoe:
                if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Tool.requestWritePermission(instance);
                } else {
                    share_media = SHARE_MEDIA.QZONE;
                }
                break;
        }
        if (share_media == null) {
            return;
        }

        // Shares the detail's title, description and share URL, then hides the menu.
        share(share_media, zbDetailBean.getData().getTitle(), zbDetailBean.getData().getDesc(), zbDetailBean.getData().getShareUrl());
        rl_share.setVisibility(View.GONE);
    }
    private void share(SHARE_MEDIA type, String title, String desc, String url) {

        // Builds the share request through UMShareUtil's chained setters. Only a Sina result shows
        // a success toast; other results, errors and cancellations are only logged.
        UMShareUtil shareUtil = new UMShareUtil(this).setPlatform(type).setTitle(title).setText(desc).setUrl(url).setCallBack(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA type) {

                if (type == SHARE_MEDIA.SINA) {
                    ToastUtil.show("分享成功");
                }
                DLog.log("分享成功" + type.toString());
            }

            @Override
            public void onError(SHARE_MEDIA type, Throwable throwable) {
                DLog.log("同步失败" + type.toString() + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA type) {
                DLog.log("同步取消" + type.toString());
            }
        });
        // Uses the cover as the share image, or the bundled logo when the detail has no cover.
        if (zbDetailBean.getData().getCover() == null) {
            shareUtil.setImage(R.mipmap.logo_180);
        } else {
            shareUtil.setImage(zbDetailBean.getData().getCover());
        }

        shareUtil.share();
    }

}
