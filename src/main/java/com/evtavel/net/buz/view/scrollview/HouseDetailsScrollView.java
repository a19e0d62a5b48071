package com.evtavel.net.buz.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the house detail pages; it reports each scroll change (the pages fade
 * their title bar in by it).
 */
public class HouseDetailsScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public HouseDetailsScrollView(Context context) {
        super(context);
    }

    public HouseDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
