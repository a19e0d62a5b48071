package com.evtavel.net.buz.view.scrollview;

import android.widget.ScrollView;

/**
 * Scroll changes of a HouseDetailsScrollView.
 */
public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
