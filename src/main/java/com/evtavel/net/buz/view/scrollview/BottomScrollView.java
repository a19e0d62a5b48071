package com.evtavel.net.buz.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll position and whether it has reached its bottom (the pages
 * load their next page there).
 */
public class BottomScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToBottomListener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener == null) {
            return;
        }
        onScrollToBottomListener.onScrollChange(t);
        View child = getChildAt(0);
        if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            onScrollToBottomListener.onScrollToBottom();
        } else {
            onScrollToBottomListener.onNotScrollToBottom();
        }
    }

    public interface OnScrollToBottomListener {
        /**
         * The content's bottom edge is in view.
         */
        void onScrollToBottom();

        /**
         * The view scrolled and its bottom is not (or no longer) in view.
         */
        void onNotScrollToBottom();

        /**
         * The new vertical scroll position, in px.
         */
        void onScrollChange(int scrollY);
    }
}
