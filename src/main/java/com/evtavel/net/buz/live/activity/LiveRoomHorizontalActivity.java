/*
 * Runs one live room screen: video on top, a tab bar underneath, a chat room, a feed of
 * picture-and-text posts, a house card, sharing, likes and a landscape mode. onCreate reads the
 * launch extras into videoBean and zbDetailBean and builds the views. It then creates the
 * NimController and pulls chat room history twice. The history callbacks fill listbean, the list
 * shown by rl_showjd, and rebuild the tab bar with two or three tabs. Live messages arrive through
 * the registered observer. The picture buttons go through the gallery, the file upload and
 * btn_send, which share state through bitmapWidth, bitmapHeight, listurl and newurl. Methods on
 * NimContract.Ui are called back by the controller.
 */
package com.evtavel.net.buz.live.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.extension.DefaultCustomAttachment;
import com.netease.nim.uikit.session.extension.QueryAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.TraceListAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ImageBean;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.RdBean;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.listener.SoftKeyBoardListener;
import com.evtavel.net.buz.live.fragment.AudienceFragment;
import com.evtavel.net.buz.live.fragment.ChatRoomMessageFragment;
import com.evtavel.net.buz.live.fragment.ChatRoomMsgListPanel;
import com.evtavel.net.buz.live.fragment.LiveRoomInfoFragment;
import com.evtavel.net.buz.live.nim.NimContract;
import com.evtavel.net.buz.live.nim.NimController;
import com.evtavel.net.buz.live.nim.PhotoAction;
import com.evtavel.net.buz.live.nim.session.extension.LikeAttachment;
import com.evtavel.net.buz.live.nim.session.input.InputConfig;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.live.util.ScreenUtil;
import com.evtavel.net.buz.live.util.VcloudFileUtils;
import com.evtavel.net.buz.live.widget.PeriscopeLayout;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GalleryUtil;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements NimContract.Ui so the NimController created in onCreate can push room info, members,
 * finish events and toasts back into this screen. PermissionCallbacks lets EasyPermissions report
 * the storage permission result used before opening the gallery.
 */
