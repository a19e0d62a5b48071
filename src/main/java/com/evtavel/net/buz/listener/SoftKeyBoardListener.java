/*
 * Detects the soft keyboard showing or hiding by watching the window's visible display frame on
 * each global layout. It keeps the last reported visible height as a baseline and reports a change
 * only when the height moves by more than 200 px. The listener can be attached after construction.
 */
package com.evtavel.net.buz.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出、收起：看 Activity 根布局可见高度的变化
 */
public class SoftKeyBoardListener {

    /** 可见高度变化超过这个值（px）才算键盘弹出或收起 */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    /**
     * The baseline height. 0 means it has not been measured yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and never reports.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: baseline 1920 and visible 1100 give diff 820, so keyBoardShow(820)
                // fires and the baseline becomes 1100. Going back to 1920 gives diff -820, so
                // keyBoardHide(820) fires.
                int diff = rootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(diff);
                    }
                    // The baseline moves only when a show or hide is reported, so small changes do
                    // not shift it.
                    rootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(-diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Until a listener is set, changes still move the baseline but nothing is reported.
     */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
