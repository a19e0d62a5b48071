/*
 * Extends the platform VideoView so its measured size can follow a scaling mode from
 * VideoConstant. setVideoScalingMode stores the mode and requests a layout. The wrapped prepared
 * listener records the video's pixel size and requests another layout. onMeasure then picks a size
 * from the mode and that recorded size. The size is recorded only when a prepared listener is set
 * through this class.
 */
package com.evtavel.net.buz.live.liveplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放视图：用 Android 自带的 VideoView(MediaPlayer) 播放，另外按 VideoConstant 的缩放模式确定画面大小。
 */
public class NEVideoView extends VideoView {

    private int scalingMode = VideoConstant.VIDEO_SCALING_MODE_FIT;
    private int videoWidth;
    private int videoHeight;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        requestLayout();
    }

    /**
     * Wraps the caller's listener so the size is stored and a layout requested before the caller
     * runs; with a null listener the wrapper still records the size.
     */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                requestLayout();
                if (l != null) {
                    l.onPrepared(mp);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (scalingMode) {
            case VideoConstant.VIDEO_SCALING_MODE_NONE:
                // 原始大小，超出时以可用空间为限
                if (videoWidth > 0 && videoHeight > 0) {
                    // resolveSize keeps the video size unless the parent limits it: a 1920x1080
                    // video under an AT_MOST width of 1080 measures 1080 wide.
                    setMeasuredDimension(resolveSize(videoWidth, widthMeasureSpec),
                            resolveSize(videoHeight, heightMeasureSpec));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                break;
            case VideoConstant.VIDEO_SCALING_MODE_FILL_SCALE:
                // 拉伸铺满可用空间
                setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
                break;
            default:
                // FIT 和 FILL_BLACK：保持比例放进可用空间，余下部分留黑边
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }
}
