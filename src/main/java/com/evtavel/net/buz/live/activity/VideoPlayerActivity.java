/*
 * Plays back a recorded live-room video and surrounds it with room details, a chat replay, share
 * options and a linked property card. The static startActivity checks the network on a background
 * thread before it launches the screen. onCreate then binds views, builds the player controller
 * and fires the view-count and detail requests. getHome's response drives the rest: it sets the
 * real video path and starts playback, fills the header, and calls getMessage, getLiveMessageList
 * and getHouseDetail. Click handlers read zbDetailBean, which only getHome fills. The
 * PLAYBACK_URL, PLAYBACK_ID and VIDEOACTIVITY entries in LocalValue are written on entry and
 * removed on the exit paths.
 */
package com.evtavel.net.buz.live.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.evtavel.net.buz.MessageBean;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.MessageAdapter;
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
import com.evtavel.net.buz.live.liveplayer.NEVideoView;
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

public class VideoPlayerActivity extends BaseActivity implements PlayerContract.PlayerUi, View.OnClickListener {
    /**
     * Points at the most recently created instance. onCreate sets it before initView, and bindView
     * and getHouseDetail use it as a Context.
     */
    public static VideoPlayerActivity instance;
    /**
     * Intent extra key for the launch URL, which onCreate reads into mUrl.
     */
    public static final String EXTRA_URL = "extra_url";

    private String liveId;

    private Intent intent;
    NEVideoView mVideoView;

    RelativeLayout mPlayToolbar;
    View mBackView;
    CustomVideoPlayerController mediaPlayController;
    View mLoadingView;
    CustomNEVideoControlLayout controlLayout;
    private PeriscopeLayout periscopeLayout;
    private RelativeLayout rl_info, rl_share, rl_house;

    private ImageView shareIv, contentIv, supportIv, houseIv;
    private CircleImageView headIv;
    private TextView nameTv;
    private TextView onlineCountTv;
    private TextView videoTimeTv;
    private ImageView imageView;
    private MarqueTextView tv_tittle;

    private RecyclerView recyclerView;
    private MessageAdapter msgadapter;
    /**
     * Backing list shared with msgadapter, which bindView builds over this same list. getMessage
     * appends to it and never clears it.
     */
    List<MessageBean> beans = new ArrayList<>();
    private List<MessageListBean.DataBean> dataList;
    private List<MessageListBean.DataBean> dataListnew;
    private TextView titleTv, contentTv, numTv;

    private long lastClickTime = 0;

    private Button btn_share_cancel;
    private LinearLayout ll_share_content, rl_info_content;

    private View pice_new_body;
    private TextView picenewtvName;

    private CommuntityListView topCommunityListView;
    private TextView picenewtvDress;

    private CommuntityListView bottomCommunityListView;
    private TextView picenewtvPrices;
    private TextView tv_item_news;
    private LinearLayout ll_item_news;
    private ImageView iv_video;


