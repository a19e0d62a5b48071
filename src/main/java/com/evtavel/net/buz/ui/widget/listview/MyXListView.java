/*
 * Extends XListView so it measures tall enough to show all its rows instead of a scrollable
 * window.
 */
package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyXListView extends XListView {
    public MyXListView(Context context) {
        super(context);
    }

    public MyXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE is shifted right by 2 to
        // 536870911 to fit. AT_MOST with that bound lets the list take as much height as its rows
        // need.
        heightMeasureSpec =View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
