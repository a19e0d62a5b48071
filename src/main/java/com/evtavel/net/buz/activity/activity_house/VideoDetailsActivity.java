/*
 * Shows one video entry fetched by id: a square cover image with title, description and type, a
 * grid of recommended videos, and a player that starts in place on demand. onCreate sends the
 * detail request and then binds the views. When the request succeeds, showViewStub fills in the
 * text and cover and shows the play button only if a video URL exists. Tapping play swaps the
 * cover area for the video container and builds a VideoPlayerController, which the activity then
 * drives from its resume, pause and destroy callbacks. As the player's PlayerUi, the activity
 * answers errors with a blocking dialog and resizes the video frame when the orientation changes.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.VideoListAdapter;
import com.evtavel.net.buz.entity.VideoDetailsList;
import com.evtavel.net.buz.live.liveplayer.NEVideoControlLayout;
import com.evtavel.net.buz.live.liveplayer.NEVideoView;
import com.evtavel.net.buz.live.liveplayer.PlayerContract;
import com.evtavel.net.buz.live.liveplayer.VideoPlayerController;
import com.evtavel.net.buz.live.util.VcloudFileUtils;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.scrollview.HouseDetailsScrollView;
import com.evtavel.net.buz.view.scrollview.ScrollViewListener;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;

/**
 * 视频详情
 */

public class VideoDetailsActivity extends BaseActivity implements PlayerContract.PlayerUi, View.OnClickListener {
    private RelativeLayout mTitleParent;
    private View mTitleLine;
    private ImageView mImgReturn;
    /**
     * Stays null until play is first tapped, so every lifecycle hook checks for null before
     * forwarding to it.
     */
    VideoPlayerController mediaPlayController;
    private NEVideoView mVideoView;
    private LinearLayout mLineBar;
    /**
     * Records that the title bar was last set fully opaque, so setAlpha can skip writing 255 again
     * while the scroll offset stays at the end of the fade.
     */
    private boolean mIsHave255;

    private MyGridView gv_video;

    private TextView tvTitle, tvPeopleNum;
    private String id;

