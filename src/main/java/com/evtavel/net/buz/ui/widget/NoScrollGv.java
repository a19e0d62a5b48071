/*
 * Makes a GridView measure at its full content height instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滑动的Gv
 */
public class NoScrollGv extends GridView {
    public NoScrollGv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollGv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGv(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sends AT_MOST with a very large size, so the grid reports the height of all its rows.
        // The value is shifted right by 2 because a MeasureSpec keeps the mode in its top two
        // bits, leaving 30 bits for the size.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
