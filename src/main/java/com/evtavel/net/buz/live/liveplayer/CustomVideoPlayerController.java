/*
 * Player controller for playback pages whose video path can be set after construction and whose
 * video taps toggle the control bar.
 */
package com.evtavel.net.buz.live.liveplayer;

import android.app.Activity;
import android.view.View;

/**
 * 回放页的播放控制：地址在详情返回后才由 setmVideoPath 给出；点视频切换控制条的显示。
 */
public class CustomVideoPlayerController extends VideoPlayerController {

    public CustomVideoPlayerController(Activity activity, PlayerContract.PlayerUi ui, NEVideoView videoView,
                                       CustomNEVideoControlLayout controlLayout, String videoPath, int videoScaleMode,
                                       boolean isLive, boolean isLooping) {
        super(activity, ui, videoView, controlLayout, videoPath, videoScaleMode, isLive, isLooping);
    }

    public void setmVideoPath(String videoPath) {
        // Only assigns the inherited field; this method does not start or reload playback.
        this.videoPath = videoPath;
    }

    @Override
    public void initVideo() {
        super.initVideo();
        // Registered after super.initVideo, so it replaces any click listener that call set on the
        // video view.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlLayout.isShowing()) {
                    controlLayout.hide();
                } else {
                    controlLayout.show();
                }
            }
        });
    }
}
