/*
 * Plays one video whose URL, thumbnail URL, title, type and description come in as intent extras,
 * using a JzvdStd player with a caption area below it. onCreate stores the extras, starts a sensor
 * orientation listener, looks up the views, binds handlers for the current orientation, and then
 * passes the extras to setUrl. setUrl either fills the player and captions or closes the screen
 * when there is no URL. Rotation is driven by two things: the scale and back buttons, which
 * request a fixed orientation, and the sensor listener, which hands orientation back to the user
 * setting.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView buttonPlay;
    private ImageView buttonStop;
    private SeekBar seekBar;
    private TextView textViewCurrentPosition, textViewTime;
    private Handler handler = new Handler();
    private String url,imgUrl,title,type,describe;
    private JzvdStd videoView;
    private ImageView ivFirstImg;
    private RelativeLayout rlBottom;
    private TextView tvHouseName,tvType,tvDescribe;
    private View llBottom;

    /**
     * Stores the five values under the keys that onCreate reads back, then launches this screen
     * from the given activity.
     */
    public static void start(BaseActivity context, String url, String imgUrl, String title, String type,  String describe) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("describe", describe);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before startOrientationEventListener and setUrl, which pass instance as
        // the Context to OrientationEventListener and Glide.
        instance=this;
        setContentView(R.layout.activity_video_play);
        url = getIntent().getStringExtra("url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        describe = getIntent().getStringExtra("describe");
        startOrientationEventListener();
        // initVideoView must run before setUrl, which writes into views it looks up. initView2
        // also runs before setUrl, so setUrl's type-based visibility for tvType overrides the
        // VISIBLE that portrait setup gives it.
        initVideoView();
        initView2();
        setUrl(url,imgUrl,title,type,describe);
    }

    private String videoUrl;

    /**
     * When Tool.isEmpty reports the URL empty, a toast is shown, the activity finishes and no view
     * is touched. Otherwise the title goes to tvHouseName only when type is non-empty, tvType's
     * visibility follows whether type is non-empty, and the player is given the URL and title.
     */
    public void setUrl(String videoUrl,String imgUrl,String title,String type,String describe){
        if(Tool.isEmpty(videoUrl)){
            ToastUtil.show("视频不见了");
            finish();
            return;
        }
        this.videoUrl=videoUrl;
        if(!Tool.isEmpty(type)){
            Tool.SJ(instance,tvHouseName,title,40);
        }
        UITool.setViewGoneOrVisible(!Tool.isEmpty(type),tvType);
        tvType.setText(type);
        tvDescribe.setText(describe);
        videoView.setUp(videoUrl,title, 0);

        // The thumbnail loads only when an image URL is given; the CENTER_INSIDE scale type below
        // is applied either way.
        if(!Tool.isEmpty(imgUrl)){
            Glide.with(instance).load(imgUrl).into(videoView.thumbImageView);
        }
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //三项都为空时不显示ll_bottom
        if(Tool.isEmpty(type)&& Tool.isEmpty(title)&& Tool.isEmpty(describe)){
            llBottom.setVisibility(View.GONE);
        }else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the listener stays registered for sensor updates after the activity is
        // destroyed.
        mOrientationEventListener.disable();
        handler.removeCallbacks(runnable);
        JzvdStd.releaseAllVideos();
    }

    /**
     * Runs from onCreate and again on every configuration change, so it must be safe to repeat.
     * The play button starts disabled and rl_bottom starts hidden.
     */
    private void initVideoView() {
        videoView = (JzvdStd) findViewById(R.id.video_view);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        textViewCurrentPosition = (TextView) findViewById(R.id.mediacontroller_time_total);
        textViewTime = (TextView) findViewById(R.id.mediacontroller_time_current);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        buttonPlay = (ImageView) findViewById(R.id.buttonPlay);
        buttonPlay.setEnabled(false);
        buttonStop = (ImageView) findViewById(R.id.buttonStop);
        buttonPlay.setOnClickListener(this);
        buttonStop.setOnClickListener(this);
        videoView.setOnClickListener(this);
        ivFirstImg = (ImageView) findViewById(R.id.iv_firstImg);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rlBottom.setVisibility(View.GONE);
        tvHouseName= (TextView) findViewById(R.id.houseName_new_house);
        tvType= (TextView) findViewById(R.id.tv_vType);
        tvDescribe= (TextView) findViewById(R.id.tv_describe);
        llBottom = findViewById(R.id.ll_bottom);
    }

    /**
     * In portrait, back closes the screen, scale requests landscape and shows the shrink icon, the
     * captions appear and fullscreen is cleared. In landscape, the window goes fullscreen, both
     * back and scale request portrait and show the enlarge icon, and the captions are hidden. Any
     * other orientation value leaves the handlers and captions as they were.
     */
    private void initView2() {
        int mOrientation = getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.video_player_scale).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ImageView iv = (ImageView) findViewById(R.id.video_player_scale);
                    iv.setImageResource(R.mipmap.ic_shrink);
                }
            });

            tvHouseName.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            tvDescribe.setVisibility(View.VISIBLE);

            instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ImageView iv = (ImageView) findViewById(R.id.video_player_scale);
                    iv.setImageResource(R.mipmap.ic_enlarged);
                }
            });
            findViewById(R.id.video_player_scale).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ImageView iv = (ImageView) findViewById(R.id.video_player_scale);
                    iv.setImageResource(R.mipmap.ic_enlarged);
                }
            });

            tvHouseName.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            tvDescribe.setVisibility(View.GONE);
        }
    }

    private VideoPlayActivity instance;
    /**
     * The layout is not inflated again here, so the lookups return the same views, which still
     * hold what setUrl put in them; only the orientation bindings change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initVideoView();
        initView2();
    }

    /**
     * In landscape, back first requests portrait. This override never calls super, so back does
     * not finish the activity through here; in portrait, onKeyDown does the finishing.
     */
    @Override
    public void onBackPressed() {
        int mOrientation = getResources().getConfiguration().orientation;
        //横屏时先切回竖屏
        if(mOrientation ==  Configuration.ORIENTATION_LANDSCAPE){
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (JzvdStd.backPress()) {
                return;
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }

    };


    /**
     * 加入手机自动旋转
     */
    private void startOrientationEventListener() {
        mOrientationEventListener = new OrientationEventListener(instance) {
            @Override
            public void onOrientationChanged(int rotation) {
                // rotation is the device angle in degrees, or ORIENTATION_UNKNOWN (-1). Only
                // angles strictly between 30 and 50 trigger: 40 does, 30 and 50 do not.
                // SCREEN_ORIENTATION_USER lets the screen follow the user's rotation setting
                // again, which undoes a fixed orientation requested by the buttons.
                if (30 < rotation && rotation < 50) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private OrientationEventListener mOrientationEventListener;

    private void play() {
    }

    private void stop() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonPlay:
                play();
                break;
            case R.id.buttonStop:
                stop();
                break;
            // A tap on the player itself is only logged.
            case R.id.video_view:
                DLog.log("playyyyyyyyyyyyyyyyyyyyyyy");
                break;
        }
    }

    /**
     * Formats a millisecond count as the minutes and seconds of the local time at that instant.
     * For example, 125000 gives "02:05" in a zone with a whole-hour offset. Hours are dropped, so
     * 3725000 also gives "02:05", and a half-hour zone offset shifts the minutes.
     */
    protected String time(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return format.format(calendar.getTime());
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBar.getProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                DLog.log("onKeyDown-------------");
                // Outside landscape, back pauses playback and finishes the screen. The event still
                // goes on to super, whose result is returned.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    break;
                }
                JzvdStd.goOnPlayOnPause();
                finish();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            default:
                break;
        }
        // For the back key, the Activity default starts tracking the press so onBackPressed runs
        // on key-up. In landscape, that is the path that switches to portrait.
        return super.onKeyDown(keyCode, event);
    }
}
