package com.evtavel.net.buz.live.liveplayer;

/**
 * 播放器和播放界面之间的约定：VideoPlayerController 通过 PlayerUi 把播放状态告诉界面。
 */
public interface PlayerContract {

    interface PlayerUi {
        /**
         * 只有声音没有画面时为 true
         */
        void showAudioAnimate(boolean isShow);

        void setFileName(String name);

        void showLoading(boolean isShow);

        /**
         * 播放出错；返回 true 表示界面已处理
         */
        boolean onError(String errorInfo, int what);

        void onBufferingUpdate();

        /**
         * 播放完毕；返回 true 表示界面已处理
         */
        boolean onCompletion();

        void onSeekComplete();
    }
}
