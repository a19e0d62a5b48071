/*
 * LinearLayout that returns true from onInterceptTouchEvent for every event, so all touches go to
 * this layout's own onTouchEvent and none reach its child views.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class RvLayout extends LinearLayout {

    public RvLayout(Context context) {
        super(context);
    }

    public RvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RvLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
