/*
 * Keeps the pull-to-refresh gesture from taking horizontal swipes. On touch down it records the
 * start point. Once a move drifts sideways past the touch slop, and by more than it has moved
 * down, it stops intercepting for the rest of that gesture so a child can scroll sideways. Every
 * other event goes to the normal SwipeRefreshLayout interception.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 解决下拉刷新与横向滑动冲突
 */
public class ReformSwipRefreshLayout extends SwipeRefreshLayout {
    private float startX;

    private float startY;

    /**
     * Smallest movement, in pixels, that counts as a drag; scaled for this device's density.
     */
    private final int mTouchSlop;

    private boolean mIsDraggingFlag;

    public ReformSwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                startY = ev.getY();
                startX = ev.getX();
                mIsDraggingFlag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a gesture has been judged horizontal, later moves of that gesture are never
                // intercepted.
                if (mIsDraggingFlag) {
                    return false;
                } else {

                final float y = ev.getY();
                final float x = ev.getX();

                final float xDiff = Math.abs(x - startX);
                // yDiff keeps its sign, so an upward move is negative. For example, x moves 20 and
                // y moves -30: xDiff 20 > yDiff -30, so the gesture counts as horizontal when the
                // slop is below 20.
                final float yDiff = y - startY;
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    mIsDraggingFlag = true;
                    return false;
                }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears the flag so the next gesture starts undecided.
                mIsDraggingFlag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
