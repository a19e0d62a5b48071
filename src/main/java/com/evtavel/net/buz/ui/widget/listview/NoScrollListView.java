package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An XListView that takes the full height of its rows (MyXListView's measuring), for several
 * lists stacked in one scrolling page. After setEndTouchEvent() it no longer takes touches for
 * itself, so drags go to the page around it; buttons inside the rows still get theirs.
 */
public class NoScrollListView extends MyXListView {

    private boolean endTouchEvent;

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndTouchEvent() {
        endTouchEvent = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (endTouchEvent) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
