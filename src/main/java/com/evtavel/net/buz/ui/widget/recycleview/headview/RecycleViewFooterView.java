/*
 * Lazily inflates two footer views from the same recycle_footer layout and caches each in its own
 * field, so repeated calls return the same instance instead of inflating again.
 */
package com.evtavel.net.buz.ui.widget.recycleview.headview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;

public class RecycleViewFooterView {

    protected View mAutoLoadFooter;
    protected View mNoMoreView;

    public View getLoadView(Context context, RecyclerView parent) {
        if (mAutoLoadFooter == null) {
            mAutoLoadFooter = LayoutInflater.from(context).inflate(R.layout.recycle_footer, parent, false);
        }
        return mAutoLoadFooter;
    }

    public View getNoMoreView(Context context, RecyclerView parent) {
        if (mNoMoreView == null) {
            mNoMoreView = LayoutInflater.from(context).inflate(R.layout.recycle_footer, parent, false);
            // The no-more variant hides the progress bar and replaces the hint text, so it shows a
            // fixed message in place of a loading indicator.
            mNoMoreView.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.GONE);
            ((TextView)mNoMoreView.findViewById(R.id.xlistview_footer_hint_textview)).setText("没有更多了哦");
        }
        return mNoMoreView;
    }
}
