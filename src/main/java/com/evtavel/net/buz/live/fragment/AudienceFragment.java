/*
 * Audience video area of the live room: once its view exists, it reads extra_url and is_live from
 * the host activity's intent and plays that stream through VideoPlayerController. The controller
 * calls back through the PlayerContract.PlayerUi methods to toggle the loading view and show
 * prompts. Tapping the video shows or hides an NEVideoControlLayout. The activity stops playback
 * through stopWatching when the room ends, and onDestroyView does the same; the LIVE_URL value in
 * LocalValue is set while a stream plays and removed on stop.
 */
package com.evtavel.net.buz.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.live.base.BaseFragment;
import com.evtavel.net.buz.live.liveplayer.NEVideoControlLayout;
import com.evtavel.net.buz.live.liveplayer.NEVideoView;
import com.evtavel.net.buz.live.liveplayer.PlayerContract;
import com.evtavel.net.buz.live.liveplayer.VideoConstant;
import com.evtavel.net.buz.live.liveplayer.VideoPlayerController;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.LocalValue;

/**
 * 观众端的直播画面：播放直播间 intent 里的拉流地址(extra_url)，直播结束或出错时在画面中间提示。
 */
public class AudienceFragment extends BaseFragment implements PlayerContract.PlayerUi {

    private NEVideoView videoView;
    private View loadingView;
    private TextView promptText;
    private NEVideoControlLayout controlLayout;
    private VideoPlayerController playerController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_audience_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three views are found before startWatching, because its empty-URL branch already
        // uses loadingView and promptText.
        videoView = findView(R.id.live_audience_video);
        loadingView = findView(R.id.live_audience_loading);
        promptText = findView(R.id.live_audience_prompt);
        startWatching();
    }

    private void startWatching() {
        Intent intent = getActivity().getIntent();
        String url = intent.getStringExtra("extra_url");
        // With no URL no controller is created, so the resume, pause and stop paths see null and
        // skip the player.
        if (TextUtils.isEmpty(url)) {
            showLoading(false);
            showPrompt("暂无直播画面");
            return;
        }
        // 记下正在看的直播地址，别的页面打开新直播前据此关掉这个直播间
        LocalValue.saveSingleString(CommenStaticData.LIVE_URL, url);
        controlLayout = new NEVideoControlLayout(getActivity());
        // The controller is built with fit scaling, live unless the intent says otherwise (is_live
        // defaults to true), and no looping.
        playerController = new VideoPlayerController(getActivity(), this, videoView, controlLayout, url,
                VideoConstant.VIDEO_SCALING_MODE_FIT, intent.getBooleanExtra("is_live", true), false);
        playerController.initVideo();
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

    /**
     * 直播结束时停止播放
     */
    public void stopWatching() {
        // Setting the controller to null makes a second call, such as onChatRoomFinished followed
        // by onDestroyView, skip the player and only remove LIVE_URL again.
        if (playerController != null) {
            playerController.onActivityDestroy();
            playerController = null;
        }
        LocalValue.deleteSingleString(CommenStaticData.LIVE_URL);
    }

    private void showPrompt(String text) {
        promptText.setText(text);
        promptText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.onActivityPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopWatching();
    }

    // ------------------- PlayerContract.PlayerUi -----------------------

    @Override
    public void showAudioAnimate(boolean isShow) {
    }

    @Override
    public void setFileName(String name) {
    }

    @Override
    public void showLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Both error and completion leave a text prompt over the video and return true to the
     * controller.
     */
    @Override
    public boolean onError(String errorInfo, int what) {
        showPrompt(errorInfo);
        return true;
    }

    @Override
    public void onBufferingUpdate() {
    }

    @Override
    public boolean onCompletion() {
        showPrompt("直播已结束");
        return true;
    }

    @Override
    public void onSeekComplete() {
    }
}
