package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView that takes the full height of its rows and leaves scrolling to the page around it
 * (the measuring is NoScrollGv's).
 */
public class MyGridView extends NoScrollGv {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
