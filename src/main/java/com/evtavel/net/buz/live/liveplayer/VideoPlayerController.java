/*
 * Drives one NEVideoView for a screen. initVideo sets up the UI, scaling and control bar,
 * registers the prepared, info, error and completion listeners, and then opens the path. The three
 * lifecycle methods act only after that call. Player events reach the screen only through
 * PlayerUi. The initialized flag gates the lifecycle methods, while pausedByActivity and
 * pausePosition carry a lifecycle pause over to the next resume.
 */
package com.evtavel.net.buz.live.liveplayer;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * 把 NEVideoView、控制条和播放界面连起来：initVideo 打开 videoPath 并在准备好后开始播放，
 * 缓冲、出错、播完等状态通过 PlayerContract.PlayerUi 告诉界面；页面 pause/resume/destroy 时暂停、续播、释放。
 */
public class VideoPlayerController {

    protected final PlayerContract.PlayerUi ui;
    protected final NEVideoView videoView;
    protected final NEVideoControlLayout controlLayout;
    protected String videoPath;
    private final int videoScaleMode;
    private final boolean isLive;
    private final boolean isLooping;

    /**
     * Set by initVideo and cleared by onActivityDestroy; while it is false, the lifecycle methods
     * do nothing.
     */
    private boolean initialized;
    /**
     * True only when onActivityPause paused a video that was playing, so resume never starts a
     * video the user had paused or that had not begun.
     */
    private boolean pausedByActivity;
    private int pausePosition;

    /**
     * @param activity       播放所在的页面
     * @param videoScaleMode VideoConstant 的缩放模式
     * @param isLive         直播流：没有进度条，续播时不跳回原位置
     * @param isLooping      播完后从头循环
     */
    public VideoPlayerController(Activity activity, PlayerContract.PlayerUi ui, NEVideoView videoView,
                                 NEVideoControlLayout controlLayout, String videoPath, int videoScaleMode,
                                 boolean isLive, boolean isLooping) {
        this.ui = ui;
        this.videoView = videoView;
        this.controlLayout = controlLayout;
        this.videoPath = videoPath;
        this.videoScaleMode = videoScaleMode;
        this.isLive = isLive;
        this.isLooping = isLooping;
    }

    public void initVideo() {
        ui.showLoading(true);
        ui.setFileName(videoPath);
        videoView.setVideoScalingMode(videoScaleMode);
        controlLayout.setLive(isLive);
        controlLayout.setMediaPlayer(videoView);
        controlLayout.setAnchorView(videoView);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ui.showLoading(false);
                mp.setLooping(isLooping);
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        ui.onSeekComplete();
                    }
                });
                // 没有画面的只有声音
                ui.showAudioAnimate(mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0);
                videoView.start();
                controlLayout.show();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    ui.showLoading(true);
                    ui.onBufferingUpdate();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    ui.showLoading(false);
                    ui.onBufferingUpdate();
                }
                // Returning false reports the info event as not handled; only buffering start and
                // end reach the UI, and other codes are ignored.
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ui.showLoading(false);
                // The UI's answer goes back to VideoView: true marks the error handled, and false
                // leaves VideoView to its own error handling. The message depends only on isLive,
                // not on what or extra.
                return ui.onError(isLive ? "直播连接失败" : "视频播放失败", what);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controlLayout.hide();
                ui.onCompletion();
            }
        });
        // Set last so every listener is in place before the player starts preparing.
        videoView.setVideoPath(videoPath);
        initialized = true;
    }

    public void onActivityResume() {
        if (initialized && pausedByActivity) {
            pausedByActivity = false;
            if (!isLive) {
                // Live streams have no position to return to, so only on-demand video seeks back
                // to the saved position in milliseconds before restarting.
                videoView.seekTo(pausePosition);
            }
            videoView.start();
        }
    }

    public void onActivityPause() {
        if (initialized && videoView.isPlaying()) {
            pausePosition = videoView.getCurrentPosition();
            pausedByActivity = true;
            videoView.pause();
        }
    }

    public void onActivityDestroy() {
        if (initialized) {
            controlLayout.hide();
            // stopPlayback releases the player; with initialized cleared, later pause or resume
            // calls do nothing until initVideo runs again.
            videoView.stopPlayback();
            initialized = false;
        }
    }
}
