package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavel.net.buz.ui.widget.NoScrollListView;

/**
 * ListView that takes the full height of its rows, for lists inside a scrolling page or inside
 * another list's item (the measuring is NoScrollListView's).
 */
public class MyListView extends NoScrollListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
