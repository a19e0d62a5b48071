/*
 * Shows the end-of-live screen for a finished broadcast, opened through startA or starts, which
 * pass the video item and, in starts, an audience count in the intent. onCreate reads those
 * extras, starts an asynchronous fetch of the live details by the item's id, sizes the title bar,
 * looks up the views and attaches click listeners. Each share button calls share with its
 * platform. share builds its message from the details that fetch stored, so taps before the
 * response arrives do nothing.
 */
package com.evtavel.net.buz.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveOverActivity extends BaseActivity {

    private View ll_wx;
    private View ll_wxznoe;
    private View ll_sina;
    private View ll_qq;
    private View ll_qqznoe;
    /**
     * Read from the "VideoBean" extra. Its id keys the detail request and its cover picks the
     * share image.
     */
    private NewVideoBean.DataBean videoBean;
    /**
     * Audience count from the "onlineCount" extra. It is 0 when the screen was opened through
     * startA, which does not set that extra.
     */
    private int onlineCount;
    private TextView tvLookNum;
    /**
     * Holds this activity so the anonymous listeners can hand it to the share utility.
     */
    private LiveOverActivity instance;
    private LinearLayout mLineBar;

    /**
     * Launches without an audience count, so the screen shows 0. NEW_TASK is added only when the
     * context is not an Activity, because starting an activity from a non-activity context
     * requires it.
     */
    public static void startA(Context context, NewVideoBean.DataBean videoBean) {
        Intent intent = new Intent(context, LiveOverActivity.class);
        intent.putExtra("VideoBean", videoBean);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch as startA but also stores the audience count under "onlineCount".
     */
    public static void starts(Context context, NewVideoBean.DataBean bean, int onlineCount) {
        Intent intent = new Intent(context, LiveOverActivity.class);
        intent.putExtra("VideoBean", bean);
        intent.putExtra("onlineCount", onlineCount);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_over);
        instance = this;
        videoBean = (NewVideoBean.DataBean) getIntent().getSerializableExtra("VideoBean");
        Log.i("====实播结束====",new Gson().toJson(videoBean));
        // The request runs asynchronously, so zbDetailBean stays null until its callback fills it.
        getHome(videoBean.getId() + "");
        // Must be read before initView, which prints this count into tvLookNum.
        onlineCount = getIntent().getIntExtra("onlineCount",0);
        initTitleBar();
        initView();
        // Runs after initView because it attaches listeners to the share views that initView
        // looked up.
        showViewStub();

    }
    private void initTitleBar() {
        // Translucent status needs KitKat or later. On older versions the bar keeps the height set
        // in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mLineBar = (LinearLayout) findViewById(R.id.liner_bar_new_house_details_activity);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLineBar.getLayoutParams();
            linearParams.height = ScreenUtil.getStatusBarHeight(mBaseActivity);// bar height follows the status bar
            mLineBar.setLayoutParams(linearParams);
        }
    }

    private void initView() {
       ll_wx = findViewById(R.id.ll_wx);
        ll_wxznoe = findViewById(R.id.ll_wxznoe);
        ll_sina = findViewById(R.id.ll_sina);
        ll_qq = findViewById(R.id.ll_qq);
        ll_qqznoe = findViewById(R.id.ll_qqznoe);
        tvLookNum = (TextView) findViewById(R.id.tv_lookNum);
        // With no count passed, this shows 0 followed by the label.
        tvLookNum.setText(onlineCount + "人次观看");

    }

    private void showViewStub() {
        findViewById(R.id.imgReturn_new_house_details_activity00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        ll_wxznoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);
            }
        });
        ll_qqznoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE);
            }
        });
    }

    /**
     * Adds the server's "view" value to onlineCount and shows the sum. Above 10000 the sum is
     * shown in units of ten thousand using integer division, so 25300 is shown as 2.
     */
    private void getViewerCount() {
        LiveClient.getViewerCount(videoBean.getId() + "", new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                // getString throws JSONException when the key is absent, and onSuccess passes that
                // exception on through its throws clause.
                String viewCount = object.getString("view");
                object.getString("like");
                DLog.log(viewCount + "--------viewCount");
                if (!Tool.isEmpty(viewCount)) {
                    onlineCount += Integer.parseInt(viewCount);
                    String str;
                    if (onlineCount > 10000) str = String.valueOf(onlineCount / 10000) + "万+ 观看";
                    else str = onlineCount +" ";
                    tvLookNum.setText(str+"观看");
                    DLog.log("onlineCount=======getViewerCount=======" + onlineCount);
                }
            }

            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int errorCode, String msg) {

            }
        });
    }
    /**
     * Filled in by getHome's response. share returns early while it is still null.
     */
    private ZBDetailBean zbDetailBean;
    // Loads the live details used for sharing.
    public  void getHome(String id) {
        // The item id is appended to the path. NO_CACHE makes each call go to the server, and the
        // request is tagged with this activity.
        GetRequest<String> getRequest = OkGo.<String>get("https://api.house.example/api/live"+"/"+id)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                // Parses the body with Gson. share later reads the title, description and share
                // URL from its data.
                zbDetailBean = new Gson().fromJson(body, ZBDetailBean.class);
                zbDetailBean.getData().getLike();

            }
        });

    }
    /**
     * Builds a share for the chosen platform from the fetched title, description and link, with a
     * listener that only logs results.
     */
    private void share( SHARE_MEDIA media) {
        if (zbDetailBean == null) {
            return;
        }
        UMShareUtil util = new UMShareUtil(instance).setPlatform(media)
                .setTitle(zbDetailBean.getData().getTitle())
                .setText(zbDetailBean.getData().getDesc())
                .setUrl(zbDetailBean.getData().getShareUrl()).setCallBack(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only Sina shares show a success toast. Every other platform just logs the
                // result.
                if (share_media==(SHARE_MEDIA.SINA)){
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

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
        });
        // Uses the bundled logo when the item has no cover.
        if (Tool.isEmpty(videoBean.getCover())) {
            util.setImage(R.mipmap.logo_180);
        } else {
            util.setImage(videoBean.getCover());
        }
        // Sent last, after the builder has its platform, text, link, callback and image.
        util.share();
    }
}
