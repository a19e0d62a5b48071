/*
 * Sizes a ListView to the full height of all its rows by measuring each adapter item unconstrained
 * and summing the heights, plus one divider between each pair of rows.
 */
package com.evtavel.net.buz.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
    public static void setListViewHeightBasedOnChildren(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();   
        if (listAdapter == null) {
            return;
        }
        
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304; an empty adapter gives
        // 0.
        params.height = totalHeight+ (listview.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listview.setLayoutParams(params);
    }

}
