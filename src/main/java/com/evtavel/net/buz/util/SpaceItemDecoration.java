/*
 * Adds fixed pixel gaps to RecyclerView items through getItemOffsets.
 */
package com.evtavel.net.buz.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距（像素）：每项下方留 space；网格里不在第一列的项左边也留 space
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // The cast runs only for a grid, whose items carry GridLayoutManager.LayoutParams; with 3
        // columns and space 10, columns 1 and 2 get left 10 and column 0 gets none, so gaps sit
        // only between columns, while every row gets bottom 10.
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() > 0) {
            outRect.left = space;
        }
    }
}