    /**
     * Response of the detail request. showViewStub and initAudienceParam both read mData.video, so
     * they depend on onSuccess having stored it first.
     */
    private VideoDetailsList mData;
    private ImageView playIv, downIv,  imageView;
    private View videoView;
    private HouseDetailsScrollView mViewdata;
    private FrameLayout mImgOrVideoParent;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvType;
    /**
     * Overlay handed to the player controller; a tap on the video view toggles it in onClick.
     */
    NEVideoControlLayout controlLayout;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        id = getIntent().getStringExtra("id");
        // The request's onSuccess uses gv_video and the text views assigned in initView, so its
        // result must not be delivered before initView has returned.
        initData();
        initView();
    }

    private void initView() {
        findViewById(R.id.imgReturn1_new_house_details_activity00).setOnClickListener(this);
        mTitleParent = (RelativeLayout) findViewById(R.id.titleBar_new_house_details_activity);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_new_house_details_activity00);
        mImgReturn.setOnClickListener(this);

        mTitleLine = findViewById(R.id.titleLine_new_house_details_activity);


        VcloudFileUtils.getInstance(getApplicationContext()).init();
        mViewdata = (HouseDetailsScrollView) findViewById(R.id.view_data);

        // 滚动回弹
        OverScrollDecoratorHelper.setUpOverScroll(mViewdata);

        mImgOrVideoParent = (FrameLayout) findViewById(R.id.imgOrVideoParent);

        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int windowWidth = displayMetrics.widthPixels; //获取屏幕的宽度
        ViewGroup.LayoutParams layoutParams = mImgOrVideoParent.getLayoutParams();
        // The cover area's height is set to the display width in pixels, making it as tall as the
        // screen is wide: for example, 1080 px tall on a screen 1080 px wide.
        layoutParams.height = windowWidth;
        mImgOrVideoParent.setLayoutParams(layoutParams);

        mTvTitle = (TextView) findViewById(R.id.advance_details_tvTitle);
        mTvContent = (TextView) findViewById(R.id.tv_desc);
        mTvType = (TextView) findViewById(R.id.tv_type);

        playIv = (ImageView) findViewById(R.id.play);
        downIv = (ImageView) findViewById(R.id.down);


        downIv.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.advance_ivShow);
        videoView = findViewById(R.id.fl_video);

        // The control overlay is created in code rather than found in the layout, and is handed to
        // the controller later in initAudienceParam.
        controlLayout = new NEVideoControlLayout(VideoDetailsActivity.this);
        mVideoView = (NEVideoView) findViewById(R.id.dianbo);


        //获取状态条高度
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = -1;
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBar = getResources().getDimensionPixelSize(resourceId);
        }
        DLog.log(statusBar + "----------statusBar");
        // The video container and the player view are both sized as a screenWidth square, matching
        // the cover area they replace; onConfigurationChanged repeats this for portrait.
        ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
        vlp.width = ScreenUtil.screenWidth;
        vlp.height = ScreenUtil.screenWidth;
        videoView.setLayoutParams(vlp);

        RelativeLayout.LayoutParams vlp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        vlp1.width = ScreenUtil.screenWidth;
        vlp1.height = ScreenUtil.screenWidth;
        mVideoView.setLayoutParams(vlp1);
        gv_video = (MyGridView) findViewById(R.id.gv_video);

        mViewdata.setmScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            }

        });

        mVideoView.setOnClickListener(this);
        initListece();

    }


    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mLineBar = (LinearLayout) findViewById(R.id.liner_bar_new_house_details_activity);
            LinearLayout liner_bar1 = (LinearLayout) findViewById(R.id.liner_bar1_new_house_details_activity);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLineBar.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight(mBaseActivity);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) liner_bar1.getLayoutParams();
            lp1.height = ScreenUtil.getStatusBarHeight(mBaseActivity);
            mLineBar.setLayoutParams(lp);
            liner_bar1.setLayoutParams(lp1);
        }
    }

    private void setFirstTitleAlpha() {
        mTitleParent.getBackground().setAlpha(0);
        mTitleLine.getBackground().setAlpha(0);
        mLineBar.getBackground().setAlpha(0);
        mImgReturn.setAlpha(0);
    }

    private void setAlpha(int y) {
        int ZonHeight = Tool.getPx(300, false);
        if (y <= ZonHeight) {
            // Alpha rises linearly with the scroll offset across ZonHeight. If Tool.getPx returned
            // 600, then y = 150 gives 255 * 0.25 = 63.75, which truncates to 63, and y = 600 gives
            // 255.
            int alpha = (int) (255 * (y * 1.0 / ZonHeight));
            if (alpha >= 255) alpha = 255;
            //已完全不透明时不再重复设置
            if (alpha == 255 && mIsHave255) return;
            // The flag is cleared whenever a partial value is applied, so scrolling back into the
            // fade and out again writes 255 once more.
            if (alpha == 255) {
                mIsHave255 = true;
            } else {
                mIsHave255 = false;
            }
            mLineBar.getBackground().setAlpha(alpha);
            mTitleParent.getBackground().setAlpha(alpha);
            mTitleLine.getBackground().setAlpha(alpha);
            mImgReturn.setAlpha(alpha);
        } else {
            // Past the fade range everything is forced fully opaque and the flag is set, whatever
            // its previous value.
            mIsHave255 = true;
            mLineBar.getBackground().setAlpha(255);
            mTitleParent.getBackground().setAlpha(255);
            mTitleLine.getBackground().setAlpha(255);
            mImgReturn.setAlpha(255);
        }
    }

    private void initListece() {
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the video container, hides the cover area and reveals downIv before the
                // controller is built, so playback appears where the cover was.
                videoView.setVisibility(View.VISIBLE);
                mImgOrVideoParent.setVisibility(View.GONE);
                downIv.setVisibility(View.VISIBLE);
                initAudienceParam();
            }
        });

        downIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    private void initData() {
        HouseClient.getVideoDetail(id, new Client.RequestCallback<VideoDetailsList>() {

            @Override
            public void onNetError(int state) {

            }

            @Override
            public void onSuccess(VideoDetailsList data) throws JSONException {
                mData = data;
                // The recommended list feeds the grid through VideoListAdapter, one
                // item_video_list row per entry.
                gv_video.setAdapter(new VideoListAdapter(VideoDetailsActivity.this, mData.recommend, R.layout.item_video_list));
                showViewStub();
            }

            @Override
            public void onStateError(int state, String msg) {

            }
        });
    }

    private void showViewStub() {
        // The play button is made visible only when videoUrl is non-empty, so entries without a
        // video URL give no visible way to reach initAudienceParam from here.
        if (!Tool.isEmptyStr(mData.video.videoUrl)){
            playIv.setVisibility(View.VISIBLE);
        }
        GlideUtils.glideIMomentImage(this, mData.video.imgUrl, imageView);
        mTvTitle.setText(mData.video.title);
        mTvContent.setText(mData.video.describe);
        mTvType.setText(mData.video.type);
    }


    private void initAudienceParam() {
        String videoPath = mData.video.videoUrl;
        int playTimes = 0;
        // Each call builds a new controller for the current video URL with a play count of 0 and
        // both trailing flags false, then starts it with initVideo.
        mediaPlayController = new VideoPlayerController(this, this, mVideoView, controlLayout, videoPath, playTimes, false, false);
        mediaPlayController.initVideo();
    }

    @Override
    protected void onResume() {
        // Forwarded only once a controller exists, which means only after play has been tapped.
        if (mediaPlayController != null) {
            mediaPlayController.onActivityResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mediaPlayController != null) {
            mediaPlayController.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Gives the controller its destroy callback so playback is torn down along with the
        // activity.
        if (mediaPlayController != null) {
            mediaPlayController.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showAudioAnimate(boolean b) {

    }

    @Override
    public void setFileName(String name) {

    }

    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public boolean onError(final String s, int i) {
        try {
            // The dialog is posted with runOnUiThread so it is built on the main thread, whatever
            // thread reports the error. It cannot be cancelled and its only button calls finish,
            // so any player error ends this screen; returning true reports the error as handled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailsActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage(s);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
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
    public boolean onCompletion() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait keeps the square screenWidth box. Landscape uses screenHeight as the width and
        // screenWidth as the height, so the two stored screen dimensions swap roles for the
        // rotated screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
            vlp.width = ScreenUtil.screenWidth;
            vlp.height = ScreenUtil.screenWidth;
            videoView.setLayoutParams(vlp);

            ViewGroup.LayoutParams vlp1 = mVideoView.getLayoutParams();
            vlp1.width = ScreenUtil.screenWidth;
            vlp1.height = ScreenUtil.screenWidth;
            mVideoView.setLayoutParams(vlp1);
        } else {
            // 横屏
            ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
            vlp.width = ScreenUtil.screenHeight;
            vlp.height = ScreenUtil.screenWidth;
            videoView.setLayoutParams(vlp);

            ViewGroup.LayoutParams vlp1 = mVideoView.getLayoutParams();
            vlp1.width = ScreenUtil.screenHeight;
            vlp1.height = ScreenUtil.screenWidth;
            mVideoView.setLayoutParams(vlp1);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onClick(View v) {
        // One handler serves both back buttons and the player view, which is registered in
        // initView. A tap on the player shows or hides the control overlay rather than pausing
        // playback.
        switch (v.getId()) {
            case R.id.imgReturn_new_house_details_activity00:
            case R.id.imgReturn1_new_house_details_activity00:
                finish();
                break;
            case R.id.dianbo:
                if (controlLayout.isShowing()) {
                    controlLayout.hide();
                } else {
                    controlLayout.show();
                }
                break;
        }
    }
}
