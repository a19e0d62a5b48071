/*
 * Control bar for playback pages that sits bottomOffset pixels above the video's bottom edge and
 * reports each show/hide change to an optional listener. hideView and showView change only
 * visibility, leaving the showing flag and the timers untouched.
 */
package com.evtavel.net.buz.live.liveplayer;

import android.content.Context;

/**
 * 回放页的控制条：离视频底边 height 像素；显示和隐藏时通知 ChangeVisibleListener，
 * 页面弹出面板时可用 hideView/showView 只藏起控制条而不改变它的显示状态。
 */
public class CustomNEVideoControlLayout extends NEVideoControlLayout {

    public interface ChangeVisibleListener {
        void onShown();

        void onHidden();
    }

    private ChangeVisibleListener changeVisibleListener;

    public CustomNEVideoControlLayout(Context context, int height) {
        super(context);
        // Set before setAnchorView, so createLayoutParams uses it as the bottom margin.
        this.bottomOffset = height;
    }

    public void setHeight(int height) {
        this.bottomOffset = height;
        // Later changes update the margin of the already attached bar in place.
        updateBottomOffset();
    }

    public void setChangeVisibleListener(ChangeVisibleListener listener) {
        this.changeVisibleListener = listener;
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    public void hideView() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onShown() {
        if (changeVisibleListener != null) {
            changeVisibleListener.onShown();
        }
    }

    @Override
    protected void onHidden() {
        if (changeVisibleListener != null) {
            changeVisibleListener.onHidden();
        }
    }
}
