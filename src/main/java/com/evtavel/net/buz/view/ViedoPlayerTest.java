/*
 * Plays one video URL inside an inflated layout with a seek bar, time labels, play and stop
 * buttons and a cover image, and switches the host NewHouseDetailPicsActivity between portrait and
 * fullscreen landscape. setUrl loads the video and cover and registers the prepare, completion and
 * error callbacks; play and stop start or pause playback and set which controls are visible. A
 * shared Handler runs a 500 ms progress loop and a delayed hide of the stop button, and onDestroy
 * removes both and disables the orientation sensor listener. The activity is read from its static
 * instance once, at construction, and its static title and scroll views are shown or hidden by
 * orientation.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailPicsActivity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ViedoPlayerTest extends FrameLayout implements View.OnClickListener {
    private SeekBar seekBar;
    private TextView textViewCurrentPosition;
    private TextView textViewTime;
    private ImageView buttonPlay;
    private ImageView buttonStop;
    private VideoView videoView;
    int method = 2;
    private Context mContext;
    private String videoUrl;
    private View inflate2;
    private NewHouseDetailPicsActivity instance;
    private RelativeLayout rlBottom;
    private ImageView ivFirstImg;
    private OrientationEventListener mOrientationEventListener;
    private int position = 0;

    public ViedoPlayerTest(Context context) {
        this(context, null);
    }

    public ViedoPlayerTest(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViedoPlayerTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // NewHouseDetailPicsActivity.instance must already be set here, since initView2 uses its
        // window in both orientations right after.
        instance = NewHouseDetailPicsActivity.instance;
        // Attaching to this view puts the layout's children inside the FrameLayout; the same
        // inflated root is reused on every configuration change.
        inflate2 = LayoutInflater.from(mContext).inflate(R.layout.video_test2, this, true);
        initVideoView(inflate2);
        initView2(inflate2);
        startOrientationEventListener();
    }

    protected void onDestroy() {
        // Without these removals the progress loop keeps reposting itself and the sensor listener
        // keeps running after the view is done.
        mOrientationEventListener.disable();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(hideStopButton);

    }

    /**
     * The cover image is loaded before the path is set, and the callbacks registered below replace
     * any from an earlier call.
     */
    public void setUrl(final BaseActivity activity, String videoUrl, String firstImg, int position) {
        this.videoUrl = videoUrl;
        if (this.position != position) {
            this.position = position;
        }
        DLog.log(videoUrl + "--------firstImg----------" + firstImg);
        GlideUtils.glideHouseItemIcon(mContext, firstImg, ivFirstImg);
        videoView.setVideoPath(this.videoUrl);
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                textViewCurrentPosition.setText(time(videoView.getDuration()));
                // The seek bar max is the duration in milliseconds, so progress and seekTo values
                // share that unit.
                seekBar.setMax(videoView.getDuration());
                Toast.makeText(mContext, "视频加载完毕", Toast.LENGTH_SHORT).show();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // On completion only the play button is left: the stop button, bottom bar and
                // cover are hidden, and the seek bar keeps its last progress.
                if (buttonStop.getVisibility() == VISIBLE) {
                    buttonStop.setVisibility(GONE);
                }
                buttonPlay.setVisibility(VISIBLE);
                rlBottom.setVisibility(View.GONE);
                ivFirstImg.setVisibility(View.GONE);
                buttonPlay.setEnabled(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reloads the video and retries playback once per error. Returning true keeps
                // VideoView's default error dialog and completion callback from firing.
                videoView.setVideoPath(ViedoPlayerTest.this.videoUrl);
                play();
                Toast.makeText(mContext, "播放出错", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * 初始化VideoView控件
     *
     * @param view
     */
    private void initVideoView(View view) {
        videoView = view.findViewById(R.id.video_view);
        seekBar = view.findViewById(R.id.mediacontroller_seekbar);
        // The field names are crossed with the ids: textViewCurrentPosition holds the total-time
        // label and shows the duration, while textViewTime holds the current-time label updated by
        // the progress loop.
        textViewCurrentPosition = view.findViewById(R.id.mediacontroller_time_total);
        textViewTime = view.findViewById(R.id.mediacontroller_time_current);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        buttonPlay = view.findViewById(R.id.buttonPlay);
        buttonStop = view.findViewById(R.id.buttonStop);
        buttonPlay.setOnClickListener(this);
        buttonStop.setOnClickListener(this);
        videoView.setOnClickListener(this);
        ivFirstImg = view.findViewById(R.id.iv_firstImg);
        rlBottom = view.findViewById(R.id.rl_bottom);
        ivFirstImg.setVisibility(VISIBLE);
        rlBottom.setVisibility(View.GONE);
    }


    private void initView2(final View inflate1) {
        //获取当前屏幕改变之后的模式
        int orientation = getResources().getConfiguration().orientation;
        // The orientation is read from the current configuration, so the click listeners bound
        // here match the layout in use and are rebound after each rotation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            inflate1.findViewById(R.id.iv_back).setVisibility(View.GONE);
            inflate1.findViewById(R.id.video_player_scale).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requesting landscape locks the activity in that orientation until the sensor
                    // listener or a portrait request changes it.
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ((ImageView) inflate1.findViewById(R.id.video_player_scale)).setImageResource(R.mipmap.ic_shrink);

                }
            });
            // In portrait the fullscreen flag is cleared and the activity's title and horizontal
            // scroll view are shown; the cover or the bottom bar then follows whether the video is
            // playing.
            instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            NewHouseDetailPicsActivity.mTitle.setVisibility(View.VISIBLE);
            NewHouseDetailPicsActivity.horizontalScrollView.setVisibility(View.VISIBLE);
            //视频是否正在播放
            if (videoView.isPlaying()) {
                ivFirstImg.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                ivFirstImg.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
            }

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape both the back and the scale buttons request portrait and restore the
            // enlarge icon, and the activity's title and horizontal scroll view are hidden.
            instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            inflate1.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            inflate1.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((ImageView) inflate1.findViewById(R.id.video_player_scale)).setImageResource(R.mipmap.ic_enlarged);
                }
            });

            inflate1.findViewById(R.id.video_player_scale).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((ImageView) inflate1.findViewById(R.id.video_player_scale)).setImageResource(R.mipmap.ic_enlarged);
                }
            });
            NewHouseDetailPicsActivity.mTitle.setVisibility(View.GONE);
            NewHouseDetailPicsActivity.horizontalScrollView.setVisibility(View.GONE);
            if (videoView.isPlaying()) {
                ivFirstImg.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                ivFirstImg.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
            }
        }
    }

    //屏幕方向改变后重新初始化控件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // initVideoView runs first and resets the cover and bottom bar to their idle visibility;
        // initView2 must follow so its playing check sets the final state.
        initVideoView(inflate2);
        initView2(inflate2);
    }

    public void onBackPressed() {
        // Only landscape is handled; in portrait nothing happens, so the caller must handle the
        // back press itself.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void startOrientationEventListener() {
        // 加速度传感器监听，用于自动旋转屏幕
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles strictly between 30 and 50 degrees, for example 40, switch the activity
                // to SCREEN_ORIENTATION_USER, which lifts an orientation forced by the buttons; 30
                // and 50 themselves do nothing.
                if ((30 < orientation && orientation < 50)) {
                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * handler, both runnables and the seek bar listener exist when initVideoView and play use
     * them.
     */
    private Handler handler = new Handler();
    /**
     * Hides only the stop button; play posts it after 3000 ms and a tap on the playing video after
     * 5000 ms.
     */
    private Runnable hideStopButton = new Runnable() {
        @Override
        public void run() {
            buttonStop.setVisibility(GONE);
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The position is copied only while playing, but the task reposts itself every 500 ms
            // either way until onDestroy removes it.
            if (videoView.isPlaying()) {
                int current = videoView.getCurrentPosition();
                seekBar.setProgress(current);
                //这里改变进度条


                textViewTime.setText(time(videoView.getCurrentPosition()));
            }

            handler.postDelayed(runnable, 500);
        }
    };
    /**
     * 当进度条改变时把视频的播放位置跳转到指定位置
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int i = seekBar.getProgress();
            // Seeking happens only while playing; releasing the thumb while paused moves the bar
            // without changing the playback position.
            if (videoView.isPlaying()) {
                videoView.seekTo(i);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonPlay:
                play();
                break;
            case R.id.buttonStop:
                stop();
                break;
            case R.id.video_view:
                // A tap on the playing video brings back a hidden stop button for 5000 ms; taps
                // while paused or with the button already showing do nothing.
                if (videoView.isPlaying() && buttonStop.getVisibility() == GONE) {
                    buttonStop.setVisibility(VISIBLE);
                    handler.postDelayed(hideStopButton, 5000);
                }
        }

    }

    /**
     * 开始播放
     */
    private void play() {
        ivFirstImg.setVisibility(View.GONE);
        rlBottom.setVisibility(View.VISIBLE);
        // Zero progress is taken as a first start: only then is the progress loop posted and the
        // max reset, while a resume relies on the loop already reposting itself.
        if (seekBar.getProgress() == 0) {
            buttonPlay.setVisibility(GONE);
            buttonStop.setVisibility(VISIBLE);
            handler.postDelayed(hideStopButton, 3000);
            // 每500毫秒调用一次runnable对象的run方法
            handler.postDelayed(runnable, 0);
            videoView.start();
            seekBar.setMax(videoView.getDuration());
        } else {
            DLog.log("liaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            buttonPlay.setVisibility(GONE);
            buttonStop.setVisibility(VISIBLE);
            videoView.start();
            handler.postDelayed(hideStopButton, 3000);
        }

    }

    /**
     * 停止播放
     */
    private void stop() {
        // Pausing only when playing makes a stop tap during loading or after completion a no-op,
        // leaving the controls unchanged.
        if (videoView.isPlaying()) {
            videoView.pause();
            buttonStop.setVisibility(GONE);
            buttonPlay.setVisibility(VISIBLE);
            ivFirstImg.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
        }

    }

    /**
     * 转换时间
     *
     * @param time
     * @return 时间格式字符串
     */
    protected String time(long time) {
        // UTC keeps the device zone offset out of the result: 125,000 ms formats as 02:05. Only
        // minutes and seconds are kept, so 3,725,000 ms also reads 02:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return dateFormat.format(calendar.getTime());
    }

}