public class LiveRoomHorizontalActivity extends BaseActivity implements NimContract.Ui,
        EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key that handleIntent reads; startAudience always writes true under it.
     */
    public static final String IS_AUDIENCE = "is_audience";

    /**
     * Set from the intent by handleIntent. It decides whether loadFragment adds the player
     * fragment, whether onMemberOperate opens the kick/mute panel, how onBackPressed behaves and
     * whether normalFinishLive reports leaving.
     */
    private boolean isAudience = true; // true表示观众端 false表示主播端


    /**
     * Taken from the ROOM_ID extra. It is used to initialise the chat fragment and is passed to
     * LiveClient.exitLive.
     */
    private String roomId;
    /**
     * Numeric room id copied from zbDetailBean in onIncomingMessage2. btn_send addresses
     * picture-text messages to it, so it is 0 until the history query has succeeded.
     */
    private int roomId1;

    private ViewGroup rootView;
    private FrameLayout frameLayout;
    private FrameLayout chatLayout;
    private RelativeLayout roomInfoLayout;
    private RelativeLayout rl_member_operate;
    private RelativeLayout rl_share;
    private PeriscopeLayout periscopeLayout;

    private View liveBottom;
    private View btn_msg;
    private View btn_msg2;
    private TextView edt_send;
    private RecyclerView rl_showjd;
    /**
     * Static so other classes can reach the view. It holds the view found in the most recent
     * initView call.
     */
    public static TextView tvNum;
    private View btn_like;
    private ImageView audience_house;
    private View rl_house;

    private View ll_wx;
    private View ll_wxznoe;
    private View ll_sina;
    private View ll_qq;
    private View ll_qqznoe;
    private Button btn_share_cancel;
    private LinearLayout ll_share_content;

    /**
     * 跳转到直播间传递的参数
     */
    private NewVideoBean.DataBean videoBean;
    private ZBDetailBean zbDetailBean;
    /**
     * Backing list of picture-text attachments. The same list object is handed to
     * TraceListAdapter, so appends in getMessage and getMessage2 show after notifyDataSetChanged.
     * Entries are only added or reordered here, never removed.
     */
    List<QueryAttachment> listbean = new ArrayList<>();


    // 顶部成员操作
    private CircleImageView civ_head;
    private ImageView iv_avatar;
    private TextView tv_finish_operate;
    private TextView tv_nick_name;
    private Button btn_kick;
    private Button btn_mute;

    // 结束直播
    private LinearLayout ll_live_finish;
    private TextView tv_finish_tip;
    private Button btn_finish_back;

    private ChatRoomMessageFragment chatRoomFragment;
    private LiveRoomInfoFragment liveRoomInfoFragment;
    public AudienceFragment audienceFragment;
    private NimController nimController;
    private ChatRoomMember current_operate_member;

    /**
     * Set at the start of onCreate and cleared in onDestroy only when it still points to this
     * activity. Dialogs, layout inflation, Glide loads and the house card use it as their Context.
     */
    public static LiveRoomHorizontalActivity instance;
    /**
     * True once onStartLivingFinished runs (straight away for audience) and false after
     * onLiveDisconnect. onBackPressed asks for confirmation while it is true.
     */
    private boolean isLiveStart;
    private int downX;//按下的点坐标横坐标
    private int upX;//抬起的点坐标横坐标

    private ImageView img_close;
    private ImageView img_pictore;
    private ImageView img_pic;
    ImageView img_shard;
    private ImageView himageView;
    private ImageView iv_video, iv_video1;
    private TextView picenewtvName;
    private CommuntityListView topCommunityListView;
    private TextView picenewtvDress;
    private CommuntityListView bottomCommunityListView;
    private TextView picenewtvPrices;
    private RoundedImageView roundedImageView;
    private TextView house_main_newHouse_tvName1;
    private TextView house_main_newHouse_tvDress1;
    private CommuntityListView communtityListView;
    private CommuntityListView communtityListView1;
    private TextView house_main_newHouse_tvPrices;

    private TextView tv1;
    private Button btn_send;
    private TraceListAdapter adapter;
    private View mBack;
    private View mShare;
    private TextView mTvTitle;

    private View viewHouse;
    private View viewDetail;
    LinearLayout lin_bottom;
    private View pice_new_body;
    private LinearLayout linearLayout;
    private HorizontalScrollView horizontalScrollView;
    private EditText edt_photo;
    private RelativeLayout rl_sdmessage;
    private LinearLayout lin_edit;
    private LinearLayout lin_pho;
    private Bitmap bitmap;
    private int bitmapWidth;
    private TextView tv_item_news, tv_item_news1;
    private int bitmapHeight;
    private TextView mTvContent;
    private LinearLayout ll_item_news, ll_item_news1;
    /**
     * Parallel to serviceItemTvs, indexed by tab position. It holds the underline view of each tab
     * so setClick and setClick2 can recolour the selected one.
     */
    private View[] itemBottoms;
    private TextView[] serviceItemTvs;
    /**
     * Width of each tab plus 20dp. It is filled by runnables posted in initTitle and initTitle2
     * and summed by setClick and setClick2 to scroll the tab strip.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    /**
     * Time in milliseconds of the last click that isFastClick accepted. It starts at 0, so the
     * first click is never counted as fast.
     */
    private long lastClickTime = 0;
    /**
     * Read from the isCommunity extra (0 when absent) and passed on to LiveRoomInfoFragment.
     */
    private int isCommunity = 0;
    SoftKeyBoardListener softKeyBoardListener;
    /**
     * Landscape flag flipped by the img_hor handler. It decides which layout branch the next tap
     * applies.
     */
    public boolean ISFULLSCREEN = false;


    /**
     * 观众进入直播间
     */
    public static void startAudience(Context context, String chatRoomId, String liveRtmpUrl,
                                     boolean softH264Hardware, NewVideoBean.DataBean videoBean,
                                     int isCommuity, ZBDetailBean zbDetailBean) {
        // Builds an explicit intent whose keys must match handleIntent here. The is_live,
        // is_soft_decode and extra_url extras are not read by handleIntent; the whole intent also
        // goes to NimController.onHandleIntent.
        Intent intent = new Intent();
        intent.setClass(context, LiveRoomHorizontalActivity.class);
        intent.putExtra(LiveRoomHorizontalActivity.IS_AUDIENCE, true);
        intent.putExtra("ROOM_ID", chatRoomId);
        intent.putExtra("is_live", true);
        intent.putExtra("is_soft_decode", softH264Hardware);
        intent.putExtra("extra_url", liveRtmpUrl);
        intent.putExtra("VideoBean", videoBean);
        intent.putExtra("zbBean1", zbDetailBean);

        intent.putExtra("isCommunity", isCommuity);
        context.startActivity(intent);
    }

    /**
     * Returns a new list on each call with a single PhotoAction in it.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new PhotoAction());
        return actions;
    }


    /**
     * Pulls up to 50 text, image and custom messages older than the current time from the room id
     * in zbDetailBean. onIncomingMessage2 keeps only the picture-text ones and then rebuilds the
     * title bar and house card. Failures and exceptions are ignored, so the two-tab bar built by
     * onCreate stays.
     */
    public void query() {
        //查询服务器的聊天记录
        long time = System.currentTimeMillis();
        MsgTypeEnum[] msgTypeEnums = {MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.custom};//所选类型
        int size = 50; //每页展示多少条
        // QUERY_OLD with the current time as anchor walks backwards from now. onIncomingMessage2
        // reverses the collected entries afterwards, so they are displayed in the reverse of the
        // order the SDK hands them over.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(zbDetailBean.getData().getRoomId() + "", time, size, QueryDirectionEnum.QUERY_OLD, msgTypeEnums)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> param) {
                        Log.i("=====我是size1111===", param.size() + "");
                        onIncomingMessage2(param);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * Order matters. handleIntent must come before initView because loadFragment and
     * initMemberOperate read videoBean and zbDetailBean. initView must come before initTitle2 and
     * the mTvContent lines because it looks up the views they use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_horizontal);
        // Must be set before initView: initTitle2 inflates its tabs with
        // LayoutInflater.from(instance), and the posted tab runnables read colours through it.
        instance = this;
        handleIntent(getIntent());
        initView();
        initTitle2();
        Log.i("=我是ACCID=", UserInfoValue.getMyAccId());
        Log.i("=我是实播间ID=", videoBean.getId() + "");
        // Marks that a live room screen is open. onDestroy deletes the marker once neither this
        // activity nor LiveRoomActivity has a live instance.
        LocalValue.saveSingleString(CommenStaticData.LIVEACTIVITY, "live");
        DLog.log(this.getClass().getSimpleName());
        nimController = new NimController(instance, this);
        nimController.onHandleIntent(getIntent());
        VcloudFileUtils.getInstance(getApplicationContext()).init();

        long lastTimeTag = System.currentTimeMillis();

        //查询服务器的聊天记录
        MsgTypeEnum[] msgTypeEnums = {MsgTypeEnum.custom};//所选类型
        int size = 50; //每页展示多少条
        // Second history pull, custom messages only, from the room keyed by videoBean's id instead
        // of zbDetailBean's room id. Non-empty results go through onIncomingMessage, which handles
        // picture-text posts and notification counters. Both this callback and the one in query
        // append to listbean, in whatever order they arrive.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(videoBean.getId() + "", lastTimeTag, size, QueryDirectionEnum.QUERY_OLD, msgTypeEnums)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> param) {
                        Log.i("=====哈哈哈===", param.size() + "");
                        if (param != null && !param.isEmpty()) {
                            onIncomingMessage(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("=====哈哈哈===", code + "");
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
        query();


        // Only a null description hides the text view; an empty string still shows it, with no
        // text.
        if (zbDetailBean.getData().getDesc() != null) {

            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(zbDetailBean.getData().getDesc() + "");
        } else {
            mTvContent.setVisibility(View.GONE);
        }

    }

    /**
     * Called with true from initView and false from onDestroy. The same incomingChatRoomMsg
     * instance is passed both times, so the second call removes exactly the observer the first one
     * added.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);

    }

    /**
     * Receives chat room messages pushed live by the SDK and hands each non-empty batch to
     * onIncomingMessage, the same path the custom-message history pull uses.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {

            new ArrayList<>(messages.size());

            if (messages != null && !messages.isEmpty()) {
                onIncomingMessage(messages);
            }
        }
    };


    /**
     * Reads the extras written by startAudience. A missing audience flag defaults to true and a
     * missing isCommunity to 0. A missing VideoBean or zbBean1 leaves the field null, and onCreate
     * dereferences both.
     */
    private void handleIntent(Intent intent) {
        isAudience = intent.getBooleanExtra(IS_AUDIENCE, true);
        roomId = intent.getStringExtra("ROOM_ID");
        videoBean = (NewVideoBean.DataBean) intent.getSerializableExtra("VideoBean");
        zbDetailBean = (ZBDetailBean) intent.getSerializableExtra("zbBean1");
        Log.i("====我获取到了====", new Gson().toJson(videoBean));
        isCommunity = intent.getIntExtra("isCommunity", 0);


    }

    /**
     * Display height cached by initView.
     */
    private float screenHeight;

    /**
     * Keeps the screen on, registers the live message observer and commits the fragments. It then
     * looks up every view, wires the click handlers, builds the chat feed list and runs initHouse,
     * initBottomBar, initMemberOperate and initFinishLiveLayout. The later setup steps and the
     * network callbacks rely on the views being assigned here.
     */
    private void initView() {
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHeight = ScreenUtil.getDisplayHeight();

        registerObservers(true);
        // Commits a fragment transaction. The fragments attach after this, so
        // LiveRoomInfoFragment's static views are not ready during initView itself.
        loadFragment(isAudience);
        audience_house = (ImageView) findViewById(R.id.audience_house);
        rootView = (ViewGroup) findViewById(R.id.layout_live_root);
        chatLayout = (FrameLayout) findViewById(R.id.layout_chat_room);
        roomInfoLayout = (RelativeLayout) findViewById(R.id.layout_room_info);
        rl_house = findViewById(R.id.house_layout);

        LinearLayout lin_detail = (LinearLayout) findViewById(R.id.lin_detail);
        img_shard = (ImageView) findViewById(R.id.img_shard);
        tv1 = (TextView) findViewById(R.id.tv1);
        mBack = findViewById(R.id.imgReturn1_new_house_details_activity00);
        mShare = findViewById(R.id.imgFenXiang1_new_house_details_activity00);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        mTvTitle = (TextView) findViewById(R.id.advance_details_tvTitle);
        mTvContent = (TextView) findViewById(R.id.advance_details_tvContent);

        lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
        lin_edit = (LinearLayout) findViewById(R.id.lin_edit);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        lin_pho = (LinearLayout) findViewById(R.id.lin_pho);
        img_pictore = (ImageView) findViewById(R.id.img_pictore);
        img_close = (ImageView) findViewById(R.id.img_close);
        btn_send = (Button) findViewById(R.id.btn_send);
        viewHouse = findViewById(R.id.view_house);
        viewDetail = findViewById(R.id.view_detail);
        pice_new_body = findViewById(R.id.house_main_newHouse_body);
        himageView = (ImageView) findViewById(R.id.house_main_newHouse_ivIcon);
        picenewtvName = (TextView) findViewById(R.id.house_main_newHouse_tvName);

        topCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop);
        picenewtvDress = (TextView) findViewById(R.id.house_main_newHouse_tvDress);
        bottomCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView);
        picenewtvPrices = (TextView) findViewById(R.id.house_main_newHouse_tvPrices);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        ll_item_news = (LinearLayout) findViewById(R.id.ll_item_news);
        tv_item_news = (TextView) findViewById(R.id.tv_item_news);
        liveBottom = findViewById(R.id.ll_bottom);
        btn_msg = findViewById(R.id.audience_message);
        btn_msg2 = findViewById(R.id.audience_message2);
        edt_send = (TextView) findViewById(R.id.edt_send);
        edt_photo = (EditText) findViewById(R.id.edt_photo);
        rl_sdmessage = (RelativeLayout) findViewById(R.id.rl_sdmessage);
        btn_like = findViewById(R.id.audience_like);
        tvNum = (TextView) findViewById(R.id.tv_num);
        rl_showjd = (RecyclerView) findViewById(R.id.rl_showjd);
        ImageView img_hor = (ImageView) findViewById(R.id.img_hor);
        initHouse();

        frameLayout = (FrameLayout) findViewById(R.id.layout_main_content);

        // Opens the new house detail screen for the room's community id with type "3", then hides
        // the house popup so it is closed when the user comes back.
        lin_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(LiveRoomHorizontalActivity.this, zbDetailBean.getData().getCommunityId() + "", "3", zbDetailBean.getData().getTitle());
                rl_house.setVisibility(View.GONE);
            }
        });
        //聊天-列表
        adapter = new TraceListAdapter(LiveRoomHorizontalActivity.this, listbean);
        rl_showjd.setLayoutManager(new LinearLayoutManager(LiveRoomHorizontalActivity.this));
        rl_showjd.setAdapter(adapter);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
        initBottomBar();
        initMemberOperate();

        initFinishLiveLayout();


        // Default handler for the message button. setClick and setClick2 attach an equivalent one
        // again when the chat tab is chosen.
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPanel();
            }
        });
        // Audience viewers count as already live. Because onBackPressed checks isAudience first,
        // they always get the leave confirmation.
        if (isAudience) {
            onStartLivingFinished();
        }
        // Tapping the caption field shows the send panel. Tapping the panel backdrop hides it
        // again.
        edt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_sdmessage.setVisibility(View.VISIBLE);


            }
        });
        rl_sdmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_sdmessage.setVisibility(View.GONE);
            }
        });
        // The house popup opens only when the community id text is not empty by Tool.isEmptyStr;
        // otherwise the tap does nothing.
        audience_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isEmptyStr(zbDetailBean.getData().getCommunityId() + "")) {

                } else {
                    rl_house.setVisibility(View.VISIBLE);

                }
            }
        });
        rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_house.setVisibility(View.GONE);
            }
        });
        img_shard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.VISIBLE);
            }
        });
        // Toggles full screen. Entering landscape hides the send panel and bottom bar and
        // stretches the video frame to the whole parent. Leaving it restores portrait, a frame
        // 280dp high placed below the room info, the bottom bar and the room info, and hides the
        // keyboard.
        img_hor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ISFULLSCREEN == false) {

                    ISFULLSCREEN = true;
                    rl_sdmessage.setVisibility(View.GONE);
                    liveBottom.setVisibility(View.GONE);
                    //切换到横屏幕
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    //设置视频全屏的相对布局设置
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    frameLayout.setLayoutParams(params);
                    // In landscape the keyboard starts hidden and the window resizes when it
                    // opens, so the stretched video is not panned.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                } else if (ISFULLSCREEN == true) {
                    ISFULLSCREEN = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // 280dp is turned into pixels by dp2px; at density 3.0 that is 840 px. The
                    // BELOW rule puts the frame back under the room info layout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp2px(LiveRoomHorizontalActivity.this, 280));
                    params.addRule(RelativeLayout.BELOW, R.id.layout_room_info);
                    frameLayout.setLayoutParams(params);
                    liveBottom.setVisibility(View.VISIBLE);
                    hideInput();
                    rl_sdmessage.setVisibility(View.GONE);
                    roomInfoLayout.setVisibility(View.VISIBLE);
                    if (roomInfoLayout.getVisibility() == View.GONE) {
                        Log.i("====我是隐藏====", "111111");
                    } else {
                        Log.i("====我是显示====", "111111");
                    }
                }
            }
        });
        // Both picture entry points pass type 1, so onActivityResult shows the preview for the
        // picked image. They also open the send panel and focus the caption field straight away,
        // before the gallery returns.
        img_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(1);
                rl_sdmessage.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(LiveRoomHorizontalActivity.this, edt_photo);
            }
        });
        lin_pho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(1);
                rl_sdmessage.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(LiveRoomHorizontalActivity.this, edt_photo);
            }
        });
        // Hides only the preview views; newurl and listurl keep their values.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_pictore.setVisibility(View.GONE);
                img_close.setVisibility(View.GONE);
            }
        });
        // Assembles one picture-text post. Text is added only when the caption is not empty, and
        // the image url and size only when the upload has set newurl. The creation time is local
        // time in minutes. On success the panel is hidden, the caption and preview are cleared,
        // newurl is emptied and the post is appended locally through getMessage. On failure the
        // panel, text and image stay for another try.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("====我是图===", newurl);

                //自定义消息
                String account = zbDetailBean.getData().getUser().getAccid() + "";
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                final String createTime = df.format(new Date());
                Log.e("========实播ID======", "" + account);
                QueryAttachment queryAttachment = new QueryAttachment();
                if (!TextUtils.isEmpty(edt_photo.getText().toString())) {
                    queryAttachment.setGraphicContent(edt_photo.getText().toString());
                }
                if (!TextUtils.isEmpty(newurl)) {
                    queryAttachment.setGraphicImageUrl(newurl);
                    queryAttachment.setGraphicImageHeight(bitmapHeight);
                    queryAttachment.setGraphicImageWidth(bitmapWidth);
                }
                queryAttachment.setGraphicCreatTime(createTime);
                //图文
                final ChatRoomMessage queryAttachmentChatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId1 + "", queryAttachment);
                NIMClient.getService(ChatRoomService.class).sendMessage(queryAttachmentChatRoomMessage, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("====执行完毕====", "11111");
                        rl_sdmessage.setVisibility(View.GONE);
                        newurl = "";
                        hideInput();
                        getMessage(queryAttachmentChatRoomMessage);
                        edt_photo.setText("");
                        img_close.setVisibility(View.GONE);
                        img_pictore.setVisibility(View.GONE);
                        lin_bottom.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("====执行完毕====", code + "");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("====执行完毕====", "" + exception.getMessage());
                    }
                });
            }
        });

    }

    /**
     * Handles live and history custom messages. A picture-text attachment is appended and scrolled
     * to through getMessage. A notification attachment with an extension updates the heat and view
     * counters on LiveRoomInfoFragment. A null extension changes nothing.
     */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {

        for (ChatRoomMessage message : messages) {
            if (message != null) {
                Log.i("========通知====", message.getMsgType() + "");
            }
            if (message != null && message.getAttachment() instanceof QueryAttachment) {
                QueryAttachment queryAttachment = (QueryAttachment) message.getAttachment();
                message.getContent();
                String s = queryAttachment.toJson(true);
                getMessage(message);
            }
            if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                ChatRoomNotificationAttachment chatRoomNotificationAttachment = (ChatRoomNotificationAttachment) message.getAttachment();

                Map<String, Object> extension = chatRoomNotificationAttachment.getExtension();

                Log.i("======哈哈哈哈=====", new Gson().toJson(extension));


                if (extension == null) {

                } else {
                    // The extension is an untyped map; serialising it with Gson and parsing the
                    // JSON back gives typed RdBean getters.
                    String s1 = new Gson().toJson(extension);
                    RdBean rdBean = new Gson().fromJson(s1, RdBean.class);
                    if(rdBean.getLikeCount() != null){
                        // The counter text is a number followed by a two-character suffix.
                        // sendLike depends on this, because it strips the last two characters
                        // before parsing.
                        LiveRoomInfoFragment.tvHot.setText(rdBean.getLikeCount() + "热度");
                    }

                    // The view counter ends in a four-character suffix that onChatRoomFinished
                    // strips. A missing count shows 0 so that parse still finds a number.
                    if(rdBean.getViewCount() != null){
                        LiveRoomInfoFragment.tvOnlineCount.setText(rdBean.getViewCount() + "人次观看");
                    }else{
                        LiveRoomInfoFragment.tvOnlineCount.setText("0人次观看");
                    }
                }

            }
        }
    }


    /**
     * History handler for query. It appends picture-text posts without scrolling, reverses the
     * whole list, then fills the title, roomId1 and host avatar. It then picks the tab layout and
     * loads the house card. Three tabs (initTitle) are used for room editors, and for other users
     * when at least one post exists. Two tabs (initTitle2) are used when there are no posts, or
     * when a logged-in user sees a null editor list.
     */
    public void onIncomingMessage2(List<ChatRoomMessage> messages) {

        for (ChatRoomMessage message : messages) {

            if (message != null && message.getAttachment() instanceof QueryAttachment) {
                QueryAttachment queryAttachment = (QueryAttachment) message.getAttachment();
                String s = queryAttachment.toJson(true);
                getMessage2(message);

            }

        }
        // Reverses every entry in listbean, including any that the other history pull or a live
        // message added before this callback ran.
        Collections.reverse(listbean);

        zbDetailBean.getData().getLike();
        zbDetailBean.getData().getLike();
        mTvTitle.setText(zbDetailBean.getData().getTitle() + "");
        // From here on btn_send has a real room id to send to.
        roomId1 = zbDetailBean.getData().getRoomId();
        GlideUtils.glideIcon(this, zbDetailBean.getData().getUser().getPhoto(), civ_head);
        List<String> list = new ArrayList<>();
        // Editor status is membership of the user's own account id in the room's editor list. When
        // logged out, only whether posts exist decides.
        boolean login = UserInfoValue.isLogin();
        Log.i("====我是是否登陆===", login + "");
        if (login) {

            if (zbDetailBean.getData().getEditor() != null) {
                for (int i = 0; i < zbDetailBean.getData().getEditor().size(); i++) {
                    list.add(zbDetailBean.getData().getEditor().get(i));
                }
                boolean isxiaobian = list.contains(UserInfoValue.getMyAccId());
                Log.i("=====我是身份===", isxiaobian + "");
                //小编
                if (isxiaobian) {

                    // Both title builders append to sortList, so it is cleared first. Without the
                    // clear, the two entries left by onCreate's initTitle2 plus three new ones
                    // would give five tabs.
                    sortList.clear();
                    initTitle();
                } else {
                    Log.i("=====我不是小编===", "123");
                    if (listbean.size() > 0) {
                        sortList.clear();
                        initTitle();

                    } else {
                        Log.i("====我是呵呵===", listbean.size() + "");
                        sortList.clear();
                        initTitle2();
                    }
                }
            } else {
                sortList.clear();
                initTitle2();
            }
        } else {
            if (listbean.size() > 0) {
                sortList.clear();
                initTitle();

            } else {
                Log.i("====我是消息===", listbean.size() + "");
                sortList.clear();
                initTitle2();
            }

        }
        zbDetailBean.getData().getCount();
        // A null community id leaves the house icon as the layout defines it. Empty text hides it.
        // Any other value shows it and requests the house card with house type 3.
        if (zbDetailBean.getData().getCommunityId() != null) {
            if (Tool.isEmpty(zbDetailBean.getData().getCommunityId() + "")) {
                audience_house.setVisibility(View.GONE);

            } else {
                audience_house.setVisibility(View.VISIBLE);
                getHouseDetail(zbDetailBean.getData().getCommunityId() + "", 3);
            }

        }


        if (rl_showjd.getVisibility() == View.VISIBLE) {
            Log.i("====我正在显示====", "1111");
        } else {
            Log.i("====我没在显示====", "1111");
        }
        Log.i("====我是长度===", listbean.size() + "");

    }

    /**
     * Builds an empty one-to-one anchor message keyed by videoBean's id at a fixed timestamp and
     * asks the message service for up to 20 older local messages. The callback only reads the
     * result size.
     */
    public void getLishi() {
        IMMessage message = MessageBuilder.createEmptyMessage(videoBean.getId() + "", SessionTypeEnum.P2P, 1547542800000L);
        // 查询消息
        NIMClient.getService(MsgService.class).queryMessageListEx(message, QueryDirectionEnum.QUERY_OLD, 20, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        int size = result.size();


                    }
                });
    }

    /**
     * Requests the attachment download, appends the post and scrolls to it. The caller must pass a
     * chat room message whose attachment is a QueryAttachment, otherwise the casts throw.
     */
    public void getMessage(IMMessage message1) {
        NIMClient.getService(ChatRoomService.class).downloadAttachment((ChatRoomMessage) message1, true);
        QueryAttachment queryAttachment = (QueryAttachment) message1.getAttachment();
        listbean.add(queryAttachment);

        rl_showjd.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Scrolls to the last position; with 3 posts that is index 2.
        rl_showjd.scrollToPosition(adapter.getItemCount() - 1);
        Log.i("=====我是我发出去的文本====", new Gson().toJson(listbean));

    }

    /**
     * Same as getMessage but without scrolling, because onIncomingMessage2 reverses the list after
     * the loop anyway.
     */
    public void getMessage2(IMMessage message1) {
        NIMClient.getService(ChatRoomService.class).downloadAttachment((ChatRoomMessage) message1, true);
        QueryAttachment queryAttachment = (QueryAttachment) message1.getAttachment();
        listbean.add(queryAttachment);
        String s = new Gson().toJson(listbean);
        Log.i("=====我收到了自定义消息===", listbean.size() + "");

        Log.i("=====我是我发出去的文本====", s);
        Log.i("=====我是实播间详情=====", new Gson().toJson(listbean));
        Log.i("=====我是实播间详情ID=====", zbDetailBean.getData().getRoomId() + "");
        rl_showjd.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Logs the extension of a notification message. The message's attachment must be a
     * ChatRoomNotificationAttachment or the cast throws.
     */
    public void getMessage3(IMMessage message1) {
        ChatRoomNotificationAttachment chatRoomNotificationAttachment = (ChatRoomNotificationAttachment) message1.getAttachment();
        Map<String, Object> extension = chatRoomNotificationAttachment.getExtension();
        Log.i("=====我是size===", new Gson().toJson(extension));
    }

    /**
     * Uses the decor view's window token. When the window has no decor yet, peekDecorView returns
     * null and nothing happens.
     */
    protected void hideInput() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getWindow().peekDecorView();
        if (null != v) {

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    /**
     * Only messages with a FileAttachment get their attachment downloaded; a null or other
     * attachment does nothing.
     */
    public void sendmsg(IMMessage messages) {
        if (messages.getAttachment() == null || !(messages.getAttachment() instanceof FileAttachment)) {

        } else {
            NIMClient.getService(MsgService.class).downloadAttachment(messages, true);
        }
    }

    public void send() {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    }

    /**
     * Rounds half up by adding 0.5 before truncating. For example, 10.5dp at density 1.5 gives
     * 15.75 + 0.5 = 16.25, which becomes 16 px.
     */
    public static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Whatever state it had before, the room info layout is set visible while saving state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        roomInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * After a restore the room info layout is shown again, whatever state it was saved in.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        roomInfoLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Controller teardown and leaving the chat room follow super.onDestroy. instance is
        // cleared when it still points here, so static users stop reaching this activity but not
        // a room opened after it; the marker stays while another room is open. The keyboard
        // listener is detached.
        super.onDestroy();
        registerObservers(false);
        nimController.onDestroy();
        nimController.logoutChatRoom();
        DialogMaker.dismissProgressDialog();
        if (instance == this) {
            instance = null;
        }
        if (instance == null && LiveRoomActivity.instance == null) {
            LocalValue.deleteSingleString(CommenStaticData.LIVEACTIVITY);
        }
        if (softKeyBoardListener != null) {
            softKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            softKeyBoardListener = null;
        }
    }

    //申请权限
    public void requestPermission(int num) {
        // Writing the picked image to external storage needs this permission. Without it the
        // request uses code 100 (OPEN_CAMERA), matching the annotation on openGalleryAfterGrant.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            DLog.log("*****有权限啦啦啦******");
            goGallery(num);
        } else {
            DLog.log("******没有权限******");
            // Stores the type so openGalleryAfterGrant can reuse it once the user grants the
            // permission.
            typeGallery = num;
            EasyPermissions.requestPermissions(this, "需要获取您的相册使用权限", OPEN_CAMERA, perms);
        }
    }

    /**
     * Request code shared by requestPermissions and the AfterPermissionGranted annotation. The two
     * must stay equal for the gallery to open after a grant.
     */
    private static final int OPEN_CAMERA = 100;

    /**
     * EasyPermissions calls this once every permission requested under OPEN_CAMERA has been
     * granted. It reuses the type saved before the request.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    private void openGalleryAfterGrant() {
        goGallery(typeGallery);
    }

    /**
     * Only logs; the gallery is opened by the annotated method, not here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    /**
     * Forwarding to EasyPermissions is what triggers the granted and denied callbacks and the
     * annotated method. Without it nothing happens after the system dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Records the type again for the direct path, where the permission is already held.
     * onActivityResult then expects request code 777 with a bitmap byte array.
     */
    private void goGallery(int num) {
        this.typeGallery = num;
        galleryUtil.openGallery(this, typeGallery, true);
    }

    /**
     * Audience screens get the player fragment in the main content area. Both sides get the room
     * info fragment, built with the horizontal info layout. Both replaces go into one transaction
     * committed once.
     */
    private void loadFragment(boolean isAudience) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAudience) {
            audienceFragment = new AudienceFragment();
            transaction.replace(R.id.layout_main_content, audienceFragment); // 观众全屏模式
        }
        liveRoomInfoFragment = LiveRoomInfoFragment.getInstance(isAudience,
                videoBean, isCommunity, R.layout.layout_live_audience_room_info_horiz,zbDetailBean); // 直播间信息界面
        transaction.replace(R.id.layout_room_info, liveRoomInfoFragment);
        transaction.commit();
    }

    /**
     * The chat fragment comes from the layout and may not be findable yet. In that case the method
     * posts itself again every 50 ms until the fragment is found, then initialises it once.
     */
    @Override
    public void onEnterChatRoomSuc(String roomId) {
        chatRoomFragment = (ChatRoomMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_fragment);

        if (chatRoomFragment != null) {
            initChatRoomFragment();
            DLog.log("onEnterChatRoomSuc if");
        } else {
            DLog.log("onEnterChatRoomSuc else");
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEnterChatRoomSuc(roomId);
                }
            }, 50);
        }
    }

    /**
     * Initialises the chat fragment with the intent room id, the video id and type, and the
     * constant 2. Like and default custom attachments float a heart. Notification attachments go
     * to the room info fragment. Tapping a text message opens the member panel for its sender.
     */
    private void initChatRoomFragment() {
        chatRoomFragment.init(roomId, videoBean.getId() + "", videoBean.getType(), 2);
        chatRoomFragment.setMsgExtraDelegate(new ChatRoomMsgListPanel.ExtraDelegate() {
            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage message) {
                if (message.getAttachment() instanceof LikeAttachment || message.getAttachment() instanceof DefaultCustomAttachment) {
                    addHeart();
                } else if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    Log.i("=====我是====", "1212121");
                    liveRoomInfoFragment.onReceivedNotification((ChatRoomNotificationAttachment) message.getAttachment());
                }
            }

            @Override
            public void onMessageClick(IMMessage message) {
                if (message.getMsgType() == MsgTypeEnum.text) {
                    onMemberOperate(getCurrentClickMember(message.getFromAccount()));
                }
            }
        });
    }

    /**
     * 结束直播栏
     */
    private void initFinishLiveLayout() {
        // civ_head is assigned here, so initFinishLiveLayout must run before onIncomingMessage2 or
        // refreshRoomInfo loads the host avatar into it.
        ll_live_finish = (LinearLayout) findViewById(R.id.ll_live_finish);
        tv_finish_operate = (TextView) findViewById(R.id.tv_operate_name);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        tv_finish_tip = (TextView) findViewById(R.id.tv_finish_tip);
        btn_finish_back = (Button) findViewById(R.id.btn_finish_back);

        btn_finish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty click listener makes the finish layout clickable, so it consumes taps and views
        // underneath do not react.
        ll_live_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 成员操作栏
     */
    private void initMemberOperate() {

        // Sets up the member panel, which starts hidden and closes when its backdrop is tapped.
        // The kick and mute buttons act on current_operate_member, which onMemberOperate sets
        // before it shows the panel.
        rl_member_operate = (RelativeLayout) findViewById(R.id.rl_member_operate);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        btn_kick = (Button) findViewById(R.id.btn_kick);
        btn_mute = (Button) findViewById(R.id.btn_mute);
        // Shows the videoBean title first; onIncomingMessage2 later replaces it with the
        // zbDetailBean title.
        mTvTitle.setText(videoBean.getTitle() + "");

        rl_member_operate.setVisibility(View.GONE);
        rl_member_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_member_operate.setVisibility(View.GONE);
            }
        });

        // Asks for confirmation, then kicks the stored member through the controller and closes
        // the panel. Cancel only dismisses the dialog.
        btn_kick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setTitle(null).setMessage("确认将此人踢出房间?");
                builder.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nimController.kickMember(current_operate_member);
                        dismissMemberOperateLayout();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        // The confirmation wording follows the member's current muted state. On confirm the
        // controller's muteMember receives that member, and the panel closes.
        btn_mute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setTitle(null).setMessage(
                        "确认将此人在该实播间" + (current_operate_member.isMuted() ? "解禁?" : " 禁言?"));
                builder.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nimController.muteMember(current_operate_member);
                        dismissMemberOperateLayout();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        edt_photo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the caption length as a counter, for example "abc" gives 3.
            @Override
            public void afterTextChanged(Editable s) {
                String content = edt_photo.getText().toString();
                tv1.setText(content.length() + "");
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The share icon in the title area closes the share panel; img_shard is what opens it.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds two tabs from sortList, which must be empty on entry because this method appends.
     * Each tab's width is measured in a posted runnable. Tab 1 is only highlighted; the content
     * panels are not switched until a tab is clicked. Clicks go to setClick2.
     */
    private void initTitle2() {

        sortList.add("实播简介");
        sortList.add("互动");

        DLog.log("sortList-------------" + sortList.size());
        // Arrays sized to the tab count so setClick2 can walk every tab by index.
        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];
        linearLayout.removeAllViews();
        viewWidth.clear();
        for (int i = 0; i < sortList.size(); i++) {
            View view = null;
            view = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            final View view_bottom = view.findViewById(R.id.view_bottom);
            tv_name.setVisibility(View.VISIBLE);

            view_bottom.setVisibility(View.VISIBLE);
            tv_name.setText(sortList.get(i));
            tv_name.setTag(i);
            tv_name.setTextSize(16);
            // Posted because the measured width is only known after layout. The width and the
            // default highlight are applied together when the runnable runs.
            tv_name.post(new Runnable() {
                @Override
                public void run() {
                    // Each tab's share of the strip is its measured width plus 20dp, added in the
                    // order the posted runnables run.
                    viewWidth.add(tv_name.getMeasuredWidth() + Tool.dip2px(20));
                    //默认选中下标为1的项
                    if (((Integer) tv_name.getTag()) == 1) {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.red_D10000));
                        view_bottom.setBackgroundResource(R.color.red_D10000);
                        view_bottom.setVisibility(View.VISIBLE);
                    } else {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.white));
                        view_bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });

            serviceItemTvs[i] = tv_name;
            itemBottoms[i] = view_bottom;
            linearLayout.addView(view);
        }
        // The tag holds the tab index; the listener reads it back as the position to select.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    //在点击时进行事件
                    setClick2(tag);
                }
            });
        }
    }

    /**
     * Same construction as initTitle2 but with three tabs, tab 2 highlighted by default and clicks
     * routed to setClick.
     */
    private void initTitle() {

        List<String> list = new ArrayList<>();
        sortList.add("实播");
        sortList.add("实播简介");
        sortList.add("互动");
        DLog.log("sortList-------------" + sortList.size());
        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];
        linearLayout.removeAllViews();
        viewWidth.clear();
        for (int i = 0; i < sortList.size(); i++) {
            View view = null;
            view = LayoutInflater.from(instance).inflate(R.layout.activity_all_house_type_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            final View view_bottom = view.findViewById(R.id.view_bottom);
            tv_name.setVisibility(View.VISIBLE);

            view_bottom.setVisibility(View.VISIBLE);
            tv_name.setText(sortList.get(i));
            tv_name.setTag(i);
            tv_name.setTextSize(16);
            tv_name.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(tv_name.getMeasuredWidth() + Tool.dip2px(20));

                    //默认选中下标为2的项
                    if (((Integer) tv_name.getTag()) == 2) {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.red_D10000));
                        view_bottom.setBackgroundResource(R.color.red_D10000);
                        view_bottom.setVisibility(View.VISIBLE);
                    } else {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.white));
                        view_bottom.setVisibility(View.INVISIBLE);

                    }
                }
            });

            serviceItemTvs[i] = tv_name;
            itemBottoms[i] = view_bottom;
            linearLayout.addView(view);
        }
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    //在点击时进行事件
                    setClick(tag);
                }
            });
        }
    }

    /**
     * 两个标签时的切换
     */
    private void setClick2(int tag) {
        // Recolours all tabs so only the chosen one is red and underlined. It then shows the
        // panels for that tab: tab 0 shows the post list and detail view, tab 1 shows the chat and
        // message button, any other index hides the content.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (tag == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.red_D10000));
                itemBottoms[i].setBackgroundResource(R.color.red_D10000);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.white));
                itemBottoms[i].setVisibility(View.INVISIBLE);

            }
        }
        if (tag == 0) {
            //实播简介
            rl_showjd.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.VISIBLE);
            btn_msg.setVisibility(View.GONE);
            btn_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputPanel();
                }
            });

        } else if (tag == 1) {
            //互动
            btn_msg2.setVisibility(View.GONE);
            rl_showjd.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
            btn_msg.setVisibility(View.VISIBLE);
            btn_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputPanel();
                }
            });

        } else {
            rl_showjd.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
        }
        // Scrolls the tab strip so the chosen tab's right edge lines up with the screen's right
        // edge. Widths 120, 150 and 130 with tab 2 on a 1080 px screen give 400 - 1080 = -680.
        // HorizontalScrollView clamps that to 0, so a strip that fits does not move.
        int totalW = 0;
        // viewWidth must already hold tag + 1 entries, which means the posted measuring runnables
        // have run.
        List<Integer> integers = viewWidth.subList(0, tag + 1);
        for (int left : integers
             ) {
            totalW += left;
        }

        int screenWidthhalf = com.evtavel.net.buz.util.ScreenUtil.screenWidth;
        int endW = totalW - screenWidthhalf;
        horizontalScrollView.scrollTo(endW, 0);
    }

    /**
     * 三个标签时的切换
     */
    private void setClick(int tag) {
        // Three-tab variant of setClick2. Tab 0 is the post list with its compose entries, tab 1
        // the detail view and tab 2 the chat, followed by the same strip scroll.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (tag == i) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.red_D10000));
                itemBottoms[i].setBackgroundResource(R.color.red_D10000);
                itemBottoms[i].setVisibility(View.VISIBLE);
            } else {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.white));
                itemBottoms[i].setVisibility(View.INVISIBLE);

            }
        }
        final List<String> list = new ArrayList<>();
        final List<String> list1 = new ArrayList<>();
        if (tag == 0) {
            //实播
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
            rl_showjd.setVisibility(View.VISIBLE);
            zbDetailBean.getData().getEditor();

            btn_msg.setVisibility(View.GONE);
            // Logged-in users see the compose entries only if their account id is in the room's
            // editor list. Logged-out users always see them, and tapping them sends them to the
            // login screen.
            if (UserInfoValue.isLogin()) {

                for (int i = 0; i < zbDetailBean.getData().getEditor().size(); i++) {
                    list1.add(zbDetailBean.getData().getEditor().get(i));
                }
                boolean isxiaobian = list1.contains(UserInfoValue.getMyAccId());
                if (isxiaobian) {
                    edt_send.setVisibility(View.VISIBLE);
                    btn_msg2.setVisibility(View.VISIBLE);
                } else {
                    edt_send.setVisibility(View.GONE);
                    btn_msg2.setVisibility(View.GONE);
                }

            } else {
                edt_send.setVisibility(View.VISIBLE);
                btn_msg2.setVisibility(View.VISIBLE);
            }
            // edt_send keeps the bottom bar visible while the send panel opens. btn_msg2 below
            // hides it. Both require login first.
            edt_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoValue.isLogin()) {
                        rl_sdmessage.setVisibility(View.VISIBLE);
                        liveBottom.setVisibility(View.VISIBLE);
                        showSoftInputFromWindow(LiveRoomHorizontalActivity.this, edt_photo);

                    } else {
                        LoginPhoneActivity.start(LiveRoomHorizontalActivity.this, "HouseMainFragment",
                                "ReleaseTypeActivity");
                    }
                }
            });
            btn_msg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoValue.isLogin()) {
                        rl_sdmessage.setVisibility(View.VISIBLE);
                        liveBottom.setVisibility(View.GONE);

                        showSoftInputFromWindow(LiveRoomHorizontalActivity.this, edt_photo);

                    } else {

                        LoginPhoneActivity.start(LiveRoomHorizontalActivity.this, "HouseMainFragment",
                                "ReleaseTypeActivity");
                    }
                }
            });

        } else if (tag == 1) {
            //实播简介
            rl_showjd.setVisibility(View.GONE);
            // The detail tab hides both message entry points, so only the detail view and bottom
            // bar are shown.
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.VISIBLE);
            btn_msg2.setVisibility(View.GONE);
            btn_msg.setVisibility(View.GONE);

        } else if (tag == 2) {
            //互动
            btn_msg2.setVisibility(View.GONE);
            // Chat tab: the chat layout and message button are shown, and the button opens the
            // text input screen again.
            rl_showjd.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            liveBottom.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
            btn_msg.setVisibility(View.VISIBLE);
            btn_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputPanel();
                }
            });

        } else {
            rl_showjd.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            liveBottom.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
        }

        // Same scroll calculation as setClick2, over up to three widths.
        int totalW = 0;
        List<Integer> integers = viewWidth.subList(0, tag + 1);
        for (int left : integers
                ) {
            totalW += left;
        }

        int screenWidthhalf = com.evtavel.net.buz.util.ScreenUtil.screenWidth;
        int endW = totalW - screenWidthhalf;
        horizontalScrollView.scrollTo(endW, 0);


    }


    /**
     * Tab titles in display order. onIncomingMessage2 clears it before rebuilding, and initTitle
     * and initTitle2 append to it.
     */
    private ArrayList<String> sortList = new ArrayList<>();

    /**
     * 显示键盘
     *
     * @param view    获取的焦点view
     */
    public static void showSoftInputFromWindow(Activity context, EditText view) {
        //让其获取焦点
        view.setFocusable(true);
        // Focusability is switched on before requestFocus, which makes the field the focused view.
        // Flag 0 asks the input method to show the keyboard for it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 显示键盘
     *
     * @param view    获取的焦点view
     */
    public static void showSoftInputFromWindow111(Activity context, EditText view) {
        // Switches the field's focusability off, then makes the same focus and keyboard calls as
        // showSoftInputFromWindow.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 请求房产信息
     */

    private void getHouseDetail(String id, int houseType) {


        // Requests the house card for the id and house type, marked as a live request. The
        // response fills two copies of the card, the inline one and the popup looked up by
        // initHouse. Network and state errors are ignored, so the card keeps its layout defaults.
        RequestParam paramss = new RequestParam();
        paramss.add("id", id);
        paramss.add("houseType1", houseType + "");

        paramss.add("live", "live");
        HouseClient.getNewHouseShow(paramss, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity object) throws JSONException {
                // A null response or a missing name leaves both cards untouched.
                if (object == null || object.data.name == null) {
                    return;
                }
                NewHouseDetailEntity.DataBean data = object.data;

                GlideUtils.glideHouseItemIcon(instance, data.imgList.firstImage, himageView);
                GlideUtils.glideHouseItemIcon(instance, data.imgList.firstImage, roundedImageView);
                picenewtvName.setText(data.name);

                house_main_newHouse_tvName1.setText(data.name);

                final HouseMainNewHouseTopTagAdapter adapter1 = new HouseMainNewHouseTopTagAdapter(instance);
                topCommunityListView.setAdapter(adapter1);
                communtityListView.setAdapter(adapter1);
                String houseType = data.houseType;
                String sellState = data.sellState;

                List<TagBean> topTagBeans = new ArrayList<>();
                // Top tags are the sell state then the house type, each added only when its tag
                // text is not empty. Both top list views share one adapter.
                TagBean tag1 = new TagBean(sellState);
                if (!TextUtils.isEmpty(tag1.tagStr)) {
                    topTagBeans.add(tag1);
                }
                TagBean tag2 = new TagBean(houseType);
                if (!TextUtils.isEmpty(tag2.tagStr)) {
                    topTagBeans.add(tag2);
                }
                if (!Tool.isEmptyList(topTagBeans)) {
                    adapter1.setDatas(topTagBeans);
                    adapter1.notifyDataSetChanged();
                }

                String container = "";
                // Produces "area-address" when the city area is set and the bare address
                // otherwise. For example, area Xi and address Road 1 give "Xi-Road 1".
                container = TextUtils.isEmpty(data.cityArea) ? container : (container + data.cityArea + "-");
                container += data.address;
                picenewtvDress.setText(container);

                house_main_newHouse_tvDress1.setText(container);
                picenewtvPrices.setText(data.priceAvg);

                house_main_newHouse_tvPrices.setText(data.priceAvg);
                final CommunityHouseTagAdapter2 adapter2 = new CommunityHouseTagAdapter2(instance);
                // Bottom tags are the sale tag followed by up to three labels. The bottom list is
                // shown only when labels exist; with no labels it is hidden even if a sale tag was
                // set.
                bottomCommunityListView.setAdapter(adapter2);
                communtityListView1.setAdapter(adapter2);
                List<TagBean> bottomTagBeans = new ArrayList<>();
                if (!TextUtils.isEmpty(data.saleTag)) {
                    TagBean saleTag = new TagBean(3, data.saleTag);
                    bottomTagBeans.add(saleTag);
                }
                if (!Tool.isEmptyList(data.label)) {
                    // The loop bound is min(size, 3). With five labels only indices 0, 1 and 2
                    // become tags.
                    for (int i = 0; i < (data.label.size() > 3 ? 3 : data.label.size()); i++) {
                        TagBean stag = new TagBean(3, data.label.get(i));
                        bottomTagBeans.add(stag);
                    }
                    adapter2.setDatas(bottomTagBeans);
                    adapter2.notifyDataSetChanged();
                    bottomCommunityListView.setVisibility(View.VISIBLE);
                } else {
                    bottomCommunityListView.setVisibility(View.GONE);
                }

                // Only the first news item's title is shown, on both cards.
                if (!Tool.isEmptyList(data.newsList)) {
                    ll_item_news.setVisibility(View.VISIBLE);
                    ll_item_news1.setVisibility(View.VISIBLE);
                    tv_item_news.setText(data.newsList.get(0).title);
                    tv_item_news1.setText(data.newsList.get(0).title);

                } else {
                    ll_item_news.setVisibility(View.GONE);
                    ll_item_news1.setVisibility(View.GONE);
                }

                iv_video.setVisibility(View.GONE);
                iv_video1.setVisibility(View.GONE);
                pice_new_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Only house types that HouseTypeTool treats as new houses open the
                            // detail screen. This activity then finishes, so returning does not
                            // come back to the live room.
                            if (HouseTypeTool.isNewHouse(data.type + "")) {

                                NewHouseDetailsActivity.start(instance,
                                        data.id, "3", data.name);

                                instance.finish();
                            }

                    }
                });


            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String desc) {

            }
        });


    }

    /**
     * Files picked so far. Each new pick is appended, and addImage uploads the whole list.
     */
    List<File> listurl = new ArrayList<>();
    private GalleryUtil galleryUtil = new GalleryUtil();
    /**
     * Set by goGallery and requestPermission; 1 means the pick came from the picture buttons.
     */
    private int typeGallery = 2;
    /**
     * Url of the uploaded image, set by addImage's callback. btn_send attaches an image only while
     * it is not empty and clears it after a successful send.
     */
    private String newurl = "";
    /**
     * Reset to false on every onResume.
     */
    private boolean isJump2House = false;

    /**
     * Looks up the popup copy of the house card, the views whose ids end in 1. It must run before
     * getHouseDetail's callback writes to them.
     */
    public void initHouse() {

        roundedImageView = (RoundedImageView) findViewById(R.id.house_main_newHouse_ivIcon1);
        iv_video1 = (ImageView) findViewById(R.id.iv_video1);
        house_main_newHouse_tvName1 = (TextView) findViewById(R.id.house_main_newHouse_tvName1);
        house_main_newHouse_tvDress1 = (TextView) findViewById(R.id.house_main_newHouse_tvDress1);

        communtityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop1);
        communtityListView1 = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView1);
        house_main_newHouse_tvPrices = (TextView) findViewById(R.id.house_main_newHouse_tvPrices1);
        ll_item_news1 = (LinearLayout) findViewById(R.id.ll_item_news1);
        tv_item_news1 = (TextView) findViewById(R.id.tv_item_news1);


    }

    /**
     * 底部分享
     */
    private void initBottomBar() {
        // Wires the share panel. Each platform button shares through share() and closes the panel,
        // and the cancel button and backdrop also close it.
        rl_share = (RelativeLayout) findViewById(R.id.share_layout);
        ll_share_content = (LinearLayout) findViewById(R.id.ll_share_content);
        ll_wx = findViewById(R.id.ll_wx);
        ll_wxznoe = findViewById(R.id.ll_wxznoe);
        ll_sina = findViewById(R.id.ll_sina);
        ll_qq = findViewById(R.id.ll_qq);
        ll_qqznoe = findViewById(R.id.ll_qqznoe);
        btn_share_cancel = (Button) findViewById(R.id.btn_share_cancel);

        rl_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the content area consume taps, so tapping it does not reach the
        // backdrop listener that closes the panel.
        ll_share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_wxznoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);

                rl_share.setVisibility(View.GONE);
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA);
                rl_share.setVisibility(View.GONE);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);

                rl_share.setVisibility(View.GONE);
            }
        });
        ll_qqznoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE);
                rl_share.setVisibility(View.GONE);
            }
        });
        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.GONE);
            }
        });
        // The heart animation plays at once; sendLike only updates the counter when the server
        // answers 200.
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periscopeLayout.addHeart();
                sendLike();
            }
        });
    }

    /**
     * Reports a click as fast when it comes less than 1000 ms after the last accepted one. Only
     * accepted clicks move lastClickTime. With a click accepted at 5000, one at 5600 is fast, and
     * one at 6100 is accepted and becomes the new base. A zero or negative difference counts as
     * not fast.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD > 0 && timeD < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Sends a PATCH with like=1 for the room id, tagged with this activity and never cached. The
     * shown heat number is bumped locally instead of being re-read from the server.
     */
    private void sendLike() {
        ((PatchRequest) ((PatchRequest) ((PatchRequest) ((PatchRequest) OkGo.patch("https://api.house-live.example/api/live/like/" + zbDetailBean.getData().getId())
                .tag(this)).params("like", 1, new boolean[0])).cacheKey("cachekey")).cacheMode(CacheMode.NO_CACHE))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            // Parses the counter by dropping its two-character suffix. A counter
                            // of 37 plus suffix becomes 37, then 38 is written back with the same
                            // suffix.
                            int i1 = Integer.parseInt(LiveRoomInfoFragment.tvHot.getText().toString().
                                    substring(0, LiveRoomInfoFragment.tvHot.getText().toString().length() - 2));
                            i1 = i1 + 1;
                            Log.i("===我是点赞==", i1 + "");
                            LiveRoomInfoFragment.tvHot.setText(i1 + "热度");
                        }
                    }
                });
    }

    /**
     * Guarded because the chat delegate can call it whenever a like arrives, and periscopeLayout
     * is only assigned during initView.
     */
    public void addHeart() {
        if (periscopeLayout != null) {
            periscopeLayout.addHeart();
        }
    }

    /**
     * Shares the room title, description and share url from zbDetailBean to the chosen platform.
     * The picture is videoBean's cover, or the bundled logo when the cover is empty.
     */
    private void share(SHARE_MEDIA type_platform) {
        Log.i("====分享链接====",zbDetailBean.getData().getShareUrl());
        UMShareUtil umShareUtil = new UMShareUtil(instance).setPlatform(type_platform)
                .setTitle(zbDetailBean.getData().getTitle())
                .setText(zbDetailBean.getData().getDesc())
                .setUrl(zbDetailBean.getData().getShareUrl()).setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a Sina result shows a toast; results from every platform are
                        // logged.
                        if (share_media == SHARE_MEDIA.SINA) {
                            ToastUtil.show("分享成功");
                        }
                        DLog.log("分享成功" + share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DLog.log("同步失败" + share_media.toString() + throwable.getMessage());

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DLog.log("同步取消" + share_media.toString());

                    }
                });
        if (Tool.isEmpty(videoBean.getCover())) {
            umShareUtil.setImage(R.mipmap.logo_180);

        } else {
            umShareUtil.setImage(videoBean.getCover());
        }

        umShareUtil.share();
    }


    /**
     * Back on the host side before the live has started closes the screen normally. Otherwise a
     * confirmation dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (!isAudience && !isLiveStart) {
            super.onBackPressed();
        } else {
            // The wording asks to end the live when the user's account id equals the room owner's,
            // and to leave it otherwise.
            showConfirmDialog(null, zbDetailBean.getData().getUser().getAccid().equals(UserInfoValue.getMyAccId()) ? "确定结束实播" : "确定离开实播",
                    new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logged-in users first run normalFinishLive, which also finishes; the
                            // screen is finished either way.
                            if (UserInfoValue.isLogin()) {
                                normalFinishLive();
                            }
                            finish();
                        }
                    }, new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Audience users report leaving roomId to the server and ignore every reply. The activity
     * finishes without waiting for it.
     */
    public void normalFinishLive() {
        if (isAudience) {
            LiveClient.exitLive(roomId, new Client.RequestCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject object) throws JSONException {

                }

                @Override
                public void onNetError(int code) {

                }

                @Override
                public void onStateError(int code, String desc) {

                }
            });
        }
        finish();
    }

    /**
     * Returns whatever the room info fragment holds for the account, possibly null;
     * onMemberOperate ignores null.
     */
    private ChatRoomMember getCurrentClickMember(String account) {
        return liveRoomInfoFragment.getMember(account);
    }

    // ------------------- NimContract.Ui 接口方法 -----------------------
    @Override
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        // Passes the room info to the fragment. The finish panel shows the host's name, or the
        // room creator when the host account id is empty.
        liveRoomInfoFragment.refreshRoomInfo(roomInfo);
        tv_finish_operate.setText(Tool.isEmptyStr(zbDetailBean.getData().getUser().getAccid()) ? roomInfo.getCreator() : zbDetailBean.getData().getUser().getName());
        GlideUtils.glideIcon(this, zbDetailBean.getData().getUser().getPhoto(), civ_head);
    }

    @Override
    public void refreshRoomMember(List<ChatRoomMember> chatRoomMembers) {
        // A null member list is ignored, leaving the fragment's current members.
        if (chatRoomMembers == null)
            return;
        liveRoomInfoFragment.updateMember(chatRoomMembers);
    }

    @Override
    public void onChatRoomFinished(String roomId, int audienceCount) {
        // With zero audience the finish layout is hidden and its tip shows the room id. Otherwise
        // the view count is parsed from the counter, the summary screen opens with it and this
        // screen finishes. In both cases an audience user's player stops.
        DialogMaker.dismissProgressDialog();
        Log.i("=====我是实播间中断====", "" + roomId);
        if (audienceCount == 0){
            ll_live_finish.setVisibility(View.GONE);
            tv_finish_tip.setText(roomId);
        }else {
            String countText = LiveRoomInfoFragment.tvOnlineCount.getText().toString();
            // Drops the four-character suffix before parsing; a counter reading 125 plus suffix
            // gives 125. The count must still end with that suffix.
            int coutNum = Integer.parseInt(countText.substring(0,countText.length()-4));
            LiveOverActivity.starts(this, videoBean, coutNum);
            finish();
        }
        if (isAudience) {
            if (audienceFragment != null) {
                audienceFragment.stopWatching();
            }
        }
    }

    /**
     * Only the host side proceeds, and only with a non-null member. The member is stored for the
     * kick and mute dialogs, the panel is shown and the mute button's label follows the member's
     * muted state.
     */
    public void onMemberOperate(ChatRoomMember member) {
        if (member == null || isAudience)
            return;

        current_operate_member = member;

        rl_member_operate.setVisibility(View.VISIBLE);
        tv_nick_name.setText(member.getNick());

        if (member.isMuted()) {
            btn_mute.setText("解禁");
        } else {
            btn_mute.setText("禁言");
        }

        if (isAudience) {
            btn_mute.setEnabled(false);
            btn_kick.setEnabled(false);
        }
    }

    /**
     * Part of the Ui contract and also called after a kick or mute is confirmed.
     */
    @Override
    public void dismissMemberOperateLayout() {
        rl_member_operate.setVisibility(View.GONE);
    }

    /**
     * Marks the live as started and shows the room info; initView calls this for audience users.
     */
    public void onStartLivingFinished() {
        isLiveStart = true;
        roomInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the started flag and hides the room info, so onBackPressed lets the host leave
     * without confirmation.
     */
    public void onLiveDisconnect() {
        isLiveStart = false;
        roomInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Logged-out users are sent to login. Logged-in users open the input screen, after re-entering
     * the chat room first if the controller reports it is not logged in.
     */
    public void showInputPanel() {
        if (UserInfoValue.isLogin()) {
            DLog.log(nimController.isLoginChatRoom + "---------------showInputPanel");
            // The 200 ms delay does not wait for the re-login to succeed; the input screen opens
            // anyway.
            if (!nimController.isLoginChatRoom) {
                nimController.onHandleIntent(getIntent());// 未登录聊天室时重新登录
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startInputActivity();
                    }
                }, 200);

            } else {
                startInputActivity();
            }
        } else {
            LoginPhoneActivity.start(instance);
        }
    }

    /**
     * Opens the text input screen with the cached draft. Sent text goes to the chat fragment only
     * once onEnterChatRoomSuc has found it; before that it is only logged.
     */
    private void startInputActivity() {
        InputActivity.startActivityForResult(this, cacheInputString, inputConfig,
                new InputActivity.InputActivityProxy() {
                    @Override
                    public void onSendMessage(String text) {
                        DLog.log(chatRoomFragment == null ? "startInputActivity1" : "startInputActivity2");

                        DLog.log("startInputActivity:::" + text);
                        if (chatRoomFragment != null) {
                            chatRoomFragment.onTextMessageSendButtonPressed(text);
                        }
                    }
                });
    }

    /**
     * Passed unchanged to every input screen launch.
     */
    private InputConfig inputConfig = new InputConfig(false, false, false);
    /**
     * Draft text kept between input screen launches; onActivityResult refreshes it from
     * EXTRA_TEXT.
     */
    private String cacheInputString = "";


    /**
     * Handles two independent results: the text input screen's draft, and a picked image returned
     * as bitmap bytes under request code 777.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == InputActivity.REQ_CODE) {
            cacheInputString = data.getStringExtra("EXTRA_TEXT");
        }

        try {
            // All four conditions are needed: a successful result, the gallery request code, a
            // non-null intent and the bitmap extra.
            if (RESULT_OK == resultCode && requestCode == 777 && data != null && data.hasExtra("bitmap")) {
                byte[] dataB = data.getByteArrayExtra("bitmap");
                bitmap = BitmapFactory.decodeByteArray(dataB, 0, dataB.length);
                bitmapHeight = bitmap.getHeight();
                bitmapWidth = bitmap.getWidth();
                // The bitmap's size is kept for btn_send. A file that could not be written ends
                // handling here, before upload and preview.
                File file = getFile(bitmap);
                if (file == null) {
                    return;
                }
                listurl.add(file);

                // Uploads every file picked so far. newurl is filled in asynchronously, so a send
                // right after picking may go out without the image.
                addImage(listurl);

                // Only picks from the picture buttons (type 1) show the preview and toggle the
                // keyboard.
                if (typeGallery == 1) {
                    img_pictore.setVisibility(View.VISIBLE);
                    img_close.setVisibility(View.VISIBLE);
                    img_pictore.setImageBitmap(bitmap);

                    // Timer tasks run on the timer's own thread; the task cancels the timer after
                    // its single run, which ends that thread.
                    final Timer timer = new Timer();
                    //延时100毫秒
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            //切换软键盘
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            timer.cancel();
                        }
                    }, 100);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("MeInfoActivity --" + e.toString());
        }

    }

    /**
     * Uploads all files as multipart form field file[] with bucket other, tagged with this
     * activity. On success the response is parsed as ImageBean. Errors are only passed to the base
     * callback, which leaves newurl unchanged.
     */
    public void addImage(final List<File> list) {

        HttpHeaders headers1 = new HttpHeaders();
        headers1.put("Accept", "application/json");
        PostRequest request = (PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://image.house-live.example/multiple_upload")
                .tag(this)).params("bucket", "other", new boolean[0])).addFileParams("file[]", list);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                Log.i("===我是上传图片==", s);
                ImageBean imageBean = new Gson().fromJson(s, ImageBean.class);
                List<ImageBean.DataBean> data = imageBean.getData();
                // Each url overwrites the previous one, so with three uploaded urls newurl ends up
                // as the third. An empty data list leaves newurl unchanged.
                for (int i = 0; i < data.size(); i++) {
                    newurl = data.get(i).getUrl();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * 将bitmap转化成file对象
     */
    public File getFile(Bitmap bitmap) {

        // Compresses to JPEG at quality 50 and writes it to temp.jpg at the external storage root,
        // overwriting it on every pick. A write failure is printed, and null is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");

        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);

            // Copies the compressed bytes through a 100 KB buffer; a 250 KB image takes reads of
            // 100, 100 and 50 KB.
            byte[] buffer = new byte[100 * 1024];
            int len;

            while ((len = isBm.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return file;

    }


    /**
     * Part of the Ui contract; shows the controller's text through the base activity's toast.
     */
    @Override
    public void showTextToast(String text) {
        showToast(text);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                //按下的 x 坐标，取整型是因为没必要太精确
                downX = (int) event.getX();
                DLog.log("----- downX:" + downX);
                break;
            //移动
            case MotionEvent.ACTION_MOVE:
                DLog.log("----- moveX:" + event.getX());
                break;
            //松开
            case MotionEvent.ACTION_UP:
                //抬起的 x 坐标，取整型是因为没必要太精确
                upX = (int) event.getX();
                DLog.log("----- upX:" + upX);

                // A swipe is horizontal travel of more than 200 px between the down and up points.
                // Leftward hides the overlays only when they are showing; rightward brings them
                // back only when they are cleared. It is judged on the lift only, so both points
                // belong to the same gesture.
                if (upX < downX && downX - upX > 200 && !isClearScreen) {
                    initHideAnim();
                }

                if (upX > downX && upX - downX > 200 && isClearScreen) {
                    initShowAnim();
                }
                break;
        }
        // Activity.onTouchEvent only sees touches that no view consumed, so swipes count only over
        // areas without a touch-handling child.
        return super.onTouchEvent(event);
    }

    /**
     * Resets isJump2House, and re-enters the chat room when the user is logged in but the
     * controller joined anonymously, so chatting happens under the real account.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isJump2House = false;

        if (UserInfoValue.isLogin()) {
            if (nimController.anonymousInChatRoom) {
                nimController.onHandleIntent(getIntent());// 匿名进入聊天室时重新登录
            }
        }
    }

    /**
     * Set when a hide or show animation starts. onTouchEvent checks it, so a second swipe in the
     * same direction during the 200 ms run is ignored.
     */
    private boolean isClearScreen = false;

    /**
     * Slides the room info and member panel left by a full screen width over 200 ms. On a 1080 px
     * screen both end at translationX -1080. Their visibility is not changed.
     */
    private void initHideAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, -com.evtavel.net.buz.util.ScreenUtil.screenWidth);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Both panels get the same value, so they move together.
                roomInfoLayout.setTranslationX(value);
                rl_member_operate.setTranslationX(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            // The flag is set at start, not only at the end, so the swipe guard applies during the
            // animation.
            @Override
            public void onAnimationStart(Animator animation) {
                isClearScreen = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isClearScreen = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Reverse of initHideAnim: both panels slide from minus the screen width back to 0 over 200
     * ms, and the flag is cleared at start.
     */
    private void initShowAnim() {
        ValueAnimator animator2 = ValueAnimator.ofFloat(-com.evtavel.net.buz.util.ScreenUtil.screenWidth, 0);
        animator2.setDuration(200);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                roomInfoLayout.setTranslationX(value);
                rl_member_operate.setTranslationX(value);
            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isClearScreen = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isClearScreen = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator2.start();
    }
}
