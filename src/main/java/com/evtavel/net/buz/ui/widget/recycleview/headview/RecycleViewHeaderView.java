/*
 * Inflates a refresh header and rewrites its hint text as a pull gesture changes state;
 * getRefreshView must run first because it sets tv, which every callback dereferences.
 */
package com.evtavel.net.buz.ui.widget.recycleview.headview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;

public class RecycleViewHeaderView {

    private View mRefreshView;
    private TextView tv;

    // state is the refresh layout's current state code
    public boolean onStartPull(int state) {
        // Only codes 0 and 2 change the text; any other code leaves it as is but still returns
        // true.
        if (state == 0) {
            tv.setText("下拉刷新");
        } else if (state == 2) {
            tv.setText("下拉刷新");
        }
        return true;
    }

    public boolean onReleaseToRefresh(int state) {
        if (state == 0) {
            tv.setText("松开刷新数据");
        } else if (state == 1) {
            tv.setText("松开刷新数据");
        }
        return true;
    }

    public void onStartRefreshing() {
        tv.setText("正在刷新...");
    }

    public void onStopRefresh(){

    }

    /**
     * Each call inflates a fresh view and rebinds tv, so views returned earlier get no further
     * text updates.
     */
    public View getRefreshView(Context context, RecyclerView parent) {
        mRefreshView = LayoutInflater.from(context).inflate(R.layout.recycle_header, parent, false);
        tv = (TextView) mRefreshView.findViewById(R.id.xlistview_header_hint_textview);
        return mRefreshView;
    }
}
