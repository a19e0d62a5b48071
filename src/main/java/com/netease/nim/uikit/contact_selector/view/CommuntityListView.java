package com.netease.nim.uikit.contact_selector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children are the item views of a BaseCommuntityListViewAdapter; for short
 * lists that need no scrolling of their own.
 */
public class CommuntityListView extends LinearLayout {

    public CommuntityListView(Context context) {
        super(context);
    }

    public CommuntityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommuntityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter fills this view on each notifyDataSetChanged.
     */
    public void setAdapter(BaseCommuntityListViewAdapter adapter) {
        adapter.bindListView(this);
    }
}
