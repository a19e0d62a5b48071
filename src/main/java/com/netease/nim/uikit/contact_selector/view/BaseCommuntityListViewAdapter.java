/*
 * Keeps its own copy of the items and, once bound to a CommuntityListView, rebuilds that view's
 * children from them. Subclasses supply getView. Callers call setDatas and then
 * notifyDataSetChanged, because setDatas alone redraws nothing.
 */
package com.netease.nim.uikit.contact_selector.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a CommuntityListView: notifyDataSetChanged puts a fresh view of every item into it.
 */
public abstract class BaseCommuntityListViewAdapter<T> {

    protected final Context mContext;
    private final List<T> mDatas = new ArrayList<>();
    private CommuntityListView mListView;

    public BaseCommuntityListViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * CommuntityListView.setAdapter calls this; until then notifyDataSetChanged does nothing.
     */
    void bindListView(CommuntityListView listView) {
        this.mListView = listView;
    }

    /**
     * Copies the items; null empties the list.
     */
    public void setDatas(List<T> datas) {
        // The list is copied, not kept, so later changes to the caller's list appear only after
        // another setDatas.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(int position);

    public void notifyDataSetChanged() {
        if (mListView == null) {
            return;
        }
        // Each call drops all child views and asks getView for a new view for every item, so no
        // views are reused.
        mListView.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            mListView.addView(getView(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
