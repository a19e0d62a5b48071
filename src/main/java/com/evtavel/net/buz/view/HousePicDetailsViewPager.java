package com.evtavel.net.buz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for the house picture pages, whose pages are zoomable photos. A pinch on a photo
 * can leave the pager a pointer index it no longer has; the IllegalArgumentException this raises
 * is dropped so the gesture goes on.
 */
public class HousePicDetailsViewPager extends ViewPager {

    public HousePicDetailsViewPager(Context context) {
        super(context);
    }

    public HousePicDetailsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
