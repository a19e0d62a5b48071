/*
 * Extends XListView so that, once scrolled away from the top, it stops its parent from
 * intercepting touches and keeps the scroll gesture. At the top, the parent may still take the
 * gesture.
 */
package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LXListView extends XListView {

    private Context context;

    public LXListView(Context context) {
        super(context);
    }

    public LXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isTop())
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True only when the first row is showing and its top edge sits at 0. An empty list has no
     * child, so it counts as not at the top.
     */
    private boolean isTop()
    {
        return getFirstVisiblePosition() == 0
                && getChildAt(0) != null
                && getChildAt(0).getTop() == 0;
    }

}