    /**
     * Shows a progress dialog, then tests connectivity on a new thread. It either starts this
     * activity or shows a no-network toast, and both are posted to the main looper because UI
     * calls must run there.
     */
    public static void startActivity(final Context context, String url, String liveId, int isCommunity) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("liveId", liveId);
        intent.putExtra("isCommunity", isCommunity);
        // The dialog is shown on the caller's thread before the background check starts.
        DialogMaker.showProgressDialog(context, "加载中", false);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A Handler bound to the main looper lets the worker thread hand the UI
                        // work back to the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());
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
                        // Runs after either branch has been posted, so the dialog is dismissed
                        // whatever the network state was.
                        DialogMaker.dismissProgressDialog();


                    }
                }
        ).start();
    }

    /**
     * Starts as the launcher's URL. getHome overwrites it with the URL from the room detail before
     * playback begins.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audience_activity);
        // instance must be assigned before initView, because bindView passes it to
        // LinearLayoutManager.
        instance = this;
        // Marks the player as open. The back key, the exit button, the end-of-video dialog and the
        // house-card jump remove this marker.
        LocalValue.saveSingleString(CommenStaticData.VIDEOACTIVITY, "video");

        liveId = getIntent().getStringExtra("liveId");
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        // Views come first, because initAudienceParam hands mVideoView and controlLayout to the
        // player controller.
        initView();
        initAudienceParam();
        // getHome comes after initAudienceParam, because its response calls
        // mediaPlayController.setmVideoPath and initVideo.
        getHome(liveId + "");

        VcloudFileUtils.getInstance(getApplicationContext()).init();
    }

    private void initView() {
        bindView();
        clickView();
        // The toolbar stays hidden until controlLayout's onShown callback makes it visible.
        mPlayToolbar.setVisibility(View.INVISIBLE);
    }

    private MemberAdapter2 memberAdapter;
    private TextView tvHot;

    /**
     * Loads the chat history for the room and turns it into MessageBean rows for msgadapter.
     * Nickname notices (type 5, body id 301) fill a nick-to-sender map. Each type-0 message then
     * becomes a row, labelled with that map.
     */
    public void getMessage(String liveId) {
        Map<String, String> map = new HashMap<>();
        // NO_CACHE means every call hits the server, even though a cacheKey is given.
        GetRequest<String> request = OkGo.<String>get("https://api.live-house.example/api/live/message/" + liveId)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE);
        // OkGo delivers onSuccess on the main thread, so the adapter can be updated directly here.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();

                MessageListBean bean = new Gson().fromJson(s, MessageListBean.class);
                List<MessageListBean.DataBean> data = bean.getData();
                List<String> openids = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    int type = data.get(i).getType();
                    MessageListBean.DataBean.BodyBean body = data.get(i).getBody();
                    // Records nickname → sender account. A repeated nickname replaces the earlier
                    // sender.
                    if (type == 5 && data.get(i).getBody().getId() == 301) {
                        map.put(body.getData().getOpeNick(), data.get(i).getFrom());
                    } else if (type == 0) {
                        // A row is added for every type-0 message. The nickname and text are set
                        // only when the sender already appeared in an earlier 301 notice, so the
                        // order of the list matters. Example: [msg from u1, notice "Ann"→u1]
                        // yields a blank row, while the reverse order yields "Ann: …".
                        if (map != null) {

                            MessageBean datee = new MessageBean();
                            // The lookup is by value, so an account that was never announced is
                            // not found and gets an empty bean.
                            boolean b = map.containsValue(data.get(i).getFrom());
                            Log.i("====我是否包含===", b + "");
                            if (b) {
                                // getKey returns the nickname for this sender. It cannot be null
                                // here, because it is called only after containsValue succeeded.
                                String key = getKey(map, data.get(i).getFrom());
                                if (key != null) {
                                    datee.setOpnice(key);
                                    if (data.get(i).getBody().getMsg() != null) {

                                        datee.setMsg(data.get(i).getBody().getMsg());
                                    }
                                }
                            }
                            // Appends to the field list, so the rows accumulate across calls.
                            beans.add(datee);
                            Log.i("====我是消息列表1111===", new Gson().toJson(beans));
                        }
                    }
                }
                Log.i("===我是哈哈哈列表===", new Gson().toJson(dataList));
                // Setting msgadapter replaces the memberAdapter that bindView attached. From here
                // on the list shows beans, and later memberAdapter updates are not displayed.
                recyclerView.setAdapter(msgadapter);
                msgadapter.notifyDataSetChanged();


            }
        });
    }

    /**
     * Reverse lookup by scanning every entry. With several nicknames for one account it returns
     * whichever matches last in HashMap iteration order, and it returns "" when nothing matches.
     */
    private static String getKey(Map<String, String> map, String str) {
        String key = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (str.equals(entry.getValue())) {
                key = entry.getKey();
            }
        }
        return key;
    }

    /**
     * Room detail parsed by getHome. It stays null until that response arrives.
     */
    private ZBDetailBean zbDetailBean;
    /**
     * Checked by the avatar click handler, where a value of 2 blocks opening the host's profile.
     * onCreate does not assign it, so it keeps 0.
     */
    private int isCommunity = 0;

    /**
     * Looks up all views and builds the adapters. It must run after instance is set and before
     * clickView attaches listeners.
     */
    private void bindView() {
        rootView = (ViewGroup) findViewById(R.id.rl_video_play);
        shareIv = (ImageView) findViewById(R.id.audience_share);
        // The share icon starts hidden and disabled. getHome enables it only when the detail has a
        // share URL.
        shareIv.setVisibility(View.GONE);
        dataList = new ArrayList<>();
        dataListnew = new ArrayList<>();
        // msgadapter is built over the beans field, so getMessage can fill beans and then just
        // notify.
        msgadapter = new MessageAdapter(this, beans);
        recyclerView = (RecyclerView) findViewById(R.id.rv_room_member);
        tv_tittle = findViewById(R.id.tv_tittle);
        shareIv.setEnabled(false);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
        contentIv = (ImageView) findViewById(R.id.audience_screen_btn);
        supportIv = (ImageView) findViewById(R.id.audience_like);
        headIv = (CircleImageView) findViewById(R.id.iv_master_head);
        nameTv = (TextView) findViewById(R.id.master_name);
        onlineCountTv = (TextView) findViewById(R.id.online_count_text);
        videoTimeTv = (TextView) findViewById(R.id.rv_room_time);
        rl_info = (RelativeLayout) findViewById(R.id.info_layout);
        rl_info_content = (LinearLayout) findViewById(R.id.ll_info_content);
        rl_share = (RelativeLayout) findViewById(R.id.share_layout);
        ll_share_content = (LinearLayout) findViewById(R.id.ll_share_content);
        btn_share_cancel = (Button) findViewById(R.id.btn_share_cancel);
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_wxznoe).setOnClickListener(this);
        findViewById(R.id.ll_sina).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_qqznoe).setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.tv_title);
        contentTv = (TextView) findViewById(R.id.tv_content);
        numTv = (TextView) findViewById(R.id.tv_num);

        // Player views are looked up here so initAudienceParam can pass them to
        // CustomVideoPlayerController.
        mVideoView = (NEVideoView) this.findViewById(R.id.video_view);
        mPlayToolbar = (RelativeLayout) this.findViewById(R.id.play_toolbar);
        mLoadingView = this.findViewById(R.id.buffering_prompt);
        mBackView = this.findViewById(R.id.player_exit);
        // The control layout is built in code, not inflated. clickView attaches its visibility
        // listener.
        controlLayout = new CustomNEVideoControlLayout(this, 0);

        houseIv = (ImageView) findViewById(R.id.audience_house);
        rl_house = (RelativeLayout) findViewById(R.id.house_layout);
        pice_new_body = findViewById(R.id.house_main_newHouse_body);
        imageView = (ImageView) findViewById(R.id.house_main_newHouse_ivIcon1);
        picenewtvName = (TextView) findViewById(R.id.house_main_newHouse_tvName1);
        topCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_communityListViewTop1);
        picenewtvDress = (TextView) findViewById(R.id.house_main_newHouse_tvDress1);
        bottomCommunityListView = (CommuntityListView) findViewById(R.id.house_main_newHouse_tagCommunityListView1);
        picenewtvPrices = (TextView) findViewById(R.id.house_main_newHouse_tvPrices1);
        iv_video = (ImageView) findViewById(R.id.iv_video1);
        ll_item_news = (LinearLayout) findViewById(R.id.ll_item_news1);
        tv_item_news = (TextView) findViewById(R.id.tv_item_news1);

        // memberAdapter is the first adapter on the list. getLiveMessageList fills it until
        // getMessage swaps in msgadapter.
        memberAdapter = new MemberAdapter2();
        recyclerView.setAdapter(memberAdapter);
        // Uses the static instance as its Context, which onCreate has already set.
        LinearLayoutManager manager = new LinearLayoutManager(
                instance);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setLayoutManager(manager);

        tvHot = findViewById(R.id.tv_hot);
    }

    private void clickView() {
        // The empty listener consumes taps inside the info panel, so they do not reach rl_info's
        // dismiss handler.
        rl_info_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the dimmed info overlay closes it. It also restores the controls when
        // controlLayout reports that it is showing. The house and share-cancel handlers below
        // follow the same pattern.
        rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_info.setVisibility(View.GONE);
                if (controlLayout.isShowing()) {
                    controlLayout.showView();
                }
            }
        });
        rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_house.setVisibility(View.GONE);
                if (controlLayout.isShowing()) {
                    controlLayout.showView();
                }
            }
        });
        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_share.setVisibility(View.GONE);
                if (controlLayout.isShowing()) {
                    controlLayout.showView();
                }
            }
        });
        // Exit button: closes the screen and removes the three LocalValue entries written on
        // entry.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
                LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
                LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);
            }
        });
        // The share, info and house buttons each hide the player controls before they show their
        // overlay, so the two do not overlap.
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlLayout.hideView();
                rl_share.setVisibility(View.VISIBLE);
            }
        });
        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlLayout.hideView();
                rl_info.setVisibility(View.VISIBLE);
            }
        });
        houseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the detail has no community id, so the house overlay opens
                // only for rooms linked to a property.
                if (Tool.isEmptyStr(zbDetailBean.getData().getCommunityId() + "")) {
                    return;
                }
                controlLayout.hideView();
                rl_house.setVisibility(View.VISIBLE);
            }
        });

        // Keeps the top toolbar in step with the player controls: it shows with them and hides
        // with them.
        controlLayout.setChangeVisibleListener(new CustomNEVideoControlLayout.ChangeVisibleListener() {
            @Override
            public void onShown() {
                mPlayToolbar.setVisibility(View.VISIBLE);
                mPlayToolbar.requestLayout();
                mVideoView.invalidate();
                mPlayToolbar.postInvalidate();

            }

            @Override
            public void onHidden() {
                mPlayToolbar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Builds the player controller, stores the playback entries, fires the detail and view-count
     * requests, and wires the avatar click.
     */
    private void initAudienceParam() {
        DLog.log("mUrl-----------" + mUrl);
        // The controller starts with an empty path. getHome later supplies the real one through
        // setmVideoPath before it calls initVideo.
        mediaPlayController = new CustomVideoPlayerController(
                this, this, mVideoView,
                controlLayout, "", 3, false, false);
        // mUrl holds the url extra from the launcher here. The getHome response later replaces it
        // with the detail URL, so the URL stored here is the launcher's.
        LocalValue.saveSingleString(CommenStaticData.PLAYBACK_URL, mUrl);
        // The room id is saved next to the URL, under PLAYBACK_ID.
        LocalValue.saveSingleString(CommenStaticData.PLAYBACK_ID, liveId);
        DLog.log(mUrl + "----mUrl---------liveId---------" + liveId);
        // The callbacks of both videoDetail and playNum are empty, so these requests only notify
        // the server.
        videoDetail();
        //播放量统计
        playNum();
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar opens the host's profile, but only after getHome has loaded a host
                // account id.
                if (zbDetailBean == null || Tool.isEmptyStr(zbDetailBean.getData().getUser().getAccid())){
                    return;
                }
                if (isCommunity == 2){
                    return;
                }else {

                    MeMainActivity.start(VideoPlayerActivity.this, zbDetailBean.getData().getUser().getAccid());
                }
            }
        });
    }

    /**
     * The player controller is resumed before super.onResume. A null check guards the case where
     * it was never built.
     */
    @Override
    protected void onResume() {
        DLog.log("onResume");

        if (mediaPlayController != null) {
            mediaPlayController.onActivityResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        DLog.log("onPause");
        if (mediaPlayController != null) {
            mediaPlayController.onActivityPause();
        }
        super.onPause();
    }

    /**
     * super.onDestroy runs first, then the controller releases its player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        DLog.log(" onDestroy-----------VIDEOACTIVITY");
        if (mediaPlayController != null) {
            mediaPlayController.onActivityDestroy();
        }
    }

    /**
     * Shares the room through the UMShareUtil chain. It uses the room cover as the image, or the
     * app logo when the cover is empty. Only a Sina success shows a toast; every result is logged.
     */
    private void share(SHARE_MEDIA ss, String title, String text, String targetUrl) {
        UMShareUtil shareUtil = new UMShareUtil(this).setPlatform(ss).setTitle(title).setText(text).setUrl(targetUrl);
        shareUtil.setCallBack(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (platform == SHARE_MEDIA.SINA){
                    ToastUtil.show("分享成功");
                }
                DLog.log("分享成功" + platform.toString());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                DLog.log("同步失败" + platform.toString() + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                DLog.log("同步取消" + platform.toString());
            }
        });
        // Reads zbDetailBean, so sharing relies on getHome having finished. The share icon becomes
        // enabled only in that response.
        if (Tool.isEmpty(zbDetailBean.getData().getCover())) {
            shareUtil.setImage(R.mipmap.logo_180);
        }else {
            shareUtil.setImage(zbDetailBean.getData().getCover());
        }
        shareUtil.share();
    }

    /**
     * Called by the player when the video ends. It shows a dialog that cannot be cancelled, and
     * its OK button removes the playback entries and then finishes.
     */
    @Override
    public boolean onCompletion() {
        // Any exception from building or showing the dialog is printed and swallowed, and the
        // method still returns true.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setTitle("提示");
            builder.setMessage("视频播放结束");
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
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
        // Returning true reports to the player contract that this UI handled the event.
        return true;
    }

    /**
     * Shows the player's error text in a dialog that cannot be cancelled, and its OK button
     * finishes the screen. Unlike the completion path, it does not remove the LocalValue entries.
     */
    @Override
    public boolean onError(final String errorInfo, final int what) {
        try {
            // Posted with runOnUiThread, so the dialog is built on the main thread whichever
            // thread raised the error.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            VideoPlayerActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage(errorInfo);
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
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
    public void onBufferingUpdate() {

    }

    @Override
    public void onSeekComplete() {

    }

    /**
     * Shows or hides the buffering prompt as the controller reports loading state.
     */
    @Override
    public void showLoading(boolean isShow) {

        Log.i("===我是状态====", isShow + "");
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {

            mLoadingView.setVisibility(View.GONE);

        }

    }

    @Override
    public void setFileName(String videoPath) {

    }

    @Override
    public void showAudioAnimate(boolean isShow) {

    }

    /**
     * Adapter for LiveMessageBean rows (name plus message) from getLiveMessageList. Its datas list
     * comes from the base class's setDatas.
     */
    private class MemberAdapter2 extends BaseRecycleViewAdapter<LiveMessageBean> {
        public MemberAdapter2() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_room_message, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            ImageViewHolder h = (ImageViewHolder) holder;
            // position always comes from datas, so getItemCount and this lookup stay in step.
            LiveMessageBean bean = datas.get(position);
            h.tvName.setText(bean.name);
            h.tvContent.setText(bean.message);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName, tvContent;

            public ImageViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.nim_message_item_name);
                tvContent = (TextView) itemView.findViewById(R.id.nim_message_item_text);

            }
        }
    }

    /**
     * Requests the video detail with type 2 for this liveId. Every callback is empty, so the
     * result is discarded.
     */
    private void videoDetail() {
        LiveClient.getLiveVideoDetail(liveId, 2, new Client.RequestCallback<LiveVideoDetail>() {
                    @Override
                    public void onSuccess(LiveVideoDetail detail) throws JSONException {
                    }

                    @Override
                    public void onNetError(int code) {
                    }

                    @Override
                    public void onStateError(int errorCode, String errorMsg) {
                    }
                }
        );
    }


    private ViewGroup rootView;

    private void getLiveMessageList(String liveid, long time) {
        // The callback replaces memberAdapter's data with the returned list and redraws it.
        LiveClient.getLiveMessageList(liveid, time, new Client.RequestCallback<List<LiveMessageBean>>() {
                    @Override
                    public void onSuccess(List<LiveMessageBean> list) throws JSONException {
                        DLog.log(list.size() + "-----------getLiveMessageList");

                        memberAdapter.setDatas(list);
                        memberAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onNetError(int code) {
                    }

                    @Override
                    public void onStateError(int errorCode, String errorMsg) {
                    }
                }
        );
    }

    /**
     * Loads the linked property and fills the house overlay card. The card shows an image, name,
     * up to two top tags, address, average price, up to four bottom tags, the first news title,
     * and a click-through for new homes.
     */
    private void getHouseDetail(String id, int houseType1) {
        RequestParam param = new RequestParam();
        param.add("id", id);
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("houseType1", houseType1 + "");
        param.add("live", "live");
        HouseClient.getNewHouseShow(param, new Client.RequestCallback<NewHouseDetailEntity>() {
                    @Override
                    public void onSuccess(NewHouseDetailEntity detail) throws JSONException {
                        // Stops without touching the card when the response or its name is
                        // missing, so the card keeps its layout defaults.
                        if (detail == null) {
                            return;
                        }
                        if (detail.data.name == null) {
                            return;
                        }
                        final NewHouseDetailEntity.DataBean data = detail.data;
                        GlideUtils.glideHouseItemIcon(instance, data.imgList.firstImage, imageView);
                        picenewtvName.setText(data.name);
                        HouseMainNewHouseTopTagAdapter adapter = new HouseMainNewHouseTopTagAdapter(instance);
                        topCommunityListView.setAdapter(adapter);
                        String houseType = data.houseType;
                        String sellState = data.sellState;
                        List<TagBean> tagBeans = new ArrayList<>();
                        // The top tags are sell state, then house type, in that order. Each is
                        // added only when its tagStr is non-empty.
                        TagBean mSellState = new TagBean(sellState);
                        //过滤掉空的标签
                        if (!TextUtils.isEmpty(mSellState.tagStr)) {
                            tagBeans.add(mSellState);
                        }

                        TagBean mHouseType = new TagBean(houseType);
                        if (!TextUtils.isEmpty(mHouseType.tagStr)) {
                            tagBeans.add(mHouseType);
                        }

                        // The adapter gets data only when at least one tag survived the filter.
                        // Otherwise it stays empty.
                        if (!Tool.isEmptyList(tagBeans)) {
                            adapter.setDatas(tagBeans);
                            adapter.notifyDataSetChanged();
                        }
                        // Prefixes the area with a dash only when it exists. Example: cityArea
                        // "Pudong" and address "No.1 Road" give "Pudong-No.1 Road"; an empty
                        // cityArea gives just "No.1 Road".
                        String cityArea = TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea + "-";
                        String address = cityArea + data.address;
                        picenewtvDress.setText(address);
                        picenewtvPrices.setText(data.priceAvg);
                        CommunityHouseTagAdapter2 tagadapter = new CommunityHouseTagAdapter2(instance);
                        bottomCommunityListView.setAdapter(tagadapter);
                        // The bottom tags start with the sale tag, when present, followed by
                        // labels.
                        List<TagBean> beans = new ArrayList<>();
                        if (!TextUtils.isEmpty(data.saleTag)) {
                            TagBean TagBean13 = new TagBean(3, data.saleTag);
                            beans.add(TagBean13);
                        }

                        // With no labels the whole bottom list is hidden, so the sale tag is not
                        // shown either.
                        if (Tool.isEmptyList(data.label)) {
                            bottomCommunityListView.setVisibility(View.GONE);
                        } else {
                            // Caps the labels at three. Example: five labels add indices 0–2, so
                            // at most four tags reach the adapter, counting the sale tag.
                            for (int i = 0; i < (data.label.size() > 3 ? 3 : data.label.size()); i++) {
                                TagBean TagBean1 = new TagBean(3, data.label.get(i));
                                beans.add(TagBean1);
                            }
                            tagadapter.setDatas(beans);
                            tagadapter.notifyDataSetChanged();
                            bottomCommunityListView.setVisibility(View.VISIBLE);
                        }
                        // Only the first news item's title is shown.
                        if (Tool.isEmptyList(data.newsList)) {
                            ll_item_news.setVisibility(View.GONE);
                        } else {
                            ll_item_news.setVisibility(View.VISIBLE);
                            tv_item_news.setText(data.newsList.get(0).title);
                        }

                        // The video badge on the card is always hidden in this screen.
                        iv_video.setVisibility(View.GONE);

                        // The card opens the new-house detail only when the house type counts as
                        // new. It passes houseType1 from zbDetailBean's community and removes the
                        // playback entries, but this screen stays open.
                        pice_new_body.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //房源跳转新房
                                if (HouseTypeTool.isNewHouse(data.type + "")) {
                                    NewHouseDetailsActivity.start(instance, data.id, zbDetailBean.getData().getCommunity().getHouseType1() + "", data.name);
                                    LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
                                    LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
                                    LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);

                                }
                            }
                        });


                    }

                    @Override
                    public void onNetError(int code) {
                    }

                    @Override
                    public void onStateError(int errorCode, String errorMsg) {
                    }
                }
        );
    }

    /**
     * Fetches the room detail, the hub that completes setup. A 200 response sets the video path
     * and starts playback. It then loads the chat history, and it either reports a deleted video
     * or fills the share, info, house and header views.
     */
    public void getHome(String id) {

        GetRequest<String> request = OkGo.<String>get("https://api.live-house.example/api/live/" + id)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                // The body is parsed before the status check. Only a 200 code goes on to use the
                // result.
                zbDetailBean = new Gson().fromJson(s, ZBDetailBean.class);
                if (response.code() == 200) {

                    // The detail URL replaces the launcher URL. The player is configured on the UI
                    // thread, and only then does initVideo start it.
                    if (zbDetailBean.getData().getUrl() != null) {
                        mUrl = zbDetailBean.getData().getUrl();
                        runOnUiThread(() -> {
                            mediaPlayController.setmVideoPath(mUrl);
                            mediaPlayController.initVideo();
                        });
                        tv_tittle.setText(zbDetailBean.getData().getTitle());
                        Log.i("====我是视频播放地址===", mUrl);
                        Log.i("=====我是回放实播间详情=====", s);
                    }
                    // Called for every 200 response, even when the room turns out to be deleted.
                    getMessage(liveId);
                    // An empty id means the video was deleted. A dialog that cannot be cancelled
                    // then finishes the current instance.
                    if (Tool.isEmpty(zbDetailBean.getData().getId() + "")) {
                        UITool.showDialogOneButtonNoCancelable(VideoPlayerActivity.instance, "视频已被删除", "", new Runnable() {
                            @Override
                            public void run() {
                                if (VideoPlayerActivity.instance != null) {
                                    VideoPlayerActivity.instance.finish();
                                }
                            }
                        });
                    } else {
                        // numTv ends up hidden in both branches. The like count is written to it
                        // but not shown.
                        if (zbDetailBean.getData().getLike() == null) {
                            numTv.setVisibility(View.GONE);
                        } else {
                            numTv.setVisibility(View.GONE);
                            numTv.setText(zbDetailBean.getData().getLike() + "");
                        }

                        // The current time is passed as the time argument of the message list
                        // request.
                        long timeout = System.currentTimeMillis();
                        getLiveMessageList(zbDetailBean.getData().getId() + "", timeout);
                        // The share icon is shown and enabled only when a share URL exists,
                        // because onClick passes that URL to share.
                        if (TextUtils.isEmpty(zbDetailBean.getData().getShareUrl())) {
                            shareIv.setVisibility(View.GONE);
                            shareIv.setEnabled(false);
                        } else {
                            shareIv.setVisibility(View.VISIBLE);
                            shareIv.setEnabled(true);
                        }
                        // The info panel's title and description are filled only when the detail
                        // has a community.
                        if (zbDetailBean.getData().getCommunity() != null) {
                            if (zbDetailBean.getData().getCommunity().getName() != null) {
                                titleTv.setText(zbDetailBean.getData().getCommunity().getName());
                            }
                            if (zbDetailBean.getData().getDesc() != null) {
                                contentTv.setText(zbDetailBean.getData().getDesc() + "");
                            }
                        }
                        // The house icon and card need both a community id and a community object.
                        // The houseType1 passed on comes from that object.
                        if (!Tool.isEmpty(zbDetailBean.getData().getCommunityId() + "")
                                && zbDetailBean.getData().getCommunity() != null) {
                            houseIv.setVisibility(View.VISIBLE);
                            getHouseDetail(zbDetailBean.getData().getCommunityId() + "", zbDetailBean.getData().getCommunity().getHouseType1());
                        } else {
                            houseIv.setVisibility(View.GONE);

                        }

                        // Host avatar and name in the header.
                        GlideUtils.glideIcon(VideoPlayerActivity.this, zbDetailBean.getData().getUser().getPhoto(), headIv);
                        nameTv.setText(zbDetailBean.getData().getUser().getName());

                        // A missing count falls back to "0". Example: a count of 120 shows
                        // "120人次观看".
                        if (zbDetailBean.getData().getCount() != null) {
                            onlineCountTv.setText(zbDetailBean.getData().getCount() + "人次观看");
                        } else {
                            onlineCountTv.setText("0" + "人次观看");

                        }
                        // The like count is shown as heat, with "0" when it is missing.
                        if (zbDetailBean.getData().getLike() != null) {
                            tvHot.setText(zbDetailBean.getData().getLike() + "热度");
                        } else {
                            tvHot.setText("0" + "热度");

                        }

                    }


                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * On the back key it removes the three playback entries, then lets the default handling run.
     * Other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键
            DLog.log("onKeyDown-------------");

            LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_URL);
            LocalValue.deleteSingleString(CommenStaticData.PLAYBACK_ID);
            LocalValue.deleteSingleString(CommenStaticData.VIDEOACTIVITY);

        }
        return super.onKeyDown(keyCode, event);
    }

    //播放量统计
    private void playNum() {
        // Reports a play of this liveId. The response is ignored.
        LiveClient.livePlayNum(liveId, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject obj) throws JSONException {
                    }

                    @Override
                    public void onNetError(int code) {
                    }

                    @Override
                    public void onStateError(int errorCode, String errorMsg) {
                    }
                }
        );
    }

    /**
     * Maps the tapped share row to a platform and shares the room's title, description and share
     * URL. The panel hides only after a share has started.
     */
    @Override
    public void onClick(View v) {
        // Stays null for any view id not listed below, and the method then returns without
        // sharing.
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
                // QQ and QZone need storage write permission. Without it the permission is
                // requested and the tap is dropped, leaving the share panel open.
                if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Tool.requestWritePermission(instance);
                    return;
                }
                share_media = SHARE_MEDIA.QQ;
                break;
            case R.id.ll_qqznoe:
                if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Tool.requestWritePermission(instance);
                    return;
                }
                share_media = SHARE_MEDIA.QZONE;
                break;
        }
        if (share_media == null) {
            return;
        }
        // Uses zbDetailBean, which is loaded by the time getHome has made the share icon usable.
        share(share_media, zbDetailBean.getData().getTitle(), zbDetailBean.getData().getDesc(), zbDetailBean.getData().getShareUrl());
        rl_share.setVisibility(View.GONE);
    }
}
